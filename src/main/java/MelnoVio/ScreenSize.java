package MelnoVio;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Width and height of a full-screen canvas, captured once when the class is first used, before
 * BallGameCanvas's statics copy them. BallGameCanvas.sizeChanged compares against them.
 */
final class ScreenSize
extends Canvas {
    static int width;
    static int height;

    static {
        ScreenSize probe = new ScreenSize();
        probe.setFullScreenMode(true);
        width = probe.getWidth();
        height = probe.getHeight();
    }

    private ScreenSize() {
    }

    protected final void paint(Graphics graphics) {
    }
}
