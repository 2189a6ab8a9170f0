package com.my.student_for_androidphone.content.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.Video;

import java.util.List;

/**
 * Shared by the video screens: plays one clip, given by its CC video id, with DWMediaPlayer on a
 * SurfaceView. The clip starts once it is prepared; the button over it pauses and resumes.
 */
public abstract class BaseVideoActivity extends BaseActivity {

	private SurfaceView svVideo;
	private ImageView ivPlayOp;
	private TextView tvVideoName;
	private SurfaceHolder surfaceHolder;
	private DWMediaPlayer player;
	private boolean prepared = false;
	private boolean paused = false;
	private boolean startOnResume = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(getVideoLayout());
		svVideo = (SurfaceView) findViewById(R.id.svVideo);
		ivPlayOp = (ImageView) findViewById(R.id.ivPlayOp);
		tvVideoName = (TextView) findViewById(R.id.tvVideoName);
		svVideo.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				surfaceHolder = holder;
				if (player != null) {
					player.setDisplay(holder);
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				surfaceHolder = null;
				if (player != null) {
					player.setDisplay(null);
				}
			}
		});
		ivPlayOp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (player == null || !prepared) {
					return;
				}
				if (player.isPlaying()) {
					pauseVideo();
				} else {
					player.start();
					ivPlayOp.setImageResource(android.R.drawable.ic_media_pause);
				}
			}
		});
	}

	/** The screen's layout; it holds svVideo, ivPlayOp and tvVideoName. */
	protected int getVideoLayout() {
		return R.layout.new_activity_video;
	}

	/** Plays the clip with this CC id, replacing the one playing; name is shown above it. */
	protected void playVideo(String ccId, String name) {
		releaseVideo();
		tvVideoName.setText(name == null ? "" : name);
		prepared = false;
		player = new DWMediaPlayer();
		player.setVideoPlayInfo(ccId, "", "", this);
		if (surfaceHolder != null) {
			player.setDisplay(surfaceHolder);
		}
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				prepared = true;
				if (paused) {
					startOnResume = true;
					ivPlayOp.setImageResource(R.drawable.btn_play);
					return;
				}
				mp.start();
				ivPlayOp.setImageResource(android.R.drawable.ic_media_pause);
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				ivPlayOp.setImageResource(R.drawable.btn_play);
				onVideoCompletion();
			}
		});
		player.prepareAsync();
	}

	/** Plays the first clip of a video list reply, or says there is none. */
	protected void playFirst(List<Video> videoList) {
		if (videoList != null && videoList.size() > 0) {
			playVideo(videoList.get(0).getCc_id(), "");
		} else {
			showToast(getResources().getString(R.string.new_no_video));
		}
	}

	/** Called when the clip has played to its end. */
	protected void onVideoCompletion() {
	}

	private void pauseVideo() {
		if (player != null && prepared && player.isPlaying()) {
			player.pause();
		}
		ivPlayOp.setImageResource(R.drawable.btn_play);
	}

	private void releaseVideo() {
		if (player != null) {
			player.release();
			player = null;
		}
		prepared = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
		pauseVideo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		if (startOnResume && player != null && prepared) {
			player.start();
			ivPlayOp.setImageResource(android.R.drawable.ic_media_pause);
		}
		startOnResume = false;
	}

	@Override
	protected void onDestroy() {
		releaseVideo();
		super.onDestroy();
	}
}
