/*
 * Loads a packed binary animation description into flat arrays and draws its frames by decoding
 * packed sprite and module words, handing each sprite to a ContractionMLG taken from a static
 * array shared by every instance, which setMlgs must fill before any drawing. An action is a run
 * of two-short sequence entries, a frame word and an attack word. A caller-owned two-short state
 * array holds the current entry index and a tick counter; drawAction draws that entry and then
 * advances the state. Suit info packs a colour index and a mapping index per image group;
 * drawFrame applies it to curMlgs, and that choice stays in effect for later unsuited draws. Box
 * queries return static buffers that the next call overwrites.
 */
package com.cl.game;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

public class Animation {
	/**
	 * Index of the current sequence entry within the caller's two-short state array;
	 * ASC_FRAME_DELAY indexes the tick counter.
	 */
	public static final short ASC_SQUENCE_INDEX = 0;
	public static final byte BOX_ATTACK = 2;
	public static final byte BOX_COLLIDE = 1;
	/**
	 * Field widths used with the MOVE_BIT_ shifts below: a sprite int holds dy in bits 0-8, dx in
	 * bits 9-17, module index in bits 18-27 and flip in bits 28-30; a module int holds the group
	 * id in its high 16 bits and the module id in its low 16.
	 */
	public static final int MASK_DURATION = 0x0000001f;
	public static final int MASK_DX = 0x000001ff;
	public static final int MASK_DY = 0x000001ff;
	public static final int MASK_FLAG = 0x00000001;
	public static final int MASK_FLIP = 0x00000007;
	public static final int MASK_FRAMEID = 0x000003ff;
	public static final int MASK_MLGID = 0x0000ffff;
	public static final int MASK_MODULEID = 0x000003ff;
	public static final int MASK_OFFSETID = 0x0000ffff;
	/**
	 * Position of the sign bit of the 9-bit dx and dy fields.
	 */
	public static final byte MINUS_TEST_DX = 8;
	public static final byte MINUS_TEST_DY = 8;
	/**
	 * In a sequence frame word, bits 0-9 are the frame id and bits 10-14 the duration in ticks.
	 */
	public static final byte MOVE_BIT_DURATION = 10;
	public static final byte MOVE_BIT_DX = 9;
	public static final byte MOVE_BIT_DY = 0;
	public static final byte MOVE_BIT_FLAG = 15;
	public static final byte MOVE_BIT_FLIP = 28;
	public static final byte MOVE_BIT_FRAMEID = 0;
	public static final byte MOVE_BIT_MLGID = 16;
	public static final byte MOVE_BIT_MODULEID = 18;
	public static final byte MOVE_BIT_OFFSETID = 0;
	public static final short ASC_FRAME_DELAY = 1;
	/**
	 * Shared return buffers for getBoxesInfo, reused across all instances.
	 */
	private static short attBox[] = new short[4];
	private static short colBox[] = new short[4];
	/**
	 * Indexed by group id; filled by setMlgs.
	 */
	private static ContractionMLG aniMLGs[];
	public short actionCount;
	private byte actionMechModelIndexs[];
	public byte actionSequenceCounts[];
	public short actionSequenceOffset[];
	private short attBoxCount;
	private short attBoxs[];
	private short colBoxCount;
	private short colBoxs[];
	/**
	 * Group id currently drawn for each slot; it starts equal to mlgs and is replaced by the
	 * colour variant of the last suit applied.
	 */
	private short curMlgs[];
	private short defaultMLGInfo[];
	private byte frameBoxIndexs[];
	private short frameCount;
	private byte frameSpriteCounts[];
	private short frameSpriteOffset[];
	/**
	 * Per slot, the alternate group ids a suit colour index selects, where colour index c picks
	 * entry c-1.
	 */
	private short mappingInfo[][];
	private short mechCount;
	private byte mechModels[];
	public short mlgCount;
	private short mlgs[];
	private short moduleCount;
	private short moduleIDs[][];
	private int modules[];
	private short sequenceCount;
	/**
	 * Two shorts per entry, a frame word then an attack word, so entry p of an action sits at
	 * actionSequenceOffset[action] + 2p.
	 */
	public short sequenceDatas[];
	private short spritesCount;
	private int spritesDatas[];

