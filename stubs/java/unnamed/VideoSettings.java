// Stand-in for the native video ad options of Google's mobile ads SDK (an ad service, not rebuilt
// here).
package unnamed;

public final class VideoSettings {
    public final boolean startMuted;

    public VideoSettings(boolean startMuted) {
        this.startMuted = startMuted;
    }

    public static final class Builder {
        public boolean startMuted = true;

        public VideoSettings build() {
            return new VideoSettings(startMuted);
        }
    }
}
