/*
 * Ends matches by writing both round rows directly, then checks which outcome image the result
 * screen draws, the totals, and that a key or a tap returns to the menu.
 */
package MelnoVio;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class ResultScreenTest {
    private ApplicationMidlet midlet;
    private BallGameCanvas canvas;

    @Before
    public void startPhone() throws Exception {
        this.midlet = Phone.start(false);
        this.canvas = this.midlet.canvas;
    }

    /**
     * Ends a match with these round scores, as the last popup closes, and gives the colour where
     * the result screen shows the outcome.
     */
    private int outcomeAfter(int[] userRounds, int[] computerRounds) throws Exception {
        this.canvas.keyPressed(-5);
        // field returns the canvas's own array, so the copy writes into the rows the canvas sums.
        System.arraycopy(userRounds, 0, (int[]) Phone.field(this.canvas, "userRoundScores"), 0, 6);
        System.arraycopy(computerRounds, 0, (int[]) Phone.field(this.canvas, "computerRoundScores"), 0, 6);
        this.canvas.userChance = 6;
        this.canvas.computerChance = 6;
        // With both counts at six, one repaint is enough to move the canvas into the result state.
        this.canvas.refreshScreen();
        assertEquals(3, BallGameCanvas.currentState);
        // Above the centre, where ResultScreen draws the outcome image with its bottom edge on the
        // centre line.
        return Phone.pixel(this.canvas, 120, 120);
    }

    @Test
    public void outcomeAndTotalsForAWinATieAndALoss() throws Exception {
        // strong sums to 100 + 80 + 60 + 100 + 40 + 20 = 400; weak drops the first 100 to 0 and
        // the 80 to 20, for 240.
        int[] strong = new int[]{100, 80, 60, 100, 40, 20};
        int[] weak = new int[]{0, 20, 60, 100, 40, 20};
        assertEquals(Phone.colour(BallGameCanvas.youWinImage, 0, 0), this.outcomeAfter(strong, weak));
        assertEquals(400, this.canvas.userScore);
        assertEquals(240, this.canvas.computerScore);
        // Each match starts from the menu, because outcomeAfter begins with the Play key.
        this.midlet.showMainMenu();
        // Equal rows give the tie image, at 240 each.
        assertEquals(Phone.colour(BallGameCanvas.tieImage, 0, 0), this.outcomeAfter(weak, weak));
        assertEquals(240, this.canvas.userScore);
        this.midlet.showMainMenu();
        assertEquals(Phone.colour(BallGameCanvas.gameOverImage, 0, 0), this.outcomeAfter(weak, strong));
        assertEquals(240, this.canvas.userScore);
        assertEquals(400, this.canvas.computerScore);
    }

    @Test
    public void aKeyAndATapGoBackToTheMenu() throws Exception {
        int[] rounds = new int[6];
        // All-zero rows end in a 0 to 0 tie; only the way back is under test.
        this.outcomeAfter(rounds, rounds);
        this.canvas.keyPressed(Canvas.KEY_NUM5);
        assertEquals(BallGameCanvas.stateMenu, BallGameCanvas.currentState);
        this.outcomeAfter(rounds, rounds);
        // A tap anywhere on the screen leaves as well.
        Phone.tap(this.canvas, 120, 160);
        assertEquals(BallGameCanvas.stateMenu, BallGameCanvas.currentState);
    }
}
