/*
 * A touchable menu button that draws one of two images centred on its position and tests touches
 * against a box of the normal image's size centred on the same point. Items come from the static
 * initWithImg factories, are placed with setPosition, then are driven in arrays by the static
 * paint, pointPressed and pointReleased helpers, which return the index of the first non-null item
 * that reacts, or -1. A press inside the box sets the touch flag, and a later release counts only
 * if that flag is set and the point is still inside.
 */
package com.cl.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuItem {

	private Image imgNormal;
	private Image imgSelected;
	/**
	 * Holds x, y, width and height, but only the width and height are read, to size the hit box.
	 */
	private short rect[] = new short[4];
	private int posX;
	private int posY;

	private boolean isTouchOn = false;
	private boolean isSelected = false;
	private boolean isHide = false;
	
	private MenuItem() {
	}

	public static void Release(MenuItem menuItem[]) {
		for (int i = 0; i < menuItem.length; i++) {
			if (menuItem[i] != null) {
				menuItem[i].destory();
				menuItem[i] = null;
			}
		}
	}

	/**
	 * Splits one sheet into halves, left for normal and right for selected: a 200×40 sheet gives
	 * frames (0,0,100,40) and (100,0,100,40); an odd width drops its last column through integer
	 * division.
	 */
	static MenuItem initWithImg(Image imgSheet) {
		return initWithImg(imgSheet, 0, 0, imgSheet.getWidth() / 2,
				imgSheet.getHeight(), imgSheet, imgSheet.getWidth() / 2, 0,
				imgSheet.getWidth() / 2, imgSheet.getHeight());
	}

	static MenuItem initWithImg(Image imgNormalSheet, int nx, int ny,
			int nWidth, int nHeight, Image imgSelSheet, int sx, int sy,
			int sWidth, int sHeight) {
		MenuItem item = new MenuItem();
		item.imgNormal = Image
				.createImage(imgNormalSheet, nx, ny, nWidth, nHeight, Tools.TRANS_NONE);
		// Stores the source frame, so nx and ny never shift the hit box, which follows posX and
		// posY instead.
		item.rect=new short[]{(short) nx,(short) ny,(short) nWidth,(short) nHeight};
		item.imgSelected = Image.createImage(imgSelSheet, sx, sy, sWidth,
				sHeight, Tools.TRANS_NONE);

		return item;
	}

	static MenuItem initWithImg(Image normal, Image sel) {
		MenuItem item = new MenuItem();

		item.imgNormal = normal;
		item.rect=new short[]{0,0,(short)item.imgNormal.getWidth(),(short)item.imgNormal.getHeight()};
		item.imgSelected = sel;

		return item;
	}

	// 绘场所有项
	public static void paint(Graphics g, MenuItem[] menuItem) {
		for (int i = 0; i < menuItem.length; i++) {
			if (menuItem[i] != null) {
				menuItem[i].paint(g);
			}
		}
	}

	public static int pointPressed(MenuItem[] menu, int x, int y) {

		for (int i = 0; i < menu.length; i++) {
			if (menu[i] != null && menu[i].pointPressed(x, y)) {
				return i;
			}
		}

		return -1;
	}

	public static int pointReleased(MenuItem[] menu, int x, int y) {

		for (int i = 0; i < menu.length; i++) {
			if (menu[i] != null && menu[i].pointRelease(x, y)) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Clears the images and rect, so the item must not be painted or hit-tested afterwards.
	 */
	public void destory() {
		imgNormal = null;
		imgSelected = null;
		rect=null;
		
	}

	public short[] getPointRect() {
		
		 // Centres the box on the position to match the HCENTER|VCENTER drawing anchor: position
		 // (120,80) with size 100×40 gives (70,60,100,40).
		 return new short[]{(short)(posX-rect[2]/2),(short)(posY-rect[3]/2),rect[2],rect[3]};
	}

	public int getX() {
		return posX;
	}

	public int getY() {
		return posY;
	}


	public boolean isSelected() {
		return isSelected;
	}

	public void paint(Graphics g) {
		if (isHide==true) {
			return;
		}

		// The selected image shows whenever either flag is set; the normal image shows only when
		// both are false.
		if (isSelected == true && isTouchOn == true) {
			g.drawImage(imgSelected, posX, posY, Graphics.VCENTER
					| Graphics.HCENTER);
		} else if (isTouchOn == false && isSelected == false) {
			g.drawImage(imgNormal, posX, posY, Graphics.VCENTER
					| Graphics.HCENTER);
		} else {
			g.drawImage(imgSelected, posX, posY, Graphics.VCENTER
					| Graphics.HCENTER);
		}
	}

	public boolean pointPressed(int x, int y) {
		if (isHide==true) {
			return false;
		}
		if (Tools.isPointInRect_XYWH(x, y, getPointRect())) {
			setIsTouch(true);

			return true;
		}
		return false;
	}

	public boolean pointRelease(int x, int y) {
		if (isHide==true) {
			return false;
		} else if(isTouchOn==false) {
			
			return false;
		}
		
		
		boolean result=false;
		if (Tools.isPointInRect_XYWH(x, y, getPointRect())) {
			result=true;
		}
		// Clears the touch flag whether or not the release lands inside, so a drag off the button
		// cancels it.
		setIsTouch(false);
		

		return result;
	}

	public void setHide(boolean isHide) {
		this.isHide = isHide;
	}

	public void setIsTouch(boolean isTouch) {
		isTouchOn = isTouch;
	}

	public void setPosition(int posX, int posY) {
		this.posX=posX;
		this.posY=posY;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}


}