	/**
	 * Searches mlgs for the id and returns the group currently chosen for that slot, so a suit
	 * change redirects every sprite of the slot; the id must be present, otherwise i reaches
	 * mlgCount and the index is out of range.
	 */
	private ContractionMLG getMLG(int id) {
		int i = 0;
		while ((i < mlgCount) && (mlgs[i] != id)) {
			i++;
		}
		return aniMLGs[curMlgs[i]];
	}

	public static ContractionMLG[] getMlgs() {
		return aniMLGs;
	}

	/**
	 * Sections must appear in this exact order: group ids, module id lists, mapping lists,
	 * modules, frames, sprites, actions, sequences, collide and attack boxes, then mech models.
	 */
	public static Animation read(DataInputStream dis) throws Exception {
		Animation anim = new Animation();
		anim.mlgCount = dis.readShort();
		anim.mlgs = new short[anim.mlgCount];
		anim.curMlgs = new short[anim.mlgCount];
		anim.moduleIDs = new short[anim.mlgCount][];
		anim.mappingInfo = new short[anim.mlgCount][];
		int i = 0;
		while (i < anim.mlgCount) {
			anim.mlgs[i] = dis.readShort();
			// With no suit applied, each slot draws its base group.
			anim.curMlgs[i] = anim.mlgs[i];
			i++;
		}
		i = 0;
		while (i < anim.mlgCount) {
			short moduleIdCount = dis.readShort();
			anim.moduleIDs[i] = new short[moduleIdCount];
			int j = 0;
			while (j < moduleIdCount) {
				anim.moduleIDs[i][j] = dis.readShort();
				j++;
			}
			i++;
		}
		i = 0;
		while (i < anim.mlgCount) {
			byte mappingCount = dis.readByte();
			anim.mappingInfo[i] = new short[mappingCount];
			int j = 0;
			while (j < mappingCount) {
				anim.mappingInfo[i][j] = dis.readShort();
				j++;
			}
			i++;
		}
		anim.moduleCount = dis.readShort();
		anim.modules = new int[anim.moduleCount];
		i = 0;
		while (i < anim.moduleCount) {
			anim.modules[i] = dis.readInt();
			i++;
		}
		anim.frameCount = dis.readShort();
		// Two bytes per frame: the collide box index, then the attack box index.
		anim.frameBoxIndexs = new byte[anim.frameCount << 1];
		dis.readFully(anim.frameBoxIndexs);
		anim.frameSpriteCounts = new byte[anim.frameCount];
		dis.readFully(anim.frameSpriteCounts);
		// Holds frameCount+1 shorts, one more than the number of frames.
		anim.frameSpriteOffset = new short[anim.frameCount + 1];
		i = 0;
		while (i < anim.frameSpriteOffset.length) {
			anim.frameSpriteOffset[i] = dis.readShort();
			i++;
		}
		anim.spritesCount = dis.readShort();
		anim.spritesDatas = new int[anim.spritesCount];
		i = 0;
		while (i < anim.spritesCount) {
			anim.spritesDatas[i] = dis.readInt();
			i++;
		}
		anim.actionCount = dis.readShort();
		anim.actionMechModelIndexs = new byte[anim.actionCount];
		dis.readFully(anim.actionMechModelIndexs);
		anim.actionSequenceCounts = new byte[anim.actionCount];
		dis.readFully(anim.actionSequenceCounts);
		anim.actionSequenceOffset = new short[anim.actionCount + 1];
		i = 0;
		while (i < anim.actionSequenceOffset.length) {
			anim.actionSequenceOffset[i] = dis.readShort();
			i++;
		}
		anim.sequenceCount = dis.readShort();
		// Each sequence entry takes two shorts.
		anim.sequenceDatas = new short[anim.sequenceCount << 1];
		i = 0;
		while (i < anim.sequenceDatas.length) {
			anim.sequenceDatas[i] = dis.readShort();
			i++;
		}
		anim.colBoxCount = dis.readShort();
		anim.attBoxCount = dis.readShort();
		// Each box takes four shorts, read with all collide boxes first and then all attack boxes.
		anim.colBoxs = new short[anim.colBoxCount << 2];
		anim.attBoxs = new short[anim.attBoxCount << 2];
		i = 0;
		while (i < anim.colBoxs.length) {
			anim.colBoxs[i] = dis.readShort();
			i++;
		}
		i = 0;
		while (i < anim.attBoxs.length) {
			anim.attBoxs[i] = dis.readShort();
			i++;
		}
		anim.mechCount = dis.readShort();
		// Each mech record takes five bytes.
		anim.mechModels = new byte[anim.mechCount * 5];
		dis.readFully(anim.mechModels);
		// Called only to allocate the all-zero default suit; the returned copy is discarded.
		anim.getDefaultMLGInfo();
		return anim;
	}

