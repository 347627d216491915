/*
 * Static helpers for a MIDP game: length-prefixed array reading and writing over Data streams,
 * integer-only trigonometry on a 256-step circle using 4096-scaled tables, random draws,
 * rectangle, segment and sector hit tests, an in-place short-array sort, and drawing routines for
 * outlined, wrapped and scrolling text, digit-strip numbers, gradients, scaled or grey images and
 * a circular wipe. arcTan turns a vector into such an angle, lenCos and lenSin turn an angle back
 * into offsets, and isPointInSector and drawSector build on them. Static fields carry state
 * between frames: the auto-scroll counters, the marquee offset, the line-reveal flags that
 * drawJianXianLineString shares with CGame values, and the wipe angles that setRotaryCut primes
 * and drawRotaryCut advances until isRotaryCutOver returns true. Several drawing methods move the
 * clip and reset it to the dConfig screen size when done.
 */
package com.cl.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

public final class Tools {
	public static final int TIME_STOP = 30;// 开始捲动前等待的帧数
	public static final int TIME_SCROLL_ = 1;// 每次捲动的间距

	/* transform */
	// flip
	public static final int TRANS_MIRROR = 2;
	public static final int TRANS_MIRROR_ROT180 = 1;
	public static final int TRANS_MIRROR_ROT270 = 4;
	public static final int TRANS_MIRROR_ROT90 = 7;

	// rotate
	public static final int TRANS_NONE = 0;
	public static final int TRANS_ROT180 = 3;
	public static final int TRANS_ROT270 = 6;
	public static final int TRANS_ROT90 = 5;
	// ---------------------------------------------------------------------------------------------
	public static final byte SYS_XQ_NONE = 0;
	public static final byte SYS_XQ_OPEN = -1;
	public static final byte SYS_XQ_CLOSE = 1;

	/**
	 * Start angles in degrees of the four quarter arcs of the wipe; allocated by the first
	 * setRotaryCut and moved 8 degrees per drawRotaryCut call.
	 */
	private static short[] startAngles;
	/**
	 * Wipe mode. Only setRotaryCut and drawRotaryCut set it, and while it is SYS_XQ_NONE
	 * drawRotaryCut returns at once, so startAngles is not read before it exists.
	 */
	private static byte xqType = 0;

	// --------------------------------------------------------------------------
	public static final String[] FIVE_NAME = { "(金)", "(木)", "(水)", "(火)", "(土)", };
	// 五行关系表
	private static final byte[][] FIVE_RELATION = {
			{ 1, 3, 2, 4, },
			{ 4, 0, 3, 2, },
			{ 3, 4, 1, 0, },
			{ 0, 2, 4, 1, },
			{ 2, 1, 0, 3, } };

	/**
	 * Holds only static members, so no instances are made.
	 */
	private Tools() {

	}

	// ---------------------------------------------------------------------------

	public static final Random randomClass = new Random();

	/**
	 * Horizontal offset in pixels of the marquee text in scrollStringInRect; one value is shared
	 * by all callers.
	 */
	private static int scrollPos = 0;
	/**
	 * Last text given to scrollStringInRect; a different string restarts the marquee at offset 0.
	 */
	private static String strPrevious = "";

	/**
	 * Returns a value from min up to but not including max by shifting getRandomInt(max - min);
	 * when min equals max the result is min. Example: (5, 8) gives 5, 6 or 7.
	 */
	public static final int getRandomIntInRegion(int min, int max) {
		return getRandomInt(max - min) + min;
	}

	/**
	 * Reads the layout saveArrayByte1 writes: a 4-byte int count followed by that many bytes. A
	 * negative count makes the allocation throw, and a stream that ends early throws from
	 * readByte.
	 */
	public static final byte[] readArrayByte1(DataInputStream dis)
			throws Exception {
		byte[] array;
		int length = dis.readInt();

		array = new byte[length];

		for (int i = 0; i < array.length; i++) {
			array[i] = dis.readByte();
		}

		return array;
	}

	/**
	 * Reads the saveArrayInt1 layout: a 16-bit count, then that many 4-byte ints. The count is
	 * read as a signed short, so arrays must hold at most 32767 elements to read back correctly.
	 */
	public static final int[] readArrayInt1(DataInputStream dis)
			throws Exception {
		short i;
		short length;
		int array[];

		length = dis.readShort();

		array = new int[length];
		for (i = 0; i < length; i++) {
			array[i] = dis.readInt();
		}

		return array;
	}

	/**
	 * Reads the saveArrayShort1 layout: a 16-bit count, then that many shorts.
	 */
	public static final short[] readArrayShort1(DataInputStream dis)
			throws Exception {
		short i;
		short length;
		short array[];

		length = dis.readShort();

		array = new short[length];
		for (i = 0; i < length; i++) {
			array[i] = dis.readShort();
		}

		return array;
	}

	/**
	 * Reads the saveArrayShort2 layout: a 16-bit row count, then for each row its own 16-bit
	 * length and values, so rows may differ in length. Example: a count of 2, then 3 with a, b, c,
	 * then 0 gives {{a, b, c}, {}}.
	 */
	public static final short[][] readArrayShort2(DataInputStream dis)
			throws Exception {
		short i;
		short j;
		short rowCount, rowLength;
		short[][] array;

		rowCount = dis.readShort();
		array = new short[rowCount][];
		for (i = 0; i < rowCount; i++) {
			rowLength = dis.readShort();
			array[i] = new short[rowLength];
			for (j = 0; j < array[i].length; j++) {
				array[i][j] = dis.readShort();
			}
		}

		return array;
	}

	/**
	 * Decodes len bytes starting at a[begin] as a big-endian integer: the byte at begin + i is
	 * shifted left by 8 * (len - i - 1), so the last byte is least significant. Example: {0x01,
	 * 0xFF} with len 2 gives 0x01FF = 511.
	 */
	public static final int readFromByteArray(byte[] a, int begin, int len) {
		int i, answer;

		answer = 0;
		for (i = len; --i >= 0;) {
			// Shift binds tighter than &, so each sign-extended byte is shifted first and then
			// masked to its own 8-bit slot, which stops its sign bits spilling into higher bytes.
			answer |= a[begin + i] << (len - i - 1) * 8 & (255 << (len - i - 1) * 8);
		}

		// Lengths 1 and 2 are sign-extended by the casts, so {0xFF, 0xFE} with len 2 gives -2;
		// length 3 stays unsigned, and length 4 fills the whole int so its top bit is the sign.
		switch (len) {
		case 1:
			answer = (byte) answer;
			break;

		case 2:
			answer = (short) answer;
			break;
		}
		return answer;
	}

	/**
	 * Writes a 4-byte int length then each byte, the layout readArrayByte1 reads back.
	 */
	public static final void saveArrayByte1(byte[] array, DataOutputStream dos)
			throws Exception {
		int length;
		int i;

		length = array.length;

		dos.writeInt(length);

		for (i = 0; i < length; i++) {
			dos.writeByte(array[i]);
		}
	}

	/**
	 * Writes a 16-bit length then each int as 4 bytes, matching readArrayInt1.
	 */
	public static final void saveArrayInt1(int[] array, DataOutputStream dos)
			throws Exception {
		int i;
		int length;

		length = array.length;

		dos.writeShort(length);
		for (i = 0; i < length; i++) {
			dos.writeInt(array[i]);
		}
	}

	/**
	 * Writes a 16-bit row count, then per row a 16-bit length and its ints, matching
	 * readArrayInt2; every row must be non-null.
	 */
	public static final void saveArrayInt2(int[][] array, DataOutputStream dos)
			throws Exception {
		int i, j;
		int rowCount;

		rowCount = array.length;

		dos.writeShort(rowCount);
		for (i = 0; i < rowCount; i++) {
			dos.writeShort(array[i].length);
			for (j = 0; j < array[i].length; j++) {
				dos.writeInt(array[i][j]);
			}
		}
	}

	/**
	 * Reads the saveArrayInt2 layout back into a possibly jagged int[][].
	 */
	public static final int[][] readArrayInt2(DataInputStream dis)
			throws Exception {
		short i, j;
		short rowCount, rowLength;
		int[][] array;

		rowCount = dis.readShort();
		array = new int[rowCount][];

		for (i = 0; i < rowCount; i++) {
			rowLength = dis.readShort();
			array[i] = new int[rowLength];
			for (j = 0; j < array[i].length; j++) {
				array[i][j] = dis.readInt();
			}
		}
		return array;
	}

	/**
	 * Writes a 16-bit length then each short, matching readArrayShort1.
	 */
	public static final void saveArrayShort1(short[] array, DataOutputStream dos)
			throws Exception {
		int i;
		int length;

		length = array.length;

		dos.writeShort(length);

		for (i = 0; i < length; i++) {
			dos.writeShort(array[i]);
		}
	}

