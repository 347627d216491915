/*
 * Fixes game-wide constants: screen size, anchors for MIDP drawing, fonts with metrics taken from
 * them, and text colours. The fonts are built in static initialisers, so this class loads only
 * where the MIDP Font API exists.
 */
package com.cl.game;

import javax.microedition.lcdui.Font;

/**
 * 系统参数配置。
 */
public final class dConfig {
	public static final String GAME_NAME = "gun";
	// 屏幕参数
	// 屏幕的对齐方式
	public static final int ANCHOR_HV = 3;
	/**
	 * Each anchor is a sum of Graphics bits (HCENTER 1, VCENTER 2, LEFT 4, RIGHT 8, TOP 16, BOTTOM
	 * 32, BASELINE 64), so HV is 1+2, HB 1+32, HB_LINE 1+64, LT 4+16 and RV 8+2.
	 */
	public static final int ANCHOR_HB = 33;
	public static final int ANCHOR_HT = 17;
	public static final int ANCHOR_HB_LINE = 65;
	public static final int ANCHOR_LT = 20;
	public static final int ANCHOR_LB = 36;
	public static final int ANCHOR_LV = 6;
	public static final int ANCHOR_RB = 40;
	public static final int ANCHOR_RT = 24;
	public static final int ANCHOR_RV = 10;
	// 游戏屏幕的宽和高
	public static final int S_WIDTH = 480;
	public static final int S_HEIGHT = 320;
	// 半游戏屏幕的宽和高
	public static final int S_WIDTH_HALF = S_WIDTH >> 1;
	/**
	 * Both halves use a right shift: 240 for the width and 160 here.
	 */
	public static final int S_HEIGHT_HALF = S_HEIGHT >> 1;
	public static final byte FPS_RATE = 50;// 动画绘制率
	// 字体
	public static final Font F_SMALL_DEFAULT = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static final Font F_MIDDLE = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	public static final Font F_LARGE = Font.getFont(Font.FACE_PROPORTIONAL,
			Font.STYLE_BOLD, Font.SIZE_LARGE);
	public static final int SF_HEIGHT = F_SMALL_DEFAULT.getHeight() - 1;
	public static final int SF_WIDTH = F_SMALL_DEFAULT.stringWidth("宽");
	private static final int SF_BASELINE_POS = F_SMALL_DEFAULT.getBaselinePosition();
	/**
	 * Offset from a vertically centred point to the small font's baseline; for example, height 15
	 * gives SF_HEIGHT 14, and a baseline at 12 then gives 12 - 7 = 5.
	 */
	public static final int SF_DELTA_BASELINE = SF_BASELINE_POS - (SF_HEIGHT >> 1);
	public static final int COLOR_PROMPT_TEXT_IN = 0xf9ecb2;
	public static final int COLOR_PROMPT_TEXT_OUT = 0x5d3f25;
	public static final int COLOR_SCENE_NAME = 0xffffff;
	public static final int COLOR_SCENE_NAME_OUT = 0xff0000;
	
	
	// 地图名称
	public static final String[] MAP_NAME = { "", "" };
	public static final String STR_ABOUT = "";
}
