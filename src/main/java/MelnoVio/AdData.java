package MelnoVio;

import javax.microedition.lcdui.Image;

/**
 * The two ad slots that BallGameCanvas fills from the ad callbacks and draws.
 */
final class AdData {
    static Image topImage;
    static String topLink;
    static Image bottomImage;
    static String bottomLink;

    private AdData() {
    }
}
