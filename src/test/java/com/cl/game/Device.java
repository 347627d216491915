package com.cl.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.cl.cat.CATMIDlet;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The device's part: starts CATMIDlet, touches its screen and lets the clock run. */
final class Device {
	final ActivityController<CATMIDlet> controller;
	final CATMIDlet activity;

	Device() {
		// the device can play every media file
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
		controller = Robolectric.buildActivity(CATMIDlet.class).setup();
		activity = controller.get();
	}

	/** Lets n game ticks pass. */
	void ticks(int n) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) n * dConfig.FPS_RATE));
	}

	void touch(int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		ticks(1);
	}

	/** A private field's value, for checks on the game's state. */
	static Object field(Class<?> type, Object owner, String name) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
