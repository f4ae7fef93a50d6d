/*
 * Stand-in for the ad network's client, which cannot be had here. There is no ad network on this
 * machine, so every request answers through adsReceivedError.
 */
package unnamed;

public final class AdsClient {
    public static final int ERROR_NO_NETWORK = 1;

    private AdsClient() {
    }

    public static void requestAds(AdsListener listener) {
        listener.adsReceivedError(ERROR_NO_NETWORK);
    }
}
