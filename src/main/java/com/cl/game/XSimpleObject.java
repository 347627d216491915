package com.cl.game;

/**
 * Plain object: properties all 0, nothing on stop and no action.
 */
public class XSimpleObject extends XObject {

	public XSimpleObject() {
		super();
	}

	public void initProperty() {
		property = new int[PRO_OBJ_LENGTH];
	}

	public void doStop() {}

	public void setAction() {}

}
