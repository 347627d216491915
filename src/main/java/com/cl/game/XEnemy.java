/*
 * Drives a basic enemy whose behaviour follows its state. XObject's handler runs first, and this
 * class adds a giddy state that counts giddyTimer down and then returns to the previous state.
 * Attacks test every hero on key attack frames, and dying hides the enemy once its animation ends.
 * The animation action comes from ACTION_ID_MAP by state and direction.
 */
package com.cl.game;

public class XEnemy
  extends XObject
{
  // A row a state, a column a direction (baseInfo[INFO_OBJ_DIR]): actions 0 stand, 1 move, 2 die.
  public static final short[][] ACTION_ID_MAP = { { 0, 0, 0, 0 }, { 1, 1, 1, 1 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 1, 1, 1, 1 }, 
    { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 2, 2, 2, 2 }, { 0, 0, 0, 0 } };
  public static final int PRO_ENEMY_LENGTH = 12;
  public static final short ST_ENEMY_GIDDY = 9;
  public static final byte ST_ENEMY_LENGTH = 10;
  /**
   * Must be set above zero before entering ST_ENEMY_GIDDY, since doGiddy decrements first and
   * compares to exactly 0.
   */
  int giddyTimer;
  
  /**
   * Base states are tried first; only ST_ENEMY_GIDDY is added here.
   */
  public boolean action()
  {
    boolean handled = true;
    if (!super.action()) {
      switch (baseInfo[INFO_OBJ_STATE])
      {
      case ST_ENEMY_GIDDY: 
        doGiddy();
        break;
      default: 
        handled = false;
      }
    }
    return handled;
  }
  
  public boolean attack()
  {
    boolean hit = false;
    // Every hero is tested even after one has been hit, so a single attack can hurt several
    // heroes.
    for (int i = 0; i < CGame.heros.length; i++) {
      if (CGame.heros[i].hurtBy(this)) {
        hit = true;
      }
    }
    return hit;
  }
  
  public void doAttack()
  {
    if ((isKeyFrame()) && 
      (isAttackFrame())) {
      attack();
    }
    if (isActionOver()) {
      setState(ST_OBJ_STOP);
    }
  }
  
  public void doAutoMove() {}
  
  public void doDie()
  {
    if (isActionOver())
    {
      // Clearing FL_VISIBLE once the death animation ends also makes hurtBy reject any further
      // hits.
      clearFlag(FL_DO_LOGIC);
      clearFlag(FL_VISIBLE);
    }
  }
  
  public void doGiddy()
  {
    giddyTimer -= 1;
    if (giddyTimer == 0) {
      setState(preState);
    }
  }
  
  public void doMove()
  {
    moveAStepTowards(baseInfo[INFO_OBJ_DIR]);
  }
  
  public void doStop() {}
  
  /**
   * Only objects with FL_VISIBLE set, e.g. by an activation goods, can be hurt.
   */
  public boolean hurtBy(XObject object)
  {
    if (!checkFlag(FL_VISIBLE)) {
      return false;
    }
    return super.hurtBy(object);
  }
  
  public void initProperty()
  {
    property = new int[PRO_ENEMY_LENGTH];
    property[PRO_OBJ_HP] = (property[PRO_OBJ_MAXHP] = baseInfo[dActorClass.Index_Param_ENEMY1_1_MAXHP]);
    property[PRO_OBJ_MOVE_SPEED] = baseInfo[dActorClass.Index_Param_ENEMY1_1_MOVESPEED];
    property[PRO_OBJ_ATTACK] = baseInfo[dActorClass.Index_Param_ENEMY1_1_ATTACT];
    property[PRO_OBJ_DEFENCE] = baseInfo[dActorClass.Index_Param_ENEMY1_1_DEFENCE];
  }
  
  public void setAction()
  {
    // The lookup needs a state below ST_ENEMY_LENGTH (10) and a direction from 0 to 3.
    setAnimationAction(ACTION_ID_MAP[baseInfo[INFO_OBJ_STATE]][baseInfo[INFO_OBJ_DIR]]);
  }
}
