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
		// property[0] stays 0. Only the type slot is set.
		property[PRO_OBJ_TYPE] = baseInfo[dActorClass.Index_Param_BUILDING0_TYPE];
	}

	/*
	 * （non Javadoc）
	 * @see com.cl.game.XObject#setAction()
	 */
	@Override
	public void setAction() {

	}
	
}
