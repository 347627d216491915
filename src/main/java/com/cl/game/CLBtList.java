/*
 * Lays out and scrolls a set of buttons inside the rectangle edgBlock, which holds x, y, width and
 * height. There are four layouts: a continuous horizontal or vertical strip, and a horizontal or
 * vertical set of pages. initBtList and the setters fix the geometry. Touch input must arrive in
 * the order pointPressed, any number of pointMove calls, then pointReleased. Dragging shifts
 * offsetX or offsetY, and releasing snaps that offset and, for a tap, returns the hit button's
 * index. paint draws the buttons that getPaintItems places from the same offsets, then draws the
 * scroll bar. The focused button is pageIndex, pageStartIndex and screenIndex combined by
 * getIndex.
 */
package com.cl.game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CLBtList {

	public static final int TYPE_LIST_HCENTER = 0;//水平方向列表
	public static final int TYPE_LIST_VCENTER = 1;//垂直方向列表

	public static final int TYPE_LIST_H_MAP = 2;//水平方向分页列表
	public static final int TYPE_LIST_V_MAP = 3;//垂直方向分页列表
	public int listType;
	
	private int btItemAllSize;						//列表共有按钮多少个;
	private int pageStartIndex;						//列表页开始索引;
	private int pageIndex = 0;						//第几页
	/**
	 * Count of pages. It stays 1 for the continuous layouts, because only the paged branches and
	 * resetList recompute it.
	 */
	private int pageNum = 1;
	private int rowNum;								//行数
	private int colNum;								//列数
	private int onePageNum;							//每页按钮个数
	/**
	 * Number of buttons on a part-filled last page, or 0 when the last page is full.
	 */
	private int edeLastPageNum;						//尾页按钮个数
	/**
	 * Scroll offsets in pixels, zero or negative when at rest. For example, offsetX -120 with
	 * spaceW 60 means two buttons have scrolled off the left.
	 */
	private int offsetX,offsetY;					//列表当前偏移值
	private int moveDis;							//移动一次的距离
	private int startX,startY;						//开始位置
	private int spaceW = 60;						//水平按钮间隔
	private int spaceH = 60;						//垂直按钮间隔
	private int pointW = 60;						//按钮宽度
	private int pointH = 60;						//按钮高度
	private int curPressX,curPressY;				//移动过程中，按下点的位置
	private int curPreMoveX, curPreMoveY;			//移动过程中，上一次当时的位置
	private int screenIndex;						//屏幕索引
	private short[] edgBlock;							//列表块的边界

	private Image[] imgBar = null;					//横竖滚动条的图片
	private String[] strBtNames = null;				//列表按钮名称
	private boolean isInBlockPressed = false;		//点击位置是否在列表块中点击

	private CLBtList(){}

	/**
	 * 绘制水平翻页的滚动条
	 * @param g
	 */
	private void drawHMapProgressBar(Graphics g) {
		if (imgBar == null || pageNum <= 1) {
			return;
		}
		// Dots are one image width apart and centred on the block. With 4 pages and width 10,
		// barStartX is -4/2*10+5 = -15, giving dots at -15, -5, 5 and 15 from the centre. With 3
		// pages it is -10, giving -10, 0 and 10.
		int barSpace = imgBar[0].getWidth();
		int barStartX;
		if (pageNum % 2 == 0) {
			barStartX = -pageNum / 2 * barSpace + barSpace / 2;
		} else {
			barStartX = -(pageNum - 1) / 2 * barSpace;
		}
		for(int i = 0; i < pageNum; i++) {
			if (pageIndex == i) {
				g.drawImage(imgBar[1], edgBlock[0]+edgBlock[2]/2+i * barSpace + barStartX, edgBlock[1]+edgBlock[3]-2, Graphics.BOTTOM | Graphics.HCENTER);
			} else {
				g.drawImage(imgBar[0], edgBlock[0]+edgBlock[2]/2+i * barSpace + barStartX, edgBlock[1]+edgBlock[3]-2, Graphics.BOTTOM | Graphics.HCENTER);
			}
		}
	}

	/**
	 * 绘制水平滚动条
	 * @param g
	 */
	private void drawHprogressBar(Graphics g) {
		if (imgBar == null || btItemAllSize <= onePageNum) {
			return;
		}
		// The thumb's travel is the track width minus the thumb width. Its offset is proportional
		// to pageStartIndex over the last possible start. For example, start 2 of 6, travel 100:
		// 2000/6 = 333, then /10 = 33.
		int barSpace = imgBar[0].getWidth() - (imgBar[1]).getWidth();
		/**
		 * 滚动条基位置
		 */
		int barStartX = (edgBlock[0]+((edgBlock[2] - barSpace) / 2));
		/**
		 * 滚动条偏移
		 */
		int barOffsetX = (pageStartIndex * 10 * barSpace / (btItemAllSize - onePageNum)) / 10;
		barOffsetX = barOffsetX > barSpace ? barSpace : barOffsetX;

		g.drawImage(imgBar[0], edgBlock[0]+edgBlock[2] / 2, edgBlock[1]+edgBlock[3] - imgBar[1].getHeight() / 2, Graphics.HCENTER| Graphics.VCENTER);
		g.drawImage(imgBar[1], barStartX + barOffsetX, edgBlock[1]+edgBlock[3] - imgBar[1].getHeight() / 2, Graphics.HCENTER| Graphics.VCENTER);
	}

	/**
	 * 绘制垂直翻页的滚动条
	 * @param g
	 */
	private void drawVMapProgressBar(Graphics g) {
		if (imgBar == null || pageNum <= 1) {
			return;
		}
		int barSpace = imgBar[0].getHeight();
		int barStartY;
		if (pageNum % 2 == 0) {
			barStartY = -pageNum / 2 * barSpace + barSpace / 2;
		} else {
			barStartY = -(pageNum - 1) / 2 * barSpace;
		}
		for(int i = 0; i < pageNum; i++) {
			if (pageIndex == i) {
				g.drawImage(imgBar[1], edgBlock[0]+edgBlock[2]-2, edgBlock[1]+ edgBlock[3] / 2 + i * barSpace + barStartY, Graphics.RIGHT | Graphics.VCENTER);
			} else {
				g.drawImage(imgBar[0], edgBlock[0]+edgBlock[2]-2, edgBlock[1]+ edgBlock[3] / 2 + i * barSpace + barStartY, Graphics.RIGHT | Graphics.VCENTER);
			}
		}
	}

	/**
	 * 绘制垂直滚动条
	 * @param g
	 */
	private void drawVprogressBar(Graphics g) {
		if (imgBar == null || btItemAllSize <= onePageNum) {
			return;
		}
		int barSpace = imgBar[0].getHeight() - (imgBar[1]).getHeight();
		int barStartY = edgBlock[1] + ((edgBlock[3] - barSpace) / 2);
		int barOffsetY = (pageStartIndex * 10 * barSpace / (btItemAllSize - onePageNum)) / 10;
		barOffsetY = barOffsetY > barSpace ? barSpace : barOffsetY;

		g.drawImage(imgBar[0], edgBlock[0]+edgBlock[2] - imgBar[1].getWidth() / 2, edgBlock[1]+edgBlock[3] / 2, Graphics.HCENTER | Graphics.VCENTER);
		g.drawImage(imgBar[1], edgBlock[0]+edgBlock[2] - imgBar[1].getWidth() / 2, barStartY + barOffsetY, Graphics.HCENTER| Graphics.VCENTER);
	}

	public static CLBtList initBtList(int listType,short[] edgBlock,int btItemSize,int row,int col) {
		// btItemAllSize must be set before setRowCol, because setRowCol reads it to count pages.
		CLBtList btList = new CLBtList();
		btList.setType(listType);
		btList.screenIndex = 0;
		btList.pageStartIndex = 0;
		btList.setBlockEdg(edgBlock);
		btList.btItemAllSize = btItemSize;
		btList.setRowCol(row,col);
		return btList;
	}

	/** 设置每页行数和列数 */
	private void setRowCol(int row,int col) {
		this.pageIndex = 0;
		this.rowNum = row;
		this.colNum = col;
		// row and col must be positive. For the paged layouts a zero product makes the division
		// below throw ArithmeticException.
		this.onePageNum = this.rowNum * this.colNum;

		switch (listType) {
		case TYPE_LIST_HCENTER:
			// Continuous layouts flatten the grid into one row, or one column, of onePageNum
			// buttons.
			this.rowNum = 1;
			this.colNum = this.onePageNum;
			break;
		case TYPE_LIST_VCENTER:
			this.rowNum = this.onePageNum;
			this.colNum = 1;
			break;
		case TYPE_LIST_H_MAP:
		case TYPE_LIST_V_MAP:
			// Rounds up: 10 buttons at 6 per page give pageNum 2 and 4 on the last page, while 12
			// give 2 pages and edeLastPageNum 0.
			this.pageNum = this.btItemAllSize / this.onePageNum;
			this.pageNum = this.btItemAllSize % this.onePageNum == 0 ? this.pageNum : (this.pageNum + 1);
			this.edeLastPageNum = this.btItemAllSize % this.onePageNum;
			break;
		}
	}

	/** 绘制滚动条 */
	public void drawProgressBar(Graphics g) {
		switch (listType) {
		case TYPE_LIST_HCENTER:
			drawHprogressBar(g);
			break;
		case TYPE_LIST_VCENTER:
			drawVprogressBar(g);
			break;
		case TYPE_LIST_H_MAP:
			drawHMapProgressBar(g);	
			break;
		case TYPE_LIST_V_MAP:
			drawVMapProgressBar(g);
			break;
		}
	}

	public short[] getBlockEdg() {
		return edgBlock;
	}

	/** 获取当前焦点的按钮索引 */
	public int getIndex() {
		// Continuous layouts leave pageIndex at 0, and paged layouts leave pageStartIndex at 0, so
		// only one term moves per layout. For example, page 2, 6 per page, slot 3 gives 15.
		return pageIndex * onePageNum + pageStartIndex + screenIndex;
	}

	/**
	 * 获取当前要显示的按钮的x,y,w,h,索引;
	 * @return
	 */
	public Vector getPaintItems() {
		// Each element is int[] {x, y, width, height, button index}.
		int ePageStartIndex = 0;
		Vector vtPaintItems = new Vector();
		switch (listType) {
		case TYPE_LIST_HCENTER:
			// Starts two buttons before the first visible one, and the loop runs one past the end.
			// This lets the buttons that are partly dragged into view be drawn too.
			ePageStartIndex = (((pageStartIndex - 2) < 0) ? ((pageStartIndex - 1) < 0 ? 0 : pageStartIndex - 1) : (pageStartIndex - 2));
			for(int i = ePageStartIndex; i < pageStartIndex + onePageNum + 2 && i < btItemAllSize; i++) {
				vtPaintItems.addElement(new int[] { startX + spaceW * i + offsetX, startY, pointW, pointH ,i});
			}
			break;
		case TYPE_LIST_VCENTER:
			ePageStartIndex = ((pageStartIndex - 1) < 0 ? 0 : pageStartIndex - 1);
			for(int i = ePageStartIndex; i < pageStartIndex + onePageNum + 1 && i < btItemAllSize; i++) {
				vtPaintItems.addElement(new int[] { startX, startY + spaceH * i + offsetY, pointW, pointH ,i});
			}
			break;
		case TYPE_LIST_H_MAP:
			// Emits the previous, current and next pages, so a page being swiped in is drawn. Page
			// p is shifted by p block widths.
			ePageStartIndex = ((pageIndex - 1) < 0 ? 0 : pageIndex  - 1);
			for(int p = ePageStartIndex; p <= pageIndex + 1 && p < pageNum; p++) {
				for(int i = 0; i < onePageNum && (onePageNum * p + i) < btItemAllSize; i++) {
					// Within a page, i % colNum is the column and i / colNum the row. For example,
					// colNum 3 and i 4 give column 1, row 1.
					vtPaintItems.addElement(new int[] { startX + edgBlock[2] * p + i % colNum * spaceW + offsetX, startY + (i / colNum) * spaceH, pointW, pointH ,onePageNum * p + i});
				}
			}
			break;
		case TYPE_LIST_V_MAP:
			ePageStartIndex = ((pageIndex - 1) < 0 ? 0 : pageIndex - 1);
			for(int p = ePageStartIndex; p <= pageIndex + 1 && p < pageNum; p++) {
				for(int i = 0; i < onePageNum && (onePageNum * p + i) < btItemAllSize; i++) {
					vtPaintItems.addElement(new int[] { startX + i % colNum * spaceW, startY + edgBlock[3] * p + (i / colNum) * spaceH + offsetY, pointW, pointH  ,onePageNum * p + i});
				}
			}
			break;
		}

		return vtPaintItems;
	}
	
	/** 获取当前屏幕的索引 */
	public int getScreenIndex() {
		return screenIndex;
	}

	/** 获取列表按钮的总数 */
	public int getSize() {
		return btItemAllSize;
	}

	public Vector  paint(Graphics g) {
		// Clips to the block so scrolled-out buttons are cut off. The clip is restored to the full
		// dConfig screen size at the end.
		g.setClip(edgBlock[0], edgBlock[1], edgBlock[2], edgBlock[3]);
		g.setColor(0xffff00);
		g.drawRect(edgBlock[0], edgBlock[1], edgBlock[2]-2, edgBlock[3]-2);
		
		Vector vPaintItems = getPaintItems();
		for(int i = 0; i < vPaintItems.size(); i++) {
			int[] item = (int[]) vPaintItems.elementAt(i);
			g.setColor(0xff0000);
			// The focused button is drawn green and the others red.
			if (item[4] == getIndex()) {
				g.setColor(0x00ff00);
			}
			g.drawRect(item[0], item[1], item[2], item[3]);
			g.setColor(0x000000);
			g.drawString("ID: "+item[4], item[0] +item[2] / 2, item[1]+ item[3] / 2, Graphics.TOP | Graphics.HCENTER);
		}
		drawProgressBar(g);
		g.setClip(0, 0, dConfig.S_WIDTH, dConfig.S_HEIGHT);
		
		// The laid-out items are returned so the caller can draw its own content at the same
		// positions.
		return vPaintItems;
	}

	/** 列表块滑动位置改变时的移动 */
	public void pointMove(int x, int y) {
		// Drags that began outside the block are ignored.
		if (!isInBlockPressed) {
			return;
		}
		switch (listType) {
		case TYPE_LIST_HCENTER:
			// A 10-pixel dead zone around the press keeps a tap from scrolling. Nothing scrolls
			// when every button already fits.
			if (Math.abs(x - curPressX) > 10 && btItemAllSize > onePageNum) {
				// moveDis is the change since the previous move sample, not since the press.
				moveDis = x - curPreMoveX;
				curPreMoveX = x;
				offsetX += moveDis;

				// The offset may overshoot either end by half the block. pointReleased pulls it
				// back.
				if (offsetX > edgBlock[2] / 2) {
					offsetX = edgBlock[2] / 2;
				}
				int maxOffsetX = (btItemAllSize - onePageNum) * spaceW * -1 ;
				if (offsetX < maxOffsetX - edgBlock[2]/2) {
					offsetX = maxOffsetX-edgBlock[2]/2;
				}

				// Division truncates toward zero. During a leftward drag one more is subtracted to
				// count the partly visible button: offsetX -130 with spaceW 60 gives -2, then -3,
				// so pageStartIndex 3. A positive offset, which is overscroll at the start, maps
				// to 0.
				pageStartIndex = offsetX/spaceW;
				if (x < curPressX) {
					pageStartIndex -= 1;
					if (pageStartIndex <= (btItemAllSize - onePageNum) * -1) {
						pageStartIndex = (btItemAllSize - onePageNum) * -1;
					} 
				}
				pageStartIndex = pageStartIndex <= 0 ? Math.abs(pageStartIndex) : 0;
			}
			break;
		case TYPE_LIST_VCENTER:
			if (Math.abs(y - curPressY) > 10 && btItemAllSize > onePageNum) {
				moveDis = y - curPreMoveY;
				curPreMoveY = y;
				offsetY += moveDis;

				if (offsetY > edgBlock[3] / 2) {
					offsetY = edgBlock[3] / 2;
				}
				int maxOffsetY = (btItemAllSize- onePageNum) * spaceH * -1 ;
				if (offsetY < maxOffsetY-edgBlock[3]/2) {
					offsetY = maxOffsetY-edgBlock[3]/2;
				}

				pageStartIndex = offsetY/spaceH;
				pageStartIndex = pageStartIndex <= 0 ? Math.abs((pageStartIndex))  : 0;
			}
			break;
		case TYPE_LIST_H_MAP:
			// Paged layouts only move the offset while dragging, and the page changes on release.
			if (Math.abs(x - curPressX) > 10 && btItemAllSize > onePageNum) {
				moveDis = x - curPreMoveX;
				curPreMoveX = x;
				offsetX += moveDis;

				if (offsetX > edgBlock[2] / 2) {
					offsetX = edgBlock[2] / 2;
				}
				int maxOffsetX = (pageNum - 1) * edgBlock[2] * -1 ;
				if (offsetX < maxOffsetX - edgBlock[2]/2) {
					offsetX = maxOffsetX-edgBlock[2]/2;
				}
			}
			break;
		case TYPE_LIST_V_MAP:
			if (Math.abs(y - curPressY) > 10 && btItemAllSize > onePageNum) {
				moveDis = y - curPreMoveY;
				curPreMoveY = y;
				offsetY += moveDis;

				if (offsetY > edgBlock[3] / 2) {
					offsetY = edgBlock[3] / 2;
				}
				int maxOffsetY = (pageNum - 1) * edgBlock[3] * -1 ;
				if (offsetY < maxOffsetY - edgBlock[3]/2) {
					offsetY = maxOffsetY-edgBlock[3]/2;
				}
			}
			break;
		}
	}

	public void pointPressed(int x, int y) { 
		isInBlockPressed = true;
		// Tools.isPointInRect_XYWH is given the block rectangle, and a press it rejects disables
		// the later move and release handling.
		if (!Tools.isPointInRect_XYWH(x, y, edgBlock)) {
			isInBlockPressed = false;
		}

		this.curPressX = x;
		this.curPressY = y;
		// The previous-move sample starts at the press point, so the first move's delta is
		// measured from the press.
		this.curPreMoveX = x;
		this.curPreMoveY = y;
	}

	/** 点击事件结束，松开时返回点中按钮的索引，未点中返回-1 */
	public int pointReleased(int x, int y) {
		if (!isInBlockPressed) {
			return -1;
		}

		switch (listType) {
		case TYPE_LIST_HCENTER:
			if (btItemAllSize > onePageNum) {
				int maxOffset = (btItemAllSize - onePageNum) * spaceW * -1;
				// A release in the overscroll zone snaps to the first or last scroll position.
				if (offsetX > 0) {
					offsetX = 0;
					pageStartIndex = 0;
				} else if (offsetX < maxOffset) {
					offsetX = maxOffset;
				} else {
					if (x < curPressX - 10) {
						// A leftward drag (past a tap's 10 pixels) snaps to the next item, a rightward
						// one to the previous, and a tap keeps its item. For example, offsetX -130 with
						// spaceW 60 becomes -180 or -120.
						offsetX = (offsetX / spaceW - 1) * spaceW;
						offsetX = offsetX < maxOffset ? maxOffset : offsetX;
					} else {
						offsetX = offsetX / spaceW * spaceW;
					}
				}

				// Snapped offsets are whole multiples of spaceW, so this is an exact button count.
				pageStartIndex = Math.abs(offsetX/spaceW);
			}

			// A release within 10 pixels of the press counts as a tap. Slot i is hit-tested at its
			// unscrolled position because the snapped offset shows button pageStartIndex + i
			// there. Drags and misses return -1.
			if (Math.abs(x - curPressX) < 10) {
				for(int i = 0; i < onePageNum && i < btItemAllSize - pageStartIndex; i++) {
					if (Tools.isPointInRect_XYWH(x, y, new short[] {(short) (startX + spaceW * i),(short) startY, (short) pointW, (short) pointH})) {
						setScreenIndex(i);
						return getIndex();
					}
				}
			}
			break;
		case TYPE_LIST_VCENTER:
			if (btItemAllSize > onePageNum) {
				int maxOffset = (btItemAllSize - onePageNum) * spaceH * -1;
				if (offsetY > 0) {
					offsetY = 0;
				} else if (offsetY < maxOffset) {
					offsetY = maxOffset;
				} else {
					// The vertical strip always snaps toward the start, whatever the drag
					// direction.
					offsetY = offsetY / spaceH * spaceH;
				}

				pageStartIndex = Math.abs(offsetY/spaceH);
			}

			if (Math.abs(y - curPressY) < 10) {
				for(int i = 0; i < onePageNum && i < btItemAllSize - pageStartIndex; i++) {
					if (Tools.isPointInRect_XYWH(x, y, new short[] {(short) startX,(short) (startY + spaceH * i), (short) pointW, (short) pointH})) {
						setScreenIndex(i);
						return getIndex();
					}
				}
			}
			break;
		case TYPE_LIST_H_MAP:
			// A swipe of 10 pixels or more to the right goes back a page, and more than 10 to the
			// left goes forward. Both are clamped to the existing pages.
			if (x - curPressX >= 10) {
				pageIndex -= 1;
				pageIndex = pageIndex < 0 ? 0 : pageIndex;
			} else if (x - curPressX < -10) {
				pageIndex += 1;
				pageIndex = pageIndex > pageNum - 1 ? pageNum - 1 : pageIndex;

				// Keeps focus inside a part-filled last page. For example, 2 items there with
				// screenIndex 4 moves focus to 1.
				if (pageIndex == pageNum - 1 && edeLastPageNum > 0 && getScreenIndex() >= edeLastPageNum) {
					setScreenIndex(edeLastPageNum - 1);
				}
			}
			// The offset jumps to the exact page position, ending any half-dragged state.
			offsetX = pageIndex * edgBlock[2] * -1;

			if (Math.abs(x - curPressX) < 10) {
				// The loop bound stops at the real buttons on a part-filled page.
				for(int i = 0; i < onePageNum && pageIndex * onePageNum + i < btItemAllSize; i++) {
					if (Tools.isPointInRect_XYWH(x, y, new short[] {(short) (startX + i % colNum * spaceW),(short) (startY + (i / colNum) * spaceH), (short) pointW, (short) pointH})) {
						setScreenIndex(i);
						return getIndex();
					}
				}
			}
			break;
		case TYPE_LIST_V_MAP:
			if (y - curPressY >= 10) {
				pageIndex -= 1;
				pageIndex = pageIndex < 0 ? 0 : pageIndex;
			} else if (y - curPressY < -10) {
				pageIndex += 1;
				pageIndex = pageIndex > pageNum - 1 ? pageNum - 1 : pageIndex;

				if (pageIndex == pageNum - 1 && edeLastPageNum > 0 && getScreenIndex() >= edeLastPageNum) {
					setScreenIndex(edeLastPageNum - 1);
				}
			}
			offsetY = pageIndex * edgBlock[3] * -1;

			if (Math.abs(y - curPressY) < 10) {
				for(int i = 0; i < onePageNum && pageIndex * onePageNum + i < btItemAllSize; i++) {
					if (Tools.isPointInRect_XYWH(x, y, new short[] {(short) (startX + i % colNum * spaceW),(short) (startY + (i / colNum) * spaceH), (short) pointW, (short) pointH})) {
						setScreenIndex(i);
						return getIndex();
					}
				}
			}
			break;
		}

		return -1;
	}

	/** 重置列表 */
	public void resetList(int size, int onePageNum, String[] names) {
		screenIndex = 0;
		pageStartIndex = 0;
		offsetX = 0;
		offsetY = 0;
		moveDis = 0;
		this.btItemAllSize = size;
		this.onePageNum = onePageNum;
		// Pages are recomputed from the given onePageNum, but rowNum and colNum keep their old
		// values, and the paged layouts still place buttons by colNum.
		this.pageNum = this.btItemAllSize / this.onePageNum;
		this.pageNum = this.btItemAllSize % this.onePageNum == 0 ? this.pageNum : (this.pageNum + 1);
		this.edeLastPageNum = this.btItemAllSize % this.onePageNum;
		this.pageIndex = 0;
		setNames(names);
	}

	/** 设置按钮名称 */
	public void setNames(String[] strNames) {
		// The names are stored, but paint labels buttons only by index.
		this.strBtNames = strNames;
	}

	public void setBlockEdg(short[] edg) {
		this.edgBlock = edg;
	}

	/** 设置第一个按钮的位置 */
	public void setFistItemPosition(int x, int y) {
		this.startX = x;
		this.startY = y;
	}

	/** 设置按钮间隔 */
	public void setItemSpace(int spaceW, int spaceH) {
		this.spaceW = spaceW;
		this.spaceH = spaceH;
	}

	/** 设置当前焦点的按钮索引 */
	public void setIndex(int i) {
		switch (listType) {
		case TYPE_LIST_HCENTER:
		case TYPE_LIST_VCENTER:
			pageStartIndex = i;
			screenIndex = 0;

			// The strip can't start past its last full screen, so the surplus moves into
			// screenIndex. With 10 buttons, 4 per screen and i 8: screenIndex 2, pageStartIndex 6,
			// and getIndex stays 8.
			if ((pageStartIndex + onePageNum) > btItemAllSize) {
				screenIndex  = onePageNum + pageStartIndex - btItemAllSize;
				pageStartIndex = btItemAllSize - onePageNum;
			}
			// Both offsets are set, but each continuous layout reads only one of them.
			offsetY = pageStartIndex * spaceH * -1;
			offsetX = pageStartIndex * spaceW * -1;
			break;
		case TYPE_LIST_H_MAP:
			// For example, i 13 with 6 per page gives page 2, slot 1.
			pageIndex = i / onePageNum;
			screenIndex = i % onePageNum;
			offsetX = pageIndex * edgBlock[2] * -1;
			break;
		case TYPE_LIST_V_MAP:
			pageIndex = i / onePageNum;
			screenIndex = i % onePageNum;
			offsetY = pageIndex * edgBlock[3] * -1;
			break;
		}
	}

	/** 设置列表的类型 */
	public void setType(int type) {
		this.listType = type;
	}

	/** 设置滚动条图片 */
	public void setProgressBar(Image[] img) {
		this.imgBar = img;
	}

	/** 设置当前屏幕的索引 */
	public void setScreenIndex(int i) {
		// Stored without bounds checks, and getIndex adds it directly.
		this.screenIndex = i;
	}

	/** 设置按钮宽度和高度 */
	public void setPointRect(int width, int height) {
		this.pointW = width;
		this.pointH = height;
	}

}
