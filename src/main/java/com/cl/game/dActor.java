/*
 * Holds shared actor-data constants; INDEX_PARAMS_BASE is 15, the first index used by the
 * Index_Param_ values in dActorClass.
 */
package com.cl.game;

public class dActor {
	// 非常重要的角色实体基础数据索引号
	public static final short SIGN_BASE_INFO = 0;// 用来取角色信息从基础对象信息中移位的标志
	public static final short INDEX_PARAMS_BASE = 15;// 基础参数索引起始值
	
}
