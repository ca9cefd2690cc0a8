/*
 * Plays one sound at a time from a URL or a raw resource, optionally with a repeating vibration,
 * through one lazily created shared instance. Every play call first runs stop, so a new sound
 * releases the previous MediaPlayer and cancels any running vibration before it starts. A
 * non-looping sound calls stop when it completes, which also ends the vibration, while a looping
 * one runs until stop is called.
 */
package com.minetra.dailypunch.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.widget.Toast;

import com.minetra.dailypunch.R;

import java.io.IOException;

/**
 * 用于播放音频并振动
 */
public class SoundVibratePlayer {

    private final Context context;

    private static SoundVibratePlayer instance;

    private Vibrator vibrator;

    private MediaPlayer mediaPlayer;

    /**
     * Set to true when the record_stop resource starts in playRaw, and back to false only in that
     * sound's completion listener.
     */
    public static boolean isRecordStopPlaying = false;

    private SoundVibratePlayer(Context context) {
        this.context = context;
    }

    /**
     * Keeps the application context, so the single instance outlives any activity that first asked
     * for it; later calls ignore their argument.
     */
    public static SoundVibratePlayer getInstance(Context context) {
        if (instance == null)
            instance = new SoundVibratePlayer(context.getApplicationContext());
        return instance;
    }


    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    /**
     * Unlike stop, this leaves any vibration running.
     */
    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    public void playUrl(String url, final boolean loop, boolean vibrate) {
        stop();

        if (vibrate) {
            vibrate();
        }

        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(url);
            // Preparation runs in the background, and playback starts from the prepared listener
            // set below. If setting the source fails, a toast is shown and stop also cancels the
            // vibration just started.
            mediaPlayer.prepareAsync();

        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            Toast.makeText(context, "播放失败", Toast.LENGTH_SHORT).show();
            stop();
            return;
        }

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (loop) {
                    mediaPlayer.setLooping(true);
                    mediaPlayer.start();

                } else {
                    mediaPlayer.start();
                }
            }
        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!mediaPlayer.isLooping()) {
                    stop();
                }
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(context, "播放失败", Toast.LENGTH_SHORT).show();
                // Returning false makes MediaPlayer call the completion listener next, so a failed
                // non-looping player is then released through stop.
                return false;
            }
        });
    }

    public void playRaw(final int resId, final boolean loop, boolean vibrate) {
        stop();

        if (vibrate) {
            vibrate();
        }
        // MediaPlayer.create returns an already prepared player, so start can run at once, or null
        // when the resource cannot be loaded.
        mediaPlayer = MediaPlayer.create(context, resId);

        if (mediaPlayer == null) {
            return;
        } else {
            if (loop) {
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
            } else {
                mediaPlayer.start();
            }

            if (resId == R.raw.record_stop) {
                isRecordStopPlaying = true;
            }
        }

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!mediaPlayer.isLooping()) {
                    stop();
                }

                if (resId == R.raw.record_stop) {
                    isRecordStopPlaying = false;
                }
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(context, "播放失败", Toast.LENGTH_SHORT).show();
                return false;
            }
        });
    }

    public void vibrate() {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern waits 1000 ms, vibrates 1000 ms, and with repeat index 0 starts over without
        // end, so only cancel in stop ends it; the vibrator is kept in a field for that reason.
        vibrator.vibrate(new long[]{1000, 1000}, 0);
    }
}
