/*
 * A MIDlet lifecycle wrapper that creates one GameManager on first start, forwards resume and
 * pause to it, and on destruction marks it to exit through exitFlag.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class GloftREDR extends MIDlet {

    private static GameManager game = null;
    public static GloftREDR instance;

    public GloftREDR() {
        instance = this;
    }

    public final void startApp() {
        // startApp is called again after every pause, so the game is created and initialized only
        // the first time and merely resumed afterwards.
        if (game == null) {
            game = new GameManager(this, Display.getDisplay(this));
            game.init();
        }
        game.resume();
    }

    public final void pauseApp() {
        game.pause();
    }

    public final void destroyApp(boolean unconditional) {
        if (game != null) {
            game.exitFlag = -1;
        }
    }
}
