// Stand-in for the native ad options of Google's mobile ads SDK (an ad service, not rebuilt here).
package unnamed;

public final class NativeSettings {
    public final VideoSettings videoSettings;

    public NativeSettings(VideoSettings videoSettings) {
        this.videoSettings = videoSettings;
    }

    public static final class Builder {
        public VideoSettings videoSettings;

        public NativeSettings build() {
            return new NativeSettings(videoSettings);
        }
    }
}
