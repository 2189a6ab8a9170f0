package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.SeekBar;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Plays the audio at a URL with MediaPlayer and moves a SeekBar along with it. The audio is
 * prepared at once; play starts it (or waits for the preparation to finish).
 */
public class Player implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnBufferingUpdateListener {

	public MediaPlayer mediaPlayer;
	/** Length of the audio in milliseconds; 0 until it is prepared. */
	public int audiolength = 0;
	/** Set when the audio has played to its end; the owner clears it. */
	public boolean isfinish = false;

	private SeekBar skbProgress;
	private boolean prepared = false;
	private boolean playWhenPrepared = false;
	private Timer mTimer = new Timer();
	private Handler handler = new Handler(Looper.getMainLooper());

	public Player(SeekBar skbProgress, String url, Context context) {
		this.skbProgress = skbProgress;
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			Log.e("Player", "cannot play " + url, e);
		}
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						updateSeekBar();
					}
				});
			}
		}, 0, 1000);
	}

	private void updateSeekBar() {
		if (mediaPlayer == null || !prepared || skbProgress == null) {
			return;
		}
		try {
			if (mediaPlayer.isPlaying() && !skbProgress.isPressed() && audiolength > 0) {
				skbProgress.setProgress(skbProgress.getMax() * mediaPlayer.getCurrentPosition() / audiolength);
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	public void play() {
		if (mediaPlayer == null) {
			return;
		}
		if (prepared) {
			isfinish = false;
			mediaPlayer.start();
		} else {
			playWhenPrepared = true;
		}
	}

	public void pause() {
		playWhenPrepared = false;
		if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	/** Stops for good and frees the player. */
	public void stop() {
		mTimer.cancel();
		if (mediaPlayer != null) {
			try {
				mediaPlayer.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		prepared = true;
		audiolength = mp.getDuration();
		if (playWhenPrepared) {
			playWhenPrepared = false;
			mp.start();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		isfinish = true;
		if (skbProgress != null) {
			skbProgress.setProgress(0);
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (skbProgress != null) {
			skbProgress.setSecondaryProgress(percent * skbProgress.getMax() / 100);
		}
	}
}
