/*
 * Stand-in for the CC video SDK's player (com.bokecc.sdk.mobile.play.DWMediaPlayer), because no package registry
 * serves that SDK. Written from the app's callers (activity/BaseVideoActivity, view/Video,
 * LianGongFang/ChallengeENActivity), with only what they use. It is Android's own MediaPlayer; the CC video id
 * names a file the stub server serves under video/.
 */
package com.bokecc.sdk.mobile.play;

import java.io.IOException;

import android.content.Context;
import android.media.MediaPlayer;

public class DWMediaPlayer extends MediaPlayer {

	/** Points the player at the video with this CC id; userId and apiKey (the CC account) are not needed here. */
	public void setVideoPlayInfo(String videoId, String userId, String apiKey, Context context) {
		try {
			setDataSource("http://stub.example/video/" + videoId + ".mp4");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
