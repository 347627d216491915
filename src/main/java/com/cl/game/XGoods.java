/*
 * Handles goods that react when the hero touches them. Type 4 acts as a switch: it applies its
 * control type to up to four linked objects by id and then dies. Other types fly toward an x slot
 * set by their type and a fixed y, then add one to the hero's count of the matching tool and die.
 */
package com.cl.game;

public class XGoods
  extends XObject
{
  public static final int CONTROL_activation = 3;
  public static final int CONTROL_alwayMove = 1;
  public static final int CONTROL_clear = 4;
  public static final int CONTROL_onceMove = 0;
  public static final int CONTROL_stop = 2;
  private int controlType;
  private int moveTimes;
  private int xSpeed;
  private int ySpeed;
  /**
   * Ids read from four consecutive params starting at GOODS_LINK1; any id for which
   * CGame.getObject returns null is skipped.
   */
  private int[] linkId = new int[4];
  
  /**
   * controlType comes from the GOODS_CONTROL param and matches the CONTROL_ constants. Stop maps
   * to move type -1.
   */
  private void controlObj(XObject object)
  {
    switch (controlType)
    {
    case CONTROL_onceMove: 
      object.setMoveType(XPlank.RULE_oneTimes);
      break;
    case CONTROL_alwayMove: 
      object.setMoveType(XPlank.RULE_always);
      break;
    case CONTROL_stop: 
      object.setMoveType(-1);
      break;
    case CONTROL_activation: 
      object.setFlag(FL_DO_LOGIC);
      object.setFlag(FL_VISIBLE);
      break;
    case CONTROL_clear: 
      object.setState(ST_OBJ_DIE);
    }
  }
  
  /**
   * Flies 11 steps in all: on the 11th call the tool of this type gains one and the goods enters
   * ST_OBJ_DIE, then still moves once more.
   */
  public void doMove()
  {
    moveTimes += 1;
    if (moveTimes == 11)
    {
      moveTimes = 0;
      XHero.setToolsNum(getType(), XHero.getToolsNum(getType()) + 1);
      setState(ST_OBJ_DIE);
    }
    setXY(getX() + xSpeed, getY() + ySpeed);
  }
  
  public void hurtByHero()
  {
    int type = getType();
    switch (type)
    {
    case 4: 
      for (int i = 0; i < linkId.length; i++)
      {
        XObject object = CGame.getObject(linkId[i]);
        if (object != null)
        {
          controlObj(object);
        }
      }
      setState(ST_OBJ_DIE);
      break;
    default: 
      setState(ST_OBJ_MOVE);
      // Each speed is one tenth of the distance to the target, so ten steps land near it. E.g.
      // type 2 at x 90 gives xSpeed (120 + 150 - 90) / 10 = 18, toward x 270. The y target is 305
      // within the current screen-height band.
      ySpeed = ((305 - getY() % dConfig.S_HEIGHT) / 10);
      xSpeed = ((type * 60 + 150 - getX()) / 10);
    }
  }
  
  public void initProperty()
  {
    property = new int[PRO_OBJ_LENGTH];
    property[PRO_OBJ_TYPE] = baseInfo[dActorClass.Index_Param_GOODS_TYPE];controlType = baseInfo[dActorClass.Index_Param_GOODS_CONTROL];
    for (int i = 0; i < linkId.length; i++) {
      linkId[i] = baseInfo[(i + dActorClass.Index_Param_GOODS_LINK1)];
    }
  }
  
  public void setAction() {}
}
