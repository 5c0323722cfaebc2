import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Creates the canvas and the race, and runs the loop that drives them on a thread of its own.
 */
final class GameManager implements Runnable {

    private static final int frameTime = 40;

    /**
     * -1 ends the loop for good.
     */
    int exitFlag;

    private final Display display;
    private Engine engine;
    private volatile Thread thread;

    GameManager(MIDlet midlet, Display display) {
        this.display = display;
    }

    final void init() {
        engine = new Engine();
        Game.setup();
    }

    /**
     * Shows the canvas and starts the loop, which goes on from where the race stood.
     */
    final synchronized void resume() {
        display.setCurrent(engine);
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }

    /**
     * Stops the loop: the race stands still until resume.
     */
    final synchronized void pause() {
        thread = null;
    }

    public final void run() {
        long last = System.currentTimeMillis();
        try {
            while (thread == Thread.currentThread() && exitFlag != -1) {
                long now = System.currentTimeMillis();
                int dt = (int) (now - last);
                last = now;
                Engine.nextFrame(dt);
                Game.update(dt);
                engine.repaint();
                engine.serviceRepaints();
                long spent = System.currentTimeMillis() - now;
                if (spent < frameTime) {
                    Thread.sleep(frameTime - spent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
