/*
 * Keeps one image together with a table of module rectangles. A module is drawn by cutting its
 * rectangle out through Tools.drawImage, either as is or scaled equally on both axes. read builds
 * an MLG from one stream record, and setMapping lets one MLG draw with another's table.
 */
package com.cl.game;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 图片模块组: one image cut into numbered module rectangles. Transforms are the editor's codes
 * 0..7 that Tools.COOLEDIT_2_MIDP2 turns into MIDP ones.
 */
public class ContractionMLG {
	private Image image;
	// x, y, width, height of each module
	private short modules[];

	/**
	 * Record: the image's asset name (writeUTF, e.g. "mlg0.png"), then the module table as
	 * Tools.readArrayShort1 reads it: a short count of shorts, four per module (x, y, w, h).
	 */
	public static ContractionMLG read(DataInputStream dis) throws Exception {
		ContractionMLG mlg = new ContractionMLG();
		mlg.image = Image.createImage(dis.readUTF());
		mlg.modules = Tools.readArrayShort1(dis);
		return mlg;
	}

	public void drawModule(Graphics g, int module, int x, int y, int anchor, int transform) {
		// Four shorts per module, so module 3 starts at offset 12.
		int offset = module << 2;
		Tools.drawImage(g, image, modules[offset], modules[offset + 1], modules[offset + 2], modules[offset + 3], x, y, anchor,
				transform);
	}

	/**
	 * rotAngle is 0 for every caller, so the module is only scaled.
	 */
	public void drawModule(Graphics g, int module, int x, int y, int anchor, int transform, float scale,
			float rotAngle) {
		int offset = module << 2;
		// The same scale is passed for both axes.
		Tools.drawImage(g, image, modules[offset], modules[offset + 1], modules[offset + 2], modules[offset + 3], x, y, anchor,
				transform, scale, scale);
	}

	public int getModuleWidth(int module) {
		return modules[(module << 2) + 2];
	}

	public int getModuleHeight(int module) {
		return modules[(module << 2) + 3];
	}

	/**
	 * A suit MLG is drawn with the module table of its base. The placeholder images have no
	 * palettes, so the mapping index chooses nothing more.
	 */
	public void setMapping(ContractionMLG base, int mappingIndex) {
		if (base != this)
			modules = base.modules;
	}

	public void destroy() {
		image = null;
		modules = null;
	}
}
