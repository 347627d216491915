/*
 * Base class for the game's map objects. Each object keeps its runtime state in the shared short
 * array baseInfo (indexed by the INFO_OBJ_* constants) and its stats in the int array property
 * (indexed by PRO_OBJ_*). action() is the per-tick entry point: it counts down timers, then calls
 * the do* handler for the current state, which subclasses override. The step methods use the
 * fields dstX/dstY as a scratch target, and each one marks the object's own build-layer cell while
 * it tests the map. Animation position lives in the two-short controller asc, which
 * updateAnimation advances and the box and frame queries read. init (or parseSaveInfo) must supply
 * baseInfo before almost any other method can run.
 */
package com.cl.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class XObject {
	/**
	 * Slot indexes into baseInfo; the class slot also indexes CGame.classFlags and
	 * CGame.classAIIDs.
	 */
	public static final byte INFO_OBJ_CLASS_IDX = 0; // make sure run time class
														// for qquick access by
														// running time
	public static final byte INFO_OBJ_ACTOR_ID = 1; // actor id
	public static final byte INFO_OBJ_FLAG = 2; // flag
	public static final byte INFO_OBJ_STATE = 3; // stop, move, wait, dialog,
													// automove, attack, hurt,
													// defence, die
	public static final byte INFO_OBJ_LAYER = 4; // layer
	public static final byte INFO_OBJ_SCRIPT_ID = 5; // script id
	public static final byte INFO_OBJ_ANIMATION_ID = 6; // animation id
	public static final byte INFO_OBJ_ACTION_ID = 7; // action id
	/**
	 * Position in map units: tryMoveAStep compares it with Map.getMapWidth/getMapHeight, and
	 * getJumpEndPoint divides it by the cell size to find a cell.
	 */
	public static final byte INFO_OBJ_X = 8;
	public static final byte INFO_OBJ_Y = 9;

	/**
	 * Corners of the activation rectangle, read by getActivateBox and isInActiveArea and shifted
	 * by translateActivateBox.
	 */
	public static final byte INFO_OBJ_ACITVE_X0 = 10;
	public static final byte INFO_OBJ_ACTIVE_Y0 = 11;
	public static final byte INFO_OBJ_ACTIVE_X1 = 12;
	public static final byte INFO_OBJ_ACTIVE_Y1 = 13;

	public static final byte INFO_OBJ_DATA_ID = 14;
	public static final byte INFO_OBJ_DIR = 15;
	/**
	 * Number of baseInfo slots; setDirection checks that baseInfo is longer than INFO_OBJ_DIR
	 * before writing it.
	 */
	public static final byte INFO_OBJ_BASE_LENGTH = 16;

	/**
	 * Values of baseInfo[INFO_OBJ_STATE]; action() has one handler for each, and returns false for
	 * any other value.
	 */
	public static final byte ST_OBJ_STOP = 0;
	public static final byte ST_OBJ_MOVE = 1;
	public static final byte ST_OBJ_WAIT = 2;
	public static final byte ST_OBJ_DIALOG = 3;
	public static final byte ST_OBJ_AUTOMOVE = 4;
	public static final byte ST_OBJ_ATTACK = 5;
	public static final byte ST_OBJ_HURT = 6;
	public static final byte ST_OBJ_DEFENCE = 7;
	public static final byte ST_OBJ_DIE = 8;

	public static final byte ST_OBJ_LENGHT = 9;

	/**
	 * Seven baseInfo slot indexes grouped as a set; getSaveInfo below writes the whole array, not
	 * just these.
	 */
	public static final byte[] SAVED_INFO_DEFAULT = { INFO_OBJ_FLAG,
			INFO_OBJ_STATE, INFO_OBJ_LAYER, INFO_OBJ_ACTION_ID, INFO_OBJ_X,
			INFO_OBJ_Y, INFO_OBJ_DIR };

	/**
	 * Indexes into property; HP and MP are clamped against MAXHP and MAXMP by adjustHPMP.
	 */
	public static final byte PRO_OBJ_LEVEL = 0;
	public static final byte PRO_OBJ_TYPE = 1;
	public static final byte PRO_OBJ_MOVE_SPEED = 2;
	public static final byte PRO_OBJ_NAME_ID = 3;
	public static final byte PRO_OBJ_HP = 4;
	public static final byte PRO_OBJ_MAXHP = 5;
	public static final byte PRO_OBJ_MP = 6;
	public static final byte PRO_OBJ_MAXMP = 7;
	public static final byte PRO_OBJ_ATTACK = 8;
	public static final byte PRO_OBJ_DEFENCE = 9;
	public static final byte PRO_OBJ_EXP = 10;
	public static final byte PRO_OBJ_MONEY = 11;
	public static final byte PRO_OBJ_LENGTH = 12;

	/**
	 * Bits of the per-class byte in CGame.classFlags, tested through checkClassFlag and in
	 * afterHurt.
	 */
	public static final byte FL_CLASS_CAN_BE_ATTACKED_BY_HERO = 0x01;
	public static final byte FL_CLASS_IS_ENEMY = 0x02;
	public static final byte FL_CLASS_IS_BOSS = 0x04;
	public static final byte FL_CLASS_IS_GOODS = 0x08;
	public static final byte FL_CLASS_IS_SYSTEM_OBJECT = 0x10;
	public static final byte FL_CLASS_IS_HERO = 0x20;
	public static final byte FL_CLASS_CAN_DROP_GOODS = 0x40;

	public static final short OBJECT_TYPE_NONE = 0;
	public static final short OBJECT_TYPE_PHYSICS = 1;
	public static final short OBJECT_TYPE_MAGIC = 2;

	/**
	 * Byte offsets inside one 9-byte trailer key frame: frame index short at 0, action id at 2,
	 * text id at 3, X short at 4, Y short at 6, flag byte at 8.
	 */
	static final int TEXT_ID_POSITION = 3;

	static final int POS_X_POSTIION = 4;
	static final int POS_Y_POSITION = 6;

	/**
	 * Bits of baseInfo[INFO_OBJ_FLAG], set, cleared and tested with setFlag, clearFlag and
	 * checkFlag; FL_OBJ_LEGTH counts the twelve bits from 1 to 2048.
	 */
	public static final int FL_flipX = 1;
	public static final int FL_CREATE = 2;
	public static final int FL_GLOBAL_LOGIC = 4;
	public static final int FL_DO_LOGIC = 8;
	public static final int FL_VISIBLE = 16; // 显示
	public static final int FL_NEED_SAVE = 32;
	public static final int FL_AUTOMOVE = 64;
	public static final int FL_IN_DIE_STATE = 128;

	public static final int FL_DIED = 256;
	public static final int FL_AUTOMOVE_IN_SCRIPT = 512; // 剧情移动
	public static final int FL_FREEZE_SQUENCE = 1024; // 锁帧
	public static final int FL_RESPONSE_LOCK_BOX = 2048;

	public static final byte FL_OBJ_LEGTH = 12;

	public static final byte INFO_OBJ_LENGTH = INFO_OBJ_BASE_LENGTH;

	/**
	 * Layer values; moveAStepTowards does no map collision test for an object on LAYER_SKY.
	 */
	public static final short LAYER_BACK_GROUND = 0;
	public static final short LAYER_MIDDLE = 50;
	public static final short LAYER_SKY = 100;

	/**
	 * Four-way directions stored in INFO_OBJ_DIR; they also index DIRECTION_ANGLE.
	 */
	public static final byte DIR_LEFT = 0;
	public static final byte DIR_RIGHT = 1;
	public static final byte DIR_UP = 2;
	public static final byte DIR_DOWN = 3;

	public static final int NUM_SMALL_IMAGE_WIDTH = 12;
	public static final int NUM_SMALL_IMAGE_HEIGHT = 11;
	public static final int NUM_BIG_IMAGE_WIDTH = 15;
	public static final int NUM_BIG_IMAGE_HEIGHT = 15;
	public static final int NUM_BIG2_IMAGE_WIDTH = 25;
	public static final int NUM_BIG2_IMAGE_HEIGHT = 25;
	public static final int NUM_HERO_IMAGE_WIDTH = 12;
	public static final int NUM_HERO_IMAGE_HEIGHT = 11;
	/**
	 * hurt() sets showHpTime to SHOW_HP_TIME, action() lowers it by one per tick, and showHPMPInfo
	 * draws the bar only while it is above zero.
	 */
	public static final int SHOW_DEC_HP_TIME = 10;
	private static final short SHOW_HP_TIME = 100;

	/**
	 * Indexes of the timed addition effects into aaOpen, aaTimer, aaEffectValue, ASCAACtrl and
	 * AA_ACTION_ID; AA_NUM is their count.
	 */
	public static final byte AA_ICE = 0;
	public static final byte AA_POISON = 1;
	public static final byte AA_FAINT = 2;
	public static final byte AA_MOVE = 3;
	public static final byte AA_ATT = 4;
	public static final byte AA_NUM = 5;

	public static final byte[] AA_ACTION_ID = new byte[AA_NUM];

	public static short remain_speed;
	/**
	 * Static count of scripted auto-moves still running: setAutoMove raises it and autoMove lowers
	 * it when such a move ends.
	 */
	public static byte autoMoveNumInScript = 0;
	/**
	 * Static scratch boxes shared by every object; isCollisionWithMe overwrites colbox_1 on each
	 * call.
	 */
	public static short[] colbox_1 = new short[4];
	public static short[] colbox_2 = new short[4];
	short[] ASC_hurtEff = new short[2];
	public float objZoom = 1.0f;
	public float objDegrees = 0.0f;
	public short[] hurtEffArea = new short[4];
	public short logicRunTime = 0;
	public short waitCounter = 0;
	public short cold_time = 0;
	/**
	 * The array given to init is stored as the same reference, so writes here change the caller's
	 * array too.
	 */
	public short[] baseInfo;
	/**
	 * Animation controller pair, indexed by Animation.ASC_SQUENCE_INDEX (frame within the action)
	 * and Animation.ASC_FRAME_DELAY (tick within that frame).
	 */
	public short[] asc = new short[2];
	public byte hurt_timer = 0;
	public boolean hasWord;
	public byte attackID;
	public byte deadID;
	public byte hurtID;
	public int[] property;
	public boolean havePlayWinScript = false;
	public byte PlayerWinDelay = 0;
	public byte change_dir_timer = 0;
	public short high;
	public short preState;
	public boolean isInScriptRunning;
	public short scanStartSubScriptID;
	/**
	 * Collision box relative to the object's position; filled by updateCollisionBox and read by
	 * isCollisionWithMe.
	 */
	public short[] collision_box;
	public int cutInState;
	public int cutOutState;
	/**
	 * Reused by every getActivateBox call, so a caller that keeps the returned box sees it change
	 * on the next call.
	 */
	public short[] tempBox = new short[4];
	public int showHpTime;
	public short curFace;
	public short[] suitInfo;
	/**
	 * Each entry is a two-string array of displayed text and "0", appended by addSubHPShow.
	 */
	Vector vSubHP = new Vector<String[]>();
	public int faceIndex = -1;
	public short conditionIndex = 0;
	public byte[] curScriptConditions;
	/**
	 * Task ids kept as decimal strings; showTaskInfo parses them to index CGame.systemTasks.
	 */
	public Vector vTaskList = new Vector();
	public boolean isActive = false;
	public byte[][] currentConditions;
	public byte[][] currentConducts;
	/**
	 * Scratch target for the step methods: each step method loads the current position here,
	 * tryMoveAStep moves it, and on success it is copied into baseInfo.
	 */
	public short dstX;
	public short dstY;
	/**
	 * Target point and final facing of an automatic move, set by setAutoMove and consumed by
	 * autoMove.
	 */
	public short autoMoveEndX;
	public short autoMoveEndY;
	public short autoEndMoveDir;
	/**
	 * Counts blocked auto-move steps; autoMove ends the move when it reaches 4.
	 */
	public int autoMoveDirChangeCounter;
	public short hurtMoveDirection;
	/**
	 * Row of the current trailer in CGame.m_trailers; UpdateTrailer sets it to -1 when a key frame
	 * has the kick-off flag.
	 */
	int m_timelineIndex;
	int m_currentKeyFrameIndex = 0;
	protected int jump_dst_x;
	protected int jump_dst_y;
	/**
	 * Angle on a 256-unit circle set by setHurtMoveInfo and followed by moveAStepTowardsAnyDirect.
	 */
	private int hurtAngle;
	protected boolean isHurt;
	/**
	 * Spawn position and layer recorded by init; recovery restores X and Y from them.
	 */
	protected short pointerFirstBornX;
	protected short pointerFirstBornY;
	protected short pointerFirstBornZ;
	/**
	 * Action id in animations[0] for the one-shot face shown by showRuntimeFace, with face_asc as
	 * its controller.
	 */
	private short cur_face;
	private short[] face_asc = new short[2];
	private boolean bShowRuntimeFace;
	/**
	 * Per-effect state for the AA_* effects: aaEffectValue holds what clearAdditionAttack needs to
	 * undo the effect.
	 */
	public boolean[] aaOpen = new boolean[AA_NUM];
	public int[] aaTimer = new int[AA_NUM];
	public short[] aaEffectValue = new short[AA_NUM];
	/**
	 * One controller pair per addition effect, allocated by the constructor and advanced in
	 * showAAEffect.
	 */
	public short[][] ASCAACtrl;

	/**
	 * Eight-way direction values returned by get8or16DirectionTo and accepted by getDirectionAngle
	 * with type 8.
	 */
	public static final int DIRECT_DOWN = 0;
	public static final int DIRECT_RIGHT_DOWN = 1;
	public static final int DIRECT_RIGHT = 2;
	public static final int DIRECT_RIGHT_UP = 3;
	public static final int DIRECT_UP = 4;
	public static final int DIRECT_LEFT_UP = 5;
	public static final int DIRECT_LEFT = 6;
	public static final int DIRECT_LEFT_DOWN = 7;

	/**
	 * Sixteen-way direction values; they count down as the angle grows, so DIRECT_22_5 is 15 and
	 * DIRECT_337_5 is 1.
	 */
	public static final int DIRECT_0 = 0;
	public static final int DIRECT_22_5 = 15;
	public static final int DIRECT_45 = 14;
	public static final int DIRECT_67_5 = 13;
	public static final int DIRECT_90 = 12;
	public static final int DIRECT_112_5 = 11;
	public static final int DIRECT_135 = 10;
	public static final int DIRECT_157_5 = 9;
	public static final int DIRECT_180 = 8;
	public static final int DIRECT_202_5 = 7;
	public static final int DIRECT_225 = 6;
	public static final int DIRECT_247_5 = 5;
	public static final int DIRECT_270 = 4;
	public static final int DIRECT_292_5 = 3;
	public static final int DIRECT_315 = 2;
	public static final int DIRECT_337_5 = 1;

	/**
	 * Angle of each DIR_* value on a 256-unit circle: left 128, right 0, up 192, down 64;
	 * getDirectionAngle(int) gives the same numbers.
	 */
	public static final short[] DIRECTION_ANGLE = { 128, 0, 192, 64 };

	/**
	 * Offsets and flag bits of the 9-byte key frame records read by UpdateTrailer.
	 */
	static final int FRAME_INDEX_POSITION = 0;
	static final int ACTION_ID_POSITION = 2;
	static final int FRAME_FLAG_POSITION = 8;
	static final int FRAME_LENGTH = 9;
	static final int FLAG_FLIP_X = 1;
	static final int FLAG_HIDE = 2;
	static final int FLAG_DEACTIVATE = 4;
	static final int FLAG_KICKOFF_TRAILER = 8;

	/**
	 * Only the addition-effect controllers are built here; baseInfo and property stay null until
	 * init and initProperty or parseSaveInfo fill them.
	 */
	public XObject() {
		ASCAACtrl = new short[AA_NUM][2];
	}

	/**
	 * Reaction after a hero hit, called from hurtBy. An object already flagged as dying goes
	 * straight to the die state. An enemy hit by a frame with a positive hurt id turns to face the
	 * attacker and gets a knockback angle pointing away from it. A boss gets hurt id 0, and any
	 * other class keeps its hurt id. Every case except the dying one copies the attacker's face
	 * into hurtMoveDirection for moveHurtDistance.
	 */
	private void afterHurt(XObject relatedObject) {
		byte classFlag = CGame.classFlags[baseInfo[INFO_OBJ_CLASS_IDX]];
		// FL_IN_DIE_STATE is set by addHP once HP drops to zero or below, so this check comes
		// before any knockback setup.
		if (checkFlag(FL_IN_DIE_STATE)) {
			hurtID = 0;
			setState(ST_OBJ_DIE);
			return;
		}

		int nHurtID = relatedObject.getAttackFrameHurtID();
		if ((classFlag & FL_CLASS_IS_ENEMY) == FL_CLASS_IS_ENEMY) {
			if (nHurtID > 0) {
				setDirection(getDirFaceWith(relatedObject));
				setHurtMoveInfo(relatedObject.baseInfo[INFO_OBJ_X],
						relatedObject.baseInfo[INFO_OBJ_Y], true);
			}
			hurtID = (byte) nHurtID;
		} else if ((classFlag & FL_CLASS_IS_BOSS) == FL_CLASS_IS_BOSS) {
			hurtID = 0;
		}
		hurtMoveDirection = relatedObject.getFace();
	}

	/**
	 * One speed step of an automatic move that never overshoots the target. For example, at x 100
	 * with autoMoveEndX 104, speed 8 and direction right, tryMoveAStep gives 108, which is clamped
	 * to 104. A blocked step leaves the object where it is and raises autoMoveDirChangeCounter.
	 */
	private final void autoMoveAStepTowards(short direction) {
		dstX = baseInfo[INFO_OBJ_X];
		dstY = baseInfo[INFO_OBJ_Y];
		// The build layer at the object's own cell is overwritten with 0xFF for the duration of the step;
		// the saved byte is written back at the cell the object ends on, so that value travels
		// with the object.
		int savedBuildData = Map.getLayerData(Map.MAP_LAYER_BUILD, dstX, dstY);
		Map.setLayerData(Map.MAP_LAYER_BUILD, dstX, dstY, (byte) 0xFF);
		tryMoveAStep(direction);

		// Clamp only on the axis of motion, so the step stops exactly on the target coordinate.
		switch (direction) {
		case DIR_LEFT: {
			if (dstX < autoMoveEndX) {
				dstX = autoMoveEndX;
			}
			break;
		}
		case DIR_RIGHT: {
			if (dstX > autoMoveEndX) {
				dstX = autoMoveEndX;
			}
			break;
		}
		case DIR_UP: {
			if (dstY < autoMoveEndY) {
				dstY = autoMoveEndY;
			}
			break;
		}
		case DIR_DOWN: {
			if (dstY > autoMoveEndY) {
				dstY = autoMoveEndY;
			}
			break;
		}
		}

		// Any nonzero collision value blocks the step; the object's own cell was marked 0xFF above
		// before this test.
		if (Map.isCollision(dstX, dstY) != 0) {
			autoMoveDirChangeCounter++;
			dstX = baseInfo[INFO_OBJ_X];
			dstY = baseInfo[INFO_OBJ_Y];
		} else {
			baseInfo[INFO_OBJ_X] = dstX;
			baseInfo[INFO_OBJ_Y] = dstY;
		}

		Map.setLayerData(Map.MAP_LAYER_BUILD, dstX, dstY, (byte) savedBuildData);// recovery
																// map
																// obj
																// layer
																// data
	}

	/**
	 * True when flag and mask share at least one set bit.
	 */
	public static final boolean checkClassFlag(int flag, int mask) {
		return (flag & mask) != 0;
	}

	/**
	 * Maps an angle on a 256-unit circle to an eight- or sixteen-way direction value. Each sector
	 * spans 32 units (eight-way) or 16 units (sixteen-way), with the upper bound included. Angles
	 * at or below the first bound or above the last one fall to DIRECT_RIGHT or DIRECT_0. Any type
	 * other than 8 or 16 returns -1. Example: angle 70 gives DIRECT_DOWN for type 8 and DIRECT_270
	 * for type 16.
	 */
	public static final short get8or16DirectionTo(int angle, int type) {
		short ret = -1;
		switch (type) {
		case 8:// 8方向
		{
			if (16 < angle && angle <= 48) {
				ret = DIRECT_RIGHT_DOWN;
			} else if (48 < angle && angle <= 80) {
				ret = DIRECT_DOWN;
			} else if (80 < angle && angle <= 112) {
				ret = DIRECT_LEFT_DOWN;
			} else if (112 < angle && angle <= 144) {
				ret = DIRECT_LEFT;
			} else if (144 < angle && angle <= 176) {
				ret = DIRECT_LEFT_UP;
			} else if (176 < angle && angle <= 208) {
				ret = DIRECT_UP;
			} else if (208 < angle && angle <= 240) {
				ret = DIRECT_RIGHT_UP;
			} else {
				ret = DIRECT_RIGHT;
			}

			break;
		}
		case 16:// 16方向
		{
			if (8 < angle && angle <= 24) {
				ret = DIRECT_337_5;
			} else if (24 < angle && angle <= 40) {
				ret = DIRECT_315;
			} else if (40 < angle && angle <= 56) {
				ret = DIRECT_292_5;
			} else if (56 < angle && angle <= 72) {
				ret = DIRECT_270;
			} else if (72 < angle && angle <= 88) {
				ret = DIRECT_247_5;
			} else if (88 < angle && angle <= 104) {
				ret = DIRECT_225;
			} else if (104 < angle && angle <= 120) {
				ret = DIRECT_202_5;
			} else if (120 < angle && angle <= 136) {
				ret = DIRECT_180;
			} else if (136 < angle && angle <= 152) {
				ret = DIRECT_157_5;
			} else if (152 < angle && angle <= 168) {
				ret = DIRECT_135;
			} else if (168 < angle && angle <= 184) {
				ret = DIRECT_112_5;
			} else if (184 < angle && angle <= 200) {
				ret = DIRECT_90;
			} else if (200 < angle && angle <= 216) {
				ret = DIRECT_67_5;
			} else if (216 < angle && angle <= 232) {
				ret = DIRECT_45;
			} else if (232 < angle && angle <= 248) {
				ret = DIRECT_22_5;
			} else {
				ret = DIRECT_0;
			}

			break;
		}
		}
		return ret;
	}

	/**
	 * Sums the move distance of every frame of the action times its frame duration, which is bits
	 * 10-14 of the frame's first short. Example: a frame word 0x0C00 gives (0x0C00 >> 10) & 0x1f =
	 * 3, so a move distance of 4 adds 12.
	 */
	public static int getActionMoveDistance(int animationID, int actionID) {
		Animation animation = CGame.animations[animationID];
		// Each frame takes two shorts in sequenceDatas, starting at
		// actionSequenceOffset[actionID], which is why the index steps by i << 1.
		byte actionFrameNum = animation.actionSequenceCounts[actionID];
		int distance = 0;
		for (int i = 0; i < actionFrameNum; ++i) {
			int frameDuration = animation.sequenceDatas[animation.actionSequenceOffset[actionID]
					+ (i << 1)] >> Animation.MOVE_BIT_DURATION & Animation.MASK_DURATION;
			distance += animation.getAttackFrameMoveDistance(actionID, i)
					* frameDuration;
		}
		return distance;
	}

	/**
	 * Opposite of a four-way direction; any other value gives (byte) -1.
	 */
	public static final byte getCounterDirection(int direction) {
		int counterDirection = -1;
		switch (direction) {
		case DIR_DOWN: {
			counterDirection = DIR_UP;
			break;
		}
		case DIR_UP: {
			counterDirection = DIR_DOWN;
			break;
		}
		case DIR_LEFT: {
			counterDirection = DIR_RIGHT;
			break;
		}
		case DIR_RIGHT: {
			counterDirection = DIR_LEFT;
			break;
		}
		}
		return (byte) counterDirection;
	}

	/**
	 * Same table as DIRECTION_ANGLE, but any value outside the four directions gives 0 instead of
	 * an index error.
	 */
	public static final short getDirectionAngle(int direction) {
		short angle = 0;
		switch (direction) {
		case DIR_LEFT: {
			angle = 128;
			break;
		}
		case DIR_RIGHT: {
			angle = 00;
			break;
		}
		case DIR_UP: {
			angle = 192;
			break;
		}
		case DIR_DOWN: {
			angle = 64;
			break;
		}
		}
		return angle;
	}

	/**
	 * Converts an eight- or sixteen-way direction back to its angle, inverting
	 * get8or16DirectionTo. DIRECT_RIGHT and DIRECT_0 have no case and give 0, which is their
	 * angle. Unknown directions and types also give 0.
	 */
	public static final short getDirectionAngle(int direction, int type) {
		short angle = 0;
		switch (type) {
		case (8):// 8方向
		{
			switch (direction) {
			case DIRECT_DOWN: {
				angle = 64;
				break;
			}
			case DIRECT_LEFT_DOWN: {
				angle = 96;
				break;
			}
			case DIRECT_LEFT: {
				angle = 128;
				break;
			}
			case DIRECT_LEFT_UP: {
				angle = 160;
				break;
			}
			case DIRECT_UP: {
				angle = 192;
				break;
			}
			case DIRECT_RIGHT_UP: {
				angle = 224;
				break;
			}
			case DIRECT_RIGHT_DOWN: {
				angle = 32;
				break;
			}
			}
			break;
		}
		case (16):// 16方向
		{
			switch (direction) {
			case DIRECT_337_5: {
				angle = 16;
				break;
			}
			case DIRECT_315: {
				angle = 32;
				break;
			}
			case DIRECT_292_5: {
				angle = 48;
				break;
			}
			case DIRECT_270: {
				angle = 64;
				break;
			}
			case DIRECT_247_5: {
				angle = 80;
				break;
			}
			case DIRECT_225: {
				angle = 96;
				break;
			}
			case DIRECT_202_5: {
				angle = 112;
				break;
			}
			case DIRECT_180: {
				angle = 128;
				break;
			}
			case DIRECT_157_5: {
				angle = 144;
				break;
			}
			case DIRECT_135: {
				angle = 160;
				break;
			}
			case DIRECT_112_5: {
				angle = 176;
				break;
			}
			case DIRECT_90: {
				angle = 192;
				break;
			}
			case DIRECT_67_5: {
				angle = 208;
				break;
			}
			case DIRECT_45: {
				angle = 224;
				break;
			}
			case DIRECT_22_5: {
				angle = 240;
				break;
			}
			}
			break;
		}
		}
		return angle;
	}

	/**
	 * Turns the vector (targetX, targetY) into a four-way direction using the same sectors as
	 * DIRECTION_ANGLE. Arcs 32 through 96 map to DIR_DOWN, 97 through 160 to DIR_LEFT, and 161
	 * through 223 to DIR_UP. Everything else, including 224 and values near 0, maps to DIR_RIGHT.
	 */
	public static final short getDirectionTo(int targetX, int targetY) {
		int arc = Tools.arcTan(targetX, targetY);

		if (32 <= arc && arc <= 96) {
			return DIR_DOWN;
		} else if (96 < arc && arc <= 160) {
			return DIR_LEFT;
		} else if (160 < arc && arc < 224) {
			return DIR_UP;
		} else {
			return DIR_RIGHT;
		}
	}

	/**
	 * Finds where a jump of up to distance units lands, by testing cell by cell from the start
	 * cell. Index 0 stands for the start cell and is always treated as clear. The landing cell is
	 * the last standable cell seen before and including the first cell that cannot be passed
	 * through. The result is snapped to that cell's origin on the axis of motion, and the other
	 * coordinate is unchanged. direction must be one of the four DIR_* values, because the scan
	 * array is only built for them.
	 */
	public static int[] getJumpEndPoint(int direction, int x, int y,
			int distance) {
		int dstX = -1;
		int dstY = -1;
		int cellWidth = Map.getCellWidth();
		int cellHeight = Map.getCellHeight();

		int[] cellCollisions = null;
		switch (direction) {
		case (DIR_LEFT): {
			// Array length is the number of cells from the far cell to the start cell inclusive;
			// for example, x 40, distance 40 and cell width 16 give 2 - 0 + 1 = 3.
			cellCollisions = new int[x / cellWidth - (x - distance) / cellWidth + 1];
			cellCollisions[0] = 0;
			for (int i = 1; i < cellCollisions.length; ++i) {
				cellCollisions[i] = Map.isCollisionExceptRoll((x / cellWidth - i)
						* cellWidth, y);
			}
			break;
		}
		case DIR_RIGHT: {
			cellCollisions = new int[(x + distance) / cellWidth - x / cellWidth + 1];
			cellCollisions[0] = 0;
			for (int i = 1; i < cellCollisions.length; ++i) {
				cellCollisions[i] = Map.isCollisionExceptRoll((x / cellWidth + i)
						* cellWidth, y);
			}
			break;
		}
		case (DIR_UP): {
			cellCollisions = new int[y / cellHeight - (y - distance) / cellHeight + 1];
			cellCollisions[0] = 0;
			for (int i = 1; i < cellCollisions.length; ++i) {
				cellCollisions[i] = Map.isCollisionExceptRoll(x, (y / cellHeight - i)
						* cellHeight);
			}
			break;
		}
		case (DIR_DOWN): {
			cellCollisions = new int[(y + distance) / cellHeight - y / cellHeight + 1];
			cellCollisions[0] = 0;
			for (int i = 1; i < cellCollisions.length; ++i) {
				cellCollisions[i] = Map.isCollisionExceptRoll(x, (y / cellHeight + i)
						* cellHeight);
			}
			break;
		}
		}

		// Example moving right with cellWidth 16 from x 40 (cell 2) over distance 40: entries
		// cover cells 2 through 5. If cell 4 cannot be stood on but can be passed and cell 5 is
		// clear, step is 3 and dstX is 80. If cell 4 cannot be passed, the scan stops with step 1,
		// giving 48.
		int step = 0;
		for (int i = 0; i < cellCollisions.length; ++i) {
			if ((cellCollisions[i] & Map.COLLISION_CANT_STAND) != Map.COLLISION_CANT_STAND) {
				step = i;
			}
			if ((cellCollisions[i] & Map.COLLISION_CANT_THROUGH) == Map.COLLISION_CANT_THROUGH) {
				break;
			}
		}// end for

		switch (direction) {
		case (DIR_LEFT): {
			dstX = (x / cellWidth - step) * cellWidth;
			dstY = y;
			break;
		}
		case DIR_RIGHT: {
			dstX = (x / cellWidth + step) * cellWidth;
			dstY = y;
			break;
		}
		case (DIR_UP): {
			dstX = x;
			dstY = (y / cellHeight - step) * cellHeight;
			break;
		}
		case (DIR_DOWN): {
			dstX = x;
			dstY = (y / cellHeight + step) * cellHeight;
			break;
		}
		}
		return new int[] { dstX, dstY };
	}

	/**
	 * Side-step used by moveAStepTowards when the blocked target reports COLLISION_AUTO_REDRESS.
	 * From the blocked point it probes one unit at a time toward the object's left side and its
	 * right side. Each probe stops at the first clear point or when it leaves the map. The object
	 * then moves one speed step from its current position toward the side with the shorter blocked
	 * run, and the right side wins ties. The result is kept between 1 and the map size minus 1.
	 */
	private int[] moveAutoAdress() {
		int[] resultAdress = new int[2];
		short dstX = this.dstX;
		short dstY = this.dstY;

		resultAdress[0] = getX();
		resultAdress[1] = getY();

		byte leftDirection = getLeftDirection();
		byte rightDirection = getRightDirection();
		int rightDis = 0;
		int leftDis = 0;
		// leftDis and rightDis are signed offsets along the probe axis; only their absolute values
		// are compared below.
		if (leftDirection == DIR_UP || leftDirection == DIR_DOWN) {
			do {
				if (leftDirection == DIR_DOWN) {
					leftDis++;
				} else {
					leftDis--;
				}
				int collision = Map.isCollision(dstX, dstY + leftDis);
				if ((collision & Map.COLLISION_OUT_OF_MAP) != 0 || collision == 0) {
					break;
				}
			} while (true);// end do

			do {
				if (leftDirection == DIR_UP) {
					rightDis++;
				} else {
					rightDis--;
				}
				int collision = Map.isCollision(dstX, dstY + rightDis);
				if ((collision & Map.COLLISION_OUT_OF_MAP) != 0 || collision == 0) {
					break;
				}
			} while (true);// end do
		} else if (leftDirection == DIR_LEFT || leftDirection == DIR_RIGHT) {
			do {
				if (leftDirection == DIR_RIGHT) {
					leftDis++;
				} else {
					leftDis--;
				}
				int collision = Map.isCollision(dstX + leftDis, dstY);

				if ((collision & Map.COLLISION_OUT_OF_MAP) != 0 || collision == 0) {
					break;
				}

			} while (true);// end do

			do {
				if (leftDirection == DIR_RIGHT) {
					rightDis--;
				} else {
					rightDis++;
				}
				int collision = Map.isCollision(dstX + rightDis, dstY);
				if ((collision & Map.COLLISION_OUT_OF_MAP) != 0 || collision == 0) {
					break;
				}
			} while (true);// end do
		}

		// Example: leftDis -5 and rightDis 3 give 5 >= 3, so the step goes toward rightDirection,
		// the side that clears sooner.
		if (Math.abs(leftDis) >= Math.abs(rightDis)) {

			if (rightDirection == DIR_LEFT) {
				resultAdress[0] -= property[PRO_OBJ_MOVE_SPEED];
			} else if (rightDirection == DIR_RIGHT) {
				resultAdress[0] += property[PRO_OBJ_MOVE_SPEED];
			} else if (rightDirection == DIR_DOWN) {
				resultAdress[1] += property[PRO_OBJ_MOVE_SPEED];
			} else if (rightDirection == DIR_UP) {
				resultAdress[1] -= property[PRO_OBJ_MOVE_SPEED];
			}
		} else {
			if (leftDirection == DIR_LEFT) {
				resultAdress[0] -= property[PRO_OBJ_MOVE_SPEED];
			} else if (leftDirection == DIR_RIGHT) {
				resultAdress[0] += property[PRO_OBJ_MOVE_SPEED];
			} else if (leftDirection == DIR_DOWN) {
				resultAdress[1] += property[PRO_OBJ_MOVE_SPEED];
			} else if (leftDirection == DIR_UP) {
				resultAdress[1] -= property[PRO_OBJ_MOVE_SPEED];
			}
		}

		// Keep the side-step strictly inside the map; 0 or less becomes 1 and the width or more
		// becomes width - 1.
		if (resultAdress[0] <= 0) {
			resultAdress[0] = 1;
		} else if (resultAdress[0] >= Map.getMapWidth()) {
			resultAdress[0] = Map.getMapWidth() - 1;
		}
		if (resultAdress[1] <= 0) {
			resultAdress[1] = 1;
		} else if (resultAdress[1] >= Map.getMapHeight()) {
			resultAdress[1] = Map.getMapHeight() - 1;
		}
		return resultAdress;
	}

	private void playEffect() {

		if ((CGame.classFlags[baseInfo[INFO_OBJ_CLASS_IDX]] & FL_CLASS_IS_ENEMY) != FL_CLASS_IS_ENEMY) {
			return;
		}

	}

	/**
	 * Drives the object along the current trailer timeline. ptrail holds 9-byte key frames sorted
	 * by frame index. The loop moves m_currentKeyFrameIndex back or forward until the current
	 * trailer frame lies on or after that key frame and before the next one. A key frame is
	 * applied only on an exact frame match and only when CGame.m_currentTrailerFrameX3 is a
	 * multiple of 3. The position is then interpolated toward the next key frame in thirds of a
	 * frame.
	 */
	void UpdateTrailer() {

		byte[] ptrail = CGame.m_trailers[CGame.m_currentTrailerIndex][m_timelineIndex];

		int count = ptrail.length / FRAME_LENGTH;

		do {
			int framePos = m_currentKeyFrameIndex * FRAME_LENGTH;

			byte flag = ptrail[framePos + FRAME_FLAG_POSITION];

			// Exact hit on this key frame's index: apply its flags, action and position once, on
			// the first third of the frame.
			if (CGame.m_currentTrailerFrame == CGame.CombineShort(
					ptrail[framePos + FRAME_INDEX_POSITION],
					ptrail[framePos + FRAME_INDEX_POSITION + 1])) {
				if (CGame.m_currentTrailerFrameX3 % 3 == 0) {
					// Hide and deactivate both clear visibility and logic; otherwise the object is
					// shown again.
					if ((flag & FLAG_HIDE) == FLAG_HIDE
							|| (flag & FLAG_DEACTIVATE) == FLAG_DEACTIVATE) {
						clearFlag(FL_VISIBLE);
						clearFlag(FL_DO_LOGIC);
					} else {
						setFlag(FL_VISIBLE);
					}
					if ((flag & FLAG_FLIP_X) == FLAG_FLIP_X) {
						setFace(DIR_RIGHT);
						setDirection(DIR_RIGHT);
					} else {
						setFace(DIR_LEFT);
						setDirection(DIR_LEFT);
					}
					// Kick-off ends the trailer for this object by setting m_timelineIndex to -1,
					// before the key frame's position and action are applied.
					if ((flag & FLAG_KICKOFF_TRAILER) == FLAG_KICKOFF_TRAILER) {
						m_timelineIndex = -1;
						return;
					}

					// Masking with 0xFF reads the action byte as 0 to 255 instead of a negative
					// value.
					int actionID = ptrail[framePos + ACTION_ID_POSITION] & 0xFF;
					baseInfo[INFO_OBJ_X] = CGame.CombineShort(
							ptrail[framePos + POS_X_POSTIION],
							ptrail[framePos + POS_X_POSTIION + 1]);
					baseInfo[INFO_OBJ_Y] = CGame.CombineShort(
							ptrail[framePos + POS_Y_POSITION],
							ptrail[framePos + POS_Y_POSITION + 1]);

					if (ptrail[framePos + TEXT_ID_POSITION] >= 0) {
					}
					short aiID = CGame.classAIIDs[baseInfo[INFO_OBJ_CLASS_IDX]];
					setAnimationAction((short) actionID);
				}
				break;
			}
			// Stop searching when past the last key frame or strictly between this key frame and
			// the next.
			if ((CGame.m_currentTrailerFrame > CGame.CombineShort(
					ptrail[ptrail.length - FRAME_LENGTH + FRAME_INDEX_POSITION],
					ptrail[ptrail.length - FRAME_LENGTH + FRAME_INDEX_POSITION
							+ 1]))
					|| ((CGame.m_currentTrailerFrame > CGame.CombineShort(
							ptrail[framePos + FRAME_INDEX_POSITION],
							ptrail[framePos + FRAME_INDEX_POSITION + 1])) && (CGame.m_currentTrailerFrame < CGame.CombineShort(
							ptrail[framePos + FRAME_LENGTH
									+ FRAME_INDEX_POSITION],
							ptrail[framePos + FRAME_LENGTH
									+ FRAME_INDEX_POSITION + 1])))) {
				break;
			}

			// Current frame is earlier than this key frame, so step back; before the first key
			// frame the object is hidden and the index is held at 0.
			if (CGame.m_currentTrailerFrame < CGame.CombineShort(
					ptrail[framePos + FRAME_INDEX_POSITION],
					ptrail[framePos + FRAME_INDEX_POSITION + 1])) {

				if ((--m_currentKeyFrameIndex) < 0) {
					clearFlag(FL_VISIBLE);
					m_currentKeyFrameIndex = 0;
					return;
				}

				continue;
			}

			// Frame reached or passed the next key frame, so advance and test again.
			if (CGame.m_currentTrailerFrame >= CGame.CombineShort(
					ptrail[framePos + FRAME_LENGTH + FRAME_INDEX_POSITION],
					ptrail[framePos + FRAME_LENGTH + FRAME_INDEX_POSITION + 1])) {

				m_currentKeyFrameIndex++;

			}

		} while (true);// end do

		// Linear interpolation between this key frame and the next, measured in thirds of a frame.
		// Example: key frames at frame 10 (x 100) and frame 20 (x 160) with
		// m_currentTrailerFrameX3 45 give deltaFrame 30 and dx 60 * (45 - 30) / 30 = 30, so x is
		// 130.
		if (m_currentKeyFrameIndex < count - 1) {
			int framePos = m_currentKeyFrameIndex * FRAME_LENGTH;
			short srcX = CGame.CombineShort(
					ptrail[framePos + POS_X_POSTIION],
					ptrail[framePos + POS_X_POSTIION + 1]);
			short srcY = CGame.CombineShort(
					ptrail[framePos + POS_Y_POSITION],
					ptrail[framePos + POS_Y_POSITION + 1]);
			short dstX = CGame.CombineShort(
					ptrail[framePos + POS_X_POSTIION + FRAME_LENGTH],
					ptrail[framePos + POS_X_POSTIION + FRAME_LENGTH + 1]);
			short dstY = CGame.CombineShort(
					ptrail[framePos + POS_Y_POSITION + FRAME_LENGTH],
					ptrail[framePos + POS_Y_POSITION + FRAME_LENGTH + 1]);
			int deltaFrame = (CGame.CombineShort(
					ptrail[framePos + FRAME_LENGTH + FRAME_INDEX_POSITION],
					ptrail[framePos + FRAME_LENGTH + FRAME_INDEX_POSITION + 1])
					- CGame.CombineShort(
							ptrail[framePos + FRAME_INDEX_POSITION],
							ptrail[framePos + FRAME_INDEX_POSITION + 1])) * 3;

			int dx = (dstX - srcX)
					* (CGame.m_currentTrailerFrameX3 - CGame.CombineShort(
							ptrail[framePos + FRAME_INDEX_POSITION],
							ptrail[framePos + FRAME_INDEX_POSITION + 1]) * 3)
					/ deltaFrame;
			int dy = (dstY - srcY)
					* (CGame.m_currentTrailerFrameX3 - CGame.CombineShort(
							ptrail[framePos + FRAME_INDEX_POSITION],
							ptrail[framePos + FRAME_INDEX_POSITION + 1]) * 3)
					/ deltaFrame;
			dx += srcX;
			dy += srcY;
			baseInfo[INFO_OBJ_X] = (short) dx;
			baseInfo[INFO_OBJ_Y] = (short) dy;

		}// end if (currentKeyFrameIndex < count - 1)
	}

	/**
	 * One logic tick: counts each timer down to zero, fires frame-driven effects, then calls the
	 * handler for the current state. Returns false only when the state is not one of the nine
	 * ST_OBJ_* values.
	 */
	public boolean action() {
		boolean ret = true;
		if (showHpTime > 0) {
			showHpTime--;
		}

		if (change_dir_timer > 0) {
			change_dir_timer--;
		}
		if (hurt_timer > 0) {
			hurt_timer--;
		}
		if (cold_time > 0) {
			cold_time--;
		}
		// Shakes the screen only on the first tick of a frame whose reserve carries the shake bit,
		// and only while FL_CREATE is set.
		if (checkFlag(FL_CREATE) && isShakeScreen()) {
			CGame.setEffectShakeScreen(4, 300);
		}

		// For the hero, a frame with the black-screen bit turns the draw-only-some effect on for
		// the hero plus every object in CGame.objList, or turns it off if it is already on. A
		// frame with the delay bit flips CGame.attackPause.
		if (this instanceof XHero) {
			if (isScreenBlack()) {
				if (!CGame.onlyDrawSomeBody) {
					// The hero goes first, followed by the whole object list, so the array is one
					// longer than objList.
					XObject[] obj = new XObject[CGame.objList.length + 1];
					obj[0] = CGame.curHero;
					for (int i = 1; i < obj.length; i++) {
						obj[i] = CGame.objList[i - 1];
					}
					CGame.setEffectOnlyDrawSomebodyOn(obj, 1);
				} else {
					CGame.setEffectOnlyDrawSomebodyOff();
				}
			}
			if (isDelay()) {
				CGame.attackPause = !CGame.attackPause;
			}
		}

		switch (baseInfo[INFO_OBJ_STATE]) {
		case (ST_OBJ_STOP): {
			doStop();
			break;
		}
		case (ST_OBJ_MOVE): {
			doMove();
			break;
		}
		case (ST_OBJ_WAIT): {
			doWait();
			break;
		}
		case (ST_OBJ_DIALOG): {
			doDialog();
			break;
		}
		case (ST_OBJ_AUTOMOVE): {
			doAutoMove();
			break;
		}
		case (ST_OBJ_ATTACK): {
			doAttack();
			break;
		}
		case (ST_OBJ_HURT): {
			doHurt();
			break;
		}
		case (ST_OBJ_DEFENCE): {
			doDefence();
			break;
		}
		case (ST_OBJ_DIE): {
			doDie();
			break;
		}
		default: {
			ret = false;
		}
		}// end switch

		return ret;
	}

	/**
	 * Example: HP 5 plus -8 is -3, which sets FL_IN_DIE_STATE before adjustHPMP clamps HP to 0;
	 * healing later does not clear the flag.
	 */
	public final void addHP(int HP) {
		property[PRO_OBJ_HP] += HP;
		if (property[PRO_OBJ_HP] <= 0) {
			setFlag(FL_IN_DIE_STATE);
		}
		adjustHPMP();
	}

	public final void addMP(int MP) {
		property[PRO_OBJ_MP] += MP;
		adjustHPMP();

	}

	/**
	 * Queues a damage number for display. A null str becomes the negated amount, so sub 12 shows
	 * "-12".
	 */
	public final void addSubHPShow(int sub, String str) {
		if (str == null) {
			str = String.valueOf(-sub);
		}
		int orderID = 0;
		if (vSubHP.size() > 0) {
			orderID = Integer.parseInt(((String[]) vSubHP.elementAt((vSubHP
					.size() - 1)))[1]);

		}
		vSubHP.addElement(new String[] { str, String.valueOf(0) });

	}

	public final void additionAttack(XObject attacker) {

	}

	/**
	 * Clamps HP into 0..MAXHP and MP into 0..MAXMP.
	 */
	public final void adjustHPMP() {

		if (property[PRO_OBJ_HP] < 0) {
			property[PRO_OBJ_HP] = 0;
		} else {
			if (property[PRO_OBJ_HP] > property[PRO_OBJ_MAXHP]) {
				property[PRO_OBJ_HP] = property[PRO_OBJ_MAXHP];
			}
		}
		if (property[PRO_OBJ_MP] < 0) {
			property[PRO_OBJ_MP] = 0;
		} else {
			if (property[PRO_OBJ_MP] > property[PRO_OBJ_MAXMP]) {
				property[PRO_OBJ_MP] = property[PRO_OBJ_MAXMP];
			}
		}
	}

	/**
	 * Per-tick automatic move toward autoMoveEndX/Y. X is closed first and Y second, so the path
	 * is L-shaped. Once both coordinates match, the chosen direction stays DIR_RIGHT, and the move
	 * ends on this tick anyway. A move also ends after four blocked steps; in both cases the
	 * object stops, faces autoEndMoveDir and clears the auto-move flags.
	 */
	public void autoMove() {

		int direction = DIR_RIGHT;

		if (baseInfo[INFO_OBJ_X] < autoMoveEndX) {
			direction = DIR_RIGHT;
		} else if (baseInfo[INFO_OBJ_X] > autoMoveEndX) {
			direction = DIR_LEFT;
		} else if (baseInfo[INFO_OBJ_Y] < autoMoveEndY) {
			direction = DIR_DOWN;
		} else if (baseInfo[INFO_OBJ_Y] > autoMoveEndY) {
			direction = DIR_UP;
		}
		// setDirection runs only on a change, because it also resets the action through setAction.
		if (direction != baseInfo[INFO_OBJ_DIR]) {
			setDirection((short) direction);
		}
		autoMoveAStepTowards(baseInfo[INFO_OBJ_DIR]);

		if (autoMoveDirChangeCounter == 4
				|| (baseInfo[INFO_OBJ_X] == autoMoveEndX && baseInfo[INFO_OBJ_Y] == autoMoveEndY)) {
			setState(ST_OBJ_STOP);
			setDirection(autoEndMoveDir);
			clearFlag(FL_AUTOMOVE);
			// A scripted move also lowers the static count raised by setAutoMove.
			if (checkFlag(FL_AUTOMOVE_IN_SCRIPT)) {
				clearFlag(FL_AUTOMOVE_IN_SCRIPT);
				autoMoveNumInScript--;
			}
		}

	}

	public final boolean checkClassFlag(int flag) {
		return checkClassFlag(CGame.classFlags[baseInfo[INFO_OBJ_CLASS_IDX]],
				flag);
	}

	public final boolean checkFlag(int flag) {
		return (baseInfo[INFO_OBJ_FLAG] & flag) != 0;
	}

	/**
	 * Undoes setAdditionAttack. For ice, aaEffectValue holds the speed saved before slowing, so it
	 * is restored whole. For move and attack it holds the bonus, which is subtracted. Poison and
	 * faint only reset their slots. aaEffectValue is zeroed only after it has been used.
	 */
	public final void clearAdditionAttack(byte type) {

		switch (type) {
		case AA_ICE: {
			property[PRO_OBJ_MOVE_SPEED] = aaEffectValue[type];
			break;
		}
		case AA_MOVE: {
			property[PRO_OBJ_MOVE_SPEED] -= aaEffectValue[type];
			break;
		}
		case AA_ATT: {
			property[PRO_OBJ_ATTACK] -= aaEffectValue[type];
			break;
		}
		}

		aaOpen[type] = false;
		aaTimer[type] = 0;
		aaEffectValue[type] = 0;
	}

	public void clearCutInOutState() {
		// -1 marks that no state transition is recorded; setState fills both fields.
		cutInState = -1;
		cutOutState = -1;
	}

	public final void clearFlag(int flag) {
		baseInfo[INFO_OBJ_FLAG] &= ~flag;
	}

	public void closeRuntimeFace() {
		bShowRuntimeFace = false;
	}

	public void doAttack() {

	}

	public void doAutoMove() {

	}

	/**
	 * Ends once asc reads frame 0 with no delay, the pair that setAnimationAction and setASC2Start
	 * also write.
	 */
	public void doDefence() {
		if (isActionOver()) {
			setState(ST_OBJ_STOP);
		}
	}

	public void doDialog() {

	}

	/**
	 * When the death action has run out, the object stops taking logic and is no longer drawn.
	 */
	public void doDie() {
		if (isActionOver()) {
			clearFlag(FL_DO_LOGIC);
			clearFlag(FL_VISIBLE);
		}
	}

	public void doHurt() {

	}

	public void doMove() {

	}

	public void doStop() {

	}

	public void doWait() {

	}

	/**
	 * Copies the four active-box slots into the shared tempBox and returns it.
	 */
	public short[] getActivateBox() {
		tempBox[0] = baseInfo[INFO_OBJ_ACITVE_X0];
		tempBox[1] = baseInfo[INFO_OBJ_ACTIVE_Y0];
		tempBox[2] = baseInfo[INFO_OBJ_ACTIVE_X1];
		tempBox[3] = baseInfo[INFO_OBJ_ACTIVE_Y1];
		return tempBox;
	}

	/**
	 * Returns null for a negative animation id or an empty slot; an exception from the lookup is
	 * printed and also gives null.
	 */
	public final Animation getAnimation() {
		short animationID;
		Animation animation = null;
		try {

			if (((animationID = baseInfo[INFO_OBJ_ANIMATION_ID]) < 0)) {
				return animation;
			}

			if ((animation = CGame.animations[animationID]) == null) {
				return animation;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return animation;
	}

	public final short[] getAttackBox() {
		return getAttackBox(baseInfo[INFO_OBJ_ANIMATION_ID],
				baseInfo[INFO_OBJ_ACTION_ID], asc[Animation.ASC_SQUENCE_INDEX], baseInfo[INFO_OBJ_X],
				baseInfo[INFO_OBJ_Y]);

	}

	/**
	 * Attack box of the given frame in map coordinates. The animation stores the box relative to
	 * the anchor. Facing right mirrors it on x, so [x0, x1] becomes [-x1, -x0]; for example [-10,
	 * 4] becomes [-4, 10]. Each edge is then scaled by objZoom, truncating to short, and
	 * translated by x, y. The caller gets a fresh four-element copy.
	 */
	public final short[] getAttackBox(short animationID, short actionID,
			short actionFrameIndex, short x, short y) {
		Animation animation = CGame.animations[animationID];
		short[] box = animation.getBoxesInfo(Animation.BOX_ATTACK, actionID,
				actionFrameIndex);

		if (curFace == DIR_RIGHT) {
			short boxTmp = box[0];
			box[0] = (short) (-1 * box[2]);
			box[2] = (short) (-1 * boxTmp);

		}
		box[0] *= objZoom;
		box[1] *= objZoom;
		box[2] *= objZoom;
		box[3] *= objZoom;

		Tools.translate2MapCoordinate(box, x, y);

		short[] localBox = new short[4];
		System.arraycopy(box, 0, localBox, 0, localBox.length);
		return localBox;
	}

	/**
	 * Hurt id, move distance and skip count all describe the current frame of the current action,
	 * as selected by asc.
	 */
	public final int getAttackFrameHurtID() {
		return CGame.animations[baseInfo[INFO_OBJ_ANIMATION_ID]]
				.getAttackFrameHurtID(baseInfo[INFO_OBJ_ACTION_ID], asc[Animation.ASC_SQUENCE_INDEX]);
	}

	public final int getAttackFrameMoveDistance() {

		return CGame.animations[baseInfo[INFO_OBJ_ANIMATION_ID]]
				.getAttackFrameMoveDistance(baseInfo[INFO_OBJ_ACTION_ID],
						asc[Animation.ASC_SQUENCE_INDEX]);
	}

	public final int getAttackFrameSkipNum() {
		return CGame.animations[baseInfo[INFO_OBJ_ANIMATION_ID]]
				.getAttackFrameSkipNum(baseInfo[INFO_OBJ_ACTION_ID], asc[Animation.ASC_SQUENCE_INDEX]);
	}

	public final byte getBackDirection() {
		return getCounterDirection(baseInfo[INFO_OBJ_DIR]);
	}

	/**
	 * Same mirroring, zoom and translation as getAttackBox, but for the collision box at the
	 * object's current position.
	 */
	public final short[] getCollisionBox() {
		short[] box = CGame.animations[baseInfo[INFO_OBJ_ANIMATION_ID]]
				.getBoxesInfo(Animation.BOX_COLLIDE, baseInfo[INFO_OBJ_ACTION_ID], asc[Animation.ASC_SQUENCE_INDEX]);
		if (curFace == DIR_RIGHT) {
			short boxTmp = box[0];
			box[0] = (short) (-1 * box[2]);
			box[2] = (short) (-1 * boxTmp);
		}

		box[0] *= objZoom;
		box[1] *= objZoom;
		box[2] *= objZoom;
		box[3] *= objZoom;

		Tools.translate2MapCoordinate(box, baseInfo[INFO_OBJ_X],
				baseInfo[INFO_OBJ_Y]);

		short[] localBox = new short[4];
		System.arraycopy(box, 0, localBox, 0, localBox.length);
		return localBox;

	}

	/**
	 * Fills out with the collision box and reports true, or returns false when out is null; out
	 * needs at least four elements.
	 */
	public final boolean getCollisionBoxClone(short[] out) {
		boolean ok = false;
		if (out != null) {

			short[] box = getCollisionBox();
			System.arraycopy(box, 0, out, 0, box.length);

			ok = true;
		}

		return ok;
	}

	/**
	 * direction must be a DIR_* value from 0 to 3, since it indexes DIRECTION_ANGLE directly.
	 */
	public int getDirAngle(int direction) {
		return DIRECTION_ANGLE[direction];
	}

	/**
	 * Four-way direction from this object toward a point or another object, using the offset from
	 * this object's position.
	 */
	public final short getDirFaceWith(int x, int y) {
		return getDirectionTo(x - baseInfo[INFO_OBJ_X], y
				- baseInfo[INFO_OBJ_Y]);
	}

	public final short getDirFaceWith(XObject target) {
		return getDirectionTo(target.baseInfo[INFO_OBJ_X]
				- baseInfo[INFO_OBJ_X], target.baseInfo[INFO_OBJ_Y]
				- baseInfo[INFO_OBJ_Y]);
	}

	public final int getDirection() {
		return baseInfo[INFO_OBJ_DIR];
	}

	/**
	 * End of an arc of width window centred on the facing angle, wrapped at 256; facing up (192)
	 * with window 128 gives 256, which wraps to 0.
	 */
	public int getEndAngle(int window) {
		int angle = getDirAngle(baseInfo[INFO_OBJ_DIR]) + window / 2;
		return angle >= 256 ? angle % 256 : angle;
	}

	public short getFace() {
		return curFace;
	}

	public final short getLayer() {
		return baseInfo[INFO_OBJ_LAYER];
	}

	/**
	 * Left hand relative to the facing on a screen whose y grows downward: facing right, left is
	 * up; facing left, left is down. Any other value gives -1.
	 */
	public final byte getLeftDirection() {
		int left = -1;

		switch (baseInfo[INFO_OBJ_DIR]) {
		case DIR_LEFT:
			left = DIR_DOWN;
			break;
		case DIR_RIGHT:
			left = DIR_UP;
			break;

		case DIR_UP:
			left = DIR_LEFT;
			break;
		case DIR_DOWN:
			left = DIR_RIGHT;
			break;

		}
		return (byte) left;

	}

	/**
	 * Right hand relative to the facing, always opposite to getLeftDirection.
	 */
	public final byte getRightDirection() {
		int right = -1;

		switch (baseInfo[INFO_OBJ_DIR]) {
		case DIR_LEFT:
			right = DIR_UP;
			break;
		case DIR_RIGHT:
			right = DIR_DOWN;
			break;

		case DIR_UP:
			right = DIR_RIGHT;
			break;
		case DIR_DOWN:
			right = DIR_LEFT;
			break;

		}
		return (byte) right;

	}

	/**
	 * Writes all of baseInfo and then all of property; parseSaveInfo reads them back in the same
	 * order and replaces both arrays.
	 */
	public void getSaveInfo(DataOutputStream dos) throws Exception {
		Tools.saveArrayShort1(baseInfo, dos);
		Tools.saveArrayInt1(property, dos);
	}

	public final int getSpeed() {
		return property[PRO_OBJ_MOVE_SPEED];
	}

	/**
	 * Start of the arc centred on the facing angle, wrapped below 0; facing right (0) with window
	 * 64 gives -32, so 224.
	 */
	public int getStartAngle(int window) {
		int angle = getDirAngle(baseInfo[INFO_OBJ_DIR]) - window / 2;
		return angle < 0 ? 256 - Math.abs(angle) : angle;
	}

	public final int getState() {

		return baseInfo[INFO_OBJ_STATE];
	}

	public final int getType() {
		return property[PRO_OBJ_TYPE];
	}

	public final short getX() {
		return baseInfo[INFO_OBJ_X];
	}

	public final short getY() {
		return baseInfo[INFO_OBJ_Y];
	}

	/**
	 * Damage is 90% of (attack - defence), floored at 0, plus 10% of attack regardless of defence.
	 * Examples: attack 50 and defence 30 give 18 + 5 = 23; attack 20 and defence 50 give 0 + 2 =
	 * 2. Integer division truncates each part.
	 */
	public final int hurt(int attValue, int defValue) {
		showHpTime = SHOW_HP_TIME;
		int damage = (attValue - defValue) * 90 / 100;
		damage = damage < 0 ? 0 : damage;
		int hurtValue = damage + attValue * 10 / 100;
		addHP(-hurtValue);

		return hurtValue;
	}

	/**
	 * Applies a hit unless this object is already in the die state. A hero attacker supplies its
	 * own getAttack() value; other attackers supply their attack property. A positive hit queues a
	 * damage number and sets hurt_timer to 3. Only hero hits go on to afterHurt. Always returns
	 * true.
	 */
	public boolean hurtBy(XObject attacker) {
		int addSubHp;
		boolean isHero = attacker.checkClassFlag(FL_CLASS_IS_HERO);
		boolean bIsReduce = false;

		if (baseInfo[INFO_OBJ_STATE] != ST_OBJ_DIE) {
			addSubHp = this.hurt(
					(isHero) ? ((XHero) attacker).getAttack()
							: attacker.property[PRO_OBJ_ATTACK],
					property[PRO_OBJ_DEFENCE]);
			if (addSubHp > 0) {
				if (bIsReduce) {

					addSubHPShow(0, "*" + String.valueOf(-addSubHp));
				} else {
					addSubHPShow(addSubHp, null);
				}

				hurt_timer = 3;
			}
			if (isHero) {
				afterHurt(attacker);
			}
		}

		return true;
	}

	public void hurtByHero() {

	}

	/**
	 * Binds the given slot array without copying it. It then resets the state to stop, takes the
	 * face from FL_flipX and records the spawn point. initProperty runs last, after baseInfo is in
	 * place.
	 */
	public void init(short[] baseInfo) {
		this.baseInfo = baseInfo;
		this.baseInfo[INFO_OBJ_STATE] = ST_OBJ_STOP;
		if (checkFlag(FL_flipX)) {
			setFace(DIR_RIGHT);
		} else {
			setFace(DIR_LEFT);
		}
		pointerFirstBornX = this.baseInfo[INFO_OBJ_X];
		pointerFirstBornY = this.baseInfo[INFO_OBJ_Y];
		pointerFirstBornZ = this.baseInfo[INFO_OBJ_LAYER];

		initProperty();

		isActive = false;
	}

	public abstract void initProperty();

	public void initScriptInfo() {
		hasWord = false;
		vTaskList.removeAllElements();

	}

	/**
	 * True at frame 0 with no delay, the point at which the sequence is at the start of its
	 * action.
	 */
	public final boolean isActionOver() {
		return asc[Animation.ASC_SQUENCE_INDEX] == 0 && asc[Animation.ASC_FRAME_DELAY] == 0;
	}

	/**
	 * Reserve bits of the current frame are tested only on its first tick: 1 is checked here, 2 in
	 * isShakeScreen, 4 in isScreenBlack and 8 in isDelay.
	 */
	public final boolean isAttackFrame() {
		int reserve = CGame.animations[baseInfo[INFO_OBJ_ANIMATION_ID]]
				.getAttackFrameReserve(baseInfo[INFO_OBJ_ACTION_ID], asc[Animation.ASC_SQUENCE_INDEX]);
		return asc[Animation.ASC_FRAME_DELAY] == 0 && (reserve & 1) != 0;
	}

	/**
	 * Needs collision_box from updateCollisionBox; the box is moved to map coordinates in the
	 * shared colbox_1 and then intersected with other.
	 */
	public boolean isCollisionWithMe(short[] other) {
		Tools.translate2MapCoordinate_Clone(collision_box, colbox_1,
				baseInfo[INFO_OBJ_X], baseInfo[INFO_OBJ_Y]);
		return Tools.isRectIntersect(other, colbox_1);
	}

	/**
	 * Unlike isShakeScreen, this indexes CGame.animations without first checking for a negative
	 * animation id.
	 */
	public final boolean isDelay() {
		boolean ret = false, lock;

		if (CGame.animations[baseInfo[INFO_OBJ_ANIMATION_ID]] != null) {

			lock = asc[Animation.ASC_FRAME_DELAY] == 0;
			lock = lock
					&& ((CGame.animations[baseInfo[INFO_OBJ_ANIMATION_ID]]
							.getAttackFrameReserve(
									baseInfo[INFO_OBJ_ACTION_ID], asc[Animation.ASC_SQUENCE_INDEX]) & 8) != 0);

			ret = lock;

		}// end if (animations[baseInfo[INFO_OBJ_ANIMATION_ID]] != null)

		return ret;
	}

	/**
	 * Tests whether the object's own position, or another object's, lies inside this object's
	 * active rectangle.
	 */
	public boolean isInActiveArea() {
		short[] box = getActivateBox();
		return Tools.isPointInRect(baseInfo[INFO_OBJ_X], baseInfo[INFO_OBJ_Y],
				box[0], box[1], box[2], box[3]);
	}

	public boolean isInActiveArea(XObject obj) {
		short[] box = getActivateBox();
		return Tools.isPointInRect(obj.baseInfo[INFO_OBJ_X],
				obj.baseInfo[INFO_OBJ_Y], box[0], box[1], box[2], box[3]);
	}

	public boolean isInAttackArea() {
		return false;
	}

	public boolean isInViewArea() {
		return false;
	}

	/**
	 * Uses the animation's own key-frame test, again only on the first tick of the frame.
	 */
	public final boolean isKeyFrame() {
		boolean keyFrame = CGame.animations[baseInfo[INFO_OBJ_ANIMATION_ID]]
				.isAttackFrame(baseInfo[INFO_OBJ_ACTION_ID], asc[Animation.ASC_SQUENCE_INDEX]);
		return asc[Animation.ASC_FRAME_DELAY] == 0 && keyFrame;
	}

	public final boolean isScreenBlack() {

		boolean ret = false;

		if (CGame.animations[baseInfo[INFO_OBJ_ANIMATION_ID]] != null) {

			boolean lock = asc[Animation.ASC_FRAME_DELAY] == 0;
			lock = lock
					&& (CGame.animations[baseInfo[INFO_OBJ_ANIMATION_ID]]
							.getAttackFrameReserve(
									baseInfo[INFO_OBJ_ACTION_ID], asc[Animation.ASC_SQUENCE_INDEX])
							& 4) != 0;
			ret = lock;

		}// end if (animations[baseInfo[INFO_OBJ_ANIMATION_ID]] != null)

		return ret;
	}

	/**
	 * Also false when there is no animation, so action() can call it on any object with FL_CREATE.
	 */
	public final boolean isShakeScreen() {
		boolean ret = true;

		if ((baseInfo[INFO_OBJ_ANIMATION_ID] < 0)
				|| CGame.animations[baseInfo[INFO_OBJ_ANIMATION_ID]] == null) {
			ret = false;
		} else {
			boolean firstTick = asc[Animation.ASC_FRAME_DELAY] == 0;
			int shakeBit = CGame.animations[baseInfo[INFO_OBJ_ANIMATION_ID]]
					.getAttackFrameReserve(baseInfo[INFO_OBJ_ACTION_ID],
							asc[Animation.ASC_SQUENCE_INDEX]) & 2;
			ret = firstTick && shakeBit != 0;
		}

		return ret;
	}

	/**
	 * One step at the given speed that fails only if it would carry the object out of the cell
	 * that contains (mapX, mapY) while the object starts inside it. It does no map collision test.
	 * The object's speed is restored before returning. mapX and mapY are first snapped to their
	 * cell origin; with a cell width of 16, 37 becomes 32.
	 */
	public final boolean jumpAStepTowards(int direction, int speed, int mapX,
			int mapY) {
		int ospeed = property[PRO_OBJ_MOVE_SPEED];
		property[PRO_OBJ_MOVE_SPEED] = (short) speed;
		dstX = baseInfo[INFO_OBJ_X];
		dstY = baseInfo[INFO_OBJ_Y];
		int savedBuildData = Map.getLayerData(Map.MAP_LAYER_BUILD, dstX, dstY);
		Map.setLayerData(Map.MAP_LAYER_BUILD, dstX, dstY, (byte) 0xFF);
		tryMoveAStep(direction);
		boolean ok = true;

		mapX = mapX / Map.getCellWidth() * Map.getCellWidth();
		mapY = mapY / Map.getCellHeight() * Map.getCellHeight();

		// fails when the step leaves the given cell it started in
		if (Tools.isPointInRect(baseInfo[INFO_OBJ_X], baseInfo[INFO_OBJ_Y],
				mapX, mapY, mapX + Map.getCellWidth(),
				mapY + Map.getCellHeight())
				&& !(Tools.isPointInRect(dstX, dstY, mapX, mapY, mapX
						+ Map.getCellWidth(), mapY + Map.getCellHeight()))) {
			ok = false;
		}
		if (!ok) {
			dstX = baseInfo[INFO_OBJ_X];
			dstY = baseInfo[INFO_OBJ_Y];
		} else {
			setXY(dstX, dstY);
		}

		Map.setLayerData(Map.MAP_LAYER_BUILD, dstX, dstY, (byte) savedBuildData);// recovery
																// map
																// obj
																// layer
																// data
		property[PRO_OBJ_MOVE_SPEED] = ospeed;// recovery move speed
		return ok;
	}

	/**
	 * One step of the object's speed in a four-way direction. The step is blocked by any map
	 * collision unless the object is on LAYER_SKY, and for the hero also by leaving
	 * XCamera.camera_box. A target whose collision value is exactly COLLISION_AUTO_REDRESS gets a
	 * side-step from moveAutoAdress instead. Returns false when the step is refused or the
	 * position did not change, for example at the map edge where tryMoveAStep does not move.
	 */
	public final boolean moveAStepTowards(int direction) {
		short srcX = baseInfo[INFO_OBJ_X];
		short srcY = baseInfo[INFO_OBJ_Y];
		dstX = srcX;
		dstY = srcY;

		// The saved build byte is written back at the final position below, the same way as in
		// autoMoveAStepTowards.
		int savedBuildData = Map.getLayerData(Map.MAP_LAYER_BUILD, dstX, dstY);
		Map.setLayerData(Map.MAP_LAYER_BUILD, dstX, dstY, (byte) 0xFF);
		tryMoveAStep(direction);
		boolean ok = true;

		if (baseInfo[INFO_OBJ_LAYER] != XObject.LAYER_SKY) {
			if (Map.isCollision(dstX, dstY) == 0) {
				ok = true;
			} else {
				ok = false;
			}
		}

		if (this instanceof XHero && !Tools.isPointInRect(dstX, dstY,
				XCamera.camera_box[0], XCamera.camera_box[1],
				XCamera.camera_box[2], XCamera.camera_box[3])) {
			ok = false;
		}

		if (!ok) {
			// Side-stepping is tried only for the exact auto-redress value, and it is accepted
			// only if the side-step point is fully clear.
			if (Map.isCollision(dstX, dstY) == Map.COLLISION_AUTO_REDRESS) {
				int[] adress = moveAutoAdress();
				dstX = (short) adress[0];
				dstY = (short) adress[1];
				if (Map.isCollision(dstX, dstY) == 0) {
					ok = true;
				}
			}
		}

		if (!ok) {
			dstX = baseInfo[INFO_OBJ_X];
			dstY = baseInfo[INFO_OBJ_Y];
		} else {
			setXY(dstX, dstY);
		}

		// A step that ends where it started counts as failure, which ends the loop in
		// moveHurtDistanceD.
		if (srcX == dstX && dstY == srcY) {
			ok = false;
		}
		Map.setLayerData(Map.MAP_LAYER_BUILD, dstX, dstY, (byte) savedBuildData);// recovery
																// map
																// obj
																// layer
																// data
		return ok;
	}

	/**
	 * Moves speed units along hurtAngle, split into x and y parts with Tools.lenCos and
	 * Tools.lenSin. A target at or beyond an edge is pulled to 8 units inside it; for example x -3
	 * becomes 8. Any collision at the target cancels the move.
	 */
	public final boolean moveAStepTowardsAnyDirect(int speed) {

		int ySpeed = Tools.lenSin(speed, hurtAngle);
		int xSpeed = Tools.lenCos(speed, hurtAngle);

		boolean ok = true;

		dstX = baseInfo[INFO_OBJ_X];
		dstY = baseInfo[INFO_OBJ_Y];

		int savedBuildData = Map.getLayerData(Map.MAP_LAYER_BUILD, dstX, dstY);
		Map.setLayerData(Map.MAP_LAYER_BUILD, dstX, dstY, (byte) 0xFF);

		dstX += xSpeed;
		dstY += ySpeed;

		if (dstX <= 0) {
			dstX = 8;
		} else if (dstX >= Map.getMapWidth()) {
			dstX = (short) (Map.getMapWidth() - 8);
		}

		if (dstY <= 0) {
			dstY = 8;
		} else if (dstY >= Map.getMapHeight()) {
			dstY = (short) (Map.getMapHeight() - 8);
		}

		if (Map.isCollision(dstX, dstY) != 0) {
			ok = false;
		} else {
			baseInfo[INFO_OBJ_X] = dstX;
			baseInfo[INFO_OBJ_Y] = dstY;
		}

		Map.setLayerData(Map.MAP_LAYER_BUILD, baseInfo[INFO_OBJ_X],
				baseInfo[INFO_OBJ_Y], (byte) savedBuildData);// recovery
													// map
													// obj
													// layer
													// data

		return ok;
	}

	/**
	 * Moves by the current attack frame's move distance toward the current face. The speed is
	 * swapped in only for this step and then restored.
	 */
	public final void moveAttackDistance() {
		short nDistance = (short) getAttackFrameMoveDistance();
		if (nDistance != 0) {
			short speed = (short) property[PRO_OBJ_MOVE_SPEED];
			property[PRO_OBJ_MOVE_SPEED] = nDistance;
			moveAStepTowards(curFace);
			property[PRO_OBJ_MOVE_SPEED] = speed;
		}
	}

	/**
	 * Same as moveAttackDistance, but toward hurtMoveDirection, which afterHurt copies from the
	 * attacker's face.
	 */
	public final void moveHurtDistance() {

		short nDistance = (short) getAttackFrameMoveDistance();
		if (nDistance != 0) {
			short speed = (short) property[PRO_OBJ_MOVE_SPEED];
			property[PRO_OBJ_MOVE_SPEED] = nDistance;
			moveAStepTowards(hurtMoveDirection);
			property[PRO_OBJ_MOVE_SPEED] = speed;
		}

	}

	/**
	 * Knockback along hurtAngle using the frame's move distance as the step length.
	 */
	public final void moveHurtDistanceAnyDirect() {
		short nDistance = (short) getAttackFrameMoveDistance();

		if (nDistance != 0) {
			moveAStepTowardsAnyDirect(nDistance);
		}
	}

	/**
	 * Repeats knockback steps until one fails or makes no progress, so the object slides until it
	 * is blocked or reaches the map edge.
	 */
	public final void moveHurtDistanceD() {

		short nDistance = (short) getAttackFrameMoveDistance();
		if (nDistance != 0) {
			short speed = (short) property[PRO_OBJ_MOVE_SPEED];
			property[PRO_OBJ_MOVE_SPEED] = nDistance;
			do {
			} while (moveAStepTowards(hurtMoveDirection));
			property[PRO_OBJ_MOVE_SPEED] = speed;
		}
	}

	public final void moveJumpDistance() {

	}

	/**
	 * Face actions start at id 21 in animations[0]; the animation restarts at frame 0 and plays
	 * once, until showRuntimeFace sees it return to frame 0.
	 */
	public void openRuntimeFace(int faceIndex) {
		bShowRuntimeFace = true;
		cur_face = (short) (faceIndex + 21);
		face_asc[Animation.ASC_SQUENCE_INDEX] = 0;
		face_asc[Animation.ASC_FRAME_DELAY] = 0;
	}

	/**
	 * Draws the current frame with the object's zoom and rotation, mirrored when facing right.
	 * Nothing is drawn without a valid animation, and exceptions are printed, not thrown.
	 */
	public void paint(Graphics g, int xOffset, int yOffset) {
		try {
			Animation animation;
			short animationID;
			if ((animationID = baseInfo[INFO_OBJ_ANIMATION_ID]) < 0) {
				return;
			}
			if ((animation = CGame.animations[animationID]) == null) {
				return;
			}

			animation.drawFrameWithNoSuit(g, baseInfo[INFO_OBJ_ACTION_ID],
					asc[Animation.ASC_SQUENCE_INDEX], xOffset, yOffset, (curFace == DIR_RIGHT),
					objZoom, objDegrees);

			if (!checkFlag(FL_DIED)) {

			}

		} catch (Exception e) {
			e.printStackTrace();
		}// end catch (Exception e)
	}

	public void parseSaveInfo(DataInputStream dis) throws Exception {
		baseInfo = Tools.readArrayShort1(dis);
		property = Tools.readArrayInt1(dis);
	}

	/**
	 * A negative model id in suit[0] means no piece to wear.
	 */
	public void putOnAPiece(short[] suit) {
		if (suit[0] < 0) {
			return;
		}
		for (int i = 0; i < suit.length; i++) {
			setSuit(suit[0], suit[1], suit[2]);
		}

	}

	/**
	 * Each row is {model, level, adjustLayer} and is passed to setSuit.
	 */
	public void putOnASuit(short[][] suit) {

		for (int i = 0; i < suit.length; i++) {
			setSuit(suit[i][0], suit[i][1], suit[i][2]);
		}

	}

	/**
	 * Restores only the spawn X and Y; the recorded layer is not applied.
	 */
	public void recovery() {
		setXY(pointerFirstBornX, pointerFirstBornY);
	}

	/**
	 * Scans only when the object has a script id and none is running. Returns true only if
	 * CGame.scanScript set isInScriptRunning. The cut-in and cut-out states are reset whenever a
	 * scan happens.
	 */
	public boolean scanScript() {
		if (baseInfo[INFO_OBJ_SCRIPT_ID] > -1 && !isInScriptRunning) {
			CGame.scanScript(this);
			clearCutInOutState();
			if (isInScriptRunning) {
				return true;
			}
		}
		return false;
	}

	public final void setASC(short actionFrameIndex, short delayCounter) {
		asc[Animation.ASC_SQUENCE_INDEX] = actionFrameIndex;
		asc[Animation.ASC_FRAME_DELAY] = delayCounter;

	}

	/* 跳到最后一帧，lockFrame 时锁帧 */
	public final void setASC2End(boolean lockFrame) {
		// Needs a valid animation; the delay is set to one below the last frame's delay count so
		// the frame is at its final tick.
		Animation animation = getAnimation();
		int num = animation.getSquenceCount(baseInfo[INFO_OBJ_ACTION_ID]);
		setASC((short) (num - 1),
				(short) (animation.getDelayCount(baseInfo[INFO_OBJ_ACTION_ID],
						num - 1) - 1));
		if (lockFrame) {
			setFlag(FL_FREEZE_SQUENCE);
		}

	}

	public final void setASC2Start() {
		setASC((short) 0, (short) 0);
	}

	public abstract void setAction();

	/**
	 * Starts a timed effect; the time becomes ticks as attackTime * 1000 / dConfig.FPS_RATE. Ice
	 * saves the current speed and scales it by (100 - attackValue)%, so speed 10 with value 30
	 * becomes 7. A result of 0 or less becomes 2, as with speed 1 and value 50. Poison only
	 * records its value, and faint records 0 and stops the object. Attack and move add the value
	 * to the matching stat and record it so clearAdditionAttack can subtract it.
	 */
	protected final void setAdditionAttack(byte type, int attackTime,
			short attackValue) {
		aaOpen[type] = true;
		aaTimer[type] = attackTime * 1000 / dConfig.FPS_RATE;

		switch (type) {
		case (AA_ICE): {
			aaEffectValue[type] = (short) property[PRO_OBJ_MOVE_SPEED];
			property[PRO_OBJ_MOVE_SPEED] = property[PRO_OBJ_MOVE_SPEED]
					* (100 - attackValue) / 100;
			if (property[PRO_OBJ_MOVE_SPEED] <= 0) {
				property[PRO_OBJ_MOVE_SPEED] = 2;
			}
			break;
		}
		case (AA_POISON): {
			aaEffectValue[type] = attackValue;
			break;
		}
		case (AA_FAINT): {
			aaEffectValue[type] = 0;
			setState(ST_OBJ_STOP);
			break;
		}
		case (AA_ATT): {
			aaEffectValue[type] = attackValue;
			property[PRO_OBJ_ATTACK] += attackValue;
			break;
		}
		case (AA_MOVE): {
			aaEffectValue[type] = attackValue;
			property[PRO_OBJ_MOVE_SPEED] += attackValue;
		}
		}

	}

	/**
	 * Switching action lifts any frame lock from setASC2End and restarts the sequence at frame 0.
	 */
	public final void setAnimationAction(short action) {
		if (checkFlag(FL_FREEZE_SQUENCE)) {
			clearFlag(FL_FREEZE_SQUENCE);
		}
		baseInfo[INFO_OBJ_ACTION_ID] = action;
		asc[Animation.ASC_FRAME_DELAY] = 0;
		asc[Animation.ASC_SQUENCE_INDEX] = 0;

	}

	/**
	 * Starts an automatic move toward (targetX, targetY) that ends facing face. A scripted move
	 * also forces logic on and raises the static count, which then holds how many scripted moves
	 * are unfinished.
	 */
	public final void setAutoMove(short targetX, short targetY, short face,
			boolean isInScript) {
		this.autoMoveEndX = targetX;
		this.autoMoveEndY = targetY;
		this.autoEndMoveDir = face;
		autoMoveDirChangeCounter = 0;

		setFlag(FL_AUTOMOVE);
		setState(ST_OBJ_AUTOMOVE);

		if (isInScript) {
			setFlag(FL_GLOBAL_LOGIC);
			setFlag(FL_DO_LOGIC);
			setFlag(FL_AUTOMOVE_IN_SCRIPT);
			autoMoveNumInScript += 1;
		}
	}

	public final void setDirect(short directIndex) {
		baseInfo[INFO_OBJ_DIR] = directIndex;
	}

	/**
	 * Ignored when baseInfo has no direction slot or the class is a system object. It acts only on
	 * a real change: it stores the new direction and turns the face for left or right. Up and down
	 * keep the previous face. setAction then runs so the action can follow the new direction.
	 */
	public final void setDirection(short direction) {
		if (baseInfo.length > INFO_OBJ_DIR) {
			if (checkClassFlag(FL_CLASS_IS_SYSTEM_OBJECT)) {
				return;
			}
			if (baseInfo[INFO_OBJ_DIR] != direction) {
				baseInfo[INFO_OBJ_DIR] = direction;

				// the hero never changes its face here
				direction = this instanceof XHero ? DIR_UP : direction;

				switch (direction) {
				case DIR_LEFT: {
					setFace(DIR_LEFT);
					break;
				}
				case DIR_RIGHT: {
					setFace(DIR_RIGHT);
					break;
				}

				}
				setAction();
			}
		}
	}

	public void setFace(byte face) {
		curFace = face;
	}

	public final void setFaceInfo(int faceIndex) {

		if (this.faceIndex == faceIndex) {
			return;
		}

		this.faceIndex = faceIndex;

	}

	public final void setFlag(int flag) {
		baseInfo[INFO_OBJ_FLAG] |= flag;
	}

	/**
	 * Sets the hurt id directly and aims the knockback away from the hurter's position.
	 */
	public final void setHurt(XObject hurter, int hurtId) {
		hurtID = (byte) hurtId;
		setHurtMoveInfo(hurter.baseInfo[INFO_OBJ_X],
				hurter.baseInfo[INFO_OBJ_Y], true);
		playEffect();
	}

	/**
	 * Keeps the given array as the hurt effect area and starts a new controller for it.
	 */
	public void setHurtEffArea(short[] area) {
		hurtEffArea = area;
		ASC_hurtEff = new short[2];
	}

	/**
	 * The angle of the vector from the reference point to this object, so moving along it pushes
	 * the object away from that point.
	 */
	public final void setHurtMoveInfo(int refX, int refY, boolean anyAngel) {
		int offsetY = baseInfo[INFO_OBJ_Y] - refY;
		hurtAngle = Tools.arcTan(baseInfo[INFO_OBJ_X] - refX, offsetY);
	}

	public void setLayer(short layer) {
		baseInfo[INFO_OBJ_LAYER] = layer;
	}

	public void setMoveType(int moveType) {
	}

	public final void setSpeed(int speed) {
		property[PRO_OBJ_MOVE_SPEED] = speed;
	}

	/**
	 * Every state change turns off the hero's draw-only-some effect if it is on. It records the
	 * old state, resets logicRunTime and lets setAction choose the action. Entering the die state
	 * with havePlayWinScript set starts a 50-tick PlayerWinDelay and sets CGame.FPS_SLOWLY_RATE to
	 * 10. The transition is stored as cutInState and cutOutState.
	 */
	public void setState(short state) {
		if (CGame.onlyDrawSomeBody && this instanceof XHero) {
			CGame.setEffectOnlyDrawSomebodyOff();
		}

		preState = baseInfo[INFO_OBJ_STATE];
		baseInfo[INFO_OBJ_STATE] = state;
		logicRunTime = 0;
		isHurt = true;
		setAction();
		if (state == ST_OBJ_DIE && havePlayWinScript) {
			PlayerWinDelay = 50;
			CGame.FPS_SLOWLY_RATE = 10;
		}

		cutInState = state;
		cutOutState = preState;
	}

	/**
	 * The suit table is taken from the animation's defaults on first use. Level goes in the high
	 * byte and the layer adjust in the low byte: level 3 with adjust -1 gives (3 << 8) | 0xFF =
	 * 1023.
	 */
	public void setSuit(int model, int level, int adjustLayer) {
		if (suitInfo == null && baseInfo[INFO_OBJ_ANIMATION_ID] != -1) {
			suitInfo = CGame.animations[baseInfo[INFO_OBJ_ANIMATION_ID]]
					.getDefaultMLGInfo();
		}
		if (suitInfo != null) {
			suitInfo[model] = (short) ((level << 8) | (adjustLayer & 0xFF));
		}
	}

	/**
	 * Narrows both values to short before storing them.
	 */
	public final void setXY(int x, int y) {
		setXY((short) x, (short) y);
	}

	public final void setXY(short X, short Y) {
		baseInfo[INFO_OBJ_X] = X;
		baseInfo[INFO_OBJ_Y] = Y;
	}

	public void show(Graphics g, int bx, int by, int bw, int bh) {
	}

	/**
	 * Draws each active effect from animations[3], from the highest index down. Each effect's
	 * controller advances only while it is drawn here.
	 */
	public void showAAEffect(Graphics g, int x, int y) {
		for (byte k = AA_NUM - 1; k >= 0; k--) {
			if (!aaOpen[k]) {
				continue;
			}
			Animation ani = CGame.animations[3];
			ani.updateActionSquenceController(AA_ACTION_ID[k], ASCAACtrl[k]);
			ani.drawFrameWithNoSuit(g, AA_ACTION_ID[k], ASCAACtrl[k][Animation.ASC_SQUENCE_INDEX], x, y,
					false, 1, 0);
		}
	}

	public final void showFaceInfo(Graphics g, int x, int y) {
		if (faceIndex != -1) {
			CGame.drawPublicFrame(g, (byte) 0, faceIndex, x, y, false);
		}
	}

	/**
	 * Draws the HP bar 15 left and 60 above the given point. The fill is hp * 30 / maxHP + 1
	 * pixels wide, so 50 of 100 gives 16, inside a 30-wide outline.
	 */
	public final void showHPMPInfo(Graphics g, int screenX, int screenY) {
		screenX -= 15;
		screenY -= 60;

		if (showHpTime > 0) {
			if (property[PRO_OBJ_MAXHP] <= 0) {
				short actorID = baseInfo[INFO_OBJ_ACTOR_ID];
			}

			int hpBarWidth = property[PRO_OBJ_HP] * 30 / property[PRO_OBJ_MAXHP] + 1;
			g.setColor(0xff0000);

			g.fillRect(screenX, screenY, hpBarWidth, 4);
			g.setColor(0x0);
			g.drawRect(screenX, screenY, 30, 4);
		}
	}

	public void showHPOnHead(Graphics g, int screenX, int screenY) {
	}

	/**
	 * Plays the face chosen by openRuntimeFace once; showing stops when the controller is back at
	 * frame 0 with no delay.
	 */
	public void showRuntimeFace(Graphics g, int screenX, int screenY) {
		if (bShowRuntimeFace) {
			Animation ani = CGame.animations[0];
			ani.updateActionSquenceController(cur_face, face_asc);
			ani.drawFrameWithNoSuit(g, cur_face, face_asc[Animation.ASC_SQUENCE_INDEX], screenX, screenY,
					false, 1, 0);
			if (face_asc[Animation.ASC_SQUENCE_INDEX] == 0 && face_asc[Animation.ASC_FRAME_DELAY] == 0) {
				bShowRuntimeFace = false;
			}
		}
	}

	/**
	 * Walks the task list backward so removing an entry does not shift entries still to be
	 * visited. Tasks whose state in CGame.systemTasks is 100 are removed.
	 */
	public final void showTaskInfo(Graphics g, int screenX, int screenY) {

		if (vTaskList.size() > 0) {
			int currentTaskID = -1;
			short state;
			for (int i = vTaskList.size() - 1; i >= 0; --i) {
				state = CGame.systemTasks[Integer.parseInt((String) vTaskList
						.elementAt(i))];
				if (state == 100) {
					vTaskList.removeElementAt(i);
				} else if (state > currentTaskID) {
					currentTaskID = state;
				}
			}
		}
	}

	/**
	 * Shows the speech mark only while the hero is within a Manhattan distance below 104; dx 60
	 * and dy 50 sum to 110, so nothing is drawn.
	 */
	public final void showWordInfo(Graphics g, int screenX, int screenY) {
		if (hasWord) {
			int xOffset = CGame.curHero.baseInfo[INFO_OBJ_X]
					- baseInfo[INFO_OBJ_X];
			xOffset = xOffset > 0 ? xOffset : -xOffset;
			int yOffset = CGame.curHero.baseInfo[INFO_OBJ_Y]
					- baseInfo[INFO_OBJ_Y];
			yOffset = yOffset > 0 ? yOffset : -yOffset;

			if (xOffset + yOffset >= 104) {
				return;
			}

			CGame.drawPublicFrame(g, 6, screenX, screenY);

		}
	}

	/**
	 * Shifts both corners of the active box by the same offset.
	 */
	public final void translateActivateBox(int x, int y) {
		baseInfo[INFO_OBJ_ACITVE_X0] += x;
		baseInfo[INFO_OBJ_ACTIVE_Y0] += y;
		baseInfo[INFO_OBJ_ACTIVE_X1] += x;
		baseInfo[INFO_OBJ_ACTIVE_Y1] += y;
	}

	/**
	 * Moves dstX/dstY one speed step, but only if the whole step stays inside the map; otherwise
	 * it does not move at all. With speed 8, dstX 8 cannot move left, since 8 > 8 is false.
	 */
	protected final void tryMoveAStep(int direction) {

		int speed = property[PRO_OBJ_MOVE_SPEED];
		switch (direction) {
		case (DIR_LEFT): {
			if (dstX > speed) {
				dstX -= speed;
			}
			break;
		}
		case (DIR_RIGHT): {
			if (dstX < Map.getMapWidth() - speed) {
				dstX += speed;
			}
			break;
		}
		case (DIR_UP): {
			if (dstY > speed) {
				dstY -= speed;
			}
			break;
		}
		case (DIR_DOWN): {
			if (dstY < Map.getMapHeight() - speed) {
				dstY += speed;
			}
			break;
		}
		}
	}

	public void upLevel(short upLevel, boolean firstPlay) {

	}

	/**
	 * Skipped while the frame is locked, for actions with a negative id and when there is no
	 * animation. While ice is active it is also skipped whenever aaTimer[AA_ICE] is even, unless
	 * the object is dying.
	 */
	public final void updateAnimation() {
		if (checkFlag(FL_FREEZE_SQUENCE)) {
			return;
		}
		if (aaOpen[XObject.AA_ICE] && (aaTimer[XObject.AA_ICE] & 0x1) == 0
				&& baseInfo[INFO_OBJ_STATE] != XObject.ST_OBJ_DIE) {
			return;
		}

		short animationID = baseInfo[INFO_OBJ_ANIMATION_ID];
		short actionID = baseInfo[INFO_OBJ_ACTION_ID];

		if (animationID < 0 || actionID < 0) {
			return;
		}

		Animation ani = CGame.animations[animationID];
		if (ani == null) {
			return;
		}
		ani.updateActionSquenceController(actionID, asc);
	}

	public void updateCollisionBox() {
		Animation animation = CGame.animations[baseInfo[INFO_OBJ_ANIMATION_ID]];
		if (animation == null) {
			return;
		}
		if (collision_box == null) {
			collision_box = new short[4];
		}

		// Advances the animation until it reaches a frame with a positive delay count, or a frame it
		// does not leave (frozen or iced), refreshing the boxes on each pass.
		while (animation.getDelayCount(baseInfo[INFO_OBJ_ACTION_ID], asc[Animation.ASC_SQUENCE_INDEX]) <= 0) {
			// The box comes back in map coordinates, so the position is subtracted to store it
			// relative to the object.
			getCollisionBoxClone(collision_box);
			collision_box[0] -= baseInfo[INFO_OBJ_X];
			collision_box[1] -= baseInfo[INFO_OBJ_Y];
			collision_box[2] -= baseInfo[INFO_OBJ_X];
			collision_box[3] -= baseInfo[INFO_OBJ_Y];

			short[] attackBox = getAttackBox();
			// high is the current attack box's height, taken from its top and bottom edges.
			high = (short) (attackBox[3] - attackBox[1]);
			short index = asc[Animation.ASC_SQUENCE_INDEX];
			updateAnimation();
			// An unchanged frame index means the animation did not advance, because it is locked
			// or skipped, so the loop stops here.
			if (asc[Animation.ASC_SQUENCE_INDEX] == index) {
				break;
			}
			if (isActionOver()) {
			}
		}
	}

	public final void updateTaskInfo(short flag) {

	}

}
