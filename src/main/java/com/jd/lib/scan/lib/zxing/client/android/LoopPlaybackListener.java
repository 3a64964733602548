package com.jd.lib.scan.lib.zxing.client.android;

import android.media.MediaPlayer;

/**
 * Rewinds the finished player so the next start plays the beep from the beginning.
 */
final class LoopPlaybackListener implements MediaPlayer.OnCompletionListener {
    final CaptureActivity activity;

    LoopPlaybackListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        // When the beep has finished playing, rewind to queue up another one.
        mediaPlayer.seekTo(0);
    }
}
