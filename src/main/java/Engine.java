import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The game's full-screen canvas, its keys and timers, and the fixed-point and angle helpers the
 * race runs on.
 */
final class Engine extends Canvas {

    static final int fixedOne = 1 << 12;

    /**
     * One full turn in angle units.
     */
    static final int angleRange = 4096;

    static Graphics graphics;

    /**
     * Counted down by each frame's dt, and never below 0.
     */
    static final int[] timers = new int[10];

    /**
     * The resource that loadData read last, until releaseCache.
     */
    static byte[] data;

    private static final Random random = new Random();

    // One bit a key code: held now, pressed since the last frame, and both as the frame sees them
    private static int held;
    private static int hits;
    private static int frameHeld;
    private static int frameHits;

    Engine() {
        setFullScreenMode(true);
    }

    protected final void paint(Graphics g) {
        graphics = g;
        Game.draw();
    }

    protected final void keyPressed(int keyCode) {
        setKey(codeOf(keyCode), true);
    }

    protected final void keyReleased(int keyCode) {
        setKey(codeOf(keyCode), false);
    }

    /**
     * The key codes RacerEntity reads: 2 down, 3 left, 4 right, 5 up, 6 fire, 13 star, 15 pound.
     */
    private int codeOf(int keyCode) {
        switch (keyCode) {
        case KEY_NUM2:
            return 5;
        case KEY_NUM8:
            return 2;
        case KEY_NUM4:
            return 3;
        case KEY_NUM6:
            return 4;
        case KEY_NUM5:
            return 6;
        case KEY_STAR:
            return 13;
        case KEY_POUND:
            return 15;
        }
        switch (getGameAction(keyCode)) {
        case UP:
            return 5;
        case DOWN:
            return 2;
        case LEFT:
            return 3;
        case RIGHT:
            return 4;
        case FIRE:
            return 6;
        }
        return -1;
    }

    static synchronized void setKey(int code, boolean down) {
        if (code < 0) {
            return;
        }
        if (down) {
            held |= 1 << code;
            hits |= 1 << code;
        } else {
            held &= ~(1 << code);
        }
    }

    /**
     * Starts a frame: takes the keys pressed since the last one and counts the timers down.
     */
    static synchronized void nextFrame(int dt) {
        frameHits = hits;
        frameHeld = held | hits;
        hits = 0;
        for (int i = 0; i < timers.length; i++) {
            timers[i] = timers[i] > dt ? timers[i] - dt : 0;
        }
    }

    static boolean isKeyDown(int code) {
        return (frameHeld & (1 << code)) != 0;
    }

    static boolean wasKeyPressed(int code) {
        return (frameHits & (1 << code)) != 0;
    }

    static int toFixed(int value) {
        return value << 12;
    }

    static int fromFixed(int value) {
        return value >> 12;
    }

    static int fixedMul(int a, int b) {
        return (int) (((long) a * b) >> 12);
    }

    static int fixedDiv(int a, int b) {
        return (int) (((long) a << 12) / b);
    }

    static int abs(int value) {
        return value < 0 ? -value : value;
    }

    static int min(int a, int b) {
        return a < b ? a : b;
    }

    static int sin(int angle) {
        return (int) (Math.sin(angle * 2 * Math.PI / angleRange) * fixedOne);
    }

    static int cos(int angle) {
        return (int) (Math.cos(angle * 2 * Math.PI / angleRange) * fixedOne);
    }

    /**
     * Degrees to angle units.
     */
    static int toAngle(int degrees) {
        return degrees * angleRange / 360;
    }

    /**
     * A segment's slope in percent, from its height step over the segment's 1024.
     */
    static int slopeOf(int heightStep) {
        return heightStep * 100 / 1024;
    }

    /**
     * From lo, included, to hi, excluded.
     */
    static int randomRange(int lo, int hi) {
        return lo + random.nextInt(hi - lo);
    }

    static void loadData(String name) {
        try {
            InputStream in = Engine.class.getResourceAsStream(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            in.close();
            data = out.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    static void releaseCache() {
        data = null;
        System.gc();
    }
}
