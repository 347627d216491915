/*
 * Checks Map's per-layer cell storage and its collision lookup in a started game, writing and
 * reading cells by pixel position. Between the two checks it changes the current map's private
 * cellHeight through reflection, so that cells are no longer square, and then checks that a cell
 * written under that height is still found by both getLayerData and isCollision.
 */
package com.cl.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(GameRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class MapTest {

	/** A cell written by position reads back on every layer, and on cells that are not square the collision test finds it. */
	@Test
	public void layersAndCollisionByPosition() throws Exception {
		Device device = new Device();
		device.play(0, 0);
		Map.setLayerData(Map.MAP_LAYER_BUILD, 40, 40, (byte) 0);
		assertEquals(0, Map.getLayerData(Map.MAP_LAYER_BUILD, 40, 40));
		Field cellHeight = Map.class.getDeclaredField("cellHeight");
		cellHeight.setAccessible(true);
		// The maps array and the byte field cellHeight are private, so both are reached by
		// reflection. setByte succeeds only while cellHeight is declared as a byte.
		cellHeight.setByte(((Object[]) Device.field(Map.class, null, "maps"))[Map.current_map], (byte) 16);
		Map.setLayerData(Map.MAP_LAYER_DATA, 100, 40, Map.CELL_TYPE_COLLISION_NO_THROUGH);
		assertEquals(Map.CELL_TYPE_COLLISION_NO_THROUGH, Map.getLayerData(Map.MAP_LAYER_DATA, 100, 40));
		assertTrue((Map.isCollision(100, 40) & Map.COLLISION_CANT_THROUGH) != 0);
	}
}
