/*
 * Draws the two menu items and turns key presses and taps into a selection. Play goes to the
 * canvas's resetGame, and Exit ends the midlet. draw and handlePointer both take item rows from
 * itemTop, so what is drawn and what a tap hits stay in step.
 */
package MelnoVio;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The main menu that BallGameCanvas draws and drives in its menu state: Play and Exit as text
 * over the canvas's background.
 */
final class MenuScreen {
    /**
     * The index of "Play" must equal PLAY, because choose treats every other index as Exit.
     */
    private static final String[] ITEMS = new String[]{"Play", "Exit"};
    private static final int PLAY = 0;
    private BallGameCanvas canvas;
    private ApplicationMidlet midlet;
    private int selection = PLAY;

    MenuScreen(BallGameCanvas canvas, ApplicationMidlet midlet) {
        this.canvas = canvas;
        this.midlet = midlet;
    }

    /**
     * Row height of one item; the items stand one row apart around the middle of the screen.
     */
    private int rowHeight() {
        return Font.getDefaultFont().getHeight() * 2;
    }

    private int itemTop(int item) {
        // With two items, ITEMS.length / 2 is 1, so Play starts one row above the middle and Exit
        // starts at the middle. On a 320-pixel screen with a 16-pixel font, Play spans 128 to 160
        // and Exit spans 160 to 192.
        return BallGameCanvas.screenHeight / 2 + (item - ITEMS.length / 2) * this.rowHeight();
    }

    final void draw(Graphics graphics) {
        graphics.setFont(Font.getDefaultFont());
        for (int i = 0; i < ITEMS.length; ++i) {
            int top = this.itemTop(i);
            if (i == this.selection) {
                graphics.setColor(246, 234, 46);
                graphics.fillRect(BallGameCanvas.screenWidth / 4, top, BallGameCanvas.screenWidth / 2, this.rowHeight());
                graphics.setColor(0, 0, 0);
            } else {
                graphics.setColor(255, 255, 255);
            }
            // Anchor 17 is top plus horizontal centre; the quarter-row offset places the text
            // inside its bar.
            graphics.drawString(ITEMS[i], BallGameCanvas.screenWidth / 2, top + this.rowHeight() / 4, 17);
        }
    }

    final void handleKey(int keyCode) {
        if (keyCode == -1 || keyCode == -2) {
            // Both codes step forward and wrap, so with two items either one toggles between Play
            // and Exit.
            this.selection = (this.selection + 1) % ITEMS.length;
        } else if (keyCode == -5 || keyCode == Canvas.KEY_NUM5) {
            this.choose();
        }
    }

    final void handlePointer(int x, int y) {
        for (int i = 0; i < ITEMS.length; ++i) {
            // A tap outside every row selects nothing, but the screen is still repainted below.
            if (y >= this.itemTop(i) && y < this.itemTop(i) + this.rowHeight()) {
                this.selection = i;
                this.choose();
            }
        }
        this.canvas.refreshScreen();
    }

    private void choose() {
        if (this.selection == PLAY) {
            this.canvas.resetGame();
        } else {
            this.midlet.notifyDestroyed();
        }
    }
}