	/**
	 * Writes a 16-bit row count, then per row a 16-bit length and its shorts, matching
	 * readArrayShort2; every row must be non-null.
	 */
	public static final void saveArrayShort2(short[][] array,
			DataOutputStream dos) throws Exception {
		int i, j;
		int rowCount;

		rowCount = array.length;

		dos.writeShort(rowCount);

		for (i = 0; i < rowCount; i++) {
			dos.writeShort(array[i].length);
			for (j = 0; j < array[i].length; j++) {
				dos.writeShort(array[i][j]);
			}
		}

	}

	/**
	 * num indexes FIVE_NAME directly, so it must be 0 to 4.
	 */
	public static final String getFiveName(int num) {
		return FIVE_NAME[num];

	}

	/**
	 * 获得五行的关系
	 * 
	 * @param self
	 *            自己的五行性质
	 * @param diff
	 *            对方的五行性质
	 * 
	 * @return 返回值：0=克，1=生，2=被克，3=被生；未找到时返回0
	 */
	public static final int getFiveReciprocity(int self, int diff) {
		// Scans row self of FIVE_RELATION for diff and returns the column where it sits, the
		// column position being the relation code; self must be 0 to 4 since the table has five
		// rows.
		for (int i = 0; i < 4; i++) {
			if (FIVE_RELATION[self][i] == diff) {
				return i;
			}
		}
		return 0;

	}

	// -----------------------------------------------------------------------------------

	public static short[] getRectIntersect(short[] a, short[] b) {
		// Rectangles are {x0, y0, x1, y1} with x0 <= x1 and y0 <= y1. Disjoint rectangles or a
		// null argument give null.
		if (!isRectIntersect(a, b)) {
			return null;
		}

		short ax0 = a[0];
		short ay0 = a[1];
		short ax1 = a[2];
		short ay1 = a[3];

		short bx0 = b[0];
		short by0 = b[1];
		short bx1 = b[2];
		short by1 = b[3];

		// The overlap takes the larger of the two minimum corners and the smaller of the two
		// maximum corners. Example: {0,0,10,10} and {5,5,20,20} give {5,5,10,10}; rectangles that
		// only touch give a zero-width edge.
		return new short[] { ax0 >= bx0 ? ax0 : bx0, ay0 >= by0 ? ay0 : by0,
				ax1 <= bx1 ? ax1 : bx1, ay1 <= by1 ? ay1 : by1, };
	}

	/**
	 * max 0 returns 0 without touching the generator; for positive max the result is meant to be 0
	 * to max - 1.
	 */
	public static final int getRandomInt(int max) {
		int randomInt = 0;

		if (max == 0) {
			randomInt = 0;
		} else {
			randomInt = Math.abs(randomClass.nextInt()) % (max);
		}

		return randomInt;
	}

	/**
	 * 点是否在区域中
	 * 
	 * @param x
	 *            点坐标X
	 * @param y
	 *            点坐标Y
	 * @param rect
	 *            区域 x0, y0, x1, y1
	 * 
	 * @return true= 那么这个点，在区域之中
	 */
	public static boolean isPointInRect_XYXY(int x, int y,
			final short[] rect) {
		// rect is {x0, y0, x1, y1}; both edges are inclusive.
		return isPointInRect(x, y, rect[0], rect[1], rect[2], rect[3]);
	}

	/**
	 * Each axis accepts its two bounds in either order, so corners may be swapped, and points on
	 * an edge count as inside. Example: x 5 lies between x0 10 and x1 0.
	 */
	public static final boolean isPointInRect(int x, int y, int x0, int y0,
			int x1, int y1) {
		return ((x0 > x1) ? (x <= x0 && x >= x1) : (x >= x0 && x <= x1))
				&& ((y0 > y1) ? (y <= y0 && y >= y1) : (y >= y0 && y <= y1));
	}

	/**
	 * 点在区域中
	 * 
	 * @param x
	 *            点坐标X
	 * @param y
	 *            点坐标Y
	 * @param rect
	 *            区域 x, y, w, h
	 */
	public static boolean isPointInRect_XYWH(int x, int y,
			final short[] rect) {
		// Converts {x, y, w, h} into the far corner x + w, y + h; that edge is inclusive, so a
		// 10-wide rect at 0 accepts x = 10.
		return isPointInRect(x, y, rect[0], rect[1], rect[0] + rect[2], rect[1]
				+ rect[3]);
	}

	/**
	 * Returns whichever of the indices a, b and c holds the median of the three values, not the
	 * value itself.
	 */
	private static final int med3(short[] x, int a, int b, int c) {
		return (x[a] < x[b] ? (x[b] < x[c] ? b : x[a] < x[c] ? c : a)
				: (x[b] > x[c] ? b : x[a] > x[c] ? c : a));
	}

	/**
	 * Sorts x[off .. off+len) ascending in place with a three-way quicksort: short ranges use
	 * insertion sort, longer ones partition around a sampled pivot, gather keys equal to it in the
	 * middle and recurse only on the strictly smaller and strictly larger parts. Elements outside
	 * the range are untouched.
	 */
	public static final void sortByAscending(short[] x, int off, int len) {
		// Below 7 elements each element is swapped backwards until its left neighbour is no
		// larger; len 0 or 1 returns without swaps.
		if (len < 7) {
			for (int i = off; i < len + off; i++) {
				for (int j = i; j > off && x[j - 1] > x[j]; j--) {
					Tools.swap(x, j, j - 1);
				}
			}
			return;
		}

		// Pivot choice: the middle element for length 7, the median of first, middle and last for
		// 8 to 40, and above 40 the median of three medians, each taken from three points len/8
		// apart. Example: len 48 gives s 6, sampling off, off+6 and off+12 at the left end.
		int m = off + (len >> 1);
		if (len > 7) {
			int l = off;
			int n = off + len - 1;
			if (len > 40) {
				int s = len / 8;
				l = med3(x, l, l + s, l + 2 * s);
				m = med3(x, m - s, m, m + s);
				n = med3(x, n - 2 * s, n - s, n);
			}
			m = med3(x, l, m, n);
		}

		// Loop invariant: x[off..pa) equals val, x[pa..j) is below val, x(pb..pc] is above val and
		// x(pc..off+len) equals val. j moves right, pb moves left, and equal keys are parked at
		// whichever end meets them.
		short val = x[m];
		int j = off;
		int pa = off, pb = off + len - 1;
		int pc = pb;

		while (true) {
			while (j <= pb && x[j] <= val) {
				if (x[j] == val)
					Tools.swap(x, pa++, j);

				j++;
			}
			while (j <= pb && x[pb] >= val) {
				if (x[pb] == val)
					Tools.swap(x, pb, pc--);

				pb--;
			}
			if (j > pb)
				break;

			// Both scans stopped on a misplaced pair, x[j] above val and x[pb] below it, so
			// swapping them lets both scans continue.
			Tools.swap(x, j, pb);
			j++;
			pb--;
		}

		// The parked equal keys are swapped into the middle: the left block trades places with the
		// tail of the smaller part and the right block with the head of the larger part, moving
		// only the shorter of each pair of blocks.
		int s, n = off + len;
		s = Math.min(pa - off, j - pa);
		Tools.vecswap(x, off, j - s, s);
		s = Math.min(pc - pb, n - pc - 1);
		Tools.vecswap(x, j, n - s, s);
		// After the swaps the smaller keys fill the first j - pa slots and the larger keys the
		// last pc - pb slots; only parts of two or more elements need another pass.
		if ((s = j - pa) > 1)
			sortByAscending(x, off, s);
		if ((s = pc - pb) > 1)
			sortByAscending(x, n - s, s);
	}

	/**
	 * Treats the segments croodsA and croodsB, each {x1, y1, x2, y2}, as the sides of a
	 * quadrilateral: it tests A, B, the segment joining their first points and the one joining
	 * their second points against contour, and returns true if any of the four crosses it.
	 */
	public static boolean checkRectangleCollision(short[] croodsA,
			short[] croodsB, short[] contour) {
		return (isLineIntersectRectangle(croodsA[0], croodsA[1], croodsA[2],
				croodsA[3], contour[0], contour[1], contour[2], contour[3])
				|| isLineIntersectRectangle(croodsB[0], croodsB[1], croodsB[2],
						croodsB[3], contour[0], contour[1], contour[2],
						contour[3])
				|| isLineIntersectRectangle(croodsA[0], croodsA[1], croodsB[0],
						croodsB[1], contour[0], contour[1], contour[2],
						contour[3]) || isLineIntersectRectangle(croodsA[2],
				croodsA[3], croodsB[2], croodsB[3], contour[0], contour[1],
				contour[2], contour[3]));
	}

