/*
 * Drives the shop, reached from the main menu and from the grade frame, with Device taps. It
 * checks the money, the tool counts and the chosen cat type held in XHero's statics. Money starts
 * at 400 here, as in PlayTest, so the shoes cost 100.
 */
package com.cl.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(GameRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class ShopTest {

	/**
	 * A tool is bought, a dear cat refused, an affordable one bought and chosen, an owned
	 * one chosen for nothing; back on the menu, play has the chosen cat.
	 */
	@Test
	public void buyToolsAndCats() {
		Device device = new Device();
		device.tap(80, 270);
		assertEquals(CGame.ST_SHOP, PlayTest.state());
		// This tap buys one pair of shoes.
		device.tap(290, 200);
		assertEquals(300, XHero.getCurrentMoney());
		assertEquals(1, XHero.getToolsNum(XHero.TOOLS_shoes));
		device.tap(190, 100);
		assertEquals(300, XHero.getCurrentMoney());
		assertEquals(XHero.TYPE_9LivesCat, XHero.type);
		// moneyTotal is written directly so that the cat refused above becomes affordable; after
		// buying it, 100 is left.
		XHero.moneyTotal = 1000;
		device.tap(190, 100);
		assertEquals(100, XHero.getCurrentMoney());
		assertEquals(XHero.TYPE_GortuneCat, XHero.type);
		// Choosing another cat and then the owned one again costs nothing.
		device.tap(90, 100);
		device.tap(190, 100);
		assertEquals(100, XHero.getCurrentMoney());
		assertEquals(XHero.TYPE_GortuneCat, XHero.type);
		device.tap(50, 300);
		assertEquals(CGame.ST_MENU, PlayTest.state());
		assertTrue(StartTest.music().isPlaying());
		device.play(0, 0);
		// The chosen cat starts play with no extra lives. The default cat in
		// deathRespawnsAtFloorStart still has 8 left after one death.
		assertEquals(0, CGame.curHero.additionalLifes);
	}

	/** The grade's shop button opens the shop. */
	@Test
	public void gradeOpensShop() {
		Device device = new Device();
		device.play(0, 0);
		device.run(1000, () -> !AGameUI.frameIsNone());
		device.tap(50, 300);
		assertEquals(CGame.ST_SHOP, PlayTest.state());
		assertTrue(AGameUI.frameIsNone());
	}
}
