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
  private int[] linkId = new int[4];
  
  /**
   * controlType comes from baseInfo[20] and matches the CONTROL_ constants. Stop maps to move type
   * -1.
   */
  private void controlObj(XObject object)
  {
    switch (controlType)
    {
    case 0: 
      object.setMoveType(0);
      break;
    case 1: 
      object.setMoveType(1);
      break;
    case 2: 
      object.setMoveType(-1);
      break;
    case 3: 
      object.setFlag(8);
      object.setFlag(16);
      break;
    case 4: 
      object.setState((short)8);
    }
  }
  
  /**
   * Flies 11 steps in all: on the 11th call the tool of this type gains one and the goods enters
   * state 8, then still moves once more.
   */
  public void doMove()
  {
    moveTimes += 1;
    if (moveTimes == 11)
    {
      moveTimes = 0;
      XHero.setToolsNum(getType(), XHero.getToolsNum(getType()) + 1);
      setState((short)8);
    }
    setXY(getX() + xSpeed, getY() + ySpeed);
  }
  
  public void hurtByHero()
  {
    int type = getType();
    switch (type)
    {
    // A switch triggers up to four linked objects; ids with no object are skipped.
    case 4: 
      for (int i = 0; i < linkId.length; i++)
      {
        XObject object = CGame.getObject(linkId[i]);
        if (object != null)
        {
          controlObj(object);
        }
      }
      setState((short)8);
      break;
    default: 
      setState((short)1);
      // Each speed covers a tenth of the distance, aiming at y 305 within the current 320-high
      // round and x type*60+150. E.g. y 700 gives 700%320 = 60, so ySpeed is 24. Truncation may
      // stop a few pixels short.
      ySpeed = ((305 - getY() % 320) / 10);
      xSpeed = ((type * 60 + 150 - getX()) / 10);
    }
  }
  
  public void initProperty()
  {
    property = new int[12];
    property[1] = baseInfo[19];controlType = baseInfo[20];
    for (int i = 0; i < linkId.length; i++) {
      linkId[i] = baseInfo[(i + 15)];
    }
  }
  
  public void setAction() {}
}
