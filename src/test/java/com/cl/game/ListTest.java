/*
 * Tests CLBtList's press and release handling alone, with no Device or activity: a tap on a
 * centred scrolling row, and a swipe on a vertical paged list.
 */
package com.cl.game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(GameRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class ListTest {

	/** A tap on a scrolling list returns its own item; a swipe onto a full last page keeps the focus there. */
	@Test
	public void tapsAndSwipes() {
		CLBtList row = CLBtList.initBtList(CLBtList.TYPE_LIST_HCENTER, new short[] { 0, 0, 300, 100 }, 10, 1, 5);
		row.setFistItemPosition(0, 20);
		// Items are 60 px apart with 50 x 50 touch areas. Pressing at x 80 and releasing at x 76
		// drifts only 4 px, so it still counts as a tap on item 1.
		row.setItemSpace(60, 0);
		row.setPointRect(50, 50);
		row.pointPressed(80, 40);
		assertEquals(1, row.pointReleased(76, 40));
		CLBtList pages = CLBtList.initBtList(CLBtList.TYPE_LIST_V_MAP, new short[] { 0, 0, 100, 200 }, 4, 2, 1);
		pages.pointPressed(50, 150);
		// The 100 px drag from y 150 to y 50 is a swipe, not a tap, so the release returns -1
		// while the index moves to 2.
		assertEquals(-1, pages.pointReleased(50, 50));
		assertEquals(2, pages.getIndex());
	}
}
