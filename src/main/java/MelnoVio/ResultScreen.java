package MelnoVio;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The end-of-match screen that BallGameCanvas shows in its result state: the outcome and both
 * totals. A key or a tap goes back to the main menu.
 */
final class ResultScreen {
    /**
     * The result panel; stays null when it cannot be loaded, and the match then ends in the menu.
     */
    static Image resultData;
    private ApplicationMidlet midlet;

    ResultScreen(ApplicationMidlet midlet) {
        this.midlet = midlet;
    }

    static void loadResources() {
        try {
            resultData = ImageScaler.scale(Image.createImage("/res/item/decorator/result.png"), (int)(0.9166666666666666 * BallGameCanvas.screenWidth), (int)(0.625 * BallGameCanvas.screenHeight));
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    final void draw(Graphics graphics) {
        BallGameCanvas canvas = this.midlet.canvas;
        int centreX = BallGameCanvas.screenWidth / 2;
        int centreY = BallGameCanvas.screenHeight / 2;
        graphics.drawImage(resultData, centreX, centreY, 3);
        Image outcome = BallGameCanvas.gameOverImage;
        if (canvas.userScore > canvas.computerScore) {
            outcome = BallGameCanvas.youWinImage;
        } else if (canvas.userScore == canvas.computerScore) {
            outcome = BallGameCanvas.tieImage;
        }
        graphics.drawImage(outcome, centreX, centreY, 33);
        graphics.setColor(0, 0, 0);
        graphics.setFont(Font.getDefaultFont());
        graphics.drawString("You: " + canvas.userScore, centreX, centreY + 10, 17);
        graphics.drawString("Computer: " + canvas.computerScore, centreX, centreY + 10 + Font.getDefaultFont().getHeight(), 17);
    }

    final void handleKey(int keyCode) {
        this.midlet.showMainMenu();
    }

    final void handlePointer(int x, int y) {
        this.midlet.showMainMenu();
    }
}
