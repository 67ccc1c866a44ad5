// Stand-in for the ad request of Google's mobile ads SDK (an ad service, not rebuilt here).
package unnamed;

public final class AdRequestParams {
    public final Internal internalRequest = new Internal();

    /** What the ad views are handed; it carries nothing, since no ad is ever fetched. */
    public static final class Internal {
    }

    public static final class Builder {
        public AdRequestParams build() {
            return new AdRequestParams();
        }
    }
}
