/*
 * Plays one action of an animation from CGame.animations, using its own two-entry sequence
 * controller, a draw layer and a repeat count. Each paint call made with the matching layer
 * advances the controller, draws the current frame and then checks isActionOver. The count is
 * decremented each time the controller is back at zero, and paint returns true once it reaches 0.
 */
package com.cl.game;

import javax.microedition.lcdui.Graphics;

public class CartoonControl {

	/**
	 * Indexed by Animation.ASC_SQUENCE_INDEX and Animation.ASC_FRAME_DELAY. It is advanced only by
	 * updateAnimation.
	 */
	public short[] actionSquenceController = new short[2];

	public final static byte SHOW_ONE_TIME = 1;
	public final static byte SHOW_FOREVER = -1;
	short animationId = 0;
	short actionId = 0;
	int showX = -100;
	int showY = -100;
	int layer = 0;
	// true时按showX/showY减去镜头坐标绘制，否则按传入坐标加偏移量绘制
	boolean isGetXY;
	public final static boolean IS_CHANGELESS_XY = true;
	public final static boolean IS_CHANGE_XY = false;
	int offsetX = 0;
	int offsetY = 0;
	/**
	 * With SHOW_FOREVER (-1) the decrement goes -2, -3 and so on, never hitting 0 in normal play.
	 */
	public int showTime;

	public CartoonControl(short animationId, short actionId, int showX, int showY, int offsetX, int offsetY, boolean isGetXY, int showTime, int layer) {
		this.animationId = animationId;
		this.actionId = actionId;
		setAction();
		this.showX = showX;
		this.showY = showY;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.isGetXY = isGetXY;
		this.showTime = showTime;
		this.layer = layer;
	}

	public final boolean isActionOver() {
		// Holds right after setAnimationAction and whenever the update brings both entries back to
		// zero.
		if (actionSquenceController[Animation.ASC_SQUENCE_INDEX] == 0 && actionSquenceController[Animation.ASC_FRAME_DELAY] == 0) {
			return true;
		} else {
			return false;
		}

	}

	public boolean paint(Graphics g, int showX, int showY, int layer) {
		boolean isActionEnd = false;
		if (this.layer == layer) {

			// The controller is advanced before drawing, so only a matching layer moves the
			// animation.
			updateAnimation();
			try {

				Animation animation = CGame.animations[animationId];
				// Either the stored position is shifted by the camera, or the caller's position
				// plus the stored offset is used.
				if (isGetXY) {
					animation.drawFrameWithNoSuit(g, actionId, actionSquenceController[Animation.ASC_SQUENCE_INDEX], this.showX - XCamera.getCameraX(), this.showY - XCamera.getCameraY(), false);

				} else {
					animation.drawFrameWithNoSuit(g, actionId, actionSquenceController[Animation.ASC_SQUENCE_INDEX], showX + offsetX, showY + offsetY, false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}			
			if (isActionOver()) {
				showTime--;
				if (showTime == 0) {

					isActionEnd = true;
				}

			}

		}
		return isActionEnd;
	}

	public void setAction() {
		setAnimationAction();

	}

	public final void setAnimationAction() {
		actionSquenceController[Animation.ASC_FRAME_DELAY] = 0;
		actionSquenceController[Animation.ASC_SQUENCE_INDEX] = 0;
	}

	// 更新坐标，避免重复new
	public final void updataCartoonControl(short animationId, short actionId, int showX, int showY, boolean isGetXY, int showTime) {
		// offsetX, offsetY and layer keep their earlier values.
		this.animationId = animationId;
		this.actionId = actionId;
		setAction();
		this.showX = showX;
		this.showY = showY;
		this.isGetXY = isGetXY;
		this.showTime = showTime;

	}

	public final void updateAnimation() {
		CGame.animations[animationId].updateActionSquenceController(actionId, actionSquenceController);
	}

}
