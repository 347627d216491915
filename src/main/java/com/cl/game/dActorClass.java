/*
 * Collects class ids, per-class indices into an object's baseInfo array, and animation ids.
 * Parameter indices for every class start at 15, so one slot means something different in each
 * class and must be read with the constant for that object's class.
 */
package com.cl.game;

public class dActorClass {
	public static final short CLASS_ID_ZHI = 3;
	public static final short CLASS_ID_ARROWHEAD = 1;
	public static final short CLASS_ID_GOODS = 4;
	/**
	 * Same value 3 as CLASS_ID_ZHI, so a test on either id matches the same objects.
	 */
	public static final short CLASS_ID_XIE = 3;
	public static final short CLASS_ID_ENEMY1_1 = 60;
	public static final short CLASS_ID_BUILDING0 = 101;
	public static final short CLASS_ID_SYSTEM = 81; // 系统物件(角色，游戏属性，等)
	// 场景内物件
	public static final short CLASS_ID_SCRIPT = 82; // 剧情元件
	public static final short CLASS_ID_BATTLEFIELD = 98; // 战斗围门
	public static final short CLASS_ID_TRAILER = 83; // 预告片摄像机版
	public static final short CLASS_ID_CAMERA = 95; // 摄像机

	public static final short CLASS_ID_HERO = 2;

	// 索引号，只用于读取参数
	public static final short Index_Param_BULLET_DIR = 15;

	// 道具编号类型
	public static final short Index_Param_GOODS_DIR = 15; // 移动方向
	/**
	 * Same slot 15 as Index_Param_GOODS_DIR, so a goods object's direction and first link read one
	 * value.
	 */
	public static final short Index_Param_GOODS_LINK1 = 15; // 关联1 控制关联物件
	public static final short Index_Param_GOODS_LINK2 = 16; // 关联2 控制关联物件
	public static final short Index_Param_GOODS_LINK3 = 17; // 关联3 控制关联物件
	public static final short Index_Param_GOODS_LINK4 = 18; // 关联4 控制关联物件
	public static final short Index_Param_GOODS_TYPE = 19; // 类型 0是懒物品，1是时间延迟物品，3是上下移动
	public static final short Index_Param_GOODS_CONTROL = 20; // 游戏中控制字：根据该值取得关联的控制字符串
	

	public static final short Index_Param_ARROWHEAD_DIRECTION = 15;// 0准1错2上3下

	// 枪
	public static final short Index_Param_GUN_DIRECTION = 15;

	// 移动载体
	public static final short Index_Param_ZHI_SLANTTYPE = 15; // 纸张类型
	public static final short Index_Param_ZHI_MOVETYPE = 16; // 移动类型
	public static final short Index_Param_ZHI_MOVEDIR = 17; // 移动方向
	public static final short Index_Param_ZHI_MOVESPEED = 18; // 移动速度
	/**
	 * The stored order is startX, endX, startY, endY, unlike the x0, y0, x1, y1 order of the
	 * activate box.
	 */
	public static final short Index_Param_ZHI_STARTX = 19; // 起始X
	public static final short Index_Param_ZHI_ENDX = 20; // 结束X
	public static final short Index_Param_ZHI_STARTY = 21; // 起始Y
	public static final short Index_Param_ZHI_ENDY = 22; // 结束Y


	// 敌人
	public static final short Index_Param_ENEMY8_DIRECTION = 15;// 0准1错2上3下
	public static final short Index_Param_ENEMY1_1_DIRECTION = 15;// 0准1错2上3下
	public static final short Index_Param_ENEMY1_1_MOVESPEED = 16;
	public static final short Index_Param_ENEMY8_MOVESPEED = 16;
	public static final short Index_Param_ENEMY1_1_MAXHP = 17;
	public static final short Index_Param_ENEMY8_MAXHP = 17;
	public static final short Index_Param_ENEMY1_1_MINDISTANCE = 18;
	public static final short Index_Param_ENEMY8_MINDISTANCE = 18;
	public static final short Index_Param_ENEMY1_1_MAXDISTANCE = 19;
	public static final short Index_Param_ENEMY8_MAXDISTANCE = 19;
	public static final short Index_Param_ENEMY1_1_ATTINTERVAL = 20;
	public static final short Index_Param_ENEMY8_ATTINTERVAL = 20;
	public static final short Index_Param_ENEMY1_1_ATTTIMES = 21;
	public static final short Index_Param_ENEMY8_ATTTIMES = 21;
	public static final short Index_Param_ENEMY1_1_ATTACT = 22;
	public static final short Index_Param_ENEMY8_ATTACT = 22;
	public static final short Index_Param_ENEMY1_1_DEFENCE = 23;
	public static final short Index_Param_ENEMY8_DEFENCE = 23;
	public static final short Index_Param_ENEMY1_1_DROPGOODSRATE = 24;
	public static final short Index_Param_ENEMY8_DROPGOODSRATE = 24;
	public static final short Index_Param_ENEMY1_1_DROPGOODSKIND = 25;
	public static final short Index_Param_ENEMY8_DROPGOODSKIND = 25;
	public static final short Index_Param_ENEMY1_1_BORNPOINT = 26;
	public static final short Index_Param_ENEMY8_BORNPOINT = 26;
	public static final short Index_Param_ENEMY1_1_KIND = 27;