	public static void setMlgs(ContractionMLG[] mlgs) {
		aniMLGs = mlgs;
	}

	/**
	 * After this, drawing and sequence queries reach null arrays, so the instance must not be used
	 * again.
	 */
	public void destroy() {
		this.modules = null;
		this.frameBoxIndexs = null;
		this.frameSpriteCounts = null;
		this.spritesDatas = null;
		this.actionMechModelIndexs = null;
		this.actionSequenceCounts = null;
		this.sequenceDatas = null;
		this.colBoxs = null;
		this.attBoxs = null;
		this.mechModels = null;
	}

	public void drawAction(Graphics g, int action, short state[], int x, int y, boolean isReverse) {
		drawAction(g, action, state, x, y, isReverse, 1.0f, 0.0f);
	}

	/**
	 * Draws before advancing, so the entry the caller's state points at is what appears this tick.
	 */
	public void drawAction(Graphics g, int action, short state[], int x, int y, boolean isReverse, float scale,
			float rotAngle) {
		drawFrameWithNoSuit(g, action, state[ASC_SQUENCE_INDEX], x, y, isReverse, scale, rotAngle);
		updateActionSquenceController((short) action, state);
	}

	public void drawAction(Graphics g, int action, short state[], int x, int y, boolean isReverse, short suitInfo[]) {
		drawAction(g, action, state, x, y, isReverse, suitInfo, 1.0f, 0.0f);
	}

	public void drawAction(Graphics g, int action, short state[], int x, int y, boolean isReverse, short suitInfo[],
			float scale, float rotAngle) {
		// This suit variant does not advance state, so the caller must call
		// updateActionSquenceController itself.
		drawFrame(g, action, state[ASC_SQUENCE_INDEX], x, y, isReverse, suitInfo, scale, rotAngle);
	}

	public void drawFrame(Graphics g, int actionId, int play, int x, int y, boolean isReverse) {
		drawFrame(g, actionId, play, x, y, isReverse, 1.0f, 0.0f);
	}

	public void drawFrame(Graphics g, int actionId, int play, int x, int y, boolean isReverse, float scale, float rotAngle) {
		drawFrame(g, actionId, play, x, y, isReverse, this.defaultMLGInfo, scale, rotAngle);
	}

	public void drawFrame(Graphics g, int actionId, int play, int x, int y, boolean isReverse, short suitInfo[]) {
		drawFrame(g, actionId, play, x, y, isReverse, suitInfo, 1.0f, 0.0f);
	}

	/**
	 * suitInfo needs at least mlgCount entries; the suit written into curMlgs persists after this
	 * call returns.
	 */
	public void drawFrame(Graphics g, int actionId, int play, int x, int y, boolean isReverse, short suitInfo[],
			float scale, float rotAngle) {

		if (suitInfo == null) {
			suitInfo = this.defaultMLGInfo;
		}

		// 换衣
		for (int i = 0; i < this.mlgCount; ++i) {
			// High byte is the colour index, low byte the mapping index: 0x0203 gives colour 2 and
			// mapping 3, so the slot draws mappingInfo[i][1] with mapping 3 taken from the base
			// group.
			int colorIndex = (suitInfo[i] >> 8) & ((1 << 8) - 1);
			int mappingIndex = (suitInfo[i] >> 0) & ((1 << 8) - 1);
			this.curMlgs[i] = (colorIndex == 0 ? (this.mlgs[i]) : (this.mappingInfo[i][colorIndex - 1]));
			aniMLGs[this.curMlgs[i]].setMapping(aniMLGs[this.mlgs[i]], mappingIndex);
		}

		// 绘制
		drawFrameWithNoSuit(g, actionId, play, x, y, isReverse, scale, rotAngle);
	}

