/*
 * Runs on the canvas's real timer: Play shows the rule page, and NUM5 moves on to the help page
 * and then the ready banner. The test waits for the timer to end both banners, then checks that
 * the scoreboard and board are drawn.
 */
package MelnoVio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * The rules pages, then the match on the canvas's own timer.
 */
public class RulesTest {
    @Test
    public void rulesThenHelpThenReadyBannerThenTheBoardOnTheTimer() throws Exception {
        BallGameCanvas canvas = Phone.start(true).canvas;
        canvas.keyPressed(-5);
        // Each page is a flat placeholder colour, so one pixel tells which page shows.
        assertEquals(Phone.colourOf(canvas, "ruleImage"), Phone.pixel(canvas, 120, 160));
        canvas.keyPressed(Canvas.KEY_NUM5);
        assertEquals(Phone.colourOf(canvas, "helpImage"), Phone.pixel(canvas, 120, 100));
        canvas.keyPressed(Canvas.KEY_NUM5);
        assertEquals(Phone.colourOf(BallGameCanvas.class, "readyImage"), Phone.pixel(canvas, 120, 100));

        // Two waits of 15 runs at 100 ms take about three seconds, and eight seconds leaves room
        // for a slow host.
        long end = System.currentTimeMillis() + 8000;
        while (!(BallGameCanvas.aiming && !BallGameCanvas.showReadyBanner && !BallGameCanvas.showTurnBanner) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue("the banners end on the timer", BallGameCanvas.aiming && !BallGameCanvas.showReadyBanner && !BallGameCanvas.showTurnBanner);
        // The scoreboard is drawn near the top-left and the board below it.
        assertEquals(Phone.colourOf(canvas, "scoreBoardImage"), Phone.pixel(canvas, 2, 52));
        assertEquals(Phone.colourOf(canvas, "boardImage"), Phone.pixel(canvas, 2, 150));
    }
}