	/**
	 * 线段 (sx1, sy1)-(sx2, sy2) 与矩形框 (rx1, ry1)-(rx2, ry2) 相交的判断
	 */
	public static boolean isLineIntersectRectangle(int sx1, int sy1, int sx2,
			int sy2, int rx1, int ry1, int rx2, int ry2) {

		boolean intersect;

		int tmp, A, B, C;

		intersect = false;

		// A, B and C are the coefficients of the line A*x + B*y + C = 0 through the segment's
		// ends; the sign of A*x + B*y + C tells which side of that line a point lies on.
		A = sy1 - sy2;
		B = sx2 - sx1;
		C = sx1 * sy2 - sx2 * sy1;

		// The infinite line crosses the rectangle when the two ends of either diagonal lie on
		// opposite sides of it, or on it. Example: segment (0,0)-(10,0) gives A 0, B 10, C 0, and
		// rectangle (2,-1)-(4,1) yields -10 and 10, so the second test passes.
		if ((A * rx1 + B * ry1 + C >= 0 && A * rx2 + B * ry2 + C <= 0)
				|| (A * rx1 + B * ry1 + C <= 0 && A * rx2 + B * ry2 + C >= 0)
				|| (A * rx1 + B * ry2 + C >= 0 && A * rx2 + B * ry1 + C <= 0)
				|| (A * rx1 + B * ry2 + C <= 0 && A * rx2 + B * ry1 + C >= 0)) {
			// The line test alone would accept a segment that stops short of the box, so the
			// bounds are normalised, rx1 the left and ry1 the larger y, and the segment's extent
			// must then overlap the box on both axes. In the example, x 0..10 overlaps 2..4 and y
			// 0 lies in -1..1, so it intersects.
			if (rx1 > rx2) {
				tmp = rx1;
				rx1 = rx2;
				rx2 = tmp;
			}

			if (ry1 < ry2) {
				tmp = ry1;
				ry1 = ry2;
				ry2 = tmp;
			}

			if ((sx1 >= rx1 || sx2 >= rx1) && (sx1 <= rx2 || sx2 <= rx2)
					&& (sy1 <= ry1 || sy2 <= ry1) && (sy1 >= ry2 || sy2 >= ry2))
				intersect = true;
			else
				intersect = false;
		} else
			intersect = false;

		return intersect;
	}

	/**
	 * a and b are {x, y, w, h}; touching edges count as overlap, and a null argument gives false.
	 */
	public static final boolean isRectIntersectWH(short[] a, short[] b) {
		if (a == null || b == null) {
			return false;
		}

		boolean ret = false;

		// The rectangles are apart when one starts past the other's far edge on either axis;
		// otherwise they overlap.
		if (a[0] > b[2] + b[0] || b[0] > a[2] + a[0] || a[1] > b[1] + b[3]
				|| b[1] > a[1] + a[3]) {
		} else {
			ret = true;
		}
		return ret;
	}

	/**
	 * a and b are {x0, y0, x1, y1} with the minimum corner first; touching edges count as overlap
	 * and null gives false. Example: {0,0,5,5} and {5,0,9,5} overlap along x = 5.
	 */
	public static final boolean isRectIntersect(short[] a, short[] b) {
		if (a == null || b == null) {
			return false;
		}

		boolean ret = false;

		if (a[0] > b[2] || b[0] > a[2] || a[1] > b[3] || b[1] > a[3]) {
		} else {
			ret = true;
		}

		return ret;
	}

	/**
	 * 渐变矩形，纯JAVA实现
	 */
	public static final void drawShadowRect(Graphics g, int[] area,
			int cbegin, int cfinish, boolean vertical) {
		// Unpacks both colours into 8-bit alpha, red, green and blue channels; a1 to b1 then serve
		// as the running colour that each strip updates.
		int a1 = 0xff & (cbegin >> 24), r1 = 0xff & (cbegin >> 16), g1 = 0xff & (cbegin >> 8), b1 = 0xff & (cbegin);
		int a2 = 0xff & (cfinish >> 24), r2 = 0xff & (cfinish >> 16), g2 = 0xff & (cfinish >> 8), b2 = 0xff & (cfinish);

		// area[0] is not read; x, y, width and height come from area[1] to area[4].
		int x = area[1], y = area[2], w = area[3], h = area[4];

		// value is a 10-bit fixed-point factor, where 1024 means 1.0. Each strip sets the running
		// colour to cfinish + (running - cfinish) * value / 1024, then value drops by s. When vertical
		// is true, rows of one pixel go down the height; otherwise columns go across the width.
		// Example: h 64 gives s = 1024 / 64 / 6 = 2. The drawn height or width must be at least 1.
		int step = 1, value = 1024, count = (vertical ? h : w) / step;
		int s = value / count / 6;
		if (s <= 0) {
			s = 1;
		}
		for (int i = 0; i < count; i++) {
			a1 = ((a1 - a2) * value + (a2 << 10)) >> 10;
			r1 = ((r1 - r2) * value + (r2 << 10)) >> 10;
			g1 = ((g1 - g2) * value + (g2 << 10)) >> 10;
			b1 = ((b1 - b2) * value + (b2 << 10)) >> 10;

			// Repacks the four running channels into one 0xAARRGGBB value, masking each to its own
			// byte.
			g.setColor(((a1 << 24) & 0xFF000000) | ((r1 << 16) & 0xff0000)
					| ((g1 << 8) & 0xff00) | ((b1 << 0) & 0xff));

			g.fillRect(x, y, vertical ? w : 1, vertical ? 1 : h);

			if (value > 0) {
				value -= s;
			}
			if (vertical) {
				y++;
			} else {
				x++;
			}

		}
	}

	/**
	 * These three getters pull one 8-bit channel out of a packed colour: blue from bits 0-7, green
	 * from bits 8-15 and red from bits 16-23.
	 */
	public static int getColorBlueComponent(int rgb) {
		return 0xff & (rgb >> 0);
	}

	public static int getColorGreenComponent(int rgb) {
		return 0xff & (rgb >> 8);
	}

	public static int getColorRedComponent(int rgb) {
		return 0xff & (rgb >> 16);
	}

	/**
	 * 圆扇形
	 */
	public static void drawSector(Graphics g, int x, int y, int r,
			int start, int end, int angle) {

		// Angles are in 256ths of a turn and are scaled by 360/256 to degrees. Because lenSin adds
		// downward on screen while drawArc measures counter-clockwise, the arc starts at 360 minus
		// end and, with angle equal to end - start, reaches the start edge; the two radii are
		// drawn with lenCos and lenSin. Example: start 0, end 64, angle 64 draws from 270 degrees
		// for 90, the quarter below and right of the centre.
		g.drawArc(x - r, y - r, r * 2, r * 2, 360 - end * 360 / 256, angle
				* 360 / 256);
		g.fillRect(x, y, 2, 2);
		g.drawLine(x, y, lenCos(r, start) + x, lenSin(r, start) + y);
		g.drawLine(x, y, lenCos(r, end) + x, lenSin(r, end) + y);
	}

	/**
	 * 菱形，由左右两段圆弧裁剪拼成
	 */
	public static void drawRhombus(Graphics g, int x, int y, int height,
			int width) {
		// arcTan(width, height) is the half-angle at the left and right corners, turned into
		// degrees; radius is the distance from a side corner to the top corner, so a wedge from
		// that corner reaches the top and bottom corners. Example: width 40, height 40 gives 45
		// degrees and radius 28.
		int angle = arcTan(width, height) * 360 / 256;
		int radius = sqrt((width >> 1) * (width >> 1) + (height >> 1)
				* (height >> 1));
		int leftY = y - radius;
		int rightY = y - radius;
		// The left half is clipped and filled with a wedge centred on the left corner that opens
		// rightwards from +angle to -angle; the right half repeats this from the right corner,
		// opening leftwards. The clip is left on the right half when the method returns.
		g.setClip(x - (width >> 1), y - (height >> 1), width >> 1, height);
		g.fillArc(x - (width >> 1) - radius, leftY, radius << 1, radius << 1,
				angle, -(angle << 1));
		g.setClip(x, y - (height >> 1), width >> 1, height);
		g.fillArc((width >> 1) + x - radius, rightY, radius << 1, radius << 1,
				180 - angle, angle << 1);
	}

	/**
	 * 判断一个点是否在圆扇形区域内
	 * 
	 * @param start
	 *            开口角度位置
	 * @param pX
	 *            圆心x坐标
	 * @param pY
	 *            圆心y坐标
	 * @param angle
	 *            开口处角度
	 * @param length
	 *            半径
	 * @param eX
	 *            点x坐标
	 * @param eY
	 *            点y坐标
	 * @return 是否在点在区域内
	 */
	public static final boolean isPointInSector(int start, int pX, int pY,
			int angle, int length, int eX, int eY) {

		boolean inSector = false;

		int x = eX - pX;
		int y = eY - pY;

		// x*x plus y*y is the squared distance from the centre, so points with a root beyond
		// length are outside.
		int d = sqrt(Math.abs(x * x) + Math.abs(y * y));
		if (d <= length) {

			// The angle difference is folded to the shorter way round, 0 to 128 of 256, so a
			// direction just past 0 still counts as near a start close to 255.
			int arc = arcTan(x, y);
			int arcDvalue = start - arc;
			if (arcDvalue < 0) {
				arcDvalue *= (-1);
			}
			if (arcDvalue > 128) {
				arcDvalue = 256 - arcDvalue;
			}

			// The point is inside when it lies within half the opening on either side of start.
			// Example: start 0, angle 64 and a point (10,10) from the centre give distance 14,
			// arcTan 32 and difference 32 <= 32, so it is inside when length is at least 14.
			if (arcDvalue <= (angle >> 1)) {
				inSector = true;
			}
		}

		return inSector;
	}

