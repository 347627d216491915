package com.cl.game;

/**
 * Plain object: no properties, nothing on stop and no action.
 */
public class XSimpleObject extends XObject {

	public XSimpleObject() {
		super();
	}

	public void initProperty() {}

	public void doStop() {}

	public void setAction() {}

}
