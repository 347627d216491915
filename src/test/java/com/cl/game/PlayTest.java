/*
 * Plays whole sessions through Device taps, drags and ticks, then checks the game's static state.
 * The tests cover the level-select lock, running, jumping, dying and respawning, the billing
 * prompt at twenty deaths, the pause frame, the grade frame with level unlocking, and best scores.
 * Every test builds a fresh Device before it reads or writes CGame, XHero or AGameUI statics, and
 * several tests write those statics directly to reach a case quickly. All tap positions assume the
 * 480x320 landscape configuration.
 */
package com.cl.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cl.cat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(GameRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class PlayTest {

	/**
	 * ShopTest also reads the game state through this method.
	 */
	static int state() {
		return CGame.myGame.gameState;
	}

	/** The first level is open, the second refused; a turned page keeps the focus on its slot; the calm cat plays a locked level. */
	@Test
	public void levelSelectRefusesLockedLevels() {
		Device device = new Device();
		// This tap on the main menu opens level select.
		device.tap(240, 170);
		assertEquals(CGame.ST_SELECT, state());
		// This tap is on the second level's slot, which is still locked.
		device.tap(320, 130);
		assertEquals(CGame.ST_SELECT, state());
		device.drag(400, 130, 100, 130);
		// levelList is private, so its focus index is read through Device.field.
		assertEquals(3, ((CLBtList) Device.field(CGame.class, CGame.myGame, "levelList")).getIndex());
		device.tap(160, 130);
		assertEquals(CGame.ST_SELECT, state());
		// Writing the type directly, without the shop, is enough to play the locked slot. Scene 1
		// is current because the page was turned.
		XHero.type = XHero.TYPE_calmCat;
		device.tap(160, 130);
		assertEquals(CGame.ST_PLAY, state());
		assertEquals(1, CGame.curScene);
		assertEquals(0, CGame.curLevel);
	}

	/** The hero runs floor 0 right and floor 1 left, jumps with its sound, and goes a round down with the camera. */
	@Test
	public void heroRunsFloorsAndRounds() {
		Device device = new Device();
		device.play(0, 0);
		XHero hero = CGame.curHero;
		assertEquals(CGame.ST_PLAY, state());
		assertTrue(StartTest.music().isLooping());
		device.ticks(3);
		// The hero starts at X -10, the value a restart gives in pauseResumeRestartMenu.
		assertTrue(hero.getX() > -10);
		device.tap(240, 160);
		// The ground Y on floor 0 is 110, so a smaller Y means the hero is in the air.
		assertTrue(hero.getY() < 110);
		assertTrue(SoundTest.pool().wasResourcePlayed(R.raw.jump));
		device.run(200, () -> hero.curFloor == 1);
		// A floor change puts the hero at exactly 490,270, facing left, as the next check shows.
		assertEquals(490, hero.getX());
		assertEquals(270, hero.getY());
		assertTrue(SoundTest.pool().wasResourcePlayed(R.raw.zhuanceng));
		device.ticks(2);
		assertTrue(hero.getX() < 490);
		device.run(200, () -> hero.curRound == 1);
		assertEquals(0, hero.curFloor);
		// Round 1 starts at Y 430, which is 320 px below round 0's 110. The camera settles at that
		// same 320.
		assertEquals(430, hero.getY());
		assertEquals(0, hero.dieTimesTotal);
		device.ticks(40);
		assertEquals(320, XCamera.getCameraY());
	}

	/** A tap in the air does not jump again; a tap on a play button does not jump. */
	@Test
	public void jumpOnlyFromTheGround() {
		Device device = new Device();
		device.play(0, 0);
		XHero hero = CGame.curHero;
		// This point is on a play button, so the hero stays on the ground at 110.
		device.tap(150, 305);
		assertEquals(110, hero.getY());
		device.tap(240, 160);
		assertTrue(hero.getY() < 110);
		// This tap comes while the hero is in the air. Between the two reads the speed changes
		// only by the step of -5, so a second jump would have shown a different value.
		device.tap(240, 160);
		int speed = hero.getYSpeed();
		device.tap(240, 160);
		assertEquals(speed - 5, hero.getYSpeed());
	}

	/** An obstacle kills the hero; it respawns at the floor start, type 0 spending an extra life first. */
	@Test
	public void deathRespawnsAtFloorStart() {
		Device device = new Device();
		device.play(0, 0);
		XHero hero = CGame.curHero;
		device.until(100, () -> hero.getState() == XObject.ST_OBJ_DIE);
		// On level 0 the first obstacle kills the hero at X 230.
		assertEquals(230, hero.getX());
		device.until(20, () -> hero.getState() == XObject.ST_OBJ_MOVE);
		assertTrue(hero.getX() < 100);
		// The death took one of the extra lives, which is why dieTimesTotal is still 0.
		assertEquals(8, hero.additionalLifes);
		assertEquals(0, hero.dieTimesTotal);
	}

	/** At the 20th death the billing stand-in is asked and answers unpaid: the respawn waits a loop, then play goes on. */
	@Test
	public void twentiethDeathAsksBillingAndPlayGoesOn() {
		Device device = new Device();
		device.play(0, 0);
		XHero hero = CGame.curHero;
		// With no extra lives and 18 deaths, every death counts, and the next two reach 20.
		hero.additionalLifes = 0;
		hero.dieTimesTotal = 18;
		device.until(100, () -> hero.dieTimesTotal == 19);
		device.until(100, () -> hero.dieTimesTotal == 20);
		assertEquals(XObject.ST_OBJ_DIE, hero.getState());
		// CMAndSms.paid stays false, so the respawn is held back and five ticks later the hero is
		// still dead.
		device.ticks(5);
		assertEquals(XObject.ST_OBJ_DIE, hero.getState());
		device.until(20, () -> hero.getState() != XObject.ST_OBJ_DIE);
		assertEquals(21, hero.dieTimesTotal);
		assertEquals(400, XHero.getCurrentMoney());
	}

	/** Pause stops play and the music; resume, restart and menu work. */
	@Test
	public void pauseResumeRestartMenu() {
		Device device = new Device();
		device.play(0, 0);
		device.ticks(10);
		device.tap(455, 20);
		assertEquals(AGameUI.FRAME_pause, FramesTest.frame());
		assertFalse(StartTest.music().isPlaying());
		int x = CGame.curHero.getX();
		device.ticks(10);
		assertEquals(x, CGame.curHero.getX());
		device.tap(359, 210);
		assertTrue(AGameUI.frameIsNone());
		assertTrue(StartTest.music().isPlaying());
		device.ticks(2);
		assertTrue(CGame.curHero.getX() > x);
		device.tap(455, 20);
		device.ticks(10);
		device.tap(113, 210);
		assertEquals(-10, CGame.curHero.getX());
		assertEquals(CGame.ST_PLAY, state());
		device.tap(455, 20);
		device.ticks(10);
		device.tap(236, 210);
		assertEquals(CGame.ST_MENU, state());
	}

	/** After the last round the grade shows, awards, opens the next level, and next plays it. */
	@Test
	public void gradeAwardsAndOpensNextLevel() {
		Device device = new Device();
		device.play(0, 0);
		// Plays level 0 to its end for up to 1000 ticks, until the first frame appears.
		device.run(1000, () -> !AGameUI.frameIsNone());
		assertEquals(AGameUI.FRAME_grade, FramesTest.frame());
		assertEquals(3, AGameUI.gameUI.curStar);
		assertEquals(550, XHero.getCurrentMoney());
		// openLevelNum counts the open levels of a scene, so 2 means level 1 is now open too.
		assertEquals(2, CGame.openLevelNum[0]);
		assertTrue(SoundTest.pool().wasResourcePlayed(R.raw.level));
		// After the finish the music no longer loops.
		assertFalse(StartTest.music().isLooping());
		// This is the grade frame's next button.
		device.tap(360, 250);
		assertEquals(CGame.ST_PLAY, state());
		assertEquals(1, CGame.curLevel);
	}

	/** The last level of a scene opens the next scene's first; the last level of all opens nothing. */
	@Test
	public void levelOpening() {
		new Device();
		// Only statics are set and no play starts, so openNextLevel works from curScene and
		// curLevel alone.
		CGame.curScene = 0;
		CGame.curLevel = CGame.levelNum - 1;
		CGame.openNextLevel();
		assertEquals(1, CGame.openLevelNum[1]);
		CGame.curScene = CGame.sceneNum - 1;
		CGame.openNextLevel();
		// Index sceneNum is one past the last scene; it stays 0, so nothing is opened.
		assertEquals(0, CGame.openLevelNum[CGame.sceneNum]);
	}

	/** The first finish sets the record; only fewer deaths beat it. */
	@Test
	public void records() {
		Device device = new Device();
		device.play(0, 0);
		// Before any setMaxScore call, the reading equals the current hero's 7 deaths.
		CGame.curHero.dieTimesTotal = 7;
		assertEquals(7, CGame.getMaxScore());
		CGame.setMaxScore(7);
		CGame.setMaxScore(9);
		assertEquals(7, CGame.getMaxScore());
		CGame.setMaxScore(4);
		assertEquals(4, CGame.getMaxScore());
	}
}