	/**
	 * Builds a 2*radius square ARGB buffer, row-major, for a filled disc: points within radius of
	 * the centre get alpha in the top byte with red, the others red with zero alpha.
	 */
	public static final int[] getCircleAry(int radius, int alpha) {

		final int radiusSq = radius * radius;
		final int wh = radius * 2;

		int[] circle = new int[wh * wh];

		for (int i = 0; i < wh * wh; i++) {

			// Row i / wh and column i % wh are shifted to be relative to the centre; the distance
			// comes from the approximate getDistance, so the rim is not an exact circle.
			int dis = getDistance(i / wh - radius, i % wh - radius);

			if (dis * dis > radiusSq) {
				circle[i] = 0x00FF0000;
			} else {
				circle[i] = (alpha << 24) | 0x00FF0000;
			}
		}

		return circle;
	}

	/**
	 * 以原点为圆心，点坐标为起始点，输出椭圆上各点的alpha通道数组
	 * 
	 * @param a
	 *            ellipse's long radius
	 * @param b
	 *            ellipse's short radius
	 * @param alpha
	 *            椭圆内的alpha值
	 */
	public static final int[] getEllipseAry(int a, int b, int alpha) {

		// The buffer is 2a wide and 2b high, row-major; a pixel is inside when ((a-x)/a)^2 +
		// ((b-y)/b)^2 <= 1, tested in integers by multiplying through by a*a*b*b. Inside pixels
		// get alpha in the top byte with blue 0xFF, outside ones red with zero alpha. Keep a*b
		// below 32768 so these products stay within int range.
		final int wh = a * 2;

		int[] ellipse = new int[a * 4 * b];

		for (int i = 0; i < a * 4 * b; i++) {

			int x = i % (wh);
			int y = i / (wh);

			if ((a - x) * (a - x) * b * b + (b - y) * (b - y) * a * a > a * a
					* b * b) {
				ellipse[i] = 0x00FF0000;
			} else {
				ellipse[i] = (alpha << 24) | 0x000000FF;
			}
		}

		return ellipse;
	}

