/*
 * Axis-aligned rectangle stored as both corners and size in shorts, whose getXY returns the point
 * an anchor code picks on it.
 */
package com.cl.game;

public class Rect {
	short x0, y0, x1, y1;
	short w, h;

	public Rect(int x, int y, int wid, int hei) {
		x0 = (short) x;
		y0 = (short) y;
		x1 = (short) (x + wid);
		y1 = (short) (y + hei);
		w = (short) wid;
		h = (short) hei;
	}

	public short[] getXY(int anchor) {

		short xy[] = { x0, y0 };
		// Codes 0 and 34, and any unlisted code, return the top-left corner; for (10,20,30,40),
		// ANCHOR_HV gives (25,40).
		switch (anchor) {
		case 0:
			break;
		case dConfig.ANCHOR_HV:
			xy[0] += w >> 1;
			xy[1] += h >> 1;
			break;
		case dConfig.ANCHOR_LV:
			xy[1] += h >> 1;
			break;
		case dConfig.ANCHOR_RV:
			xy[0] += w;
			xy[1] += h >> 1;
			break;
		case dConfig.ANCHOR_HT:
			xy[0] += w >> 1;
			break;
		case dConfig.ANCHOR_LT:
			break;
		case dConfig.ANCHOR_RT:
			xy[0] += w;
			break;
		case dConfig.ANCHOR_HB:
			xy[0] += w >> 1;
			xy[1] += h;
			break;
		case 34:
			break;
		case dConfig.ANCHOR_LB:
			xy[1] += h;
			break;
		case dConfig.ANCHOR_RB:
			xy[0] += w;
			xy[1] += h;
			break;
		case dConfig.ANCHOR_HB_LINE:
			xy[0] += w >> 1;
			// Centre point shifted down by the font baseline offset.
			xy[1] += (h >> 1) + dConfig.SF_DELTA_BASELINE;
			break;
		}

		return xy;
	}
}
