/*
 * Plays a short, quiet beep from a raw resource for the capture screen and, when vibrate is set, a
 * 200 ms vibration. The player is prepared once in the constructor, and only when the ringer is in
 * normal mode; otherwise no player exists and playBeepAndVibrate makes no sound. close releases
 * the player, after which no more beeps play.
 */
package com.jd.lib.scan.lib.zxing.client.android.control;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.jd.lib.scan.R;

import java.io.IOException;

/**
 * Manages beeps and vibrations for capture activity.
 */
public class BeepManager {

  private static final String tag = BeepManager.class.getSimpleName();

  private final Activity activity;
  private MediaPlayer mediaPlayer;
  private boolean playBeep;
  private boolean vibrate;

  public BeepManager(Activity activity) {
    this.activity = activity;
    this.mediaPlayer = null;
      AudioManager audioService = (AudioManager) activity.getSystemService(Activity.AUDIO_SERVICE);
      // Checked only once, at construction; a later ringer change has no effect on this instance.
      playBeep = audioService.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
      if(playBeep) {
          if (mediaPlayer == null) {
              // Lets the hardware volume keys adjust the music stream the beep plays on.
              activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
              mediaPlayer = createMediaPlayer(activity);
          }
      }
  }

  public final void close() {
    if (mediaPlayer != null) {
      mediaPlayer.release();
      mediaPlayer = null;
    }
  }

  public final void playBeepAndVibrate() {
    if (playBeep && mediaPlayer != null) {
      mediaPlayer.start();
    }
    if (vibrate) {
      Vibrator vibrator = (Vibrator) activity.getSystemService(Activity.VIBRATOR_SERVICE);
      vibrator.vibrate(200L);
    }
  }

  /**
   * Returns a prepared player at 10% volume that rewinds after each play, or null when the
   * resource cannot be loaded or prepared, in which case the player is released first.
   */
  private static MediaPlayer createMediaPlayer(Context activity) {
    MediaPlayer mediaPlayer = new MediaPlayer();
      mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
      mediaPlayer.setOnCompletionListener(new BeepCompletionListener());

    try {
      // The descriptor is closed whether or not the player takes it.
      try (AssetFileDescriptor file = activity.getResources().openRawResourceFd(R.raw.beep)) {
        mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
      }
        mediaPlayer.setVolume(0.10f, 0.10f);
        mediaPlayer.prepare();
    } catch (IOException | SecurityException e) {
      mediaPlayer.release();
      mediaPlayer = null;
    } catch (Exception e) {
        mediaPlayer.release();
        mediaPlayer = null;
    }
    return mediaPlayer;
  }

}