	/**
	 * Draws a frame chosen directly by frame id, without sequence lookup, scaling or rotation,
	 * using the groups currently in curMlgs.
	 */
	public void drawFrame(Graphics g, int frameId, int x, int y, boolean isReverse) {
		for (int i = 0; i < this.frameSpriteCounts[frameId]; ++i) {
			final int spriteIndex = this.frameSpriteOffset[frameId] + i;
			final int moduleIndex = (this.spritesDatas[spriteIndex] >> MOVE_BIT_MODULEID) & MASK_MODULEID;
			int dx = (this.spritesDatas[spriteIndex] >> MOVE_BIT_DX) & MASK_DX;
			int dy = (this.spritesDatas[spriteIndex] >> MOVE_BIT_DY) & MASK_DY;
			int flip = (this.spritesDatas[spriteIndex] >> MOVE_BIT_FLIP) & MASK_FLIP;

			// sign-extend the 9-bit offsets
			if ((dx & (1 << MINUS_TEST_DX)) != 0) {
				// For example, a raw value of 0x1F0 (496) has bit 8 set and becomes 496 - 512 =
				// -16.
				dx |= -1 << MINUS_TEST_DX;
			}
			if ((dy & (1 << MINUS_TEST_DY)) != 0) {
				dy |= -1 << MINUS_TEST_DY;
			}
			final int mlgid = (this.modules[moduleIndex] >> MOVE_BIT_MLGID) & MASK_MLGID;
			final int moduleid = (this.modules[moduleIndex] >> MOVE_BIT_OFFSETID) & MASK_OFFSETID;
			ContractionMLG mlg = getMLG(mlgid);

			// Mirroring swaps flips 0 and 4, and 2 and 5, and turns 1 into 6 and 3 into 7; a flip
			// of 6 or 7 is left unchanged.
			if (isReverse) {
				if (flip == 0x00) {
					flip = 0x04;
				} else if (flip == 0x04) {
					flip = 0x00;
				} else if (flip == 0x02) {
					flip = 0x05;
				} else if (flip == 0x05) {
					flip = 0x02;
				} else if (flip == 0x01) {
					flip = 0x06;
				} else if (flip == 0x03) {
					flip = 0x07;
				}
				if (flip != 0x06 && flip != 0x07) {
					// Reflects the sprite about x: a sprite at dx 5 with width 20 moves to -25, so
					// its right edge lands at -5; for flips 6 and 7 the height is used in place of
					// the width.
					dx = -(dx + mlg.getModuleWidth(moduleid));
				} else {
					dx = -(dx + mlg.getModuleHeight(moduleid));
				}
			}

			mlg.drawModule(g, moduleid, x + dx, y + dy, Graphics.TOP | Graphics.LEFT, flip);
		}
	}

	public void drawFrameWithNoSuit(Graphics g, int actionId, int play, int x, int y, boolean isReverse) {
		drawFrameWithNoSuit(g, actionId, play, x, y, isReverse, 1.0f, 0.0f);
	}

	public void drawFrameWithNoSuit(Graphics g, int actionId, int play, int x, int y, boolean isReverse, float scale,
			float rotAngle) {
		// Takes the frame id from the frame word of sequence entry play of the action.
		final int frameId = (this.sequenceDatas[this.actionSequenceOffset[actionId] + (play << 1) + 0] >> MOVE_BIT_FRAMEID)
				& MASK_FRAMEID;
		for (int i = 0; i < this.frameSpriteCounts[frameId]; ++i) {
			final int spriteIndex = this.frameSpriteOffset[frameId] + i;
			final int moduleIndex = (this.spritesDatas[spriteIndex] >> MOVE_BIT_MODULEID) & MASK_MODULEID;
			int dx = (this.spritesDatas[spriteIndex] >> MOVE_BIT_DX) & MASK_DX;
			int dy = (this.spritesDatas[spriteIndex] >> MOVE_BIT_DY) & MASK_DY;
			int flip = (this.spritesDatas[spriteIndex] >> MOVE_BIT_FLIP) & MASK_FLIP;

			// sign-extend the 9-bit offsets
			if ((dx & (1 << MINUS_TEST_DX)) != 0) {
				dx |= -1 << MINUS_TEST_DX;
			}
			if ((dy & (1 << MINUS_TEST_DY)) != 0) {
				dy |= -1 << MINUS_TEST_DY;
			}

			final int mlgid = (this.modules[moduleIndex] >> MOVE_BIT_MLGID) & MASK_MLGID;
			final int moduleid = (this.modules[moduleIndex] >> MOVE_BIT_OFFSETID) & MASK_OFFSETID;
			ContractionMLG mlg = getMLG(mlgid);

			if (isReverse) {
				if (flip == 0x00) {
					flip = 0x04;
				} else if (flip == 0x04) {
					flip = 0x00;
				} else if (flip == 0x02) {
					flip = 0x05;
				} else if (flip == 0x05) {
					flip = 0x02;
				} else if (flip == 0x01) {
					flip = 0x06;
				} else if (flip == 0x03) {
					flip = 0x07;
				}

				if (flip != 0x06 && flip != 0x07) {
					dx = -(dx + mlg.getModuleWidth(moduleid));
				} else {
					dx = -(dx + mlg.getModuleHeight(moduleid));
				}
			}
			// Offsets are scaled and then truncated toward zero: dx -25 at scale 1.5 gives -37.
			mlg.drawModule(g, moduleid, x + (int) (dx * scale), y + (int) (dy * scale),
					Graphics.TOP | Graphics.LEFT, flip, scale, rotAngle);
		}
	}

