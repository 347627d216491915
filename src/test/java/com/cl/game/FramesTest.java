/*
 * Drives the main menu's overlay frames by taps and checks AGameUI's private curFrame and page
 * fields through reflection. Menu buttons sit along y 270, a tap at 50, 300 acts as back in every
 * frame, and the arrows at x 35 and x 445 turn help pages. Each test builds its own Device, so all
 * of them start on the menu.
 */
package com.cl.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(GameRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class FramesTest {

	/**
	 * Reads AGameUI.gameUI's private field, so AGameUI.gameUI must be non-null; call it only after
	 * a Device is built.
	 */
	static int frame() {
		return (Integer) Device.field(AGameUI.class, AGameUI.gameUI, "curFrame");
	}

	static int page() {
		return (Integer) Device.field(AGameUI.class, AGameUI.gameUI, "page");
	}

	/** Settings, help, about and rank each open from their menu button and close with back. */
	@Test
	public void eachFrameOpensAndCloses() {
		Device device = new Device();
		// Each pair is the x of a menu button at y 270 and the frame it must open.
		int[][] buttons = { { 160, AGameUI.FRAME_set }, { 240, AGameUI.FRAME_help }, { 320, AGameUI.FRAME_about },
				{ 400, AGameUI.FRAME_rank } };
		for (int[] button : buttons) {
			device.tap(button[0], 270);
			assertEquals(button[1], frame());
			device.tap(50, 300);
			assertTrue(AGameUI.frameIsNone());
			assertEquals(CGame.ST_MENU, CGame.myGame.gameState);
		}
	}

	/** Help turns through its five pages with the arrows and opens again on the first. */
	@Test
	public void helpTurnsPages() {
		Device device = new Device();
		device.tap(240, 270);
		// Six taps on the right arrow over five pages leave page at 4, so the index stops at the
		// last page instead of wrapping.
		for (int i = 0; i < 6; i++)
			device.tap(445, 140);
		assertEquals(4, page());
		device.tap(35, 140);
		assertEquals(3, page());
		device.tap(50, 300);
		device.tap(240, 270);
		// Reopening help starts again at page 0, not the 3 it was closed on.
		assertEquals(0, page());
	}

	/** While a frame is open the menu under it takes no touches. */
	@Test
	public void frameHoldsTouches() {
		Device device = new Device();
		device.tap(320, 270);
		// This tap lands where Device.play taps to start the game; under the open frame it must
		// not start anything.
		device.tap(240, 170);
		assertEquals(AGameUI.FRAME_about, frame());
		assertEquals(CGame.ST_MENU, CGame.myGame.gameState);
	}

	/** On a screen twice the game's size, touches are scaled back to game coordinates. */
	@Test
	@Config(qualifiers = "w960dp-h640dp-land-mdpi")
	public void touchesScaleToGameCoordinates() {
		Device device = new Device();
		// 640, 540 halves to 320, 270, the about button.
		device.tap(640, 540);
		assertEquals(AGameUI.FRAME_about, frame());
	}

	/** A press that leaves its button before the release does nothing. */
	@Test
	public void releaseOffButtonDoesNothing() {
		Device device = new Device();
		// Pressed on the settings button and released over the start button, so neither acts.
		device.touch(android.view.MotionEvent.ACTION_DOWN, 160, 270);
		device.touch(android.view.MotionEvent.ACTION_UP, 240, 170);
		device.ticks(1);
		assertTrue(AGameUI.frameIsNone());
		assertEquals(CGame.ST_MENU, CGame.myGame.gameState);
	}
}
