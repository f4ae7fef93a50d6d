/*
 * Runs a dart game against the computer on a MIDP full-screen canvas, and also draws the ad strips
 * and exit icon around it. A horizontal bar and then a vertical bar sweep across the board, one
 * 10-pixel step per paint. On the player's turn, key 5 or a tap stops each bar; on the computer's
 * turn, each bar stops after a tick count from randomizeTargets. After the second stop the dart is
 * thrown, paint turns its position into a ring index and a score popup that writes into the
 * round-score arrays, and after six darts a side the totals pick the next state. Many flags are
 * public static, so paint, the input handlers and any outside class share them, and currentState
 * decides whether the game, MenuScreen or ResultScreen gets drawing and input.
 */
package MelnoVio;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.AdsListener;

/**
 * Implements AdsListener so the ad source can hand over banner images and links through
 * adsReceived, or report a failure through adsReceivedError.
 */
public final class BallGameCanvas
extends Canvas
implements AdsListener {
    /**
     * The per-round scores are drawn in this font.
     */
    private static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Text of the stored best score, reloaded from Prefs under the MAXscore key by each resetGame.
     */
    private String maxScoreText = "";
    /**
     * Copied from ScreenSize once, when the class loads; sizeChanged compares new sizes against
     * ScreenSize itself, not against these copies.
     */
    public static int screenHeight = ScreenSize.height;
    public static int screenWidth = ScreenSize.width;
    /**
     * Values of currentState: stateGame runs this canvas's own game, stateMenu hands drawing and
     * input to MenuScreen, and stateResult hands them to ResultScreen.
     */
    public static int stateGame = 1;
    public static int stateMenu = 2;
    private static int stateResult = 3;
    public static int currentState = stateGame;
    /**
     * Menu rows run from menuIndexMin to menuIndexLimit: row 0 is the top ad strip, row
     * menuIndexMax (1) is the game board and row menuIndexMax + 1 is the bottom ad strip.
     */
    private int menuIndexMax = 1;
    int menuSelection = 1;
    private int menuIndexMin;
    private int menuIndexLimit;
    /**
     * Index 0 turns on the top ad strip and index 1 the bottom one; together they set which menu
     * rows exist and which ad images paint draws.
     */
    private static boolean[] adFlags = new boolean[]{true, false};
    /**
     * Darts used so far by each side. drawScores draws 6 minus this many spare darts, and the
     * score popup writes into slot chance - 1, so the value must be at least 1 while a popup
     * shows.
     */
    int userChance = 0;
    int computerChance = 0;
    /**
     * Ring index of the last thrown dart, from 0 at the centre to 5 at the edge; paint maps 0 to
     * 100 points and each further ring to 20 fewer, down to 0.
     */
    private int scoreIndex = 0;
    /**
     * Counts key-5 presses during the intro: 0 shows the rule image, 1 shows the help image, and 2
     * closes the rules and raises the ready banner.
     */
    private int helpPage = 0;
    /**
     * False while the canvas size differs from ScreenSize; paint then only draws a notice, and key
     * and pointer input are ignored.
     */
    private boolean orientationOk = true;
    /**
     * 0 is the player's turn, where key 5 stops the bars; 1 is the computer's turn, where
     * swingTicks stops them.
     */
    int turn = 0;
    public static boolean showReadyBanner = false;
    public static boolean paused = false;
    private static boolean showRules = false;
    public static boolean showTurnBanner = false;
    /**
     * While set, the bars stop, the popup for scoreIndex is drawn, and its points are written into
     * the round arrays on every paint.
     */
    public static boolean showScorePopup = false;
    /**
     * True while the board is in play; when false and no banner is up, paint shows the pause image
     * instead.
     */
    public static boolean aiming = false;
    private Image backgroundImage;
    private Image adPlaceholderImage;
    private static Image readyImage;
    public static Image gameOverImage;
    private static Image pauseImage;
    public static Image tieImage;
    /**
     * 15 on screens at most 240 pixels high, else 0. It is subtracted from the top band's y
     * position and added to the bottom band's, so both strips move outward by that much.
     */
    public static int topOffset = 0;
    /**
     * Points of the last popup. It is only overwritten when scoreIndex is 0 to 5, so any other
     * index leaves the previous value in place.
     */
    private static int lastScore = 0;
    private Timer timer;
    ApplicationMidlet midlet;
    private MenuScreen menuScreen;
    private Image helpImage;
    private Image ruleImage;
    private Image computerTurnImage;
    private Image yourTurnImage;
    public static Image youWinImage;
    private Image boardImage;
    private Image scoreBoardImage;
    private Image shadowImage;
    /**
     * The horizontal bar's position in pixels from the board's left edge, and the vertical bar's
     * position from the board's top edge; together they form the aim point.
     */
    private int dartX = 0;
    private int dartY = 0;
    /**
     * 0 sweeps the horizontal bar, 1 sweeps the vertical bar, and 2 makes drawDart mark the dart
     * as thrown.
     */
    int dartPhase = 0;
    /**
     * 1 moves the active bar forward 10 pixels per drawDart call, and 0 moves it back.
     */
    private int dartDirection = 0;
    private Image arrowImage;
    public static Sprite arrowSprite;
    /**
     * Plays frames 0 to 9 once, then holds the last frame for five more steps.
     */
    int[] arrowFrames = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 9, 9, 9, 9, 9};
    public boolean dartThrown;
    /**
     * Tick counts at which the computer stops the horizontal and the vertical bar; swingTicks
     * counts paints since the last stop.
     */
    private int targetXLimit;
    private int targetYLimit;
    private int swingTicks;
    private Image score100Image;
    private Image score80Image;
    private Image score60Image;
    private Image score40Image;
    private Image score20Image;
    private Image score0Image;
    private Image dartImage;
    private Image sidesImage;
    private Image sideImage;
    private Image barImage;
    private ResultScreen resultScreen;
    public int userScore = 0;
    public int computerScore = 0;
    /**
     * Every slot points at the same dart image, filled in by loadImages.
     */
    private Image[] userDarts = new Image[6];
    private Image[] computerDarts = new Image[6];
    /**
     * Points per dart, indexed by chance - 1; resetGame clears them, and both paint and drawScores
     * sum them into the totals.
     */
    private int[] userRoundScores = new int[6];
    private int[] computerRoundScores = new int[6];

    /**
     * Sets orientationOk only when both sides match ScreenSize, so a rotation that swaps width and
     * height also counts as unsupported.
     */
    protected final void sizeChanged(int width, int height) {
        if (width == ScreenSize.width && height == ScreenSize.height) {
            this.orientationOk = true;
        } else {
            this.orientationOk = false;
        }
    }

    /**
     * loadImages must run before the sprite is built below, because the frame size comes from
     * arrowImage; if that image failed to load, its getWidth call throws.
     */
    public BallGameCanvas(ApplicationMidlet applicationMidlet) {
        this.setFullScreenMode(true);
        // Example: a 240x320 screen gets 0 and a 176x208 screen gets 15.
        this.topOffset = this.screenHeight <= 240 ? 15 : 0;
        this.loadImages();
        this.midlet = applicationMidlet;
        this.menuScreen = new MenuScreen(this, applicationMidlet);
        this.resultScreen = new ResultScreen(applicationMidlet);
        this.orientationOk = true;
        // With adFlags {true, false} as declared, this gives menuIndexMin 0 and menuIndexLimit 1,
        // so the only rows are the top ad and the board.
        if (adFlags[0]) {
            this.menuIndexMin = 0;
        } else {
            this.menuIndexMin = 1;
        }
        if (adFlags[1]) {
            this.menuIndexLimit = this.menuIndexMax + 1;
        } else {
            this.menuIndexLimit = this.menuIndexMax;
        }
        // The arrow sheet holds ten frames side by side.
        int frameWidth = this.arrowImage.getWidth() / 10;
        int frameHeight = this.arrowImage.getHeight();
        arrowSprite = new Sprite(this.arrowImage, frameWidth, frameHeight);
        arrowSprite.setFrameSequence(this.arrowFrames);
    }

    /**
     * Puts every game field back to its starting value and opens on the rule page, because
     * showRules is set and helpPage is 0.
     */
    final void resetGame() {
        currentState = stateGame;
        aiming = false;
        showRules = true;
        this.turn = 0;
        this.dartX = 0;
        this.dartY = 0;
        this.dartPhase = 0;
        showTurnBanner = false;
        this.targetXLimit = 0;
        this.targetYLimit = 0;
        this.swingTicks = 0;
        this.dartThrown = false;
        showScorePopup = false;
        this.menuSelection = 1;
        this.userChance = 0;
        this.computerChance = 0;
        this.helpPage = 0;
        this.userScore = 0;
        this.computerScore = 0;
        this.maxScoreText = Prefs.get("MAXscore");
        if (this.maxScoreText.length() != 0) {
            try {
                Integer.parseInt(this.maxScoreText);
            }
            catch (Exception exception) {}
        }
        // The timer is created only once per canvas, so repeated resets keep a single TickTask
        // firing every 100 ms after a 1 ms delay instead of stacking more.
        if (this.timer == null) {
            this.timer = new Timer();
            this.timer.schedule(new TickTask(this), 1L, 100L);
        }
        for (int i = 0; i < 6; ++i) {
            this.userRoundScores[i] = 0;
            this.computerRoundScores[i] = 0;
        }
    }

    /**
     * Clearing aiming here means that when the canvas is shown again, paint shows the pause image
     * until a key or tap sets aiming again.
     */
    protected final void hideNotify() {
        super.hideNotify();
        aiming = false;
    }

    /**
     * Each image is scaled to a fixed fraction of the screen; on a 240x320 screen, for example,
     * the board becomes 200x200 and each banner 200x80. A failure inside the first try block skips
     * every later image in that block and leaves them null, while the arrow and score images sit
     * in their own blocks.
     */
    private void loadImages() {
        try {
            ImageScaler.scale(Image.createImage("/res/item/background/bg.png"), screenWidth, screenHeight);
            readyImage = ImageScaler.scale(Image.createImage("/res/item/decorator/ready.png"), (int)(0.8333333333333334 * screenWidth), (int)(0.25 * screenHeight));
            gameOverImage = ImageScaler.scale(Image.createImage("/res/item/decorator/gameover.png"), (int)(0.8333333333333334 * screenWidth), (int)(0.25 * screenHeight));
            pauseImage = ImageScaler.scale(Image.createImage("/res/item/decorator/pause.png"), (int)(0.8333333333333334 * screenWidth), (int)(0.25 * screenHeight));
            this.adPlaceholderImage = ImageScaler.scale(Image.createImage("/res/add.png"), screenWidth, 50);
            this.backgroundImage = ImageScaler.scale(Image.createImage("/res/item/background/bg.png"), screenWidth, screenHeight);
            this.helpImage = ImageScaler.scale(Image.createImage("/res/item/decorator/help.png"), (int)(0.8333333333333334 * screenWidth), (int)(0.25 * screenHeight));
            this.ruleImage = ImageScaler.scale(Image.createImage("/res/item/decorator/rule.png"), (int)(0.8083333333333333 * screenWidth), (int)(0.5656250000000002 * screenHeight));
            this.computerTurnImage = ImageScaler.scale(Image.createImage("/res/item/decorator/computerturn.png"), (int)(0.8333333333333334 * screenWidth), (int)(0.25 * screenHeight));
            this.yourTurnImage = ImageScaler.scale(Image.createImage("/res/item/decorator/yourturn.png"), (int)(0.8333333333333334 * screenWidth), (int)(0.25 * screenHeight));
            youWinImage = ImageScaler.scale(Image.createImage("/res/item/decorator/youwin.png"), (int)(0.8333333333333334 * screenWidth), (int)(0.25 * screenHeight));
            this.boardImage = ImageScaler.scale(Image.createImage("/res/item/gameObjects/board.png"), (int)(0.8333333333333334 * screenWidth), (int)(0.625 * screenHeight));
            this.scoreBoardImage = ImageScaler.scale(Image.createImage("/res/item/gameObjects/scoreborad.png"), screenWidth, (int)(0.109375 * screenHeight));
            this.shadowImage = ImageScaler.scale(Image.createImage("/res/item/gameObjects/shadowo.png"), (int)(0.20833333333333337 * screenWidth), (int)(0.15625 * screenHeight));
            this.dartImage = ImageScaler.scale(Image.createImage("/res/item/gameObjects/dart.png"), (int)(0.09583333333333334 * screenWidth), (int)(0.03125 * screenHeight));
            this.sidesImage = ImageScaler.scale(Image.createImage("/res/item/gameObjects/sides.png"), (int)(0.8333333333333334 * screenWidth), (int)(0.03125 * screenHeight));
            this.sideImage = ImageScaler.scale(Image.createImage("/res/item/gameObjects/sides1.png"), (int)(0.04166666666666666 * screenWidth), (int)(0.625 * screenHeight));
            this.barImage = ImageScaler.scale(Image.createImage("/res/item/gameObjects/bar.png"), (int)(0.0625 * screenWidth), (int)(0.046875 * screenHeight));
            tieImage = ImageScaler.scale(Image.createImage("/res/item/decorator/tie.png"), (int)(0.8333333333333334 * screenWidth), (int)(0.25 * screenHeight));
            // All twelve slots share one Image object.
            for (int i = 0; i < 6; ++i) {
                this.userDarts[i] = this.dartImage;
                this.computerDarts[i] = this.dartImage;
            }
        }
        catch (Exception exception) {
        }
        try {
            // The width is ten frames of one tenth of the screen each, so the constructor's
            // division by 10 gives whole frames; on a 240-wide screen each frame is 24 pixels and
            // the sheet is 240.
            this.arrowImage = ImageScaler.scale(Image.createImage("/res/item/gameObjects/arrow.png"), (int)(screenWidth * 0.1) * 10, (int)(screenHeight * 0.359375));
        }
        catch (Exception exception) {}
        try {
            this.score100Image = ImageScaler.scale(Image.createImage("/res/item/score/100.png"), (int)(0.8333333333333334 * screenWidth), (int)(0.25 * screenHeight));
            this.score80Image = ImageScaler.scale(Image.createImage("/res/item/score/80.png"), (int)(0.8333333333333334 * screenWidth), (int)(0.25 * screenHeight));
            this.score60Image = ImageScaler.scale(Image.createImage("/res/item/score/60.png"), (int)(0.8333333333333334 * screenWidth), (int)(0.25 * screenHeight));
            this.score40Image = ImageScaler.scale(Image.createImage("/res/item/score/40.png"), (int)(0.8333333333333334 * screenWidth), (int)(0.25 * screenHeight));
            this.score20Image = ImageScaler.scale(Image.createImage("/res/item/score/20.png"), (int)(0.8333333333333334 * screenWidth), (int)(0.25 * screenHeight));
            this.score0Image = ImageScaler.scale(Image.createImage("/res/item/score/0.png"), (int)(0.8333333333333334 * screenWidth), (int)(0.25 * screenHeight));
        }
        catch (IOException exception) {
            exception.printStackTrace();
        }
        // ResultScreen loads its own images here, after the canvas images.
        ResultScreen.loadResources();
    }

    /**
     * Draws one frame but also moves the game on: it advances the sweeping bar, computes the ring
     * index, records popup scores and switches to the menu or result state when the match ends.
     * While aiming, each paint is therefore one game step.
     */
    public final void paint(Graphics graphics) {
        // While the size is wrong, only a notice is drawn, with anchor 17 (TOP | HCENTER); aiming
        // is cleared so play stays stopped after the size is restored.
        if (!this.orientationOk) {
            aiming = false;
            int width = this.getWidth();
            int height = this.getHeight();
            graphics.setColor(25, 25, 25);
            graphics.fillRect(0, 0, width, height);
            graphics.setColor(255, 255, 255);
            graphics.drawString("screen orientation change", width / 2, 55, 17);
            graphics.drawString("is not supported", width / 2, 75, 17);
            graphics.drawString("Please switch back to", width / 2, 95, 17);
            graphics.drawString("previous screen orientation", width / 2, 115, 17);
            return;
        }
        graphics.setColor(25, 25, 25);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        // Anchor 3 is HCENTER | VCENTER, so the background is centred; anchor 20, used further
        // down, is TOP | LEFT.
        graphics.drawImage(this.backgroundImage, screenWidth / 2, screenHeight / 2, 3);
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(255, 255, 255);
        if (currentState == stateGame) {
            // Once both sides have thrown six darts and the last popup has recorded its score,
            // the totals are added onto userScore and computerScore. They must start at zero, as
            // resetGame leaves them. Clearing aiming keeps the board block below from drawing in
            // this frame.
            if (this.userChance == 6 && this.computerChance == 6 && !showScorePopup) {
                System.out.println("userchance" + this.userChance);
                System.out.println("computerchance" + this.computerChance);
                for (int i = 0; i < 6; ++i) {
                    this.userScore = this.userRoundScores[i] + this.userScore;
                    this.computerScore = this.computerRoundScores[i] + this.computerScore;
                }
                aiming = false;
                // The result screen is shown only when ResultScreen has result data; otherwise the
                // game returns to the menu.
                if (ResultScreen.resultData != null) {
                    currentState = stateResult;
                } else {
                    currentState = stateMenu;
                }
            }
            // On page 2 the ready banner first appears on the next paint, because the else
            // branches below are skipped in this one.
            if (showRules) {
                if (this.helpPage == 0) {
                    graphics.drawImage(this.ruleImage, screenWidth / 2, screenHeight / 2, 3);
                } else if (this.helpPage == 1) {
                    graphics.drawImage(this.helpImage, screenWidth / 2, screenHeight / 2 - gameOverImage.getHeight() / 2, 3);
                }
                if (this.helpPage == 2) {
                    showRules = false;
                    showReadyBanner = true;
                }
            } else if (showReadyBanner) {
                graphics.drawImage(readyImage, screenWidth / 2, screenHeight / 2 - gameOverImage.getHeight() / 2, 3);
            } else if (!showReadyBanner && !aiming) {
                graphics.drawImage(pauseImage, screenWidth / 2, screenHeight / 2 - pauseImage.getHeight() / 2, 3);
            }
            graphics.setColor(255, 255, 255);
            // Layout runs down from the top band at y = 50 - topOffset: score board, then board,
            // then the horizontal track and its bar along the board's lower edge. The vertical
            // track and its bar sit to the right of the board, one dart width past it.
            if (aiming && !showRules && !showReadyBanner && !showTurnBanner) {
                this.drawScores(graphics);
                graphics.drawImage(this.boardImage, 0, 50 - this.topOffset + this.scoreBoardImage.getHeight(), 20);
                graphics.drawImage(this.sidesImage, 0, 50 - this.topOffset + this.boardImage.getHeight() + this.scoreBoardImage.getHeight(), 20);
                graphics.drawImage(this.barImage, this.dartX, 50 - this.topOffset + this.boardImage.getHeight() + this.scoreBoardImage.getHeight(), 20);
                graphics.drawImage(this.sideImage, this.boardImage.getWidth() + this.dartImage.getWidth(), 50 - this.topOffset + this.scoreBoardImage.getHeight(), 20);
                graphics.drawImage(this.barImage, this.boardImage.getWidth() + this.dartImage.getWidth(), 50 - this.topOffset + this.scoreBoardImage.getHeight() + this.dartY, 20);
                // The sweep runs only until the dart is thrown and while no popup is up, so the
                // bars freeze at the aim point.
                if (!this.dartThrown && !showScorePopup) {
                    if (this.turn == 0) {
                        this.drawDart(graphics);
                    } else if (this.turn == 1) {
                        // The computer stops each bar after a random number of ticks.
                        if (this.swingTicks == this.targetXLimit && this.dartPhase == 0) {
                            this.dartPhase = 1;
                            this.swingTicks = 0;
                        } else if (this.swingTicks == this.targetYLimit && this.dartPhase == 1) {
                            this.dartPhase = 2;
                            this.swingTicks = 0;
                        }
                        this.drawDart(graphics);
                        ++this.swingTicks;
                    }
                }
            }
            if (showTurnBanner) {
                if (this.turn == 0) {
                    graphics.drawImage(this.yourTurnImage, screenWidth / 2, screenHeight / 2 - gameOverImage.getHeight() / 2, 3);
                } else if (this.turn == 1) {
                    graphics.drawImage(this.computerTurnImage, screenWidth / 2, screenHeight / 2 - gameOverImage.getHeight() / 2, 3);
                }
            }
            // Runs on every paint while dartThrown holds, recomputing the same index from the
            // frozen bars.
            if (this.dartThrown) {
                // x is moved left by arrowImage width / 20, which is half a frame, so the arrow's
                // middle lines up with dartX.
                arrowSprite.setPosition(this.dartX - this.arrowImage.getWidth() / 20, this.dartY + this.arrowImage.getHeight() / 2);
                arrowSprite.paint(graphics);
                // Ring index: distance of the hit from the board centre, in tenths of the board size.
                int hitX = this.dartX;
                // The offsets added to hitY are added back in rowDistance, so they cancel and
                // rowDistance is (board height / 2 - dartY) / cell height.
                int hitY = this.dartY + 50 - this.topOffset + this.scoreBoardImage.getHeight();
                int cellWidth = this.boardImage.getWidth() / 10;
                // Example on a 200x200 board: cells are 20x20. dartX 40 gives (100 - 40) / 20 = 3,
                // and dartY 130 gives (100 - 130) / 20 = -1, made 1 below. The larger value, 3,
                // becomes scoreIndex and the popup shows 40 points. Integer division truncates
                // toward zero, so a hit less than one cell from a centre line counts as 0 on that
                // axis.
                int columnDistance = (this.boardImage.getWidth() / 2 - hitX) / cellWidth;
                int cellHeight = this.boardImage.getHeight() / 10;
                int rowDistance = (this.boardImage.getHeight() / 2 - hitY + 50 - this.topOffset + this.scoreBoardImage.getHeight()) / cellHeight;
                if (columnDistance < 0) {
                    columnDistance = -columnDistance;
                }
                if (rowDistance < 0) {
                    rowDistance = -rowDistance;
                }
                // scoreIndex is the larger of the two distances, so the rings are square; the
                // equal case gives the same value either way.
                if (rowDistance > columnDistance) {
                    this.scoreIndex = rowDistance;
                } else {
                    this.scoreIndex = columnDistance;
                }
                if (rowDistance == columnDistance) {
                    this.scoreIndex = rowDistance;
                }
            }
            // A scoreIndex above 5 matches no branch, so no image is drawn and lastScore keeps its
            // previous value.
            if (showScorePopup) {
                if (this.scoreIndex == 0) {
                    lastScore = 100;
                    graphics.drawImage(this.score100Image, screenWidth / 2, screenHeight / 2 - gameOverImage.getHeight() / 2, 3);
                } else if (this.scoreIndex == 1) {
                    lastScore = 80;
                    graphics.drawImage(this.score80Image, screenWidth / 2, screenHeight / 2 - gameOverImage.getHeight() / 2, 3);
                } else if (this.scoreIndex == 2) {
                    lastScore = 60;
                    graphics.drawImage(this.score60Image, screenWidth / 2, screenHeight / 2 - gameOverImage.getHeight() / 2, 3);
                } else if (this.scoreIndex == 3) {
                    lastScore = 40;
                    graphics.drawImage(this.score40Image, screenWidth / 2, screenHeight / 2 - gameOverImage.getHeight() / 2, 3);
                } else if (this.scoreIndex == 4) {
                    lastScore = 20;
                    graphics.drawImage(this.score20Image, screenWidth / 2, screenHeight / 2 - gameOverImage.getHeight() / 2, 3);
                } else if (this.scoreIndex == 5) {
                    lastScore = 0;
                    graphics.drawImage(this.score0Image, screenWidth / 2, screenHeight / 2 - gameOverImage.getHeight() / 2, 3);
                }
                // The score is written on every paint while the popup is up: with turn 1 it goes
                // into the player's slot userChance - 1, and with turn 0 into the computer's slot
                // computerChance - 1.
                if (this.turn == 1) {
                    this.userRoundScores[this.userChance - 1] = lastScore;
                }
                if (this.turn == 0) {
                    this.computerRoundScores[this.computerChance - 1] = lastScore;
                }
            }
        } else if (currentState == stateMenu) {
            this.menuScreen.draw(graphics);
        } else if (currentState == stateResult) {
            this.resultScreen.draw(graphics);
        }
        // If an AdData image is null these calls throw, and the catch ends the block early so the
        // exit icon below is still drawn.
        try {
            // Row 0 gets a 2-pixel yellow line along the top strip's lower edge, and row
            // menuIndexMax + 1 gets a yellow fill behind the bottom strip.
            if (this.menuSelection == 0) {
                graphics.setColor(246, 234, 46);
                graphics.fillRect(0, 50 - this.topOffset, AdData.bottomImage.getWidth(), 2);
            }
            if (this.menuSelection == this.menuIndexMax + 1) {
                graphics.setColor(246, 234, 46);
                graphics.fillRect(0, BallGameCanvas.screenHeight - 30 - 2 + this.topOffset, AdData.topImage.getWidth(), AdData.topImage.getHeight());
            }
            if (adFlags[0]) {
                // Anchor 36 is BOTTOM | LEFT, so the top ad ends at y = 50 - topOffset, exactly
                // where the score board starts.
                graphics.drawImage(AdData.topImage, 0, 50 - this.topOffset, 36);
            }
            if (adFlags[1]) {
                graphics.drawImage(AdData.bottomImage, 0, BallGameCanvas.screenHeight - 30 + this.topOffset, 20);
            }
        }
        catch (Exception exception) {}
        // The exit icon sits in the bottom-right corner; pointerPressed and pointerReleased test
        // the same rectangle.
        graphics.drawImage(ImageScaler.exitImage, screenWidth - ImageScaler.exitImage.getWidth(), screenHeight - ImageScaler.exitImage.getHeight(), 20);
    }

    /**
     * Computer scores go on the top row at y = 50 - topOffset, and player scores sit lower by one
     * and a half plus a third of a dart height. Offsets grow more negative each step. Score text
     * subtracts them, so it moves right by 9/8 of a dart width per slot; spare darts add them, so
     * they move left one dart width at a time.
     */
    private void drawScores(Graphics graphics) {
        graphics.drawImage(this.scoreBoardImage, 0, 50 - this.topOffset, 20);
        int offset = 0;
        int i = 0;
        while (i < 6) {
            graphics.setColor(0, 0, 0);
            graphics.setFont(font);
            graphics.drawString(String.valueOf(this.userRoundScores[i]), this.scoreBoardImage.getWidth() / 3 + this.dartImage.getWidth() / 2 - offset, 50 - this.topOffset + this.dartImage.getHeight() * 3 / 2 + this.dartImage.getHeight() / 3, 20);
            offset -= this.dartImage.getWidth() * 9 / 8;
            ++i;
        }
        offset = 0;
        i = 0;
        // Only the 6 - userChance unused darts are drawn, starting at slot userChance; with
        // userChance 2, slots 2 to 5 are drawn.
        while (i < 6 - this.userChance) {
            graphics.drawImage(this.userDarts[this.userChance + i], this.scoreBoardImage.getWidth() / 3 + this.dartImage.getWidth() * 11 / 2 + offset, 50 - this.topOffset + this.dartImage.getHeight() / 2 + this.dartImage.getHeight() * 3 / 2, 20);
            offset -= this.dartImage.getWidth();
            ++i;
        }
        offset = 0;
        i = 0;
        while (i < 6) {
            graphics.setColor(0, 0, 0);
            graphics.setFont(font);
            graphics.drawString(String.valueOf(this.computerRoundScores[i]), this.scoreBoardImage.getWidth() / 3 + this.dartImage.getWidth() / 2 - offset, 50 - this.topOffset, 20);
            offset -= this.dartImage.getWidth() * 9 / 8;
            ++i;
        }
        offset = 0;
        i = 0;
        while (i < 6 - this.computerChance) {
            graphics.drawImage(this.computerDarts[this.computerChance + i], this.scoreBoardImage.getWidth() / 3 + this.dartImage.getWidth() * 11 / 2 + offset, 50 - this.topOffset + this.dartImage.getHeight() / 2, 20);
            offset -= this.dartImage.getWidth();
            ++i;
        }
        // Totals accumulate onto the existing fields, so they must be zero before this runs, and
        // the last popup must have recorded its score.
        if (this.userChance == 6 && this.computerChance == 6 && !showScorePopup) {
            for (i = 0; i < 6; ++i) {
                this.userScore = this.userRoundScores[i] + this.userScore;
                this.computerScore = this.computerRoundScores[i] + this.computerScore;
            }
            // A player win moves to the menu and stops aiming; a loss or tie only logs the
            // computer's total and leaves the state as it is.
            if (this.userScore > this.computerScore) {
                currentState = stateMenu;
                aiming = false;
                System.out.println("user win" + this.userScore);
            } else {
                System.out.println("Computer win" + this.computerScore);
            }
        }
    }

    /**
     * Moves the active bar one 10-pixel step per call and bounces it at the ends, testing the
     * bound before moving, so it can pass the limit by up to one step. On a 200-wide board with a
     * 15-wide bar, 180 moves to 190 and then turns back. Starting at 0 with direction 0, the first
     * call sees the left edge, sets direction 1 and moves to 10.
     */
    private void drawDart(Graphics graphics) {
        if (this.dartPhase == 0) {
            if (this.dartX >= this.boardImage.getWidth() - this.barImage.getWidth()) {
                this.dartDirection = 0;
            } else if (this.dartX <= 0) {
                this.dartDirection = 1;
            }
            if (this.dartDirection == 0) {
                this.dartX -= 10;
            } else if (this.dartDirection == 1) {
                this.dartX += 10;
            }
        } else if (this.dartPhase == 1) {
            if (this.dartY >= this.boardImage.getHeight()) {
                this.dartDirection = 0;
            } else if (this.dartY <= 0) {
                this.dartDirection = 1;
            }
            if (this.dartDirection == 0) {
                this.dartY -= 10;
            } else if (this.dartDirection == 1) {
                this.dartY += 10;
            }
        } else if (this.dartPhase == 2) {
            this.dartThrown = true;
        }
        // The shadow marks the aim point only while a bar is still moving, centred on the bar's x
        // and dropped from the board's top by dartY.
        if (this.dartPhase == 0 || this.dartPhase == 1) {
            graphics.drawImage(this.shadowImage, this.dartX + this.barImage.getWidth() / 2, 50 + this.barImage.getHeight() / 2 - this.topOffset + this.scoreBoardImage.getHeight() + this.dartY + this.shadowImage.getHeight() / 2, 3);
        }
    }

    /**
     * Gives the horizontal stop a limit from 10 to 49 ticks and the vertical stop one from 20 to
     * 39.
     */
    public final void randomizeTargets() {
        this.targetXLimit = BallGameCanvas.randomInRange(10, 50);
        this.targetYLimit = BallGameCanvas.randomInRange(20, 40);
    }

    /**
     * The result lies in min to max - 1; for (10, 50) it is 10 plus a remainder from 0 to 39. A
     * new Random is made on each call.
     */
    private static int randomInRange(int min, int max) {
        Random random = new Random();
        return min + Math.abs(random.nextInt()) % (max - min);
    }

    /**
     * serviceRepaints waits until the queued paint has run, so on return both the frame and the
     * game step that paint performs are complete.
     */
    public final void refreshScreen() {
        this.repaint();
        this.serviceRepaints();
    }

    /**
     * The -2 and -1 codes step through the menu rows and wrap. With min 0 and limit 1, pressing -2
     * on row 1 gives 2, clears aiming, then wraps to 0. Because aiming is set or cleared before
     * the wrap, a wrap that lands on row 1 leaves aiming false. Other states pass the key to the
     * result or menu screen, and every accepted key ends with a repaint.
     */
    protected final void keyPressed(int keyCode) {
        if (!this.orientationOk) {
            return;
        }
        if (currentState == stateGame) {
            switch (keyCode) {
                case -5: {
                    this.selectMenuItem();
                    break;
                }
                case -7: {
                    this.exitGame();
                    break;
                }
                case -2: {
                    ++this.menuSelection;
                    if (this.menuSelection != this.menuIndexMax) {
                        aiming = false;
                    }
                    if (this.menuSelection == this.menuIndexMax) {
                        aiming = true;
                    }
                    if (this.menuSelection > this.menuIndexLimit) {
                        this.menuSelection = this.menuIndexMin;
                    }
                    break;
                }
                case -1: {
                    --this.menuSelection;
                    if (this.menuSelection != this.menuIndexMax) {
                        aiming = false;
                    }
                    if (this.menuSelection == this.menuIndexMax) {
                        aiming = true;
                    }
                    if (this.menuSelection < this.menuIndexMin) {
                        this.menuSelection = this.menuIndexLimit;
                    }
                    break;
                }
                // Key 5 steps the player's dart through its phases only on turn 0 with the board
                // up.
                case KEY_NUM5: {
                    // Two presses stop the horizontal and then the vertical bar; a third press
                    // leaves dartPhase at 2.
                    if (aiming && !showReadyBanner && !showRules && !showTurnBanner && this.turn != 1) {
                        if (this.dartPhase == 0) {
                            this.dartPhase = 1;
                        } else if (this.dartPhase == 1) {
                            this.dartPhase = 2;
                        }
                    }
                    // helpPage rises on every key-5 press in any phase, not only while the rules
                    // show.
                    ++this.helpPage;
                }
            }
        } else if (currentState == stateResult) {
            this.resultScreen.handleKey(keyCode);
        } else {
            this.menuScreen.handleKey(keyCode);
        }
        this.refreshScreen();
    }

    protected final void keyReleased(int keyCode) {
    }

    /**
     * Either ad row, even the top one, opens AdData.bottomLink through openAdLink; any other row
     * starts or resumes aiming.
     */
    private void selectMenuItem() {
        if (this.menuSelection == 0) {
            aiming = false;
            this.openAdLink();
        } else if (this.menuSelection == this.menuIndexMax + 1) {
            aiming = false;
            this.openAdLink();
        } else {
            aiming = true;
        }
    }

    /**
     * Because aiming and the ready banner are cleared first, paint shows the pause image on return
     * unless the rules are up.
     */
    private void exitGame() {
        aiming = false;
        showReadyBanner = false;
        this.midlet.showMainMenu();
    }

    /**
     * A tap in the play band first acts as key 5, which repaints by itself, and then falls into
     * the checks below. Every branch except the exit corner and the top strip selects row 1 and
     * sets aiming, so a tap anywhere on the board resumes play; the three width thirds are tested
     * separately but do the same thing. Taps above y = 50 - topOffset select the top ad row.
     */
    protected final void pointerPressed(int x, int y) {
        if (!this.orientationOk) {
            return;
        }
        if (currentState == stateGame) {
            System.out.println("X touch" + x);
            System.out.println("Y touch" + y);
            if (x > 0 && x < screenWidth && y > 50 - this.topOffset && y < screenHeight - 25 + this.topOffset) {
                this.keyPressed(KEY_NUM5);
            }
            if (x > screenWidth - ImageScaler.exitImage.getWidth() && y > screenHeight - ImageScaler.exitImage.getHeight()) {
                aiming = false;
                this.exitGame();
            } else if (y < 50 - this.topOffset) {
                System.out.println("top ADS");
                this.menuSelection = 0;
                this.selectMenuItem();
            } else if (x > 0 && x < screenWidth / 3 && y > 50 - this.topOffset && y < screenHeight - 50 + this.topOffset) {
                aiming = true;
                this.menuSelection = 1;
            } else if (x > screenWidth - screenWidth / 3 && y > 50 - this.topOffset && y < screenHeight - 50 + this.topOffset) {
                aiming = true;
                this.menuSelection = 1;
            } else if (x > screenWidth / 3 && x < screenWidth - screenWidth / 3 && y > 50 - this.topOffset && y < screenHeight - 50 + this.topOffset) {
                aiming = true;
                this.menuSelection = 1;
            } else {
                this.menuSelection = 1;
                aiming = true;
            }
            this.refreshScreen();
        } else if (currentState == stateResult) {
            this.resultScreen.handlePointer(x, y);
        } else {
            this.menuScreen.handlePointer(x, y);
        }
    }

    /**
     * Unlike pointerPressed, this check runs in every state, so releasing on the exit icon also
     * leaves from the menu and result screens.
     */
    protected final void pointerReleased(int x, int y) {
        if (!this.orientationOk) {
            return;
        }
        if (x > screenWidth - ImageScaler.exitImage.getWidth() && y > screenHeight - ImageScaler.exitImage.getHeight()) {
            aiming = false;
            this.exitGame();
        }
    }

    protected final void pointerDragged(int x, int y) {
    }

    /**
     * Reads element 0 as the image and element 1 as the link, and gives both strips the same pair.
     * The vector needs at least two elements of those types, or elementAt or the cast throws. A
     * null image is replaced by the placeholder and the fallback link.
     */
    public final void adsReceived(Vector vector) {
        AdData.bottomImage = (Image)vector.elementAt(0);
        AdData.bottomLink = (String)vector.elementAt(1);
        AdData.topImage = (Image)vector.elementAt(0);
        AdData.topLink = (String)vector.elementAt(1);
        if (AdData.bottomImage == null) {
            AdData.bottomImage = this.adPlaceholderImage;
            AdData.bottomLink = "http://www.studio.example/";
        }
        if (AdData.topImage == null) {
            AdData.topImage = this.adPlaceholderImage;
            AdData.topLink = "http://www.studio.example/";
        }
        this.refreshScreen();
    }

    /**
     * Puts the placeholder image and fallback link on both strips; unlike adsReceived it does not
     * repaint, so they appear with the next paint.
     */
    public final void adsReceivedError(int errorCode) {
        try {
            AdData.topImage = AdData.bottomImage = this.adPlaceholderImage;
            AdData.bottomLink = "http://www.studio.example/";
            AdData.topLink = "http://www.studio.example/";
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Asks the platform to open bottomLink; a failing request is caught and ignored, so nothing
     * visible happens when it fails.
     */
    private void openAdLink() {
        try {
            this.midlet.platformRequest(AdData.bottomLink);
        }
        catch (Exception exception) {
        }
    }
}
