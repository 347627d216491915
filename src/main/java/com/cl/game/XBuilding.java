package com.cl.game;

/**
 * 各种建筑
 */
public class XBuilding extends XObject {
	/*
	 * （non Javadoc）
	 * @see com.cl.game.XObject#initProperty()
	 */
	@Override
	public void initProperty() {
		property = new int[2];
		// property[0] stays 0. Only slot 1 is set, from baseInfo[16].
		property[1] = baseInfo[16];
	}

	/*
	 * （non Javadoc）
	 * @see com.cl.game.XObject#setAction()
	 */
	@Override
	public void setAction() {

	}
	
}
