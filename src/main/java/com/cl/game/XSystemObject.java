/*
 * Drives a system object by its type. A script object checks its script. A trailer camera object
 * becomes the current trailer camera once the hero stands in its activate box, or at once if
 * active is set, and then stops hero 0 if that hero is running logic.
 */
package com.cl.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class XSystemObject extends XObject {
	public static final byte T_SCRIPT = 0;
	public static final byte T_TRAILER_CAMERA = 1;

	public int type;
	public boolean active = false;

	public XSystemObject(int _type) {
		type = _type;
	}

	/**
	 * Returns false only when a script object's scanScript reports true, and true in every other
	 * case; the short-circuit && calls scanScript only for the script type.
	 */
	public boolean action() {
		if ((type == T_SCRIPT && scanScript() == true)) {
		} else {
			if (type == T_TRAILER_CAMERA) {
				// A camera that is already current skips this setup, so the trailer state below is
				// reset only when another camera or none was current.
				if (CGame.m_currentTrailerCamera != this) {
					XHero hero = CGame.curHero;
					short[] box = this.getActivateBox();
					// OK!激活盒子
					if (this.active
							|| Tools.isPointInRect(hero.baseInfo[XObject.INFO_OBJ_X],
									hero.baseInfo[XObject.INFO_OBJ_Y], box[0],
									box[1], box[2], box[3])) {
						// 若之前有别的镜头，则将其移除
						if (CGame.m_currentTrailerCamera != null && CGame.m_currentTrailerCamera != this) {
							CGame.m_currentTrailerCamera.m_timelineIndex = -1;
							setFlag(256);
						}

						// 初始化
						CGame.m_currentTrailerIndex = CGame.GetTrailerIDByCameraID(baseInfo[XObject.INFO_OBJ_ACTOR_ID]);
						if (CGame.m_currentTrailerIndex == -1) {
							// fault
						}
						CGame.m_currentTrailerCameraActorID = baseInfo[XObject.INFO_OBJ_ACTOR_ID];
						CGame.m_currentTrailerCamera = this;
						CGame.m_currentTrailerFrame = -1;

						for (int i = 0; i < 1; i++) {
							if (CGame.heros[i].checkFlag(XObject.FL_DO_LOGIC) == true) {
								// 加入启动剧情的一系列处理
								CGame.heros[i].setState(XObject.ST_OBJ_STOP);
							}
						}
					}
				}
			}
			return true;
		}
		return false;
	}

	public void initProperty() {
	}

	public void setAction() {
	}

	public void getSaveInfo(DataOutputStream dos) {
	}

	public void parseSaveInfo(DataInputStream dis) {

	}

	/**
	 * A trailer camera saves a pair made of the default info and an empty byte array; the script
	 * type returns null.
	 */
	public byte[][] getSaveInfo() {
		if (type == T_TRAILER_CAMERA) {
			byte[][] buffer = new byte[2][];
			buffer[0] = XObject.SAVED_INFO_DEFAULT;
			buffer[1] = new byte[0];
			return buffer;
		}
		return null;
	}

}
