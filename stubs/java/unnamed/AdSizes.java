// Stand-in for the ad sizes of Google's mobile ads SDK (an ad service, not rebuilt here).
package unnamed;

public final class AdSizes {
    public static final AdSizes MEDIUM_RECTANGLE = new AdSizes(300, 250);

    public final int width;
    public final int height;

    public AdSizes(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
