/*
 * A listener that a VideoPlayer's host implements; every method but onBuffering receives the
 * player, so the host can tell which player is reporting.
 */
package unnamed;

import com.drabeza.lasan.saxvideoplayer.xplayer.player.VideoPlayer;

/** What a VideoPlayer tells its host: loading, playback, the controls and its buttons. */
public interface VideoCallback {

    void onPreparing(VideoPlayer player);

    void onPrepared(VideoPlayer player);

    /** MediaPlayer.MEDIA_INFO_BUFFERING_START or MEDIA_INFO_BUFFERING_END. */
    void onBuffering(int state);

    void onStarted(VideoPlayer player);

    void onPaused(VideoPlayer player);

    void onPlayStateChanged(VideoPlayer player, boolean playWhenReady);

    void onCompletion(VideoPlayer player);

    void onError(VideoPlayer player, Exception ex);

    /** True when the controls show, false when they hide. */
    void onToggleControls(VideoPlayer player, boolean isZoomed);

    /** True after a pinch has scaled the video away from its fit. */
    void onZoomChanged(VideoPlayer player, boolean isOriginalSize);

    /**
     * The fitted size of the video on screen, the video's own size, and the height it would take
     * at the view's full width.
     */
    void onSizeChanged(VideoPlayer player, float width, float height, float videoW, float videoH, float videoForcedHeight);

    void onPrevious(VideoPlayer player);

    void onNext(VideoPlayer player);

    void onFloatClicked(VideoPlayer player, boolean isFloat);

    /**
     * In MainActivity this hands playback to NotificationService, which carries the sound on in
     * the foreground.
     */
    void onNotificationPlay(VideoPlayer player, boolean isNotification);

    /** True asks for the orientation of the video's shape, false gives it back to the sensor. */
    void onOrientationToggle(VideoPlayer player, boolean isLandscape);
}