	/**
	 * The attack word holds four 4-bit fields: hurt id in bits 0-3, skip count in bits 4-7, move
	 * distance in bits 8-11 and reserve in bits 12-15.
	 */
	public int getAttackFrameHurtID(int actionId, int play) {
		return this.sequenceDatas[this.actionSequenceOffset[actionId] + (play << 1) + 1] & 0xf;
	}

	public int getAttackFrameMoveDistance(int actionId, int play) {
		return (this.sequenceDatas[this.actionSequenceOffset[actionId] + (play << 1) + 1] & 3840) >> 8;
	}

	public int getAttackFrameReserve(int actionId, int play) {
		// The mask drops the sign extension of the short, so the result is always 0..15.
		return (this.sequenceDatas[this.actionSequenceOffset[actionId] + (play << 1) + 1] & 61440) >> 12;
	}

	public int getAttackFrameSkipNum(int actionId, int play) {
		return (this.sequenceDatas[this.actionSequenceOffset[actionId] + (play << 1) + 1] & 240) >> 4;
	}

	/**
	 * The frame's box byte is read unsigned and multiplied by four to get the box's start in the
	 * flat box array; the returned array is shared and overwritten by the next call of the same
	 * type.
	 */
	public short[] getBoxesInfo(byte boxType, int actionId, int play) {
		int frameIndex = (this.sequenceDatas[this.actionSequenceOffset[actionId] + (play << 1)] >> MOVE_BIT_FRAMEID) & MASK_FRAMEID;
		switch (boxType) {
		case BOX_COLLIDE:
			final int index = (this.frameBoxIndexs[frameIndex << 1] & 0xff) << 2;
			System.arraycopy(this.colBoxs, index, colBox, 0, 4);

			return colBox;
		case BOX_ATTACK:
			final int index1 = (this.frameBoxIndexs[(frameIndex << 1) + 1] & 0xff) << 2;
			System.arraycopy(this.attBoxs, index1, attBox, 0, 4);

			return attBox;
		}
		// An unknown box type yields null.
		return null;
	}

	/**
	 * Gives the caller its own copy; it only works for BOX_COLLIDE or BOX_ATTACK, because null
	 * from getBoxesInfo makes arraycopy throw.
	 */
	public short[] getBoxesInfo_Clone(byte boxType, int actionId, int play) {
		short tempbox[] = getBoxesInfo(boxType, actionId, play);
		short returnbox[] = new short[4];

		System.arraycopy(tempbox, 0, returnbox, 0, 4);
		return returnbox;
	}

	/**
	 * Returns a new array holding the group each slot currently draws, as set by the last suit
	 * applied.
	 */
	public ContractionMLG[] getCurMLGs() {
		final ContractionMLG[] curMLGs = new ContractionMLG[this.curMlgs.length];
		for (int i = 0; i < this.curMlgs.length; ++i) {
			curMLGs[i] = getMlgs()[this.curMlgs[i]];
		}
		return curMLGs;
	}

