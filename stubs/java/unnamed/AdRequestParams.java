// Stand-in for the ad request of Google's mobile ads SDK (an ad service, not rebuilt here).
package unnamed;

/** It carries nothing, since no ad is ever fetched. */
public final class AdRequestParams {
    public static final class Builder {
        public AdRequestParams build() {
            return new AdRequestParams();
        }
    }
}
