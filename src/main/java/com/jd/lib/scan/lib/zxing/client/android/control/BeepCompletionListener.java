package com.jd.lib.scan.lib.zxing.client.android.control;

import android.media.MediaPlayer;

/**
 * Rewinds the beep so it can be played again.
 */
final class BeepCompletionListener implements MediaPlayer.OnCompletionListener {

  @Override
  public final void onCompletion(MediaPlayer mediaPlayer) {
      // Rewinds so the next start() replays the beep from the beginning.
      mediaPlayer.seekTo(0);
  }

}
