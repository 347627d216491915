/*
 * Runs the game inside an Android activity. onCreate builds the one CGame view, shows it and keeps
 * this activity in midlet. onResume starts a tick that posts itself again on the main thread, and
 * onPause removes that tick, so the game only ticks while the activity is in front. The music
 * pauses and resumes along with the tick.
 */
package com.cl.cat;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.cl.game.CGame;
import com.cl.game.Map;
import com.cl.game.MusicSound;
import com.cl.game.dConfig;

/**
 * The start: shows the game's view and runs its loop every dConfig.FPS_RATE ms on the main looper.
 */
public class CATMIDlet extends Activity {
	public static CATMIDlet midlet;

	/**
	 * Tied to the main looper, so game.run and the view's drawing both happen on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private CGame game;
	private final Runnable loop = new Runnable() {
		public void run() {
			game.run();
			// Posts itself again only after the tick has finished, so one period is FPS_RATE plus
			// however long the tick took.
			handler.postDelayed(this, dConfig.FPS_RATE);
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		midlet = this;
		game = new CGame(this);
		setContentView(game);
	}

	protected void onResume() {
		super.onResume();
		// post here and removeCallbacks in onPause come in pairs, so at most one loop is queued at
		// a time.
		handler.post(loop);
		MusicSound.replayMusic();
	}

	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(loop);
		MusicSound.pauseMusic();
	}

	/** The maps and their MLGs are kept between levels; a later start in this process loads them again. */
	protected void onDestroy() {
		super.onDestroy();
		Map.destroy(-1);
	}
}
