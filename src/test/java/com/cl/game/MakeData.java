/*
 * Builds the game's asset binaries in memory with DataOutputStream and writes each file to the
 * assets folder. Field order and widths must change in step with Animation.read, CGame.loadData
 * and Map.loadLevel. ani() writes one MLG over ani0.png and eight animation records. maps() writes
 * each map's cell layers, then item sets and an MLG over map0.png. data() writes class flags and
 * the level actor rows built by levels() and its helpers. With no @RunWith, this runs as plain
 * JUnit outside the Robolectric sandbox.
 */
package com.cl.game;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;

import org.junit.Test;

/**
 * Writes the game's binary data into src/main/assets: ani.bin (the animations, as Animation.read
 * reads them), data.bin (as CGame.loadData reads it) and map.bin (as Map.loadLevel reads it).
 * Run only when named: mvn -q test -Dtest=MakeData
 */
public class MakeData {
	/**
	 * A relative path, so make must run with the project root as working directory.
	 */
	static final String ASSETS = "src/main/assets/";

	// ani0.png: 8 x 2 slots of 32 px, one module (w, h) at each slot's top left
	static final int[][] SPRITES = { { 24, 28 }, { 24, 26 }, { 28, 14 }, { 16, 20 }, { 16, 20 }, { 8, 32 },
			{ 24, 6 }, { 24, 24 }, { 24, 10 }, { 16, 16 }, { 16, 16 }, { 16, 16 }, { 16, 16 }, { 16, 16 },
			{ 32, 32 }, { 24, 24 } };
	/**
	 * Used where a frame needs no collide box or no attack box.
	 */
	static final short[] NO_BOX = { 0, 0, 0, 0 };

	@Test
	public void make() throws Exception {
		write("ani.bin", ani());
		write("map.bin", maps(new int[] { 2, 3 }));
		write("data.bin", data());
	}

	static void write(String name, byte[] bytes) throws Exception {
		// try-with-resources closes the file even if the write fails; an existing file is
		// replaced.
		try (FileOutputStream out = new FileOutputStream(ASSETS + name)) {
			out.write(bytes);
		}
	}

