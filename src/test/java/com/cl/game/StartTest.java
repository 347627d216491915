/*
 * Checks start-up and the activity lifecycle. It verifies that the game view is the activity's
 * content, that the animation and map tables are loaded, that the menu music plays, and that the
 * tick counter gameTime advances only while the activity is resumed. music() is shared by the
 * other tests: it takes the MediaPlayer from the current Player's private mediaPlayer field, so
 * Robolectric's playback state can be asked.
 */
package com.cl.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.view.ViewGroup;

import javax.microedition.media.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(GameRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class StartTest {

	static MediaPlayer music() {
		Player player = MusicSound.curMusic;
		// A test with no current track fails here with this message.
		assertNotNull("no music", player);
		return (MediaPlayer) Device.field(Player.class, player, "mediaPlayer");
	}

	/** The start loads the data and shows the main menu with its music, and the loop runs. */
	@Test
	public void startShowsMenuWithMusic() {
		Device device = new Device();
		ViewGroup content = device.activity.findViewById(android.R.id.content);
		assertSame(CGame.myGame, content.getChildAt(0));
		assertEquals(CGame.ST_MENU, CGame.myGame.gameState);
		assertTrue(AGameUI.frameIsNone());
		assertTrue(CGame.animations.length > 0);
		assertEquals(CGame.mapMLGCount, Map.mapMLGs.length);
		assertTrue(music().isPlaying());
		assertTrue(music().isLooping());
		int time = CGame.gameTime;
		device.ticks(3);
		// Each tick adds exactly one, so three ticks from t give t + 3.
		assertEquals(time + 3, CGame.gameTime);
	}

	/** The activity's pause stops the loop and the music; resuming starts both again. */
	@Test
	public void pauseStopsLoopAndMusic() {
		Device device = new Device();
		device.controller.pause();
		int time = CGame.gameTime;
		device.ticks(3);
		assertEquals(time, CGame.gameTime);
		assertFalse(music().isPlaying());
		device.controller.resume();
		device.ticks(3);
		assertTrue(CGame.gameTime > time);
		assertTrue(music().isPlaying());
	}

	/** A second start in the same process shows a fresh menu. */
	@Test
	public void restartShowsMenuAgain() {
		// The first Device is taken through pause, stop and destroy, so the second start runs in a
		// process where a whole run has already ended.
		new Device().controller.pause().stop().destroy();
		new Device();
		assertEquals(CGame.ST_MENU, CGame.myGame.gameState);
		assertTrue(music().isPlaying());
	}
}
