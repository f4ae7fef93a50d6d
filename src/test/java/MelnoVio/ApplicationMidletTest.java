/*
 * Starts the midlet with its timer running. It checks the first screen, two ways out of a match
 * back to the menu, and that a screen size other than the startup size blocks input.
 */
package MelnoVio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Display;

import org.junit.Before;
import org.junit.Test;

public class ApplicationMidletTest {
    private ApplicationMidlet midlet;
    private BallGameCanvas canvas;

    @Before
    public void startPhone() throws Exception {
        this.midlet = Phone.start(true);
        this.canvas = this.midlet.canvas;
    }

    @Test
    public void startShowsTheMenuWithTheTopAdAndTheExitButton() throws Exception {
        assertSame(this.canvas, Display.getDisplay(this.midlet).getCurrent());
        assertEquals(BallGameCanvas.stateMenu, BallGameCanvas.currentState);
        // The top of the screen shows the top ad slot's image.
        assertEquals(Phone.colour(AdData.topImage, 0, 0), Phone.pixel(this.canvas, 120, 10));
        // The bottom-right pixel shows the exit button that every state draws.
        assertEquals(Phone.colour(ImageScaler.exitImage, 0, 0), Phone.pixel(this.canvas, 238, 318));
    }

    @Test
    public void exitButtonAndRightSoftKeyLeaveTheMatchForTheMenu() {
        this.canvas.keyPressed(-5);
        assertEquals(BallGameCanvas.stateGame, BallGameCanvas.currentState);
        // In the game state this key goes straight back to the menu.
        this.canvas.keyPressed(-7);
        assertEquals(BallGameCanvas.stateMenu, BallGameCanvas.currentState);

        this.canvas.keyPressed(-5);
        assertEquals(BallGameCanvas.stateGame, BallGameCanvas.currentState);
        Phone.tap(this.canvas, 238, 318);
        assertEquals(BallGameCanvas.stateMenu, BallGameCanvas.currentState);
    }

    @Test
    public void anotherScreenSizeBlocksInputUntilTheStartupSizeIsBack() {
        // Width and height are swapped, so the size differs from the one ScreenSize captured. The
        // canvas then paints a flat dark colour and ignores the key and the tap below.
        this.canvas.sizeChanged(320, 240);
        assertEquals(0x191919, Phone.pixel(this.canvas, 120, 10));
        this.canvas.keyPressed(-5);
        Phone.tap(this.canvas, 120, 150);
        assertEquals(BallGameCanvas.stateMenu, BallGameCanvas.currentState);

        // Once the startup size returns, the same key starts the match again.
        this.canvas.sizeChanged(240, 320);
        this.canvas.keyPressed(-5);
        assertEquals(BallGameCanvas.stateGame, BallGameCanvas.currentState);
    }
}
