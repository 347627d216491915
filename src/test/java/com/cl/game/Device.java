/*
 * Drives the game as a device would inside Robolectric. The constructor destroys the previous
 * test's activity, resets static progress and hero stats, and starts CATMIDlet. Touch helpers
 * dispatch MotionEvents straight to the activity, and one tick advances the main looper by one
 * frame period. Taps and drags end with a tick, so the game handles the events before the next
 * assertion. field reads private game state for the checks.
 */
package com.cl.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.cl.cat.CATMIDlet;

import java.lang.reflect.Field;
import java.time.Duration;

import javax.microedition.lcdui.Image;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyBitmap;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The device's part: starts CATMIDlet, touches its screen and lets the clock run. */
final class Device {
	/**
	 * Static so the next constructor can find and destroy this activity; the game's state sits in
	 * static fields that outlive one test.
	 */
	private static Device last;
	final ActivityController<CATMIDlet> controller;
	final CATMIDlet activity;

	Device() {
		// the last test's game ends; the game's progress as at its first start
		if (last != null && !last.activity.isDestroyed())
			last.controller.pause().stop().destroy();
		last = this;
		// Set before setup() so the starting activity sees these values rather than those a
		// previous test left behind.
		CGame.openLevelNum = new int[] { 1, 0, 0, 0, 0 };
		CGame.ownedCats = new boolean[] { true, false, false, false };
		XHero.type = XHero.TYPE_9LivesCat;
		XHero.moneyTotal = 400;
		XHero.curTools = new int[4];
		// the device can play every media file; each lasts an hour: at a track's end Robolectric's
		// looping player posts its next events twice, so a short track's queue doubles every loop
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		// setup() takes the activity through create, start, resume and visible, so the menu is
		// live once the constructor returns.
		controller = Robolectric.buildActivity(CATMIDlet.class).setup();
		activity = controller.get();
	}

	/** Lets n game ticks pass. */
	void ticks(int n) {
		for (int i = 0; i < n; i++) {
			// idleFor runs every main-looper task due within dConfig.FPS_RATE ms, which is one
			// game frame.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(dConfig.FPS_RATE));
			// the default (legacy) graphics note every drawing on the bitmap drawn into, and copy a
			// bitmap's notes along when it is drawn: the back buffers' notes would grow each tick
			forget(field(CGame.class, CGame.myGame, "buffer"));
			// A null owner reads Map's buffer as a static field.
			forget(field(Map.class, null, "buffer"));
		}
	}

	/**
	 * Does nothing when the image is still null or its bitmap is not shadowed by
	 * ShadowLegacyBitmap, so it works under any graphics mode.
	 */
	private static void forget(Object image) {
		if (image != null && Shadow.extract(field(Image.class, image, "bitmap")) instanceof ShadowLegacyBitmap)
			((ShadowLegacyBitmap) Shadow.extract(field(Image.class, image, "bitmap"))).setDescription("");
	}

	void touch(int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are equal; the final 0 is the meta state.
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		ticks(1);
	}

	/** From the menu: start, turn to the scene's page, tap the level. */
	void play(int scene, int level) {
		tap(240, 170);
		// Each drag from x 400 to x 100 turns one page. The level buttons sit 160 px apart from x
		// 160: level 0 at 160, level 1 at 320.
		for (int i = 0; i < scene; i++)
			drag(400, 130, 100, 130);
		tap(160 + level * 160, 130);
	}

	void drag(int x1, int y1, int x2, int y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		touch(MotionEvent.ACTION_MOVE, x2, y2);
		touch(MotionEvent.ACTION_UP, x2, y2);
		ticks(1);
	}

	/** Lets up to n ticks pass until done. */
	void until(int n, java.util.function.BooleanSupplier done) {
		// done is checked before each tick, so no tick passes if it already holds. Running out of
		// n is not a failure here; the caller must assert.
		for (int i = 0; i < n && !done.getAsBoolean(); i++)
			ticks(1);
	}

	/** Lets up to n ticks pass until done, tapping a jump 24 to 31 px before each obstacle on the hero's floor. */
	void run(int n, java.util.function.BooleanSupplier done) {
		for (int i = 0; i < n && !done.getAsBoolean(); i++) {
			XHero hero = CGame.curHero;
			boolean jump = false;
			for (XObject obj : CGame.objList) {
				// The sign flips off floor 0, so ahead measures distance in the hero's running
				// direction. For example, hero x 210 and obstacle x 240 on floor 0 give 30, inside
				// the 24 to 31 window.
				int ahead = (obj.getX() - hero.getX()) * (hero.curFloor == 0 ? 1 : -1);
				jump |= !(obj instanceof XGoods) && Math.abs(obj.getY() - hero.getY()) < 40 && ahead >= 24 && ahead < 32;
			}
			// Taps only while vertical speed is 0, so no tap lands mid-jump. Both branches cost
			// exactly one tick.
			if (jump && hero.getYSpeed() == 0)
				tap(240, 160);
			else
				ticks(1);
		}
	}

	/** A private field's value, for checks on the game's state. */
	static Object field(Class<?> type, Object owner, String name) {
		try {
			// setAccessible reaches private fields, and a null owner reads a static one.
			// Reflection failures become AssertionError, so the test fails with the cause.
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
