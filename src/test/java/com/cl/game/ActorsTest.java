/*
 * Exercises actors inside the running game on a 480x320 landscape screen. Most tests start a level
 * through Device, advance ticks until a condition holds, and then check positions, flags and
 * counts. The rest build single actors from MakeData records and call their methods directly.
 * Tests set CGame and XHero statics such as openLevelNum, curTools and type before they play.
 */
package com.cl.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * At mdpi a dp is one pixel, so the screen matches the game's 480x320 coordinates.
 */
@RunWith(GameRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class ActorsTest {

	static boolean shown(XObject obj) {
		return obj.checkFlag(XObject.FL_VISIBLE);
	}

	/** Goods the hero touches fly towards their tool slot, add a tool and vanish. */
	@Test
	public void goodsFlyToTheirSlot() {
		Device device = new Device();
		device.play(0, 0);
		XObject hammer = CGame.getObject(5);
		// Waits for the hammer goods, actor 5, to start flying, then records where the flight
		// begins.
		device.until(30, () -> hammer.getState() == XObject.ST_OBJ_MOVE);
		int x = hammer.getX(), y = hammer.getY();
		device.until(15, () -> XHero.getToolsNum(XHero.TOOLS_hammer) == 1);
		// The hammer's slot is at (150, 305), low on the screen, so the goods move right and more
		// than 150 px down.
		assertTrue(hammer.getX() > x && hammer.getY() > y + 150);
		// Two more ticks after the tool count changes are enough for the goods to be hidden.
		device.ticks(2);
		assertFalse(shown(hammer));
	}

	/** Switches drive their links: a plank moves up once, an enemy is cleared, a hidden one shown. */
	@Test
	public void switchesDriveTheirLinks() {
		Device device = new Device();
		CGame.openLevelNum[0] = 2;
		device.play(0, 1);
		XObject plank = CGame.getObject(1), cleared = CGame.getObject(4), hidden = CGame.getObject(6);
		device.ticks(8);
		// The plank starts at y 120, moves up to 20 once, and stays there.
		assertEquals(120, plank.getY());
		device.until(40, () -> plank.getY() == 20);
		device.ticks(5);
		assertEquals(20, plank.getY());
		assertTrue(shown(cleared));
		assertFalse(shown(hidden));
		// Plays until the hero reaches floor 1 of round 1; by then the cleared enemy is gone.
		device.run(400, () -> CGame.curHero.curRound == 1 && CGame.curHero.curFloor == 1);
		assertFalse(shown(cleared));
		device.until(20, () -> shown(hidden));
		assertTrue(hidden.checkFlag(XObject.FL_DO_LOGIC));
		assertEquals(0, CGame.curHero.dieTimesTotal + 9 - CGame.curHero.additionalLifes);
	}

	/** The hero dies on a building and on an enemy it does not jump, and jumping into a plank that goes up and down. */
	@Test
	public void heroDiesOnBuildingEnemyAndPlank() {
		Device device = null;
		// Passes 0, 1 and 2 play scene 0 level 0, scene 0 level 1 and scene 1 level 0, chosen by
		// level / 2 and level % 2. The first two die on floor 1, the third on its way there.
		for (int level = 0; level < 3; level++) {
			device = new Device();
			CGame.openLevelNum = new int[] { 2, 1, 0, 0, 0 };
			device.play(level / 2, level % 2);
			XHero hero = CGame.curHero;
			if (level < 2) {
				device.run(200, () -> hero.curFloor == 1);
				device.until(100, () -> hero.getState() == XObject.ST_OBJ_DIE);
			} else {
				device.run(100, () -> hero.getState() == XObject.ST_OBJ_DIE);
			}
			assertEquals(XObject.ST_OBJ_DIE, hero.getState());
			// The killer is actor 2 or 3 on the first two levels and plank 1 on the third, and it
			// must be within 30 px of the dead hero.
			assertTrue(Math.abs(CGame.getObject(level < 2 ? 2 + level : 1).getX() - hero.getX()) < 30);
		}
		// device still holds the last pass, scene 1 level 0, where 50 ticks show the plank
		// covering y 20 to 120.
		XObject plank = CGame.getObject(1);
		int top = 999, bottom = 0;
		for (int i = 0; i < 50; i++) {
			device.ticks(1);
			top = Math.min(top, plank.getY());
			bottom = Math.max(bottom, plank.getY());
		}
		assertEquals(20, top);
		assertEquals(120, bottom);
	}

	/** A camera trigger holds the view while the hero is in its box and sets its variates. */
	@Test
	public void cameraTriggerHoldsTheView() {
		Device device = new Device();
		CGame.openLevelNum[1] = 1;
		device.play(1, 0);
		XHero hero = CGame.curHero;
		device.until(100, () -> hero.curFloor == 1);
		device.run(200, () -> hero.curRound == 1 && hero.getX() > 200);
		// The trigger holds the camera at y 240, not at 320 where round 1's band begins, and sets
		// variate 1.
		assertEquals(240, XCamera.getCameraY());
		assertEquals(1, CGame.systemVariates[1]);
		device.run(300, () -> hero.curFloor == 1);
		device.ticks(10);
		// Later on floor 1, the view is back on round 1's band at y 320, and variate 2 has been
		// set.
		assertEquals(320, XCamera.getCameraY());
		assertEquals(1, CGame.systemVariates[2]);
	}

	/** A tool slot spends a tool and starts its effect; an empty slot does nothing; the effects end with the lap. */
	@Test
	public void toolsInPlay() {
		Device device = new Device();
		XHero.curTools = new int[] { 1, 1, 1, 1 };
		device.play(0, 0);
		XHero hero = CGame.curHero;
		// Two taps on slot 0 with one hammer: the second finds it empty.
		device.tap(150, 305);
		device.tap(150, 305);
		assertEquals(0, XHero.getToolsNum(XHero.TOOLS_hammer));
		assertTrue(hero.isInvincibility);
		device.tap(210, 305);
		assertTrue(hero.isContractible && hero.objZoom < 1);
		device.tap(270, 305);
		assertTrue(hero.isSlowly);
		device.tap(330, 305);
		// The notepad adds one to the level's starting lives, giving 10.
		assertEquals(10, hero.additionalLifes);
		int start = CGame.gameTime;
		device.until(300, () -> hero.curFloor == 1);
		// While slowed, the hero takes more than 100 ticks to reach floor 1.
		assertTrue(CGame.gameTime - start > 100);
		assertFalse(shown(CGame.getObject(1)));
		device.until(300, () -> hero.curRound == 1);
		assertFalse(shown(CGame.getObject(2)));
		// The lives are unchanged, so the hero did not die during the lap.
		assertEquals(10, hero.additionalLifes);
		assertFalse(hero.isInvincibility || hero.isSlowly || hero.isContractible);
		assertEquals(1f, hero.objZoom, 0);
	}

	/** A Garfield keeps its shoes one lap longer. */
	@Test
	public void garfieldKeepsShoesALapLonger() {
		Device device = new Device();
		XHero.type = XHero.TYPE_Garfield;
		XHero.curTools[XHero.TOOLS_shoes] = 1;
		device.play(0, 0);
		XHero hero = CGame.curHero;
		device.tap(270, 305);
		// After the first lap, the shoes are still working for the Garfield.
		device.run(400, () -> hero.curRound == 1);
		assertTrue(hero.isSlowly);
		// By the time the grade frame opens, the extra lap is over and the shoes have ended.
		device.run(400, () -> !AGameUI.frameIsNone());
		assertFalse(hero.isSlowly);
	}

	/** A death shakes the screen, blacks it out but for the hero and holds the others, then all ends. */
	@Test
	public void deathEffects() {
		Device device = new Device();
		device.play(0, 0);
		XHero hero = CGame.curHero;
		device.until(100, () -> hero.getState() == XObject.ST_OBJ_DIE);
		device.until(10, () -> CGame.onlyDrawSomeBody);
		assertTrue(CGame.attackPause);
		// shakeTime is private, so it is read through Device.field.
		assertTrue((Integer) Device.field(CGame.class, null, "shakeTime") > 0);
		device.until(20, () -> hero.getState() != XObject.ST_OBJ_DIE);
		assertFalse(CGame.onlyDrawSomeBody || CGame.attackPause);
	}

	/** A slow motion runs play every other tick while it lasts. */
	@Test
	public void slowMotion() {
		Device device = new Device();
		device.play(0, 0);
		device.ticks(2);
		int x = CGame.curHero.getX();
		CGame.FPS_SLOWLY_RATE = 10;
		device.ticks(10);
		// At 8 px a tick, 10 ticks of slow motion run play 5 times, for +40; the 2 normal ticks
		// after them add 16 more, for +56.
		assertEquals(x + 5 * 8, CGame.curHero.getX());
		device.ticks(2);
		assertEquals(x + 7 * 8, CGame.curHero.getX());
	}

	/** A plank stops at its bound when it moves once and turns back there when it always moves; recovery undoes both. */
	@Test
	public void plankBoundsAndReversal() {
		new Device();
		XPlank plank = new XPlank();
		plank.init(MakeData.plank(1, XPlank.RULE_always, XObject.DIR_UP, 8, 100, 100));
		// Twelve steps up at 8 from 100 would reach 4, but the plank stops at its bound, 10. The
		// next step turns it back down, to 18.
		for (int i = 0; i < 12; i++)
			plank.doStop();
		assertEquals(10, plank.getY());
		plank.doStop();
		assertEquals(18, plank.getY());
		// Moving once, it goes down to 110 and stays there.
		plank.setMoveType(XPlank.RULE_oneTimes);
		for (int i = 0; i < 20; i++)
			plank.doStop();
		assertEquals(110, plank.getY());
		// recovery puts it back at 100 moving up, so one step gives 92.
		plank.recovery();
		plank.doStop();
		assertEquals(92, plank.getY());
	}

	/** A switch drives each link by its control word: once, always, stop, activation, clear. */
	@Test
	public void switchControls() {
		new Device();
		XPlank plank = new XPlank();
		plank.init(MakeData.plank(1, -1, XObject.DIR_UP, 8, 100, 100));
		XEnemy enemy = new XEnemy();
		enemy.init(MakeData.enemy(2, false, 270));
		CGame.actors = new XObject[] { plank, enemy };
		// A once move takes the plank up to 10, where it stops.
		press(XGoods.CONTROL_onceMove, 1);
		for (int i = 0; i < 20; i++)
			plank.doStop();
		assertEquals(10, plank.getY());
		// After the always move, two steps leave the plank at 18, going down.
		press(XGoods.CONTROL_alwayMove, 1);
		plank.doStop();
		plank.doStop();
		assertEquals(18, plank.getY());
		// stop keeps the plank where it is.
		press(XGoods.CONTROL_stop, 1);
		plank.doStop();
		assertEquals(18, plank.getY());
		press(XGoods.CONTROL_activation, 2);
		assertTrue(shown(enemy) && enemy.checkFlag(XObject.FL_DO_LOGIC));
		press(XGoods.CONTROL_clear, 2);
		// The clear takes effect on the enemy's next action.
		enemy.action();
		assertFalse(shown(enemy) || enemy.checkFlag(XObject.FL_DO_LOGIC));
	}

	/** Collision boxes step over frames that show for no tick, but not when the sequence is frozen there. */
	@Test
	public void collisionBoxOverZeroDelayFrames() throws Exception {
		new Device();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		MakeData.animation(new DataOutputStream(bytes), new short[][] { { -4, -4, 4, 4 } },
				new short[][] { MakeData.NO_BOX }, new int[][] { { 0, 0, 9, -8, -8 } }, new int[][] { { 0, 0, 0, 0, 2, 0 } });
		CGame.animations = Arrays.copyOf(CGame.animations, CGame.animations.length + 1);
		CGame.animations[CGame.animations.length - 1] = Animation
				.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		XPlank plank = new XPlank();
		plank.init(MakeData.plank(1, -1, XObject.DIR_UP, 8, 100, 100));
		plank.baseInfo[XObject.INFO_OBJ_ANIMATION_ID] = (short) (CGame.animations.length - 1);
		plank.baseInfo[XObject.INFO_OBJ_ACTION_ID] = 0;
		// asc[0] is the value checked after each updateCollisionBox: 0 while the sequence is
		// frozen, 1 once it steps.
		plank.asc = new short[2];
		plank.setFlag(XObject.FL_FREEZE_SQUENCE);
		// on a thread of its own, so that a loop that never ends fails this test alone
		Thread update = new Thread(plank::updateCollisionBox);
		update.setDaemon(true);
		update.start();
		update.join(10000);
		// A thread still alive after 10 s counts as a hang.
		assertFalse(update.isAlive());
		assertEquals(0, plank.asc[0]);
		plank.clearFlag(XObject.FL_FREEZE_SQUENCE);
		plank.updateCollisionBox();
		assertEquals(1, plank.asc[0]);
	}

	/**
	 * Builds goods actor 9 with the given control word and link, lets the hero hit it, and checks
	 * that the button itself dies from the hit.
	 */
	static void press(int control, int link) {
		XGoods button = new XGoods();
		button.init(MakeData.goods(9, 4, 0, 0, control, link));
		button.hurtByHero();
		assertEquals(XObject.ST_OBJ_DIE, button.getState());
	}
}
