/*
 * Exercises small drawing helpers once a Device has started the game. It checks ActionEff's frame
 * and pass counting and the alpha mask from Tools.getCircleAry. It also checks the two clip
 * rectangles Tools.drawRhombus sets, which a Canvas subclass records on every clipRect call.
 */
package com.cl.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(GameRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class EffectsTest {

	/** An effect cut from a strip plays each of its passes from the first frame, then stops. */
	@Test
	public void effectPlaysItsPasses() {
		new Device();
		new ActionEff(Tools.loadImage("fireworks0"), 2);
		// Three frames, two passes. The asserts pin the timing: the pass reports over on the
		// second logic call, the third call starts the next pass, and showing ends on the sixth.
		ActionEff eff = new ActionEff(new Image[3], 2, 0);
		eff.setActStart();
		eff.logic();
		eff.logic();
		assertTrue(eff.isActionOver());
		eff.logic();
		assertFalse(eff.isActionOver());
		eff.logic();
		eff.logic();
		assertTrue(eff.isShowAct);
		eff.logic();
		assertFalse(eff.isShowAct);
	}

	/** A circle's corners lie outside it; a rhombus is clipped to its own height. */
	@Test
	public void circleAndRhombus() {
		new Device();
		// Radius 10 gives rows 20 wide. Index 0 is a corner, outside the circle, so its alpha is
		// 0. Index 10 * 20 + 10 is the centre, with alpha 0x80. Red is set in both.
		int circle[] = Tools.getCircleAry(10, 0x80);
		assertEquals(0x00FF0000, circle[0]);
		assertEquals(0x80FF0000, circle[10 * 20 + 10]);
		List<android.graphics.Rect> clips = new ArrayList<>();
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888)) {
			@Override
			public boolean clipRect(int left, int top, int right, int bottom) {
				clips.add(new android.graphics.Rect(left, top, right, bottom));
				return super.clipRect(left, top, right, bottom);
			}
		};
		Tools.drawRhombus(new Graphics(canvas), 100, 100, 40, 80);
		// For centre 100, 100: the left half clips x 60 to 100 and the right half x 100 to 140,
		// both over y 80 to 120.
		assertEquals(new android.graphics.Rect(60, 80, 100, 120), clips.get(0));
		assertEquals(new android.graphics.Rect(100, 80, 140, 120), clips.get(1));
	}
}
