/*
 * Wraps one TextMetrics renderer with a frame number starting at 0. draw passes that frame along,
 * loadImage hands over image bytes, and showText sets TextMetrics' static wrap width and spacing
 * before the text.
 */
import javax.microedition.lcdui.Graphics;

final class Sprite
{
	
    TextMetrics renderer;

    int frame;

    static final int screenWidth = 320;
    static final int screenHeight = 240;

	Sprite() {
		resetFrame();
		renderer = new TextMetrics();
	}
	
	private void resetFrame() {
		frame = 0;
	}

    final void draw( Graphics graphics, int x, int y, int anchor ) {
        renderer.draw( graphics, x, y, anchor, frame );
    }

    final void loadImage( byte[] data, int size ) {
		renderer.load( data, size );
	}

    final void showText( String text, int width, int spacing ) {
		TextMetrics.wrapWidth = width;
        TextMetrics.lineSpacing = spacing;
		renderer.setText( text );
	}

}
