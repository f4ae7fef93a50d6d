package MelnoVio;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.AdsClient;

/**
 * The start: creates the game canvas once, asks for ads with the canvas as listener, and shows
 * the main menu. The menu and result screens reach the canvas through this midlet.
 */
public final class ApplicationMidlet
extends MIDlet {
    BallGameCanvas canvas;

    protected final void startApp() {
        if (this.canvas == null) {
            this.canvas = new BallGameCanvas(this);
            AdsClient.requestAds(this.canvas);
        }
        this.showMainMenu();
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
    }

    /**
     * Puts the canvas in the menu state and makes it current.
     */
    final void showMainMenu() {
        BallGameCanvas.currentState = BallGameCanvas.stateMenu;
        Display.getDisplay(this).setCurrent(this.canvas);
        this.canvas.repaint();
    }
}
