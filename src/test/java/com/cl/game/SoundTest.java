/*
 * Checks effect sounds through Robolectric's ShadowSoundPool and the menu music through
 * StartTest.music(). pool() wraps the SoundPool kept in MusicSound's private soundPool field, and
 * PlayTest uses it for the jump, floor and level sounds.
 */
package com.cl.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;

import com.cl.cat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(GameRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class SoundTest {

	static ShadowSoundPool pool() {
		return shadowOf((SoundPool) Device.field(MusicSound.class, null, "soundPool"));
	}

	/** A menu button plays the button sound from res/raw; the menu music loops. */
	@Test
	public void buttonSoundAndMenuMusic() {
		Device device = new Device();
		assertFalse(pool().wasResourcePlayed(R.raw.button));
		device.tap(160, 270);
		assertTrue(pool().wasResourcePlayed(R.raw.button));
		// ten seconds in the menu: the looping music must not flood the device's queue
		device.ticks(200);
		// 200 ticks are ten seconds, so one tick is 50 ms. Fewer than 50 pending messages on the
		// main looper means the music posts less than one message per four ticks.
		assertTrue(((ShadowPausedMessageQueue) shadowOf(Looper.getMainLooper().getQueue())).internalGetSize() < 50);
		assertTrue(StartTest.music().isPlaying());
		assertTrue(StartTest.music().isLooping());
	}

	/** With the sound off, a button plays nothing. */
	@Test
	public void soundOffIsSilent() {
		Device device = new Device();
		// isSoundOn is static, so the finally block restores it even when the assert fails, and
		// later tests in the process are not silenced.
		CGame.isSoundOn = false;
		try {
			device.tap(160, 270);
			assertFalse(pool().wasResourcePlayed(R.raw.button));
		} finally {
			CGame.isSoundOn = true;
		}
	}
}
