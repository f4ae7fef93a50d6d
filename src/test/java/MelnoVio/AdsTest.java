/*
 * Checks that the canvas's ad callbacks fill both AdData slots with one image and link, that a
 * null image or an error puts the canvas's placeholder and default link back, and that choosing
 * the top ad passes the default link on. The phone starts with the timer stopped, and the
 * placeholder is read from a private canvas field.
 */
package MelnoVio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

public class AdsTest {
    /**
     * The link that both slots carry whenever the placeholder fills them.
     */
    private static final String DEFAULT_LINK = "http://www.studio.example/";
    private BallGameCanvas canvas;
    private Image placeholder;

    @Before
    public void startPhone() throws Exception {
        this.canvas = Phone.start(false).canvas;
        this.placeholder = (Image) Phone.field(this.canvas, "adPlaceholderImage");
    }

    /**
     * The callback vector holds the image first and the link second, the order adsReceived reads.
     */
    private static Vector ad(Image image, String link) {
        Vector ad = new Vector();
        ad.addElement(image);
        ad.addElement(link);
        return ad;
    }

    private void assertSlots(Image image, String link) {
        assertSame(image, AdData.topImage);
        assertSame(image, AdData.bottomImage);
        assertEquals(link, AdData.topLink);
        assertEquals(link, AdData.bottomLink);
    }

    @Test
    public void theTopSlotShowsThePlaceholderAtStart() {
        this.assertSlots(this.placeholder, DEFAULT_LINK);
        // At start the top of the screen shows the placeholder's own colour.
        assertEquals(Phone.colour(this.placeholder, 0, 0), Phone.pixel(this.canvas, 120, 10));
    }

    @Test
    public void receivedAdsFillBothSlotsAndFallBackToThePlaceholder() {
        Image image = Image.createImage(240, 50);
        this.canvas.adsReceived(ad(image, "http://ads.example/offer"));
        this.assertSlots(image, "http://ads.example/offer");
        // Only the image is null here: the ad's link is dropped as well and the default link
        // returns.
        this.canvas.adsReceived(ad(null, "http://ads.example/offer"));
        this.assertSlots(this.placeholder, DEFAULT_LINK);

        this.canvas.adsReceived(ad(image, "http://ads.example/offer"));
        // An error after a good ad also restores the placeholder; the code passed is not checked.
        this.canvas.adsReceivedError(3);
        this.assertSlots(this.placeholder, DEFAULT_LINK);
    }

    @Test
    public void choosingTheTopAdHandsItsLinkToThePhone() throws Exception {
        final Vector shown = new Vector();
        // Collects every message the emulator raises, as title and text.
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                shown.addElement(title + " " + text);
            }
        });
        this.canvas.keyPressed(-5);
        this.canvas.keyPressed(-2);
        assertEquals(0, this.canvas.menuSelection);
        this.canvas.keyPressed(-5);
        Phone.tap(this.canvas, 120, 20);
        // The messages can arrive after the calls return, so the test polls for about two seconds
        // before counting them.
        for (int i = 0; i < 400 && shown.size() < 2; ++i) {
            Thread.sleep(5);
        }
        // Two messages are expected, and each must end with the default link.
        assertEquals(2, shown.size());
        assertTrue(shown.elementAt(0).toString(), shown.elementAt(0).toString().endsWith(DEFAULT_LINK));
        assertTrue(shown.elementAt(1).toString(), shown.elementAt(1).toString().endsWith(DEFAULT_LINK));
    }
}