	static byte[] ani() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bytes);
		short modules[] = new short[SPRITES.length * 4];
		for (int i = 0; i < SPRITES.length; i++) {
			// Sprite i sits in column i % 8 and row i / 8 of the 32 px grid; for example, sprite 9
			// is at x 32, y 32.
			modules[i * 4] = (short) (i % 8 * 32);
			modules[i * 4 + 1] = (short) (i / 8 * 32);
			modules[i * 4 + 2] = (short) SPRITES[i][0];
			modules[i * 4 + 3] = (short) SPRITES[i][1];
		}
		// One MLG: its image name and module table, then the count of eight animation records.
		dos.writeShort(1);
		dos.writeUTF("ani0.png");
		Tools.saveArrayShort1(modules, dos);
		dos.writeShort(8);
		// 0: public; actions 0 and 2 the floor change effect (drawn left and right of its point),
		// 1 the arrowhead
		animation(dos, new short[][] { NO_BOX, { -7, 0, 7, 16 } }, new short[][] { NO_BOX },
				new int[][] { { 0, 0, 14, -32, -16 }, { 0, 0, 15, -28, -12 }, { 1, 0, 3, -8, -2 },
						{ 0, 0, 14, 0, -16 }, { 0, 0, 15, 4, -12 } },
				new int[][] { { 0, 3, 0, 1, 3, 0, 0, 3, 0, 1, 3, 0 }, { 2, 1, 0 },
						{ 3, 3, 0, 4, 3, 0, 3, 3, 0, 4, 3, 0 } });
		// 1: plank
		animation(dos, new short[][] { { -12, -3, 12, 3 } }, new short[][] { NO_BOX },
				new int[][] { { 0, 0, 6, -12, -3 } }, new int[][] { { 0, 1, 0 } });
		// Animations 2 and 5 are empty, which keeps every other record at its index.
		animation(dos, new short[0][], new short[0][], new int[0][], new int[0][]);
		// 3: hero; actions 0 stand, 1 run, 2 die: its second frame shakes the screen, blacks it
		// out but for the hero and pauses the others, its third ends both (reserve bits 2, 4, 8)
		animation(dos, new short[][] { { -10, -8, 10, 16 } }, new short[][] { NO_BOX },
				new int[][] { { 0, 0, 0, -12, -10 }, { 0, 0, 1, -12, -8 }, { 0, 0, 2, -14, 4 } },
				new int[][] { { 0, 1, 0 }, { 0, 2, 0, 1, 2, 0 }, { 2, 3, 0, 2, 3, (2 | 4 | 8) << 12, 2, 3, (4 | 8) << 12 } });
		// 4: buildings; action 0 a block, action 1 a pole that hits with its attack box
		animation(dos, new short[][] { { -7, 0, 7, 16 }, { -3, 0, 3, 16 } },
				new short[][] { NO_BOX, { -3, -12, 3, -8 } },
				new int[][] { { 0, 0, 4, -8, -2 }, { 1, 1, 5, -4, -14 } }, new int[][] { { 0, 1, 0 }, { 1, 1, 0 } });
		animation(dos, new short[0][], new short[0][], new int[0][], new int[0][]);
		// 6: enemy; actions 0 stand, 1 move, 2 die
		animation(dos, new short[][] { { -10, -4, 10, 16 } }, new short[][] { NO_BOX },
				new int[][] { { 0, 0, 7, -12, -6 }, { 0, 0, 8, -12, 8 } },
				new int[][] { { 0, 1, 0 }, { 0, 1, 0 }, { 1, 3, 0, 0, 3, 0, 1, 3, 0 } });
		// 7: goods; action = type: hammer, medicine, shoes, notepad, switch
		int goods[][] = new int[5][];
		int goodsActions[][] = new int[5][];
		for (int i = 0; i < 5; i++) {
			// Goods frame i draws module 9 + i, a 16 x 16 sprite in SPRITES, at -8, -8, centring
			// it on the actor. Action i shows that frame with duration 1.
			goods[i] = new int[] { 0, 0, 9 + i, -8, -8 };
			goodsActions[i] = new int[] { i, 1, 0 };
		}
		animation(dos, new short[][] { { -8, -8, 8, 8 } }, new short[][] { NO_BOX }, goods, goodsActions);
		return bytes.toByteArray();
	}

	/**
	 * One Animation record over MLG 0, every sheet module in its module table. A frame is {collide
	 * box, attack box, then module, dx, dy for each sprite}; an action is {frame, duration, attack
	 * short} for each entry.
	 */
	static void animation(DataOutputStream dos, short[][] colBoxes, short[][] attBoxes, int[][] frames,
			int[][] actions) throws Exception {
		// An empty record writes zero counts throughout and skips the MLG entry and module table.
		boolean empty = frames.length == 0;
		dos.writeShort(empty ? 0 : 1);
		if (!empty) {
			// The record's single MLG entry, written as zeros.
			dos.writeShort(0);
			dos.writeShort(0);
			dos.writeByte(0);
		}
		// The module table maps sheet module i to i, so module numbers in frames are SPRITES
		// indexes.
		dos.writeShort(empty ? 0 : SPRITES.length);
		for (int i = 0; !empty && i < SPRITES.length; i++)
			dos.writeInt(i);
		dos.writeShort(frames.length);
		for (int[] frame : frames) {
			// Frames are written in passes: first the collide and attack box index bytes, then
			// sprite counts, then each frame's first sprite offset.
			dos.writeByte(frame[0]);
			dos.writeByte(frame[1]);
		}
		for (int[] frame : frames)
			dos.writeByte((frame.length - 2) / 3);
		// Running sprite offset. Frames with 1, 1 and 1 sprites get offsets 0, 1 and 2, and the
		// total 3 follows them twice.
		int sprites = 0;
		for (int[] frame : frames) {
			dos.writeShort(sprites);
			sprites += (frame.length - 2) / 3;
		}
		dos.writeShort(sprites);
		dos.writeShort(sprites);
		for (int[] frame : frames)
			for (int i = 2; i < frame.length; i += 3)
				dos.writeInt(frame[i] << Animation.MOVE_BIT_MODULEID | (frame[i + 1] & Animation.MASK_DX) << Animation.MOVE_BIT_DX | (frame[i + 2] & Animation.MASK_DY));
		dos.writeShort(actions.length);
		// One zero byte per action.
		dos.write(new byte[actions.length]);
		for (int[] action : actions)
			dos.writeByte(action.length / 3);
		int entries = 0;
		for (int[] action : actions) {
			// Entry offsets count shorts, two per entry. Hero actions of 1, 2 and 3 entries get
			// offsets 0, 2 and 6, then the end 12.
			dos.writeShort(entries * 2);
			entries += action.length / 3;
		}
		dos.writeShort(entries * 2);
		dos.writeShort(entries);
		for (int[] action : actions)
			for (int i = 0; i < action.length; i += 3) {
				// The frame index goes in the low bits and the duration above MOVE_BIT_DURATION,
				// sharing one short; the attack short follows.
				dos.writeShort(action[i] | action[i + 1] << Animation.MOVE_BIT_DURATION);
				dos.writeShort(action[i + 2]);
			}
		// Box counts come first, then four shorts per box: all collide boxes, then all attack
		// boxes.
		dos.writeShort(colBoxes.length);
		dos.writeShort(attBoxes.length);
		for (short[] box : colBoxes)
			for (short v : box)
				dos.writeShort(v);
		for (short[] box : attBoxes)
			for (short v : box)
				dos.writeShort(v);
		dos.writeShort(0);
	}

	/**
	 * map.bin: each map 15 cells of 32 px wide and 10 a round high, over one ground item set and
	 * one build item set of MLG 0 (map0.png: 0 upper wall, 1 floor, 2 lower wall, 3 door).
	 */
	static byte[] maps(int[] rounds) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bytes);
		dos.writeByte(0);
		dos.writeInt(0);
		dos.writeByte(rounds.length);
		// The offset table holds rounds.length + 1 ints. Each map is an 8-byte header plus three
		// byte layers of 15 * 10 * rounds cells, so rounds {2, 3} give offsets 0, 908 and 2266.
		int size = 0;
		for (int i = 0; i <= rounds.length; i++) {
			dos.writeInt(size);
			size += i < rounds.length ? 8 + 15 * 10 * rounds[i] * 3 : 0;
		}
		for (int r : rounds) {
			dos.writeShort(15);
			dos.writeShort(10 * r);
			dos.writeByte(32);
			dos.writeByte(32);
			dos.writeByte(0);
			dos.writeByte(0);
			byte ground[] = new byte[15 * 10 * r], build[] = new byte[ground.length];
			for (int i = 0; i < ground.length; i++) {
				// Row within its round: rows 4 and 9 take item 1, rows 0 to 3 item 0, and rows 5
				// to 8 item 2.
				int row = i / 15 % 10;
				ground[i] = (byte) (row == 4 || row == 9 ? 1 : row < 4 ? 0 : 2);
				// the doors at the ends of the floors
				build[i] = (byte) ((row == 3 && i % 15 == 14) || (row == 8 && i % 15 == 0) ? 0 : -1);
			}
			dos.write(ground);
			dos.write(build);
			// The third layer is all zeros.
			dos.write(new byte[ground.length]);
		}
		// ground item set: items 0-2 are modules 0-2
		ByteArrayOutputStream set = new ByteArrayOutputStream();
		DataOutputStream setDos = new DataOutputStream(set);
		setDos.writeByte(1);
		setDos.writeShort(0);
		// The ground set lists modules 0, 1 and 2, then two runs of three byte pairs.
		Tools.saveArrayShort1(new short[] { 0, 1, 2 }, setDos);
		setDos.writeByte(3);
		setDos.write(new byte[] { 0, 0, 0, 1, 0, 2 });
		setDos.writeByte(3);
		setDos.write(new byte[] { 0, 0, 1, 0, 2, 0 });
		section(dos, 1, set);
		// build item set: item 0 is module 3 at its cell
		set.reset();
		setDos.writeByte(1);
		setDos.writeShort(0);
		Tools.saveArrayShort1(new short[] { 3 }, setDos);
		setDos.writeByte(1);
		setDos.write(new byte[] { 0, 3 });
		setDos.writeByte(1);
		setDos.writeByte(1);
		setDos.write(new byte[] { 0, 0, 0, 0 });
		section(dos, 1, set);
		set.reset();
		setDos.writeUTF("map0.png");
		// Four 32 px wide modules at x 0, 32, 64 and 96 on one row; the last is only 24 wide.
		Tools.saveArrayShort1(new short[] { 0, 0, 32, 32, 32, 0, 32, 32, 64, 0, 32, 32, 96, 0, 24, 32 }, setDos);
		// Count 0 marks the MLG section, which gets no count byte.
		section(dos, 0, set);
		return bytes.toByteArray();
	}

	/** A section of one record: its count (a byte, or none for the MLGs), its offset table, the record. */
	static void section(DataOutputStream dos, int count, ByteArrayOutputStream record) throws Exception {
		// Format: the count byte (omitted when count is 0), an int 0, the record's byte size, then
		// the record.
		if (count > 0)
			dos.writeByte(count);
		dos.writeInt(0);
		dos.writeInt(record.size());
		record.writeTo(dos);
	}

	static byte[] data() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bytes);
		dos.writeShort(2);
		dos.writeShort(1);
		dos.writeShort(2);
		Tools.saveArrayByte1(new byte[] { 0 }, dos);
		Tools.saveArrayByte1(new byte[] { 1 }, dos);
		// Sized so CLASS_ID_BUILDING0 is the last index; every class id used must not exceed it.
		byte classFlags[] = new byte[dActorClass.CLASS_ID_BUILDING0 + 1];
		classFlags[dActorClass.CLASS_ID_HERO] = XObject.FL_CLASS_IS_HERO;
		classFlags[dActorClass.CLASS_ID_GOODS] = XObject.FL_CLASS_IS_GOODS;
		classFlags[dActorClass.CLASS_ID_ENEMY1_1] = XObject.FL_CLASS_IS_ENEMY;
		classFlags[dActorClass.CLASS_ID_SCRIPT] = XObject.FL_CLASS_IS_SYSTEM_OBJECT;
		classFlags[dActorClass.CLASS_ID_TRAILER] = XObject.FL_CLASS_IS_SYSTEM_OBJECT;
		classFlags[dActorClass.CLASS_ID_CAMERA] = XObject.FL_CLASS_IS_SYSTEM_OBJECT;
		Tools.saveArrayByte1(classFlags, dos);
		// One zero short per class, the same length as the flags.
		Tools.saveArrayShort1(new short[classFlags.length], dos);
		short levels[][][] = levels();
		dos.writeShort(2);
		// Two scenes of levels.length / 2 levels each. Every level row starts with its scene
		// number i / 2, so levels 0 and 1 are scene 0.
		dos.writeShort(levels.length / 2);
		for (int i = 0; i < levels.length; i++) {
			dos.writeShort(i / 2);
			Tools.saveArrayShort2(levels[i], dos);
			// the last level's trailer: camera 10 starts it, enemy 11 walks floor 1 then hides
			dos.writeShort(i == 3 ? 1 : 0);
			if (i == 3) {
				dos.writeShort(10);
				dos.writeShort(1);
				dos.writeShort(11);
				Tools.saveArrayByte1(keys(new int[][] { { 0, 1, 400, G1, 0 }, { 20, 1, 80, G1, 0 },
						{ 24, 0, 80, G1, XObject.FLAG_HIDE } }), dos);
			}
			// the third level's script 0, once the camera trigger set variate 1: the camera looks
			// down, the hero walks to x 380, variate 3 is set
			Tools.saveArrayShort2(i != 2 ? new short[0][] : new short[][] { { 1, 0, 240, 640, 10, 1, 0, 380,
					G0 + 320, XObject.DIR_RIGHT, 2, 3, 1 } }, dos);
		}
		return bytes.toByteArray();
	}

	// ground y of floor 0 and floor 1 on round 0; each round is 320 lower
	static final int G0 = 110, G1 = 270;

	/**
	 * The levels' actors, two scenes of two levels: scene 0 on map 0 (two rounds), scene 1 on map
	 * 1 (three). Each floor has its obstacle at x 240.
	 */
	static short[][][] levels() {
		// g[i] is the ground of floor i % 2 on round i / 2: 110, 270, 430, 590, 750 and 910.
		int g[] = new int[6];
		for (int i = 0; i < g.length; i++)
			g[i] = (i % 2 == 0 ? G0 : G1) + i / 2 * 320;
		return new short[][][] {
				// a hammer to pick up
				{ hero(), obstacle(1, 0, g[0]), obstacle(2, 1, g[1]), obstacle(3, 1, g[2]), obstacle(4, 2, g[3]),
						goods(5, XHero.TOOLS_hammer, 100, g[0], 0) },
				// switches: a plank moves up once, an enemy is cleared, a hidden one shown
				{ hero(), plank(1, -1, XObject.DIR_UP, 8, g[0] + 10, g[0]), goods(2, 4, 100, g[0], XGoods.CONTROL_onceMove, 1),
						enemy(3, true, g[1]), enemy(4, true, g[2]), goods(5, 4, 100, g[2], XGoods.CONTROL_clear, 4),
						enemy(6, false, g[3]), goods(7, 4, 400, g[3], XGoods.CONTROL_activation, 6) },
				// a plank going up and down, a camera trigger, a plank set moving, a plank stopped
				{ hero(), plank(1, XPlank.RULE_always, XObject.DIR_DOWN, 5, g[0] - 90, g[0]), obstacle(2, 1, g[1]),
						obstacle(3, 1, g[2]), camera(4, 0, g[2] - G0, 480, g[2] - G0 + 160, 1, 2),
						plank(5, -1, XObject.DIR_DOWN, 5, g[3] - 90, g[3]), goods(6, 4, 400, g[3], XGoods.CONTROL_alwayMove, 5),
						plank(7, XPlank.RULE_always, XObject.DIR_DOWN, 5, g[4] - 90, g[4]), goods(8, 4, 100, g[4], XGoods.CONTROL_stop, 7),
						obstacle(9, 2, g[5]), script(10, 0, 300, g[2] - 50, 340, g[2] + 20) },
				// tools to pick up
				{ hero(), obstacle(1, 2, g[0]), obstacle(2, 0, g[1]), obstacle(3, 1, g[2]), obstacle(4, 2, g[3]),
						obstacle(5, 0, g[4]), obstacle(6, 1, g[5]), goods(7, XHero.TOOLS_medicine, 60, g[0], 0),
						goods(8, XHero.TOOLS_shoes, 100, g[0], 0), goods(9, XHero.TOOLS_notepad, 140, g[0], 0),
						box(actor(dActorClass.CLASS_ID_TRAILER, 10, dActorClass.Animation_ID_TRAILER, 0, 300, g[0]), 300, g[0] - 50, 480, g[0] + 20),
						enemy(11, false, g[1]) } };
	}

	static short[] hero() {
		// Action 1 at x -10 on floor 0's ground, facing right.
		return actor(dActorClass.CLASS_ID_HERO, 0, dActorClass.Animation_ID_HERO, 1, -10, G0, XObject.DIR_RIGHT);
	}

	/** Goods of a tool type, or a switch (type 4) driving up to four linked actors by its control. */
	static short[] goods(int id, int type, int x, int y, int control, int... links) {
		// Links are padded to four with -1; passing more than four makes arraycopy throw.
		int link[] = { -1, -1, -1, -1 };
		System.arraycopy(links, 0, link, 0, links.length);
		// type goes in twice: as the action, which picks the goods frame in animation 7, and as a
		// parameter.
		return actor(dActorClass.CLASS_ID_GOODS, id, dActorClass.Animation_ID_GOODS, type, x, y, link[0], link[1], link[2], link[3], type, control);
	}

	/** A plank at x 240 moving up and down between top and bottom (its activate box). */
	static short[] plank(int id, int rule, int dir, int speed, int y, int ground) {
		short info[] = actor(dActorClass.CLASS_ID_ZHI, id, dActorClass.Animation_ID_ZHI, 0, 240, y, XPlank.TYPE_horizontal, rule, dir, speed);
		// The activate box spans x 240 only, from 90 above the ground to 10 below.
		return box(info, 240, ground - 90, 240, ground + 10);
	}

	static short[] enemy(int id, boolean shown, int y) {
		short info[] = actor(dActorClass.CLASS_ID_ENEMY1_1, id, dActorClass.Animation_ID_ENEMY1_1, 0, 240, y, 0, 0, 1, 0, 0, 0, 0, 0, 0);
		if (!shown)
			info[XObject.INFO_OBJ_FLAG] = 0;
		return info;
	}

	/** A camera trigger: while the hero is in its box the view keeps to the box's top and bottom. */
	static short[] camera(int id, int x0, int y0, int x1, int y1, int variateOn, int variateOff) {
		short info[] = actor(dActorClass.CLASS_ID_CAMERA, id, dActorClass.Animation_ID_CAMERA, 0, x0, y0, 1, 1, 0, 0, variateOn, variateOff, 0, 0);
		return box(info, x0, y0, x1, y1);
	}

	/** A script object that runs script scriptId while the hero is in its box. */
	static short[] script(int id, int scriptId, int x0, int y0, int x1, int y1) {
		short info[] = box(actor(dActorClass.CLASS_ID_SCRIPT, id, dActorClass.Animation_ID_SCRIPT, 0, x0, y0), x0, y0, x1, y1);
		// Replaces the -1 that actor writes.
		info[XObject.INFO_OBJ_SCRIPT_ID] = (short) scriptId;
		return info;
	}

	static short[] box(short[] info, int x0, int y0, int x1, int y1) {
		info[XObject.INFO_OBJ_ACITVE_X0] = (short) x0;
		info[XObject.INFO_OBJ_ACTIVE_Y0] = (short) y0;
		info[XObject.INFO_OBJ_ACTIVE_X1] = (short) x1;
		info[XObject.INFO_OBJ_ACTIVE_Y1] = (short) y1;
		return info;
	}

	/** Trailer key frames of XObject.FRAME_LENGTH bytes: frame, action, text id (-1), x, y, flag. */
	static byte[] keys(int[][] keys) {
		// Frame, x and y are split into two big-endian bytes each, so x 400 becomes 0x01, 0x90;
		// action and flag take one byte each. Any bytes past the nine in a slot stay zero.
		byte bytes[] = new byte[keys.length * XObject.FRAME_LENGTH];
		for (int i = 0; i < keys.length; i++) {
			int k[] = keys[i], at = i * XObject.FRAME_LENGTH;
			byte key[] = { (byte) (k[0] >> 8), (byte) k[0], (byte) k[1], -1, (byte) (k[2] >> 8), (byte) k[2],
					(byte) (k[3] >> 8), (byte) k[3], (byte) k[4] };
			System.arraycopy(key, 0, bytes, at, key.length);
		}
		return bytes;
	}

	static short[] obstacle(int id, int kind, int y) {
		// Kind 0 is an arrowhead. Kinds 1 and 2 use animation 4 with action kind - 1, the block or
		// the pole.
		if (kind == 0)
			return actor(dActorClass.CLASS_ID_ARROWHEAD, id, dActorClass.Animation_ID_ARROWHEAD, 1, 240, y);
		return actor(dActorClass.CLASS_ID_BUILDING0, id, 4, kind - 1, 240, y, 0, kind - 1);
	}

	/**
	 * A baseInfo row (XObject.INFO_OBJ_* layout): shown and acting (flags 8 | 16; the hero adds
	 * FL_CREATE), layer 50, no script; params go from baseInfo[15] on.
	 */
	static short[] actor(int classId, int id, int animation, int action, int x, int y, int... params) {
		// Parameters fill from INFO_OBJ_DIR on. An empty parameter list still gets one zero slot.
		short info[] = new short[XObject.INFO_OBJ_BASE_LENGTH - 1 + Math.max(1, params.length)];
		info[XObject.INFO_OBJ_CLASS_IDX] = (short) classId;
		info[XObject.INFO_OBJ_ACTOR_ID] = (short) id;
		info[XObject.INFO_OBJ_FLAG] = (short) (XObject.FL_DO_LOGIC | XObject.FL_VISIBLE
				| (classId == dActorClass.CLASS_ID_HERO ? XObject.FL_CREATE : 0));
		info[XObject.INFO_OBJ_LAYER] = XObject.LAYER_MIDDLE;
		info[XObject.INFO_OBJ_SCRIPT_ID] = -1;
		info[XObject.INFO_OBJ_ANIMATION_ID] = (short) animation;
		info[XObject.INFO_OBJ_ACTION_ID] = (short) action;
		info[XObject.INFO_OBJ_X] = (short) x;
		info[XObject.INFO_OBJ_Y] = (short) y;
		for (int i = 0; i < params.length; i++)
			info[XObject.INFO_OBJ_DIR + i] = (short) params[i];
		return info;
	}
}
