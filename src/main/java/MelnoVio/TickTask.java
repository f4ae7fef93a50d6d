package MelnoVio;

import java.util.TimerTask;

/**
 * The match flow, run every 100 ms by the canvas's timer: ends the ready and turn banners, flies
 * the thrown dart, counts it, passes the turn and closes the score popup, then repaints. Paint
 * does the rest: it moves the bars, marks the dart thrown and records the score.
 */
final class TickTask
extends TimerTask {
    /**
     * Runs that a banner or the score popup stays up: one and a half seconds.
     */
    static final int WAIT_TICKS = 15;
    private BallGameCanvas canvas;
    private int waitTicks = 0;

    TickTask(BallGameCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        if (BallGameCanvas.currentState != BallGameCanvas.stateGame) {
            this.waitTicks = 0;
            BallGameCanvas.arrowSprite.setFrame(0);
        } else if (BallGameCanvas.showReadyBanner) {
            // The ready banner, up once the rules' two pages are passed.
            if (this.waited()) {
                BallGameCanvas.showReadyBanner = false;
                BallGameCanvas.aiming = true;
                BallGameCanvas.showTurnBanner = true;
            }
        } else if (!BallGameCanvas.aiming) {
            // Paused: nothing moves until the board is back.
        } else if (BallGameCanvas.showTurnBanner) {
            if (this.waited()) {
                BallGameCanvas.showTurnBanner = false;
            }
        } else if (BallGameCanvas.showScorePopup) {
            if (this.waited()) {
                BallGameCanvas.showScorePopup = false;
                this.canvas.dartThrown = false;
                this.canvas.dartPhase = 0;
                BallGameCanvas.arrowSprite.setFrame(0);
                if (this.canvas.turn == 1) {
                    this.canvas.randomizeTargets();
                }
                BallGameCanvas.showTurnBanner = true;
            }
        } else if (this.canvas.dartThrown) {
            BallGameCanvas.arrowSprite.nextFrame();
            if (BallGameCanvas.arrowSprite.getFrame() == this.canvas.arrowFrames.length - 1) {
                // Landed: paint's popup block records the score in slot chance - 1 of the side
                // that threw, so the count goes up and the turn passes before the popup shows.
                if (this.canvas.turn == 0) {
                    ++this.canvas.userChance;
                    this.canvas.turn = 1;
                } else {
                    ++this.canvas.computerChance;
                    this.canvas.turn = 0;
                }
                BallGameCanvas.showScorePopup = true;
            }
        }
        this.canvas.refreshScreen();
    }

    /**
     * Counts one run of a wait; true, and the count back at zero, once the wait is over.
     */
    private boolean waited() {
        if (++this.waitTicks < WAIT_TICKS) {
            return false;
        }
        this.waitTicks = 0;
        return true;
    }
}
