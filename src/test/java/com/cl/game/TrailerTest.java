/*
 * Exercises the trailer and script machinery on scene 1. A trailer camera holds the hero still
 * while an actor walks its key frames. A script waits for a system variate and for the hero to
 * stand in its box. Key-frame interpolation is also checked without a level. Levels are unlocked
 * by writing openLevelNum before play, and objects are reached by their ids 10 and 11 in the level
 * data.
 */
package com.cl.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(GameRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class TrailerTest {

	/** The trailer camera starts its trailer: the hero waits, the trailer's actor walks its key frames and hides, play goes on. */
	@Test
	public void trailerPlaysOnce() {
		Device device = new Device();
		// A count of 2 opens levels 0 and 1 of scene 1, so play(1, 1) is allowed.
		CGame.openLevelNum[1] = 2;
		device.play(1, 1);
		XHero hero = CGame.curHero;
		XObject walker = CGame.getObject(11), camera = CGame.getObject(10);
		device.run(100, () -> CGame.m_currentTrailerCamera != null);
		// Ten ticks after the camera is set, the walker is somewhere between X 80 and 400.
		device.ticks(10);
		int x = hero.getX();
		assertTrue(walker.checkFlag(XObject.FL_VISIBLE));
		assertTrue(walker.getX() < 400 && walker.getX() > 80);
		device.until(100, () -> CGame.m_currentTrailerCamera == null);
		assertEquals(x, hero.getX());
		// The walker ends at its last key, X 80, hidden, and an m_timelineIndex of -1 takes it off
		// the timeline.
		assertEquals(80, walker.getX());
		assertFalse(walker.checkFlag(XObject.FL_VISIBLE));
		assertEquals(-1, walker.m_timelineIndex);
		device.ticks(3);
		assertTrue(hero.getX() > x);
		assertNull(CGame.m_currentTrailerCamera);
		// After the trailer, the camera object no longer has FL_DO_LOGIC.
		assertFalse(camera.checkFlag(XObject.FL_DO_LOGIC));
	}

	/** Once the camera trigger set its variate, the script moves the camera, walks the hero and sets its own variate. */
	@Test
	public void scriptRunsItsSteps() {
		Device device = new Device();
		CGame.openLevelNum[1] = 1;
		device.play(1, 0);
		XHero hero = CGame.curHero;
		// Reaching floor 1 passes the camera trigger that sets the script's variate. The camera
		// then moves below Y 400 during round 1.
		device.until(100, () -> hero.curFloor == 1);
		device.run(300, () -> XCamera.getCameraY() > 400);
		assertEquals(1, hero.curRound);
		int x = hero.getX();
		// While the camera moves to 480, the hero's X stays unchanged.
		device.until(30, () -> XCamera.getCameraY() == 480);
		assertEquals(x, hero.getX());
		// Variate 3 is the one the script sets itself; it turns to 1 once the hero stands at X
		// 380.
		device.until(30, () -> CGame.systemVariates[3] == 1);
		assertEquals(380, hero.getX());
		device.ticks(2);
		assertTrue(hero.getX() > 380);
		// When the script ends, the object's script id becomes -1.
		assertEquals(-1, CGame.getObject(10).baseInfo[XObject.INFO_OBJ_SCRIPT_ID]);
	}

	/** A script waits while its variate is unset, the hero in its box or not. */
	@Test
	public void scriptWaitsForItsVariate() {
		Device device = new Device();
		CGame.openLevelNum[1] = 1;
		device.play(1, 0);
		XObject script = CGame.getObject(10);
		// At 320,430 nothing starts without variate 1. With variate 1 set but the hero at X 200,
		// still nothing starts. Back at 320 the script runs, so at Y 430 the box holds X 320 but
		// not X 200.
		CGame.curHero.setXY(320, 430);
		CGame.scanScript(script);
		assertFalse(script.isInScriptRunning);
		CGame.systemVariates[1] = 1;
		CGame.curHero.setXY(200, 430);
		CGame.scanScript(script);
		assertFalse(script.isInScriptRunning);
		CGame.curHero.setXY(320, 430);
		CGame.scanScript(script);
		assertTrue(script.isInScriptRunning);
	}

	/** Between key frames the position is interpolated in sub-ticks; before the first key the actor hides. */
	@Test
	public void keyFramesInterpolate() {
		new Device();
		XSimpleObject obj = new XSimpleObject();
		obj.init(MakeData.actor(dActorClass.CLASS_ID_ARROWHEAD, 1, dActorClass.Animation_ID_ARROWHEAD, 1, 0, 0));
		// There are two keys, at frames 10 and 20, moving from 100,50 to 130,80.
		CGame.m_trailers = new byte[][][] { { MakeData.keys(new int[][] { { 10, 1, 100, 50, 0 }, { 20, 1, 130, 80, 0 } }) } };
		CGame.m_currentTrailerIndex = 0;
		obj.m_timelineIndex = 0;
		// Frame 15 is halfway between the keys, so x = 100 + 30 * 5 / 10 = 115 and y = 50 + 30 * 5
		// / 10 = 65. The sub-tick count is 45, three times the frame.
		CGame.m_currentTrailerFrameX3 = 45;
		CGame.m_currentTrailerFrame = 15;
		obj.UpdateTrailer();
		assertEquals(115, obj.getX());
		assertEquals(65, obj.getY());
		// Frame 5 comes before the first key at 10.
		CGame.m_currentTrailerFrameX3 = 15;
		CGame.m_currentTrailerFrame = 5;
		obj.UpdateTrailer();
		assertFalse(obj.checkFlag(XObject.FL_VISIBLE));
	}
}