	/**
	 * Crops src to the region with the given MIDP transform, turns every pixel grey while keeping
	 * its alpha, and returns a new image with alpha processing on; any exception is printed and
	 * null is returned.
	 */
	public static final Image getGrayImage(Image src, int x, int y,
			int width, int height, int transform) {
		try {
			Image image = Image.createImage(src, x, y, width, height, transform);
			int[] rgb = new int[width * height];
			image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
			byte[] argb = new byte[width * height * 4 + 8];
			for (int i = 0; i < rgb.length; i++) {
				argb[i * 4 + 0] = (byte) (rgb[i] >> 24 & 0xff);
				// Grey is a weighted sum of red, green and blue per thousand, plus 500 so the
				// division rounds to nearest. Example: pure red 255 gives (56610 + 500) / 1000 =
				// 57.
				int gray = ((rgb[i] >> 16 & 0xff) * 222
						+ (rgb[i] >> 8 & 0xff) * 707
						+ (rgb[i] & 0xff) * 71 + 500) / 1000;
				argb[i * 4 + 1] = (byte) gray;
				argb[i * 4 + 2] = (byte) gray;
				argb[i * 4 + 3] = (byte) gray;
				// The alpha byte comes back through argb as a signed byte, but shifting it left by
				// 24 keeps only its low 8 bits, so the pixel packs alpha and three equal grey
				// channels.
				rgb[i] = (argb[i * 4 + 0] << 24) + (gray << 16) + (gray << 8)
						+ gray;
			}
			return Image.createRGBImage(rgb, image.getWidth(), image.getHeight(), true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Index k covers k/256 of a turn, so the 33 entries span 0 to 45 degrees; findAngle searches
	 * this table.
	 */
	private static final short[] TABLE_TAN = { /* 4096 * tan( x * PI / 128 ) */
	0, 100, 201, 302, 403, 505, 607, 710, 814, 919, 1025, 1133, 1242, 1353,
			1465, 1580, 1696, 1815, 1937, 2061, 2189, 2320, 2455, 2593, 2736,
			2884, 3037, 3196, 3361, 3533, 3712, 3899, 4095 };

	/**
	 * Returns the direction of (x, y) as 0 to 256 of a full turn, counted from +x toward +y, which
	 * turns clockwise on screen; (0, 0) gives 0. It finds the angle within the first octant and
	 * then mirrors it into the right quadrant.
	 */
	public static final int arcTan(int x, int y) {
		int absX, absY, result;
		if (x == 0 && y == 0) {
			result = 0;
		} else {
			absX = (x >= 0) ? x : -x;
			absY = (y >= 0) ? y : -y;
			// The ratio of the shorter to the longer side is at most 1.0, 4096 in 12-bit fixed
			// point, which keeps findAngle inside TABLE_TAN; when |y| is larger the octant angle
			// is taken from 64, a quarter turn.
			if (absX >= absY) {
				result = findAngle((absY << MATH_DATA_FRACTION_BITS) / absX);
			} else {
				result = 64 - findAngle((absX << MATH_DATA_FRACTION_BITS) / absY);
			}

			// Quadrant fix-up: x >= 0 with y < 0 becomes 256 - a, x < 0 with y >= 0 becomes 128 -
			// a, and both negative becomes 128 + a. Example: (1, 1) gives 32, (-1, 1) gives 96 and
			// (-1, -1) gives 160. A tiny negative y with positive x can give 256, a full turn.
			if (x >= 0) {
				if (y < 0) {
					result = 256 - result;
				}
			} else {
				if (y >= 0) {
					result = 128 - result;
				} else {
					result += 128;
				}
			}
		}

		return result;

	}

	/**
	 * Binary search over TABLE_TAN for the index whose value is nearest ratio, ratio being 0 to
	 * 4096. bottom and top close in around center as step halves from 16, and the nearer of the
	 * two wins, ties going to bottom. Example: ratio 4096 ends with bottom 31 (3899) and top 32
	 * (4095) and returns 32.
	 */
	private static final int findAngle(int ratio) {
		int top = 32, center = 16;
		int bottom = 0, step = center;

		while (step > 0) {
			step >>= 1;
			if (TABLE_TAN[center] > ratio) {
				top = center;
				center -= step;
			} else {
				bottom = center;
				center += step;
			}
		}

		return ((TABLE_TAN[top] - ratio) >= (ratio - TABLE_TAN[bottom])) ? bottom
				: top;
	}

	/**
	 * Returns lenth times the cosine of angle, angle being 0 to 256 of a turn. The angle is folded
	 * into 0 to 64 to index the quarter-wave TABLE_COS, the sign is restored for the left half,
	 * and the 12-bit shift drops the table scale. Example: lenCos(100, 160) folds to 32, 100 *
	 * 2896 >> 12 = 70, and returns -70.
	 */
	public static final int lenCos(int lenth, int angle) {

		final int angle_ = (angle >= 128) ? 256 - angle : angle;
		final int len = lenth * TABLE_COS[(angle_ > 64) ? 128 - angle_ : angle_] >> MATH_DATA_FRACTION_BITS;
		return (angle > 64 && angle < 192) ? -len : len;

	}

	/**
	 * Same folding as lenCos with TABLE_SIN; the result is negative past 128, so with y growing
	 * downward, angles up to 128 point below the centre. Example: lenSin(100, 160) gives -70.
	 */
	public static final int lenSin(int lenth, int angle) {

		final int angle_ = (angle >= 128) ? 256 - angle : angle;
		final int len = lenth * TABLE_SIN[(angle_ > 64) ? 128 - angle_ : angle_] >> MATH_DATA_FRACTION_BITS;
		return (angle > 128) ? -len : len;

	}

	/**
	 * 填充颜色的矩形
	 */
	public static final void fillRect(Graphics g, int x, int y, int width,
			int height, int color) {
		// Fills with color and then puts the previous colour back, so the caller's colour survives
		// the call.
		int colorPrevious = g.getColor();
		g.setColor(color);
		g.fillRect(x, y, width, height);
		g.setColor(colorPrevious);
	}

	/**
	 * rect is {x, y, w, h}.
	 */
	public static final void fillRect(Graphics g, short[] rect, int color) {
		fillRect(g, rect[0], rect[1], rect[2], rect[3], color);
	}

	/**
	 * 填充颜色的矩形
	 */
	public static final void fillPolygon(Graphics g, int x, int y, int width,
			int height, int color) {
		int colorPrevious = g.getColor();
		g.setColor(color);
		g.fillRect(x, y, width, height);
		g.setColor(colorPrevious);
	}

	public static final void fillPolygon(Graphics g, short[] rect, int color) {
		fillPolygon(g, rect[0], rect[1], rect[2], rect[3], color);
	}

	public static final void swap(short[] data, int a, int b) {
		short t;
		t = data[a];
		data[a] = data[b];
		data[b] = t;
	}

	private static final void vecswap(short[] x, int a, int b, int n) {
		for (int i = 0; i < n; i++, a++, b++) {
			Tools.swap(x, a, b);
		}
	}

	/**
	 * 绘制提示框
	 */
	public static final void promptString(Graphics g, String textCut,
			String style, String select, int colorFront, int colorbackWard) {
		// Draws a fixed 460 by 106 box at (10, 106): background fill, text wrapped and centred
		// from y 116 with no scrolling, then two border rectangles. The optional style and select
		// labels sit on the box's bottom edge at y 212, at its left and right.
		g.setClip(0, 0, dConfig.S_WIDTH, dConfig.S_HEIGHT);

		Tools.fillPolygon(g, 10, 106, 460, 106, -3230100);

		Tools.drawVScrollString(g, textCut, 0, 10, 116, 460, 116,
				Graphics.HCENTER | Graphics.TOP, colorFront, colorbackWard);

		g.setColor(COLOR_PROMPT_BORDER_OUT);
		g.drawRect(10, 106, 460, 106);
		g.setColor(COLOR_PROMPT_BORDER_IN);
		g.drawRect(11, 107, 458, 104);
		if (style != null) {
			afficheSmall(g, style, 15, 212, Graphics.BOTTOM | Graphics.LEFT,
					colorFront, colorbackWard);
		}
		if (select != null) {
			afficheSmall(g, select, 465, 212, Graphics.BOTTOM | Graphics.RIGHT,
					colorFront, colorbackWard);
		}
	}

	/**
	 * Draws text with an optional one-pixel outline: a non-negative colorbackWard draws four
	 * copies offset by one pixel before the front colour, and a negative one skips them. An x of
	 * -1 is replaced by the left edge that centres the text on screen, measured with
	 * dConfig.F_SMALL_DEFAULT rather than g's font.
	 */
	public static void afficheSmall(Graphics g, String text, int x, int y,
			int anchor, int colorFront, int colorbackWard) {
		if (x == -1) {
			int len = dConfig.F_SMALL_DEFAULT.stringWidth(text);
			x = (dConfig.S_WIDTH - len) / 2;
		}
		if (colorbackWard >= 0) {
			g.setColor(colorbackWard);
			g.drawString(text, x + 1, y, anchor);
			g.drawString(text, x - 1, y, anchor);
			g.drawString(text, x, y + 1, anchor);
			g.drawString(text, x, y - 1, anchor);
		}
		g.setColor(colorFront);
		g.drawString(text, x, y, anchor);
	}

	/**
	 * Integer square root by Newton's method: each step averages prev and x / prev, and the loop
	 * stops at the first guess that is not smaller than the one before. Zero and negative x give
	 * 0. Example: 200 goes 100, 51, 27, 17, 14, 14 and returns 14.
	 */
	public static final int sqrt(int x) {
		int guess;
		int prev;

		if (x > 0) {
			guess = x;

			do {
				prev = guess;
				guess = x / prev + prev >> 1;
			} while (guess < prev && guess > 0);

			return guess;
		}

		return 0;
	}

	/**
	 * Digit-by-digit square root: value walks down the powers of four from 2^62, and each step
	 * either subtracts answer + value and sets that bit or just halves answer. Non-negative x
	 * gives the floor of the root, and negative x gives 0.
	 */
	public static long sqrt(long x) {
		long answer = 0L;
		for (long value = 1L << 62; value > 0L; value >>= 2) {
			if (x >= answer + value) {
				x -= (answer + value);
				answer = (answer >> 1) + value;
			} else {
				answer >>= 1;
			}
		}

		return answer;
	}

	/**
	 * Approximates the length of (dx, dy) without multiplying: larger + smaller - smaller/2 -
	 * smaller/4 + smaller/8, about larger plus 3/8 of smaller, using shifts. Example: (30, 40)
	 * gives 70 - 15 - 7 + 3 = 51 against an exact 50.
	 */
	public static final int getDistance(int dx, int dy) {
		int x, y, min;

		x = dx > 0 ? dx : -dx;
		y = dy > 0 ? dy : -dy;

		min = x > y ? y : x;

		return x + y - (min >> 1) - (min >> 2) + (min >> 3);
	}

	/**
	 * Appends ".png" to filename and loads it as a resource image; any failure is swallowed and
	 * null returned, so callers must check.
	 */
	public static final Image loadImage(String filename) {
		Image image = null;
		try {
			image = Image.createImage(filename + ".png");
		} catch (Exception e) {
		}
		return image;
	}

	/**
	 * Stops player if it is non-null; a failure from stop is printed and not rethrown.
	 */
	public static final void stopSound(Player player) {
		if (null != player) {
			try {
				player.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Percent form: succeeds with chance probability out of 100.
	 */
	public static final boolean isHappened(int probability) {
		return Tools.isHappened(probability, 100);
	}

	/**
	 * Returns true with chance probability / sum: zero or negative never happens, probability at
	 * or above sum always happens, and otherwise a draw from 0 to sum - 1 must fall below
	 * probability. Example: (30, 100) succeeds for draws 0 to 29.
	 */
	public static final boolean isHappened(int probability, int sum) {
		boolean happened = false;

		if (probability > 0) {
			if (probability >= sum) {
				happened = true;
			} else {
				int random = Math.abs(Tools.randomClass.nextInt()) % sum;
				if (random < probability) {
					happened = true;
				}
			}
		}

		return happened;
	}

	/**
	 * 绘制描边文字
	 */
	public static final void drawArtFont(Graphics g, String chars, int x,
			int y, int anchor /* 居左 ，居中，居右 */, int front, int backWard) {
		// Draws chars in front over four one-pixel-offset copies in backWard, then restores the
		// colour g had before; unlike afficheSmall the outline is always drawn.
		final int colorold = g.getColor();

		// For the dConfig.ANCHOR_HB_LINE anchor y is moved by dConfig.SF_DELTA_BASELINE first, and
		// the same anchor value is still passed on to drawString.
		if (anchor == dConfig.ANCHOR_HB_LINE) {
			y += dConfig.SF_DELTA_BASELINE;
		}

		g.setColor(backWard);
		g.drawString(chars, x - 1, y, anchor);
		g.drawString(chars, x + 1, y, anchor);
		g.drawString(chars, x, y - 1, anchor);
		g.drawString(chars, x, y + 1, anchor);

		g.setColor(front);
		g.drawString(chars, x, y, anchor);

		g.setColor(colorold);
	}

	/**
	 * 将整数按指定进制（10 或 16）转为字符串，不足长度时在左侧用指定字符补齐
	 */
	public static final String formatString(int value, int radix, int minLength, char padChar) {

		// A radix other than 10 or 16 leaves the buffer empty, so the result is only padding.
		// Negative values keep their minus sign in base 10, while in base 16 Integer.toHexString
		// gives their two's-complement digits.
		StringBuffer sb = new StringBuffer();
		switch (radix) {
		case 10:
			sb.append(Integer.toString(value));
			break;
		case 16:
			sb.append(Integer.toHexString(value));
			break;

		default:
			break;
		}

		// Pads on the left up to minLength; longer strings are left as they are. Example: (5, 10,
		// 3, '0') gives "005" and (255, 16, 4, '0') gives "00ff".
		if (sb.length() < minLength) {
			for (int i = minLength - sb.length(); i > 0; i--) {
				sb.insert(0, padChar);
			}
		}

		return sb.toString();
	}

	/**
	 * Outer and inner border colours of the promptString box; public and mutable, so other code
	 * can change them.
	 */
	public static int COLOR_PROMPT_BORDER_OUT = 8872499;
	public static int COLOR_PROMPT_BORDER_IN = 16777215;

	/**
	 * Maps a file name's ending to a media content type string; the check is a plain suffix match
	 * without the dot, and unknown endings give an empty string.
	 */
	private static String getType(String url) {
		if (url.endsWith("amr")) {
			return "audio/amr";
		}

		if (url.endsWith("mid")) {
			return "audio/midi";
		}

		if (url.endsWith("wav")) {
			return "audio/x-wav";
		}

		if (url.endsWith("aac")) {
			return "audio/3gp";
		}

		return "";
	}

	/**
	 * 4096 * sin( x * PI / 128 )
	 */
	private static final short[] TABLE_SIN = { 0, 100, 200, 301, 401, 501, 601,
			700, 799, 897, 995, 1092, 1189, 1284, 1379, 1474, 1567, 1659, 1751,
			1841, 1930, 2018, 2105, 2191, 2275, 2358, 2439, 2519, 2598, 2675,
			2750, 2824, 2896, 2966, 3034, 3101, 3166, 3229, 3289, 3348, 3405,
			3460, 3513, 3563, 3612, 3658, 3702, 3744, 3784, 3821, 3856, 3889,
			3919, 3947, 3973, 3996, 4017, 4035, 4051, 4065, 4076, 4084, 4091,
			4094, 4096

	};

	/**
	 * 4096 * cos( x * PI / 128 )
	 */
	private static final short[] TABLE_COS = { 4096, 4094, 4091, 4084, 4076,
			4065, 4051, 4035, 4017, 3996, 3973, 3947, 3919, 3889, 3856, 3821,
			3784, 3744, 3702, 3658, 3612, 3563, 3513, 3460, 3405, 3348, 3289,
			3229, 3166, 3101, 3034, 2966, 2896, 2824, 2750, 2675, 2598, 2519,
			2439, 2358, 2275, 2191, 2105, 2018, 1930, 1841, 1751, 1659, 1567,
			1474, 1379, 1284, 1189, 1092, 995, 897, 799, 700, 601, 501, 401,
			301, 200, 100, 0

	};

	/**
	 * trans is an index 0 to 7 into COOLEDIT_2_MIDP2, and the mapped value is what drawRegion
	 * receives as its transform; TRANS_NONE, 0, maps to 0.
	 */
	public static final void drawImage(Graphics g, Image image, int sourcex,
			int sourcey, int width, int height, int desx, int desy, int anchor,
			int trans) {

		g.drawRegion(image, sourcex, sourcey, width, height,
				COOLEDIT_2_MIDP2[trans], desx, desy, anchor);
	}

	// 旋转缩放
	public static final void drawImage(Graphics g, Image image, int sourcex,
			int sourcey, int width, int height, int desx, int desy, int anchor,
			int trans, float zoomx, float zoomy) {
		// Same transform mapping, also passing zoomx and zoomy on to drawRegion.
		g.drawRegion(image, sourcex, sourcey, width, height,
				COOLEDIT_2_MIDP2[trans], desx, desy, anchor, zoomx, zoomy);
	}

	public static final int[] COOLEDIT_2_MIDP2 = { 0, 6, 3, 5, 2, 1, 7, 4 };

	public static final int[] COOLEDIT_2_NOKIA = { 0, 90, 180, 270, 8192,
			16384, 8282, 8462 };

	/**
	 * Shared by every drawScrollStringAuto caller, so all auto-scrolling text moves with this one
	 * offset.
	 */
	public static int time_scroll = 0; // 文字滚动

	/**
	 * Starts at -1, so the first pause before scrolling lasts one call longer than later pauses.
	 */
	public static int time_no_scroll = -1; // 文字滚动等待

	/**
	 * Wraps text into lines no wider than width and draws each with drawArtFont at drawY + scroll,
	 * clipped to the box; lines are font height plus 2 apart. Only the HCENTER|TOP and LEFT|TOP
	 * anchors draw, though other anchors still advance drawY.
	 */
	public static int drawScrollString(Graphics g, String text, int scroll,
			int x, int y, int width, int height, int anchor, /* 居左 ，居中，居右 */
			int front, int backWard) {

		String str = null;
		int strwidth = 0;

		int lastY = 0;

		int drawX = x, drawY = y;
		int beginIndex = 0;

		g.setColor(0xffffff);

		for (int i = 0; i < text.length(); ++i) {

			strwidth += g.getFont().charWidth(text.charAt(i));

			// '&' forces a break: the text before it becomes a line and the '&' itself is dropped.
			if (text.charAt(i) == '&') {
				str = text.substring(beginIndex, (i - 1) + 1);
				beginIndex = i + 1;
				strwidth = 0;
			} else if (strwidth > width) {
				// 当前字符放到下一行重新处理
				i--;
				// The i-- above pushes the overflowing character back, so the line ends before it
				// and the next pass starts the new line with it.
				str = text.substring(beginIndex, i + 1);
				strwidth = 0;
				beginIndex = i + 1;
			} else if (i == text.length() - 1) {
				// The last character flushes whatever remains as the final line.
				str = text.substring(beginIndex, i + 1);
				strwidth = 0;
			}
			if (str != null) {
				// Clipping to the box hides lines scrolled outside it; the clip goes back to the
				// full dConfig screen after each line.
				g.setClip(x, y, width, height);

				switch (anchor) {
				case Graphics.HCENTER | Graphics.TOP:
					drawX = x + width / 2;
					drawArtFont(g, str, drawX, drawY + scroll, anchor, front,
							backWard);
					break;
				case Graphics.LEFT | Graphics.TOP: {
					drawArtFont(g, str, drawX, drawY + scroll, anchor, front,
							backWard);
				}
					break;
				}

				drawY += (g.getFont().getHeight() + 2);
				lastY = drawY;
				str = null;

				g.setClip(0, 0, dConfig.S_WIDTH, dConfig.S_HEIGHT);
			}
		}
		// lastY is drawY after the last line, so this is the wrapped text's height. Example: three
		// lines in a 16-pixel font give 54.
		return lastY - y;
	}

	public static void drawScrollStringAuto(Graphics g, String text,
			short[] rect, int alignH, int front, int backWard) {
		// Draws text at the shared scroll offset and then updates that offset for the next frame;
		// text that fits within rect[3] stays pinned at offset 0.
		int stringScrollHeight = drawScrollString(g, text, Tools.time_scroll,
				rect, alignH, front, backWard);

		if (stringScrollHeight >= rect[3]) {
			// The post-increment compares the old count, so after a reset to 0 the text holds
			// still for 31 calls, then rises TIME_SCROLL_ pixels per call.
			if (Tools.time_no_scroll++ > Tools.TIME_STOP) {
				Tools.time_scroll -= Tools.TIME_SCROLL_;
				// Once the text has risen its whole height above the box it restarts at rect[3],
				// just below the box, and climbs back; reaching 0 again resets the wait so it
				// pauses at the top.
				if (Tools.time_scroll < -1 * stringScrollHeight) {
					Tools.time_scroll = rect[3];
				}
				if (Tools.time_scroll == 0) {
					Tools.time_no_scroll = 0;
				}
			}
		} else {
			Tools.time_scroll = 0;
		}
	}

	public static int drawScrollString(Graphics g, String text, int scroll,
			final short[] rect, int anchor /* 居左 ，居中，居右 */, int front,
			int backWard) {
		// rect is {x, y, w, h}.
		return drawScrollString(g, text, scroll, rect[0], rect[1], rect[2],
				rect[3], anchor, front, backWard);
	}

	/**
	 * Fixed-pitch scroller: strScroll is cut every rect[2] / dConfig.SF_WIDTH characters, and the
	 * rows rise from the bottom edge of rect as timeScroll grows, repeating with a period of all
	 * the rows' height plus the box height. Row width is counted in characters, not measured, and
	 * rect[2] must be at least dConfig.SF_WIDTH or the division fails.
	 */
	public static void drawScrollString(Graphics g, String strScroll,
			short[] rect, int timeScroll, int anchor) {

		int fontH = g.getFont().getHeight();

		int charsPerRow = rect[2] / dConfig.SF_WIDTH;
		int rowCount = strScroll.length() / (rect[2] / dConfig.SF_WIDTH);
		if (strScroll.length() % (rect[2] / dConfig.SF_WIDTH) != 0) {
			rowCount++;
		}

		// dy runs from 0 down to minus one period. Example: 25 characters at 10 per row make 3
		// rows; with font height 20 and rect[3] 60 the period is 120, and timeScroll 130 gives dy
		// -10.
		int dy = -(timeScroll % (rowCount * fontH + rect[3]));

		g.setClip(rect[0], rect[1], rect[2], rect[3]);
		for (int i = 0; i < rowCount; i++) {
			// Rows wholly above the box are skipped, and the loop stops at the first row whose top
			// would fall below the box's bottom edge. In the example row 0 sits 50 pixels into the
			// box, and row 1 stops the loop since 20 - 10 is above 0.
			if (i * fontH + dy < -1 * (rect[3] + fontH)) {
				continue;
			} else if (i * fontH + dy > 0) {
				break;
			}

			int start = i * charsPerRow;
			int end = (i + 1) * charsPerRow;
			if (i == rowCount - 1) {
				end = strScroll.length();
			}

			int drawX = 0, drawY = 0;

			switch (anchor) {
			case Graphics.HCENTER | Graphics.TOP:
				drawX = rect[0] + (rect[2] >> 1);
				// Each row goes at the box's bottom plus its row offset plus dy; other anchors
				// leave drawX and drawY at 0.
				drawY = rect[1] + rect[3] + i * fontH + dy;
				break;
			case Graphics.LEFT | Graphics.TOP:
				drawX = rect[0];
				drawY = rect[1] + rect[3] + i * fontH + dy;
				break;
			}

			g
					.drawString(strScroll.substring(start, end), drawX, drawY,
							anchor);
		}
		g.setClip(0, 0, dConfig.S_WIDTH, dConfig.S_HEIGHT);
	}

	/**
	 * Same wrapping as drawScrollString, drawn with plain drawString: the outline appears only
	 * when backWard is non-negative, lines are font height plus 1 apart, and the clip stays set to
	 * the box on return. In the LEFT|TOP case lines start at x.
	 */
	public static int drawVScrollString(Graphics g, String text, int scroll,
			int x, int y, int width, int height, int anchor, /* 居左 ，居中，居右 */
			int front, int backWard) {

		String str = null;
		int strwidth = 0;

		int lastY = 0;

		int drawX = x, drawY = y;
		int beginIndex = 0;

		for (int i = 0; i < text.length(); ++i) {

			strwidth += g.getFont().charWidth(text.charAt(i));

			if (text.charAt(i) == '&') {
				str = text.substring(beginIndex, (i - 1) + 1);
				beginIndex = i + 1;
				strwidth = 0;
			} else if (strwidth > width) {
				// 当前字符放到下一行重新处理
				i--;
				str = text.substring(beginIndex, i + 1);
				strwidth = 0;
				beginIndex = i + 1;
			} else if (i == text.length() - 1) {
				str = text.substring(beginIndex, i + 1);
				strwidth = 0;
			}
			if (str != null) {
				g.setClip(x, y, width, height);

				switch (anchor) {
				case Graphics.HCENTER | Graphics.TOP:
					drawX = x + (width >> 1);
					if (backWard >= 0) {
						g.setColor(backWard);
						g.drawString(str, drawX + 1, drawY + scroll, anchor);
						g.drawString(str, drawX - 1, drawY + scroll, anchor);
						g.drawString(str, drawX, drawY + 1 + scroll, anchor);
						g.drawString(str, drawX, drawY - 1 + scroll, anchor);
					}
					g.setColor(front);
					g.drawString(str, drawX, drawY + scroll, anchor);
					break;
				case Graphics.LEFT | Graphics.TOP:
					if (backWard >= 0) {
						g.setColor(backWard);
						g.drawString(str, drawX + 1, drawY + scroll, anchor);
						g.drawString(str, drawX - 1, drawY + scroll, anchor);
						g.drawString(str, drawX, drawY + 1 + scroll, anchor);
						g.drawString(str, drawX, drawY - 1 + scroll, anchor);
					}
					g.setColor(front);
					g.drawString(str, drawX, drawY + scroll, anchor);
					break;
				}

				// The return value is the height the lines take, each font height plus 1.
				drawY += (g.getFont().getHeight() + 1);
				lastY = drawY;
				str = null;
			}
		}
		return lastY - y;
	}

	public static int drawVScrollString(Graphics g, String text, int scroll,
			Rect rect, int anchor /* 居左 ，居中，居右 */, int front, int backWard) {
		// Rect supplies x0, y0, w and h as the box.
		return drawVScrollString(g, text, scroll, rect.x0, rect.y0, rect.w,
				rect.h, anchor, front, backWard);
	}

	/**
	 * 在区域内横向循环滚动显示一行文字
	 */
	public static final void scrollStringInRect(Graphics g, String text,
			int x, int y, int width, int height) {
		if (text != null && text != "") {
			if (!strPrevious.equals(text)) {
				scrollPos = 0;
				strPrevious = text;
			}
			// Each call draws the line shifted left by scrollPos, clipped 3 pixels short of the
			// right edge, then moves it 6 pixels on; once the offset passes the text width,
			// measured in dConfig.F_SMALL_DEFAULT, it becomes -width so the text re-enters from
			// the right. Example: width 100 and text width 60 wrap after offset 66 to -100.
			g.setClip(x, y, width - 3, height);
			g.drawString(text, x - scrollPos, y, Graphics.LEFT | Graphics.TOP);
			scrollPos += 6;
			if (scrollPos > dConfig.F_SMALL_DEFAULT.stringWidth(text)) {
				scrollPos = -width;
			}
			g.setClip(0, 0, dConfig.S_WIDTH, dConfig.S_HEIGHT);
		}
	}

	/**
	 * 12 fraction bits, 4096 as 1.0, matching the scale of TABLE_TAN, TABLE_SIN and TABLE_COS.
	 */
	private static final int MATH_DATA_FRACTION_BITS = 12;

	/**
	 * Generator for random, separate from randomClass.
	 */
	static Random m_random = new Random();

	/**
	 * Returns a value from rangeStart to rangeEnd inclusive. Example: (1, 6) reduces modulo 6 and
	 * adds 1, giving 1 to 6.
	 */
	public static int random(int rangeStart, int rangeEnd) {
		return Math.abs(m_random.nextInt())
				% (rangeEnd - rangeStart + 1) + rangeStart;
	}

	public static void translate2MapCoordinate(final short[] rect, int dx,
			int dy) {
		// Shifts both corners of {x0, y0, x1, y1} in place by (dx, dy); a null rect is ignored,
		// and the compound assignments narrow each sum back to short.
		if (rect == null) {
			return;
		}
		rect[0] += dx;
		rect[1] += dy;
		rect[2] += dx;
		rect[3] += dy;
	}

	public static void translate2MapCoordinate_Clone(final short[] src,
			short[] des, int dx, int dy) {
		// Writes src moved by (dx, dy) into des, leaving src unchanged; null arrays or arrays of
		// different lengths are ignored, and only the first four entries are written.
		if (src == null || des == null || src.length != des.length) {
			return;
		}
		des[0] = (short) (src[0] + dx);
		des[1] = (short) (src[1] + dy);
		des[2] = (short) (src[2] + dx);
		des[3] = (short) (src[3] + dy);
	}

	public static int pianTouCurLine = 0; // 偏头当前行号;

	public static boolean showJianXian = false; // 是否显示剑线（就是偏头要出现的现象）;

	public static int jianXianLineClipHeight = 0; // 剑现文字出现背景高度

	public static boolean showJianXianOver = false; // 是否结束剑线（就是偏头要不出现的现象）;

	public static int drawJianXianLineString(Graphics g, String string,
			int scroll, int x, int y, int width, int height, int anchor /* 居左 ，居中，居右 */) {

		// Reveals wrapped lines one at a time across calls: while no line is highlighted the
		// target pianTouCurLine moves on by one, lines are drawn up to it, and the target line is
		// drawn in CGame.pianTouJianXianZiColor and ends the loop. Wrapping follows
		// drawScrollString.
		if (!showJianXian)
			pianTouCurLine++;

		String str = null;
		int strwidth = 0;

		int drawX = x, drawY = y;

		int lastY = 0;

		int beginIndex = 0;

		int lineIndex = 0;

		boolean showBroadMax = false;

		for (int i = 0; i < string.length(); ++i) {

			strwidth += g.getFont().charWidth(string.charAt(i));

			if (string.charAt(i) == '&') {
				str = string.substring(beginIndex, (i - 1) + 1);
				beginIndex = i + 1;
				strwidth = 0;
			} else if (strwidth > width) {
				// 当前字符放到下一行重新处理
				i--;
				str = string.substring(beginIndex, i + 1);
				strwidth = 0;
				beginIndex = i + 1;
			} else if (i == string.length() - 1) {
				str = string.substring(beginIndex, i + 1);
				strwidth = 0;
			}
			if (str != null) {
				lineIndex++;

				g.setClip(x, y, width, height);
				final int colorForeOld = g.getColor();
				// Reaching the target line sets showJianXian, so later calls keep drawing up to
				// the same line until the check below clears it.
				if (lineIndex == pianTouCurLine) {
					showJianXian = true;

					g.setColor(CGame.pianTouJianXianZiColor);
				}

				// When jianXianLineClipHeight grows past one line height, or the highlight colour
				// is at or above 0xFFFFFF less one CGame.jianXianSpeed step in each channel, the
				// highlight ends: showJianXian is cleared and this call stops after the current
				// line, so the next call moves on a line.
				if (jianXianLineClipHeight > (g.getFont().getHeight() + 2)
						|| CGame.pianTouJianXianZiColor >= (0xffffff - ((CGame.jianXianSpeed << 16)
								+ (CGame.jianXianSpeed << 8) + CGame.jianXianSpeed))) {
					showJianXian = false;
					showBroadMax = true;
				}

				switch (anchor) {
				case Graphics.HCENTER | Graphics.TOP:
					drawX = x + width / 2;
					g.drawString(str, drawX, drawY + scroll, anchor);
					break;
				case Graphics.LEFT | Graphics.TOP: {
					g.drawString(str, drawX, drawY + scroll, anchor);
				}
					break;
				}
				// Restoring the colour limits the highlight to the target line.
				g.setColor(colorForeOld);

				drawY += (g.getFont().getHeight() + 2);
				lastY = drawY;
				str = null;

				g.setClip(0, 0, dConfig.S_WIDTH, dConfig.S_HEIGHT);

				// Stopping on the string's last character also sets showJianXianOver, marking that
				// the final line has been reached.
				if ((showJianXian && lineIndex == pianTouCurLine)
						|| showBroadMax) {
					if (i >= string.length() - 1) {
						showJianXianOver = true;
					}
					break;
				}
			}
		}

		return lastY - y;
	}

	public static Vector stringTokenVector = new Vector(1);

	/**
	 * Scales src to dw by dh with nearest-neighbour sampling in two passes, widths into imagex and
	 * then heights into imagey. Steps are 16.16 fixed point and sampling starts half a step in.
	 * Example: w 100 and dw 50 give dx 2.0, so destination columns 0, 1 and 2 take source columns
	 * 1, 3 and 5.
	 */
	public static Image transImage(Image src, int dw, int dh) {
		int w = src.getWidth();
		int h = src.getHeight();

		int dx = (w << 16) / dw;
		int sx = dx / 2;

		Image imagex = Image.createImage(dw, h);
		Graphics gx = imagex.getGraphics();
		for (int i = 0; i < dw; ++i) {
			gx.setClip(i, 0, 1, h);
			// Each destination column is clipped to one pixel and the whole source is drawn
			// shifted so that source column sx >> 16 lands in it.
			gx.drawImage(src, i - (sx >> 16), 0, Graphics.LEFT | Graphics.TOP);
			sx += dx;
		}

		Image imagey = Image.createImage(dw, dh);
		Graphics gy = imagey.getGraphics();
		// The same pass runs vertically, reading from the width-scaled imagex.
		int dy = (h << 16) / dh;
		int sy = dy / 2;
		for (int i = 0; i < dh; ++i) {
			gy.setClip(0, i, dw, 1);

			gy.drawImage(imagex, 0, i - (sy >> 16), Graphics.LEFT | Graphics.TOP);
			sy += dy;
		}

		return imagey;
	}

	public static final void drawImageNumber(Graphics g, Image image,
			String str, final int[] align) {
		// Assumes a strip of ten equal glyphs, with the advance equal to one glyph width.
		drawImageNumber(g, image, str, align, image.getWidth() / 10, 10);
	}

	/**
	 * align: [0] 1=靠左，2=居中，其他=靠右；[1],[2] 坐标；[3],[4] 区域宽高
	 */
	public static final void drawImageNumber(Graphics g, Image image,
			String str, final int[] align, int spaceOffset, int glyphCount) {
		// image is split into glyphCount equal-width glyphs; index n is digit n, '%', '/', ':' and
		// '-' use index 10, and other characters give their code minus '0'. A spaceOffset of 0
		// means an advance of one glyph width.
		int glyphWidth = image.getWidth();
		int glyphHeight = image.getHeight();

		int drawx = 0;
		int drawy = 0;

		glyphWidth /= glyphCount;
		if (spaceOffset == 0) {
			spaceOffset = glyphWidth;
		}

		// Left alignment draws forward from align[1]. Centred and right alignment compute the
		// right end of the run, and glyph i is drawn at that end minus spaceOffset times (length -
		// i), so the last glyph ends exactly there.
		if (align[0] == 1) {
			drawx = align[1];
			drawy = align[2];
		} else if (align[0] == 2) {
			// Centred: the right end is the box centre plus half the run, and the glyph row is
			// centred on the box height. Example: box x 0, width 100 and "12" with advance 8 give
			// end 58, with glyphs at 42 and 50.
			drawx = align[1] + align[3] / 2 + str.length() * spaceOffset / 2;
			drawy = align[2] + align[4] / 2 - (glyphHeight / 2);
		} else {// right
			drawx = align[1] + align[3];
			drawy = align[2];
		}

		for (int i = 0; i < str.length(); i++) {
			int index;

			switch (str.charAt(i)) {
			case '%':
			case '/':
			case ':':
			case '-':
				index = 10;
				break;
			default:
				index = str.charAt(i) - '0';
			}

			drawImage(g, image, index * glyphWidth, 0, glyphWidth, glyphHeight,
					align[0] == 1 ? (drawx + i * spaceOffset)
							: (drawx - (spaceOffset * (str.length() - i))),
					drawy, Graphics.LEFT | Graphics.TOP, Tools.TRANS_NONE);
		}
	}

	public static final void drawImageNumber2(Graphics g, Image image,
			String str, final int[] align) {

		// Draws right-aligned from align[1] + align[3] with a fixed 25-pixel advance, walking the
		// string from its last character; the strip is taken as ten equal cells, and '/' and '-'
		// use cell 10.
		final int glyphWidth = image.getWidth() / 10;
		final int glyphHeight = image.getHeight();

		int drawx = align[1] + align[3];
		int drawy = align[2];

		for (int i = str.length() - 1; i >= 0; i--) {
			int index = 0;

			switch (str.charAt(i)) {
			case '/':
			case '-':
				index = 10;
				break;
			default:
				index = str.charAt(i) - '0';
			}

			final int x = drawx - 25 * (str.length() - i) + 1;
			// Clipping to one cell and offsetting the whole strip by index * glyphWidth shows only
			// that glyph; the clip is reset to the full screen afterwards.
			g.setClip(x, drawy, glyphWidth, glyphHeight);
			g.drawImage(image, x - index * glyphWidth, drawy,
					Graphics.LEFT | Graphics.TOP);
		}
		g.setClip(0, 0, dConfig.S_WIDTH, dConfig.S_HEIGHT);
	}

	/**
	 * SYS_XQ_OPEN starts the four quarters at 0, 90, 180 and 270 degrees, so together they cover
	 * the whole circle; SYS_XQ_CLOSE starts each a quarter further on. Any other type only stores
	 * xqType and leaves the angles as they were.
	 */
	public static void setRotaryCut(byte type) {
		if (startAngles == null) {
			startAngles = new short[4];
		}

		xqType = type;

		if (xqType == SYS_XQ_OPEN) {
			startAngles[0] = 0;
			startAngles[1] = 90;
			startAngles[2] = 180;
			startAngles[3] = 270;
		} else if (xqType == SYS_XQ_CLOSE) {
			startAngles[0] = 90;
			startAngles[1] = 180;
			startAngles[2] = 270;
			startAngles[3] = 360;
		}
	}

	/**
	 * Draws four black arcs of one circle centred on the screen centre, each starting at
	 * -startAngles[i] degrees and sweeping 90 - startAngles[0], then moves every angle 8 degrees.
	 */
	public static void drawRotaryCut(Graphics g) {
		if (xqType == SYS_XQ_NONE) {
			return;
		}
		g.setColor(0);
		// 半径为 480x320 屏幕对角线的一半
		int radius = sqrt(83200);
		int x = dConfig.S_WIDTH_HALF - radius;
		int y = dConfig.S_HEIGHT_HALF - radius;
		for (int i = 0; i < startAngles.length; i++) {
			g.fillArc(x, y, radius << 1, radius << 1, -startAngles[i], 90
					- startAngles[0]);
		}
		for (int i = 0; i < startAngles.length; i++) {
			startAngles[i] += (xqType == SYS_XQ_OPEN ? 8 : -8);
		}
		// Opening: the sweep shrinks from 90 by 8 per call and the effect ends after 12 calls,
		// when startAngles[0] reaches 96. Closing: the sweep grows from 0 and ends after 12 calls,
		// when startAngles[0] drops to -6.
		if ((xqType == SYS_XQ_OPEN && startAngles[0] >= 90)
				|| (xqType == SYS_XQ_CLOSE && startAngles[0] < 0)) {
			xqType = SYS_XQ_NONE;
		}

	}

	/**
	 * True once the wipe has finished or was never started.
	 */
	public static boolean isRotaryCutOver() {
		return xqType == SYS_XQ_NONE;
	}

	/**
	 * Splits text into lines no wider than drawW in f, breaking at '&' or before a character that
	 * would overflow; returns null when no line comes out, as for empty text.
	 */
	static String[] breakLongMsg(String text, Font f, int drawW) {
		Vector v = new Vector(10, 5);
		StringBuffer line = new StringBuffer();
		int strLen;
		int lineWidth;
		int charIndex;

		strLen = text.length();
		for (charIndex = 0; charIndex < strLen; charIndex++) {
			char c = text.charAt(charIndex);
			// '&' closes the current line even when it is empty, so "&&" gives two blank lines;
			// the '&' itself is not kept.
			if (c == '&') {
				v.addElement(line.toString());
				line.delete(0, line.length());
				continue;
			}

			lineWidth = 0;
			lineWidth += f.stringWidth(line.toString());
			lineWidth += f.charWidth(c);
			// The line is remeasured in full for each character, and a character wider than drawW
			// on its own first closes an empty line and then stands on a line by itself. Example:
			// "ab&cd" gives {"ab", "cd"}.
			if (lineWidth > drawW) {
				v.addElement(line.toString());
				line.delete(0, line.length());
			}

			line.append(c);
		}

		// The remaining text becomes the last line only when it is non-empty, so a trailing '&'
		// adds no extra line.
		if (charIndex == strLen && line.length() > 0) {
			v.addElement(line.toString());
		}

		int lineCount = v.size();
		if (lineCount <= 0) {
			return null;
		}

		String[] everyLine = new String[lineCount];
		for (int i = 0; i < lineCount; i++) {
			everyLine[i] = (String) v.elementAt(i);
		}

		return everyLine;
	}
}