	// 建筑类(近战)
	public static final short Index_Param_BUILDING0_DIR = 15;
	public static final short Index_Param_BUILDING0_TYPE = 16;
	

	// system类元件
	public static final short Index_Param_SYSTEM_CARMERSTARTWITH = 18; // 用于标识预告片编号
	public static final short Index_Param_SYSTEM_LEVELNAME = 19; // 标识当前关卡名称
	public static final short Index_Param_SYSTEM_IFSNOW = 20; // 用于标识是否有雪

	// battlefield
	public static final short Index_Param_BATTLEFIELD_TYPE = 15;// 与or一起使用
	public static final short Index_Param_BATTLEFIELD_CLOSE_CONDITION = 16;// 关闭条件
	public static final short Index_Param_BATTLEFIELD_CLOSE_PARAM1 = 17;// 剧情ID或传点
	public static final short Index_Param_BATTLEFIELD_CLOSE_PARAM2 = 18;// 变量ID,变量锁的值
	public static final short Index_Param_BATTLEFIELD_VARIABLE_CREATIVE = 19;// 变量 开启
	public static final short Index_Param_BATTLEFIELD_VARIABLE_CLOSE = 20;// 变量 关闭
	public static final short Index_Param_BATTLEFIELD_NVJIANGSHI = 21;// 女剑士出现(0无1有)
	/**
	 * The four lock slots run up, down, left, right, the same order as the camera lock slots 15 to
	 * 18.
	 */
	public static final short Index_Param_BATTLEFIELD_HERO_LOCK_UP = 22;// 锁住
	public static final short Index_Param_BATTLEFIELD_HERO_LOCK_DOWN = 23;// 锁住
	public static final short Index_Param_BATTLEFIELD_HERO_LOCK_LEFT = 24;// 锁住
	public static final short Index_Param_BATTLEFIELD_HERO_LOCK_RIGHT = 25;// 锁住
	public static final short Index_Param_BATTLEFIELD_VARIABLE_CLOSE2 = 26;// 变量关闭2

	// camera
	public static final short Index_Param_CAMERA_LOCK_UP = 15;// 锁住
	public static final short Index_Param_CAMERA_LOCK_DOWN = 16;// 锁住
	public static final short Index_Param_CAMERA_LOCK_LEFT = 17;// 锁住
	public static final short Index_Param_CAMERA_LOCK_RIGHT = 18;// 锁住
	public static final short Index_Param_CAMERA_VARIABLE_CREATIVE = 19;// 变量ID
	public static final short Index_Param_CAMERA_VARIABLE_CLOSE = 20;// 变量ID
	public static final short Index_Param_CAMERA_VARIABLE_PIAN_YI_X = 21;// 可移动值
	public static final short Index_Param_CAMERA_VARIABLE_PIAN_YI_Y = 22;// 可移动值

	public static final short Index_Param_OTHER1_DIR = 15;
	public static final short Index_Param_OTHER2_DIR = 15;
	public static final short Index_Param_OTHER3_DIR = 15;
	
	// system
	public static final short Index_Param_SYSTEM_CANBEATTACK = 15;// 是否可以被攻击,bit 第1位:beat 第2位:sprite 第3位:hero
	/**
	 * Declared before slot 16, but it follows CANBERIDEON in index order.
	 */
	public static final short Index_Param_SYSTEM_SCENETYPE = 17;// 场景类型
	public static final short Index_Param_SYSTEM_CANBERIDEON = 16;// 是否能骑(0不能红血1能绿血)
	
	/**
	 * ZHI and XIE share a class id but have different animation ids, 1 and 2.
	 */
	public static final short Animation_ID_ZHI = 1;
	public static final short Animation_ID_ARROWHEAD = 0;
	public static final short Animation_ID_GOODS = 7;
	public static final short Animation_ID_XIE = 2;
	public static final short Animation_ID_ENEMY1_1 = 6;
	
	public static final short Animation_ID_HERO = 3;
	/**
	 * The trailer, script, system, battlefield and camera classes all use -1, while the other
	 * classes use ids from 0 to 7.
	 */
	public static final short Animation_ID_TRAILER = -1;
	public static final short Animation_ID_SCRIPT = -1;
	public static final short Animation_ID_SYSTEM = -1;
	public static final short Animation_ID_BATTLEFIELD = -1;
	public static final short Animation_ID_CAMERA = -1;
	
}
