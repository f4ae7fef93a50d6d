/*
 * Plays a match by running TickTask by hand, since Phone.start(false) cancels the canvas's timer.
 * The setup leaves the menu, passes both rules pages, and ticks through the ready and turn banners
 * until the board is up for the player's first throw.
 */
package MelnoVio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

/**
 * The match as TickTask moves it on, the test running the task in place of the timer.
 */
public class MatchTest {
    private BallGameCanvas canvas;
    private TickTask task;

    @Before
    public void startMatch() throws Exception {
        this.canvas = Phone.start(false).canvas;
        // A fresh task, so its wait count starts at zero for each test.
        this.task = new TickTask(this.canvas);
        this.canvas.keyPressed(-5);
        this.canvas.keyPressed(Canvas.KEY_NUM5);
        this.canvas.keyPressed(Canvas.KEY_NUM5);
        this.tickUntilBoard();
    }

    private boolean boardUp() {
        // The only state in which presses aim and throw: aiming is on and no banner or popup is
        // up.
        return BallGameCanvas.aiming && !BallGameCanvas.showReadyBanner && !BallGameCanvas.showTurnBanner && !BallGameCanvas.showScorePopup;
    }

    private void tickUntilBoard() {
        // The ready and turn banners take 15 runs each, so 30 runs suffice. The cap makes a stuck
        // flow fail instead of hang.
        for (int i = 0; i < 100 && !this.boardUp(); ++i) {
            this.task.run();
        }
        assertTrue("board up", this.boardUp());
    }

    /**
     * Runs the task until the thrown dart lands; the popup then shows its score.
     */
    private void tickUntilLanded() {
        for (int i = 0; i < 200 && !BallGameCanvas.showScorePopup; ++i) {
            this.task.run();
        }
        assertTrue("dart landed", BallGameCanvas.showScorePopup);
    }

    /**
     * The ring score where the bars stopped: 100 at the centre of the 200x200 board, 20 less a
     * tenth of the board further out.
     */
    private int ringScore() throws Exception {
        // Integer division truncates toward zero before abs. For example, dartX 135 gives -35 / 20
        // = -1, so 1; dartX 65 gives 1 as well.
        int x = Math.abs((100 - ((Integer) Phone.field(this.canvas, "dartX")).intValue()) / 20);
        int y = Math.abs((100 - ((Integer) Phone.field(this.canvas, "dartY")).intValue()) / 20);
        // The larger distance wins, so the rings are squares: dartX 135 with dartY 100 scores 100
        // - 20 = 80.
        return 100 - 20 * Math.max(x, y);
    }

    private int[] scores(String name) throws Exception {
        return (int[]) Phone.field(this.canvas, name);
    }

    @Test
    public void playerThrowScoresTheRingInThePlayersRow() throws Exception {
        // The first press sets dartPhase to 1; the second throws.
        this.canvas.keyPressed(Canvas.KEY_NUM5);
        assertEquals(1, this.canvas.dartPhase);
        this.canvas.keyPressed(Canvas.KEY_NUM5);
        assertTrue(this.canvas.dartThrown);
        this.tickUntilLanded();
        // The landed dart is counted, the turn has passed to the computer, and the score sits in
        // slot 0 of the player's row only.
        assertEquals(1, this.canvas.userChance);
        assertEquals(1, this.canvas.turn);
        assertEquals(this.ringScore(), this.scores("userRoundScores")[0]);
        assertArrayEquals(new int[6], this.scores("computerRoundScores"));
    }

    @Test
    public void computerThrowsByItselfIntoItsRow() throws Exception {
        this.canvas.keyPressed(Canvas.KEY_NUM5);
        this.canvas.keyPressed(Canvas.KEY_NUM5);
        this.tickUntilLanded();
        // After the popup closes, the board returns on the computer's turn, and the computer
        // throws without any key.
        this.tickUntilBoard();
        assertEquals(1, this.canvas.turn);
        this.tickUntilLanded();
        assertEquals(1, this.canvas.computerChance);
        assertEquals(0, this.canvas.turn);
        assertEquals(this.ringScore(), this.scores("computerRoundScores")[0]);
    }

    @Test
    public void sixDartsEachThenTheResultWithTheSumsOfBothRows() throws Exception {
        // Presses happen only on the player's turn, with the board up and no dart in flight. The
        // cap of 5000 runs keeps a stuck match from looping forever.
        for (int i = 0; i < 5000 && BallGameCanvas.currentState == BallGameCanvas.stateGame; ++i) {
            if (this.boardUp() && this.canvas.turn == 0 && !this.canvas.dartThrown) {
                this.canvas.keyPressed(Canvas.KEY_NUM5);
                this.canvas.keyPressed(Canvas.KEY_NUM5);
            }
            this.task.run();
        }
        // The match has left the game state after six counted throws per side.
        assertEquals(3, BallGameCanvas.currentState);
        assertEquals(6, this.canvas.userChance);
        assertEquals(6, this.canvas.computerChance);
        int userSum = 0;
        int computerSum = 0;
        for (int i = 0; i < 6; ++i) {
            userSum += this.scores("userRoundScores")[i];
            computerSum += this.scores("computerRoundScores")[i];
        }
        // Each total equals the sum of its row.
        assertEquals(userSum, this.canvas.userScore);
        assertEquals(computerSum, this.canvas.computerScore);
    }

    @Test
    public void pauseHoldsTheMatchUntilThePlaySelectionOrATap() throws Exception {
        // pauseImage is a static field; boardImage belongs to the canvas instance.
        int pause = Phone.colourOf(BallGameCanvas.class, "pauseImage");
        int board = Phone.colourOf(this.canvas, "boardImage");
        // hideNotify pauses the match, which shows the pause image in mid-screen.
        this.canvas.hideNotify();
        assertEquals(pause, Phone.pixel(this.canvas, 120, 150));
        this.canvas.keyPressed(-5);
        assertEquals(board, Phone.pixel(this.canvas, 120, 150));

        // This key shows the pause image with the selection at 0; the same key again brings the
        // board back.
        this.canvas.keyPressed(-2);
        assertEquals(0, this.canvas.menuSelection);
        assertEquals(pause, Phone.pixel(this.canvas, 120, 150));
        this.canvas.keyPressed(-2);
        assertEquals(board, Phone.pixel(this.canvas, 120, 150));

        this.canvas.keyPressed(Canvas.KEY_NUM5);
        this.canvas.keyPressed(Canvas.KEY_NUM5);
        this.tickUntilLanded();
        this.canvas.hideNotify();
        // Three times the popup's wait: the popup still stays, because TickTask checks the paused
        // case before it counts down the popup.
        for (int i = 0; i < 3 * TickTask.WAIT_TICKS; ++i) {
            this.task.run();
        }
        assertTrue("the popup holds while paused", BallGameCanvas.showScorePopup);
        // A tap resumes, turning aiming back on.
        Phone.tap(this.canvas, 120, 150);
        assertTrue(BallGameCanvas.aiming);
    }
}
