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

	/**
	 * Returns the point of this rect named by a Graphics anchor, for example 3 = HCENTER|VCENTER.
	 * Anchors not listed return the top-left. Halving rounds down: w=11 adds 5.
	 */
	public short[] getXY(int anchor) {

		short xy[] = { x0, y0 };
		switch (anchor) {
		case 0:
			break;
		case 3:
			xy[0] += w >> 1;
			xy[1] += h >> 1;
			break;
		case 6:
			xy[1] += h >> 1;
			break;
		case 10:
			xy[0] += w;
			xy[1] += h >> 1;
			break;
		case 17:
			xy[0] += w >> 1;
			break;
		case 20:
			break;
		case 24:
			xy[0] += w;
			break;
		case 33:
			xy[0] += w >> 1;
			xy[1] += h;
			break;
		case 34:
			break;
		case 36:
			xy[1] += h;
			break;
		case 40:
			xy[0] += w;
			xy[1] += h;
			break;
		case 65:
			xy[0] += w >> 1;
			xy[1] += (h >> 1) + dConfig.SF_DELTA_BASELINE;
			break;
		}

		return xy;
	}
}
