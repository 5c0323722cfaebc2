import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Stand-in for the game's sprite renderer, which is not rebuilt. No art ships, so each frame is a
 * blank placeholder: a box of the frame's size in the current colour with a dark outline, standing
 * on (x, y), its top edge shifted sideways by the frame's lean. Text given to setText is drawn
 * with the device's font instead.
 */
final class TextMetrics {

    static int wrapWidth;
    static int lineSpacing;

    // each frame's width, height and lean, the anims' frames in order
    private int[][] frames = new int[0][];
    // where each anim's frames start, and one past the last anim's
    private int[] animStart = { 0 };
    private String text;

    /**
     * Reads the placeholder description in the first size bytes of data: for each anim its frame
     * count, then each frame's width, height and lean.
     */
    final void load(byte[] data, int size) {
        int anims = 0;
        int count = 0;
        for (int i = 0; i < size; i += 1 + 3 * data[i]) {
            anims++;
            count += data[i];
        }
        frames = new int[count][];
        animStart = new int[anims + 1];
        int frame = 0;
        int i = 0;
        for (int anim = 0; anim < anims; anim++) {
            animStart[anim] = frame;
            for (int n = data[i++]; n > 0; n--, i += 3) {
                frames[frame++] = new int[] { data[i], data[i + 1], data[i + 2] };
            }
        }
        animStart[anims] = frame;
    }

    final int frameCount(int anim) {
        return animStart[anim + 1] - animStart[anim];
    }

    final void paintAnimFrame(Graphics g, int anim, int frame, int x, int y, int flags) {
        paintFrame(g, animStart[anim] + frame, x, y, flags);
    }

    final void paintFrame(Graphics g, int frame, int x, int y, int flags) {
        int w = frames[frame][0];
        int h = frames[frame][1];
        int lean = frames[frame][2];
        int left = x - w / 2;
        int right = left + w;
        int top = y - h;
        g.fillTriangle(left, y, right, y, right + lean, top);
        g.fillTriangle(left, y, right + lean, top, left + lean, top);
        int color = g.getColor();
        g.setColor(0x202020);
        g.drawLine(left, y, right, y);
        g.drawLine(right, y, right + lean, top);
        g.drawLine(right + lean, top, left + lean, top);
        g.drawLine(left + lean, top, left, y);
        g.setColor(color);
    }

    final void setText(String text) {
        this.text = text;
    }

    /**
     * Draws the text, wrapped at spaces to wrapWidth, its lines lineSpacing apart beyond the
     * font's height; without text, the frame.
     */
    final void draw(Graphics g, int x, int y, int anchor, int frame) {
        if (text == null) {
            paintFrame(g, frame, x, y, 0);
            return;
        }
        Font font = g.getFont();
        int start = 0;
        while (start < text.length()) {
            int end = text.length();
            while (font.substringWidth(text, start, end - start) > wrapWidth) {
                int space = text.lastIndexOf(' ', end - 1);
                if (space <= start) {
                    break;
                }
                end = space;
            }
            g.drawString(text.substring(start, end), x, y, anchor);
            y += font.getHeight() + lineSpacing;
            for (start = end; start < text.length() && text.charAt(start) == ' '; start++) {
            }
        }
    }
}