	/**
	 * Allocates the all-zero default once, meaning colour 0 and mapping 0 for every slot, and
	 * hands out a copy so callers can edit a suit without touching the default; nothing in this
	 * class writes into the default's entries.
	 */
	public short[] getDefaultMLGInfo() {
		if (this.defaultMLGInfo == null) {
			this.defaultMLGInfo = new short[this.mlgCount];
		}
		final short[] copy = new short[this.mlgCount];

		System.arraycopy(this.defaultMLGInfo, 0, copy, 0, this.mlgCount);
		return copy;
	}

	public int getDelayCount(int action, int play) {
		return (this.sequenceDatas[this.actionSequenceOffset[action] + (play << 1)] >> MOVE_BIT_DURATION)
				& MASK_DURATION;
	}

	/**
	 * Sets one bit per group id in a caller-sized bitset, covering base groups and all colour
	 * variants; for example, id 70 sets bit 6 of flag[1].
	 */
	public void getMLGFlag(long[] flag) {
		for (int i = 0; i < this.mlgs.length; ++i) {
			flag[this.mlgs[i] / 64] |= 1L << (this.mlgs[i] % 64);
			for (int j = 0; j < this.mappingInfo[i].length; ++j) {
				flag[this.mappingInfo[i][j] / 64] |= 1L << (this.mappingInfo[i][j] % 64);
			}
		}
	}

	public int getSquenceCount(int actionId) {
		return this.actionSequenceCounts[actionId];
	}

	/**
	 * Total ticks of an action, found by summing the duration of every entry.
	 */
	public int getSquenceframeCount(int actionId) {
		int frameCount = 0;
		for (int i = 0; i < this.actionSequenceCounts[actionId]; ++i) {
			frameCount += ((this.sequenceDatas[this.actionSequenceOffset[actionId] + (i << 1)] >> MOVE_BIT_DURATION) & MASK_DURATION);
		}
		return frameCount;
	}

	/**
	 * Elapsed ticks: the durations of all entries before the current one plus the tick counter, so
	 * with durations 2 and 3 and state {1,2} it gives 4.
	 */
	public int getSquenceframeIndex(int actionId, short[] animplay) {
		int playframeIndex = 0;
		for (int i = 0; i < animplay[ASC_SQUENCE_INDEX]; ++i) {
			playframeIndex += ((this.sequenceDatas[this.actionSequenceOffset[actionId] + (i << 1)] >> MOVE_BIT_DURATION) & MASK_DURATION);
		}
		return playframeIndex + animplay[ASC_FRAME_DELAY];
	}

	public byte[] grabMechInfo(int actionid) {
		int start = this.actionMechModelIndexs[actionid] * 5;
		byte dst[] = new byte[4];
		System.arraycopy(this.mechModels, start, dst, 0, dst.length);
		return dst;
	}

	public boolean isAttackFrame(int actionId, int play) {
		return !(this.sequenceDatas[this.actionSequenceOffset[actionId] + (play << 1) + 1] == 0);
	}

	/**
	 * With durations 2 and 3 the total is 5, so this holds when the elapsed count is 4, as in
	 * state {1,2}.
	 */
	public boolean isOnLastSquenceframe(int actionId, short[] animplay) {
		return getSquenceframeCount(actionId) - 1 == getSquenceframeIndex(actionId, animplay);
	}

	/**
	 * Call once per drawn tick, after drawing; the suit drawAction overload leaves this to its
	 * caller.
	 */
	public void updateActionSquenceController(short actionId, short[] animplay) {
		++animplay[ASC_FRAME_DELAY];
		// With a duration of 3, an entry is drawn at counter values 0, 1 and 2; the third update
		// reaches 3, resets the counter and moves on. A duration of 0 or 1 advances on every
		// update.
		if (animplay[ASC_FRAME_DELAY] >= ((this.sequenceDatas[this.actionSequenceOffset[actionId]
				+ (animplay[ASC_SQUENCE_INDEX] << 1)] >> MOVE_BIT_DURATION) & MASK_DURATION)) {
			animplay[ASC_FRAME_DELAY] = 0;
			++animplay[ASC_SQUENCE_INDEX];
			// Past the last entry the action wraps to entry 0, so actions loop.
			if (animplay[ASC_SQUENCE_INDEX] >= this.actionSequenceCounts[actionId]) {
				animplay[ASC_SQUENCE_INDEX] = 0;
			}
		}
	}
}
