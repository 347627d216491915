/*
 * Stand-in for the J2ME (MMAPI) javax.microedition.media.Player over android.media.MediaPlayer.
 * Only the members the game calls. The game drops a player once it has stopped it, so stop()
 * also releases it; a stopped player no longer plays.
 */
package javax.microedition.media;

import android.media.MediaPlayer;

/**
 * In MMAPI, stop() only pauses and start() resumes, and loop counts above one repeat; not here.
 */
public class Player {
	private MediaPlayer mediaPlayer;

	Player(MediaPlayer mediaPlayer) {
		this.mediaPlayer = mediaPlayer;
	}

	/** -1 loops for ever; any other count plays once. */
	public void setLoopCount(int count) {
		if (mediaPlayer != null)
			mediaPlayer.setLooping(count == -1);
	}

	public void start() {
		if (mediaPlayer != null)
			mediaPlayer.start();
	}

	public void pause() {
		if (mediaPlayer != null && mediaPlayer.isPlaying())
			mediaPlayer.pause();
	}

	public void stop() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
