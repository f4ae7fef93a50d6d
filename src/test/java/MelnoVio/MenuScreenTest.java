/*
 * Checks the menu's choices: Play starts a match by key and by tap, Exit ends the midlet, and Play
 * after the exit button starts with every match counter reset.
 */
package MelnoVio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuScreenTest {
    private ApplicationMidlet midlet;
    private BallGameCanvas canvas;

    @Before
    public void startPhone() throws Exception {
        this.midlet = Phone.start(false);
        this.canvas = this.midlet.canvas;
    }

    private boolean rulesShow() throws Exception {
        // Play leads to the game state with the private static showRules flag set.
        return BallGameCanvas.currentState == BallGameCanvas.stateGame && ((Boolean) Phone.field(BallGameCanvas.class, "showRules")).booleanValue();
    }

    @Test
    public void playStartsAMatchByKeyAndByTap() throws Exception {
        this.canvas.keyPressed(-5);
        assertTrue(this.rulesShow());

        this.midlet.showMainMenu();
        // Two pixels above the middle falls inside the first row, which ends at the middle.
        Phone.tap(this.canvas, 120, BallGameCanvas.screenHeight / 2 - 2);
        assertTrue(this.rulesShow());
    }

    @Test
    public void exitEndsTheMidlet() throws Exception {
        // Moves the selection to Exit.
        this.canvas.keyPressed(-2);
        // The phone calls keys on its event thread; once the midlet is gone, a repaint asked from
        // any other thread waits for a paint that never comes.
        Thread press = new Thread() {
            public void run() {
                MenuScreenTest.this.canvas.keyPressed(Canvas.KEY_NUM5);
            }
        };
        // A daemon thread, so a press that never returns cannot keep the JVM alive.
        press.setDaemon(true);
        press.start();
        // Polls for about two seconds until the emulator no longer holds this midlet as current.
        for (int i = 0; i < 400 && MIDletBridge.getCurrentMIDlet() == this.midlet; ++i) {
            Thread.sleep(5);
        }
        assertNotSame(this.midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void playAfterTheExitButtonStartsAFreshMatch() throws Exception {
        TickTask task = new TickTask(this.canvas);
        this.canvas.keyPressed(-5);
        this.canvas.keyPressed(Canvas.KEY_NUM5);
        this.canvas.keyPressed(Canvas.KEY_NUM5);
        // Extra presses while the dart flies do no harm; the loop stops when the popup shows.
        for (int i = 0; i < 100 && !BallGameCanvas.showScorePopup; ++i) {
            this.canvas.keyPressed(Canvas.KEY_NUM5);
            task.run();
        }
        assertEquals(1, this.canvas.userChance);
        // Leaves mid-match through the exit button, with one throw already counted.
        Phone.tap(this.canvas, 238, 318);
        assertEquals(BallGameCanvas.stateMenu, BallGameCanvas.currentState);

        this.canvas.keyPressed(-5);
        assertTrue(this.rulesShow());
        // A new Play clears the throw count, turn, popup and dart flag left by the last match.
        assertEquals(0, this.canvas.userChance);
        assertEquals(0, this.canvas.turn);
        assertFalse(BallGameCanvas.showScorePopup);
        assertFalse(this.canvas.dartThrown);
    }
}
