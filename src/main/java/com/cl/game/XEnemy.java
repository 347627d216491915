package com.cl.game;

public class XEnemy
  extends XObject
{
  // A row a state, a column a direction (baseInfo[15]): actions 0 stand, 1 move, 2 die.
  public static final short[][] ACTION_ID_MAP = { { 0, 0, 0, 0 }, { 1, 1, 1, 1 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 1, 1, 1, 1 }, 
    { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 2, 2, 2, 2 }, { 0, 0, 0, 0 } };
  public static final int PRO_ENEMY_LENGTH = 12;
  public static final short ST_ENEMY_GIDDY = 9;
  public static final byte ST_ENEMY_LENGTH = 10;
  int giddyTimer;
  
  /**
   * Base states are tried first; only state 9 (giddy) is added here.
   */
  public boolean action()
  {
    boolean handled = true;
    if (!super.action()) {
      switch (baseInfo[3])
      {
      case 9: 
        doGiddy();
        break;
      default: 
        handled = false;
      }
    }
    return handled;
  }
  
  /**
   * Every hero is checked even after a hit, so one attack can hurt several. Returns whether any
   * was hurt.
   */
  public boolean attack()
  {
    boolean result = true;
    boolean hit = false;
    for (int i = 0; i < CGame.heros.length; i++) {
      if (CGame.heros[i].hurtBy(this)) {
        hit = true;
      }
    }
    if (!hit) {
      return !result;
    }
    return result;
  }
  
  public void doAttack()
  {
    if ((isKeyFrame()) && 
      (isAttackFrame())) {
      attack();
    }
    if (isActionOver()) {
      setState((short)0);
    }
  }
  
  public void doAutoMove() {}
  
  public void doDie()
  {
    if (isActionOver())
    {
      clearFlag(8);
      clearFlag(16);
    }
  }
  
  /**
   * giddyTimer must be positive on entry; the state ends only when it reaches exactly 0.
   */
  public void doGiddy()
  {
    giddyTimer -= 1;
    if (giddyTimer == 0) {
      setState(preState);
    }
  }
  
  public void doMove()
  {
    moveAStepTowards(baseInfo[15]);
  }
  
  public void doStop() {}
  
  /**
   * Only objects with flag 16 set, e.g. by an activation goods, can be hurt.
   */
  public boolean hurtBy(XObject object)
  {
    if (!checkFlag(16)) {
      return false;
    }
    return super.hurtBy(object);
  }
  
  public void initProperty()
  {
    property = new int[12];
    // Slots 4 and 5 both start from baseInfo[17].
    property[4] = (property[5] = baseInfo[17]);
    property[2] = baseInfo[16];
    property[8] = baseInfo[22];
    property[9] = baseInfo[23];
  }
  
  public void setAction()
  {
    setAnimationAction(ACTION_ID_MAP[baseInfo[3]][baseInfo[15]]);
  }
}
