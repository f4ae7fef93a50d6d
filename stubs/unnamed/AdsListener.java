/*
 * Stand-in for the ad network's SDK, which cannot be had here: the listener that the SDK's
 * client calls back with the ads it fetched, or with an error code.
 */
package unnamed;

import java.util.Vector;

public interface AdsListener {
    /**
     * The ad's image, then its link.
     */
    void adsReceived(Vector ads);

    void adsReceivedError(int errorCode);
}
