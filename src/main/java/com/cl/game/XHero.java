/*
 * Runs the hero along two floors: it moves right on floor 0 and left on floor 1, over a ground
 * line that sits dConfig.S_HEIGHT lower each round. Each move step first scans nearby objects for
 * collisions, which kill the hero unless it is invincible. It then applies gravity and wraps
 * between the floors at x 480 and x 0, where timed effects wear off. Static fields hold money,
 * tool counts and prices shared by all heroes. A death spends an extra life or counts the death,
 * then respawns the hero at its floor's born point.
 */
package com.cl.game;

import com.cl.cat.CMAndSms;

import javax.microedition.lcdui.Graphics;

public class XHero
  extends XObject
{
  public static final short[][] ACTION_ID_MAP = { new short[1], { 1 }, new short[1], new short[1], new short[1], 
    new short[1], new short[1], new short[1], { 2 } };
  public static final int FL_FLAG_CANT_ATTACK = 16384;
  public static final int FL_FLAG_CANT_RIDE = 32768;
  public static final int FL_FLAG_INVINCIBILITY = 4096;
  public static final int FL_FLAG_LOCK = 8192;
  public static final byte FL_LEGTH = 16;
  public static final byte INFO_LENGTH = 16;
  public static final byte PRO_HERO_LENGTH = 14;
  public static final byte PRO_HERO_WEAPON_ID = 12;
  public static final byte PRO_HERO_YSpeed = 13;
  public static final byte ST_LENGHT = 9;
  public static final byte TIMER_1 = 0;
  public static final byte TIMER_2 = 1;
  public static final byte TIMER_3 = 2;
  public static final byte TIMER_4 = 3;
  public static final int TOOLS_hammer = 0;
  public static final int TOOLS_medicine = 1;
  public static final int TOOLS_notepad = 3;
  public static final int TOOLS_shoes = 2;
  public static final int TYPE_9LivesCat = 0;
  public static final int TYPE_Garfield = 2;
  public static final int TYPE_GortuneCat = 1;
  public static final int TYPE_calmCat = 3;
  public static int type;
  /**
   * addMoney keeps this between 0 and 999999; setCurrentMoney writes it without limits.
   */
  public static int moneyTotal = 400;
  /**
   * Counts indexed by the TOOLS_ constants.
   */
  public static int[] curTools = new int[4];
  
  public static int getPrice(int row, int index)
  {
    return toolPrice[row][index];
  }
  
  /**
   * Clamps the sum, e.g. 999900 + 500 gives 999999 and 100 - 300 gives 0; it always returns true.
   */
  public static boolean addMoney(int amount)
  {
    int total = getCurrentMoney() + amount;
    if (total > 999999) {
      total = 999999;
    } else if (total < 0) {
      total = 0;
    }
    moneyTotal = total;
    return true;
  }
  
  public static boolean checkMoney(int amount)
  {
    return moneyTotal >= amount;
  }
  
  public static int getCurrentMoney()
  {
    return moneyTotal;
  }
  
  public static int getToolsNum(int tool)
  {
    return curTools[tool];
  }
  
  /**
   * Checks only objects within 100 px on both axes. Goods touched are collected and the scan goes
   * on. Type 1 objects hit with their attack box, others with their collision box. When invincible
   * the hit object goes to ST_OBJ_DIE instead.
   */
  private boolean isCollision()
  {
    short[] collisionBox = getCollisionBox();
    for (int j = 0; j < CGame.objList.length; j++)
    {
      XObject object = CGame.objList[j];
      if ((object != null) && (object.getY() + 100 >= getY()) && (object.getY() - 100 <= getY()) && (object.getX() + 100 >= getX()) && (object.getX() - 100 <= getX()))
      {
        if (((object instanceof XGoods)) && (Tools.isRectIntersect(collisionBox, object.getCollisionBox()))) {
          object.hurtByHero();
        } else if (object.getType() == 1) {
          if (Tools.checkRectangleCollision(object.getAttackBox(), object.getCollisionBox(), collisionBox)) {
            if (!isInvincibility)
            {
              return true;
            }
            object.setState(ST_OBJ_DIE);
          }
        } else if (Tools.isRectIntersect(collisionBox, object.getCollisionBox())) {
          if (!isInvincibility)
          {
            return true;
          }
          object.setState(ST_OBJ_DIE);
        }
      }
    }
    return false;
  }
  
  /**
   * The floor sets the horizontal direction: right on floor 0, left otherwise. A positive ySpeed
   * moves the hero up, and each airborne step subtracts 5, e.g. 21, 16, 11, until the hero lands.
   */
  private void move()
  {
    if (curFloor == 0) {
      setXY(getX() + getSpeed(), getY() - getYSpeed());
    } else {
      setXY(getX() - getSpeed(), getY() - getYSpeed());
    }
    // The ground is the floor's born y plus dConfig.S_HEIGHT per round. Landing pins y there and
    // stops vertical motion.
    if (baseInfo[INFO_OBJ_Y] >= bornPoint[curFloor][1] + curRound * dConfig.S_HEIGHT)
    {
      baseInfo[INFO_OBJ_Y] = ((short)(bornPoint[curFloor][1] + curRound * dConfig.S_HEIGHT));
      setYSpeed(0);
    }
    else
    {
      setYSpeed(getYSpeed() - 5);
    }
  }
  
  public static void setCurrentMoney(int money)
  {
    moneyTotal = money;
  }
  
  public static void setToolsNum(int tool, int num)
  {
    curTools[tool] = num;
  }
  
  /**
   * Row chosen by getPrice's row and column by its index; e.g. getPrice(0, 2) is 2000.
   */
  public static int[][] toolPrice = { { 300, 900, 2000, 10000 }, { 100, 100, 100, 100 } };
  public int additionalLifes;
  public int curFloor;
  public int curRound;
  public int dieTimes;
  public int dieTimesTotal;
  boolean heroSkillQiZhenLock;
  public boolean isContractible;
  public boolean isInvincibility;
  public boolean isSlowly;
  public int toolAddTime;
  public int[] timer = new int[4];
  /**
   * Spawn x and y for floor 0 and floor 1, before the per-round y offset is added.
   */
  public int[][] bornPoint = { { -10, 110 }, { 490, 270 } };
  
  public boolean action()
  {
    return super.action();
  }
  
  public void afterAttackOne() {}
  
  public void doAttack() {}
  
  public void doAutoMove()
  {
    autoMove();
  }
  
  public void doDie()
  {
    // setState resets logicRunTime and it is incremented first, so respawn can happen on the
    // second call at the earliest.
    logicRunTime += 1;
    if ((isActionOver()) && (logicRunTime > 1))
    {
      // Extra lives are spent before any death is counted.
      if (additionalLifes > 0)
      {
        additionalLifes -= 1;
      }
      else
      {
        dieTimes += 1;
        dieTimesTotal += 1;
        // On the 20th counted death, CMAndSms.into_Message(2, true) is called and the method
        // returns without respawning on that call.
        if (dieTimesTotal == 20)
        {
          CMAndSms.into_Message(2, true);
          return;
        }
      }
      // Clears flag 128, puts the hero back at its floor's born point with no vertical speed and
      // restarts it in state 0.
      clearFlag(128);
      setBornPoint(curFloor);
      setYSpeed(0);
      setState((short)0);
    }
  }
  
  public void doHurt()
  {
    moveHurtDistanceAnyDirect();
    if (isActionOver())
    {
      // hurtID is read before it is reset, so the state returns to ST_OBJ_STOP only when it was
      // already 0.
      if (hurtID == 0) {
        setState(ST_OBJ_STOP);
      }
      hurtID = 0;
      attackID = 0;
    }
  }
  
  /**
   * A collision ends the step in ST_OBJ_DIE before any movement. Slowed heroes move only on even
   * game ticks.
   */
  public void doMove()
  {
    if (isCollision())
    {
      setState(ST_OBJ_DIE);
      return;
    }
    if (isSlowly)
    {
      if (CGame.gameTime % 2 == 0) {
        move();
      }
    }
    else {
      move();
    }
    // The 50-pixel windows past x 480 on floor 0 and before x 0 on floor 1 catch the crossing in
    // one step, and the hero is moved out of them at once, so each crossing fires a single time.
    if ((curFloor == 0) && (getX() >= 480) && (getX() < 530))
    {
      setXY(530, getY());
      CGame.startEff(0, 480, 55, 0);
      MusicSound.playSound(MusicSound.SOUND_change);
    }
    else if ((curFloor == 1) && (getX() <= 0) && (getX() > -50))
    {
      // Reaching the left edge on floor 1 completes a lap: invincibility ends and dieTimes resets.
      isInvincibility = false;
      // TYPE_Garfield keeps its slow and shrink effects while toolAddTime lasts, using one per lap.
      if (type == TYPE_Garfield)
      {
        if (toolAddTime == 0)
        {
          isSlowly = false;
          isContractible = false;
          objZoom = 1.0F;
        }
        else
        {
          toolAddTime -= 1;
        }
      }
      else
      {
        isSlowly = false;
        isContractible = false;
        objZoom = 1.0F;
      }
      dieTimes = 0;
      setXY(-50, getY());
      CGame.startEff(0, 0, 220, 2);
      MusicSound.playSound(MusicSound.SOUND_change);
    }
  }
  
  public void doRun() {}
  
  public void doStop()
  {
    setState(ST_OBJ_MOVE);
  }
  
  public int getAttack()
  {
    return property[PRO_OBJ_ATTACK];
  }
  
  public int getCurrentSkillID()
  {
    return attackID;
  }
  
  public int getJumpSpeed()
  {
    switch (type)
    {
    }
    return 21;
  }
  
  public int getStartSpeed()
  {
    switch (type)
    {
    }
    return 8;
  }
  
  public final int getYSpeed()
  {
    return property[PRO_HERO_YSpeed];
  }
  
  public int heroHurt(int damage)
  {
    addHP(-0);
    return 0;
  }
  
  public boolean hurtBy(XObject object)
  {
    boolean hurt = false;
    // Only ST_OBJ_STOP, ST_OBJ_MOVE and ST_OBJ_ATTACK take hits; every other state returns false.
    switch (baseInfo[INFO_OBJ_STATE])
    {
    case ST_OBJ_STOP: 
    case ST_OBJ_MOVE: 
    case ST_OBJ_ATTACK: 
      // With FL_FLAG_INVINCIBILITY set, damage is skipped, but the hit still counts as taken in
      // these states.
      if ((baseInfo[INFO_OBJ_FLAG] & FL_FLAG_INVINCIBILITY) != FL_FLAG_INVINCIBILITY)
      {
        int damage = heroHurt(object.property[PRO_OBJ_ATTACK]);
        if (damage > 0) {
          addSubHPShow(0, "$" + String.valueOf(-damage));
        }
        // FL_IN_DIE_STATE makes the hit fatal; doDie clears it on respawn.
        if (checkFlag(FL_IN_DIE_STATE))
        {
          setState(ST_OBJ_DIE);
        }
      }
      hurt = true;
    }
    return hurt;
  }
  
  public void initProperty()
  {
    property = new int[PRO_HERO_LENGTH];
    recovery();
  }
  
  public void paint(Graphics graphics, int x, int y)
  {
    super.paint(graphics, x, y);
  }
  
  /**
   * Resets per-run counters and effects and respawns on floor 0. TYPE_9LivesCat gets 9 extra lives.
   */
  public void recovery()
  {
    dieTimesTotal = 0;
    dieTimes = 0;
    curRound = 0;
    setBornPoint(0);
    setSpeed(getStartSpeed());
    // Other types keep whatever additionalLifes already holds.
    if (type == TYPE_9LivesCat) {
      additionalLifes = 9;
    }
    isInvincibility = false;
    isContractible = false;
    isSlowly = false;
    objZoom = 1.0F;
  }
  
  public void setAction()
  {
    // Column 0 is used for every direction; rows exist for states 0 to 8.
    setAnimationAction(ACTION_ID_MAP[baseInfo[INFO_OBJ_STATE]][0]);
  }
  
  /**
   * Each round sits dConfig.S_HEIGHT pixels lower than the previous one.
   */
  public void setBornPoint(int floor)
  {
    curFloor = floor;
    setXY(bornPoint[curFloor][0], bornPoint[curFloor][1] + curRound * dConfig.S_HEIGHT);
  }
  
  public void setState(short state)
  {
    super.setState(state);
  }
  
  public final void setYSpeed(int ySpeed)
  {
    property[PRO_HERO_YSpeed] = ySpeed;
  }
}
