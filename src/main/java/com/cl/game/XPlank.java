/*
 * Moves a platform one step per doStop call, horizontally, vertically or diagonally, inside bounds
 * copied from its activate box. Its speed and direction come from baseInfo. When the moving
 * coordinate reaches a bound, RULE_oneTimes clamps it there and sets moveRule to -1, so doStop no
 * longer calls doMove. RULE_always turns moveDir around through getBackDir. recovery restores the
 * direction and rule that initProperty saved, so initProperty must run first.
 */
package com.cl.game;

public class XPlank extends XObject {
	public static final int TYPE_horizontal = 0;//水平方向
	public static final int TYPE_slanting   = 1;//斜角
	
	public static final int DIR_left_up     = 4;
	public static final int DIR_right_up    = 5;
	public static final int DIR_right_down  = 6;
	public static final int DIR_left_down   = 7;
	
	public static final int RULE_oneTimes = 0;//只移动一个回合
	public static final int RULE_always   = 1;//一直移动
	
	private int moveDir;//行动方向
	private int moveRule;//运动方式：只移动一个回合和一直运动
	
	//init property
	private int startX, startY, endX, endY;
	/**
	 * Copies of the starting direction and rule, kept so recovery can undo what doMove and
	 * setMoveType changed.
	 */
	private int initDir;
	private int initRule;
	
	public void initProperty() {
		property = new int[PRO_OBJ_LENGTH];
		
		property[PRO_OBJ_TYPE] = baseInfo[dActorClass.Index_Param_ZHI_SLANTTYPE];
		setSpeed(baseInfo[dActorClass.Index_Param_ZHI_MOVESPEED]);
		initDir = moveDir = baseInfo[dActorClass.Index_Param_ZHI_MOVEDIR];
		initRule = moveRule = baseInfo[dActorClass.Index_Param_ZHI_MOVETYPE];
		
		// Bounds come from the activate box in the order startX, startY, endX, endY. Left and up
		// stop at the start values; right and down stop at the end values.
		startX = baseInfo[INFO_OBJ_ACITVE_X0];
		startY = baseInfo[INFO_OBJ_ACTIVE_Y0];
		endX   = baseInfo[INFO_OBJ_ACTIVE_X1];
		endY   = baseInfo[INFO_OBJ_ACTIVE_Y1];
	}
	
	public void recovery() {
		super.recovery();
		
		moveDir = initDir;
		moveRule = initRule;
	}
	
	/**
	 * Maps each of the eight directions to its opposite; a moveDir outside them yields 0.
	 */
	private int getBackDir() {
		int backDir = 0;
		
		switch(moveDir) {
			case DIR_LEFT:
				backDir = DIR_RIGHT;
				break;
			case DIR_RIGHT:
				backDir = DIR_LEFT;
				break;
			case DIR_UP:
				backDir = DIR_DOWN;
				break;
			case DIR_DOWN:
				backDir = DIR_UP;
				break;
			case DIR_left_up:
				backDir = DIR_right_down;
				break;
			case DIR_left_down:
				backDir = DIR_right_up;
				break;
			case DIR_right_up:
				backDir = DIR_left_down;
				break;
			case DIR_right_down:
				backDir = DIR_left_up;
				break;
		}
		
		return backDir;
	}
	
	public void doMove() {
		int xo = getX();
		int yo = getY();
		switch(moveDir) {
		case DIR_RIGHT:
			xo += getSpeed();
			// Rule values other than 0 and 1 change nothing here, so the plank is clamped to endX
			// again on every later step.
			if(xo >= endX) {
				xo = endX;
				if(moveRule == RULE_oneTimes)
					moveRule = -1;
				else if(moveRule == RULE_always)
					moveDir = getBackDir();
			}
			break;
		case DIR_LEFT:
			xo -= getSpeed();
			if(xo <= startX) {
				xo = startX;
				if(moveRule == RULE_oneTimes)
					moveRule = -1;
				else if(moveRule == RULE_always)
					moveDir = getBackDir();
			}
			break;
		case DIR_UP:
			yo -= getSpeed();
			if(yo <= startY) {
				yo = startY;
				if(moveRule == RULE_oneTimes)
					moveRule = -1;
				else if(moveRule == RULE_always)
					moveDir = getBackDir();
			}
			break;
		case DIR_DOWN:
			yo += getSpeed();
			if(yo >= endY) {
				yo = endY;
				if(moveRule == RULE_oneTimes)
					moveRule = -1;
				else if(moveRule == RULE_always)
					moveDir = getBackDir();
			}
			break;
		// Falls through: left_up subtracts twice the speed so the left_down step below adds one
		// back, a net rise of one speed; with speed 3 and y 100, y goes to 94 and then 97.
		case DIR_left_up:
			yo -= getSpeed() * 2;
			//continue
		case DIR_left_down:
			yo += getSpeed();
			int nextLeftX = xo - getSpeed();
			// On the diagonals only x is tested against the bounds; y changes by the speed on
			// every step, including the one that clamps x.
			if(nextLeftX <= startX) {
				xo = startX;
				if(moveRule == RULE_oneTimes)
					moveRule = -1;
				else if(moveRule == RULE_always)
					moveDir = getBackDir();
			}
			else 
				xo = nextLeftX;
			break;
		case DIR_right_up:
			int nextRightX = xo + getSpeed();
			// Same net rise as left_up, twice the speed off and once back on, so speed 2 moves y
			// from 40 to 38.
			yo -= getSpeed() * 2;
			yo += getSpeed();
			if(nextRightX >= endX) {
				xo = endX;
				if(moveRule == RULE_oneTimes)
					moveRule = -1;
				else if(moveRule == RULE_always)
					moveDir = getBackDir();
			}
			else
				xo = nextRightX;
			break;
		case DIR_right_down:
			nextRightX = xo + getSpeed();
			yo += getSpeed();
			if(nextRightX >= endX) {
				xo = endX;
				if(moveRule == RULE_oneTimes)
					moveRule = -1;
				else if(moveRule == RULE_always)
					moveDir = getBackDir();
			}
			else
				xo = nextRightX;
			break;
		// A direction not handled above returns before setXY, so the position stays as it was.
		default:
			return;
		}
		
		setXY(xo, yo);
	}
	
	public void doStop() {
		// -1 is the finished state set by doMove under RULE_oneTimes; setMoveType with 0 or 1
		// starts movement again.
		if(moveRule != -1)
			doMove();
	}
	
	public void setAction() {}
	/**
	 * Sets the movement rule (RULE_ constant or -1), not the direction.
	 */
	public void setMoveType(int moveType) {
		moveRule = moveType;
	}
}
