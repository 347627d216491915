/*
 * Keeps one shared view rectangle in static fields and steers it on each update, either toward a
 * followed object kept inside a lock box or along a scripted straight-line move. XCamera instances
 * act as trigger objects. doStop hands the view to the trigger whose active area holds the
 * followed object, doMove releases it when the object leaves the trigger's activate box, and
 * setCamera turns the active trigger's box and lock flags into camera_lock_box. initCamera must
 * run before setCameraXY, setCameraDefaultBox or setCamera, because it allocates camera_box and
 * default_box. updateCamera drives all motion and defers to cameraAutoMove while a scripted move
 * is pending.
 */
package com.cl.game;

public class XCamera
  extends XObject
{
  /**
   * Pixels the view steps on each axis per non-immediate update; cameraAutoMove copies the
   * scripted speed into it when a move ends.
   */
  public static int CAMERA_SPEED = 10;
  public static final int CF_1 = 10;
  public static final int CF_2 = 5;
  public static final int PRO_ACTIVE_VARIABLE = 12;
  public static final int PRO_CAMERA_ADJUST_X = 14;
  public static final int PRO_CAMERA_ADJUST_Y = 15;
  public static final int PRO_CLOSE_VARIABLE = 13;
  /**
   * Size of the property array built in initProperty; the indices 12 to 15 above fit under it.
   */
  public static final int PRO_LENGTH = 16;
  /**
   * Current view as left, top, right, bottom; setCameraXY rewrites it in place after clamping, so
   * anyone holding the array from getCameraBox sees the new values.
   */
  public static short[] camera_box;
  private static short camera_h;
  /**
   * Bounds the follow target in updateCamera, as left, top, right, bottom; it is null until
   * setCamera runs, so following an object requires a setCamera call first.
   */
  private static short[] camera_lock_box = null;
  private static short camera_w;
  private static short camera_x;
  private static short camera_y;
  /**
   * The trigger holding the view, or null when default_box applies; doStop checks it, so at most
   * one trigger takes control at a time.
   */
  private static XCamera cur_camera = null;
  private static short[] default_box;
  private static boolean isInAutoMove = false;
  /**
   * Shared by updateCamera for the target and by every trigger's doMove and doStop for its
   * containment tests.
   */
  private static XObject obj_followed = null;
  private static XObject objScriptAutoMove = null;
  /**
   * The value -1 marks no destination; the old position holds where the view was before the last
   * step, so a stalled move can be detected.
   */
  private static short autoMove_dstX = -1;
  private static short autoMove_dstY = -1;
  private static short autoMove_oldX = -1;
  private static short autoMove_oldY = -1;
  private static short autoMove_speed = 0;
  public byte[] lock_info;
  
  /**
   * Steps the view once toward the destination, autoMove_speed pixels along the angle to it.
   * Returns true when no move is pending, when the target is within one step (the view snaps onto
   * it), or when the previous step left the position unchanged, e.g. when setCameraXY clamped it
   * at a map edge. On finish it clears the script object's running flag, copies the speed into
   * CAMERA_SPEED and ends auto-move mode.
   */
  public static boolean cameraAutoMove()
  {
    boolean done = true;
    if (!isInAutoMove) {
      return done;
    }
    done = false;
    int x = camera_x;
    int y = camera_y;
    if ((x == autoMove_oldX) && (y == autoMove_oldY))
    {
      // the camera could not move any further since the last step
      done = true;
    }
    else if (Tools.getDistance(autoMove_dstX - x, autoMove_dstY - y) < autoMove_speed)
    {
      done = true;
      x = autoMove_dstX;
      y = autoMove_dstY;
    }
    else
    {
      // The position is saved before stepping, so if setCameraXY clamps the new position back to
      // it, the next call ends the move.
      autoMove_oldX = ((short)x);
      autoMove_oldY = ((short)y);
      // The y difference is negated for arcTan and the sine term is negated again, so dy follows
      // screen coordinates where y grows downward.
      int angle = Tools.arcTan(autoMove_dstX - x, -(autoMove_dstY - y));
      int dx = Tools.lenCos(autoMove_speed, angle);
      int dy = -Tools.lenSin(autoMove_speed, angle);
      
      x += dx;
      y += dy;
    }
    // Both the snapped position and the stepped position go through setCameraXY, which may clamp
    // them to the map bounds.
    setCameraXY((short)x, (short)y);
    if (done)
    {
      // Clears isInScriptRunning on the object passed to setCameraAutoMove.
      objScriptAutoMove.isInScriptRunning = false;
      
      autoMove_dstX = autoMove_dstY = -1;
      

      CAMERA_SPEED = autoMove_speed;
      autoMove_speed = 0;
      

      objScriptAutoMove = null;
      isInAutoMove = false;
    }
    return done;
  }
  
  public static short[] getCameraBox()
  {
    return camera_box;
  }
  
  public static int getCameraX()
  {
    return camera_x;
  }
  
  public static int getCameraY()
  {
    return camera_y;
  }
  
  /**
   * Sets the view's position and size and allocates camera_box and default_box; default_box stays
   * all zero until setCameraDefaultBox fills it. Also drops any trigger that holds the view.
   */
  public static void initCamera(short x, short y, short w, short h)
  {
    camera_x = x;
    camera_y = y;
    camera_w = w;
    camera_h = h;
    
    camera_box = new short[4];
    camera_box[0] = camera_x;
    camera_box[1] = camera_y;
    camera_box[2] = ((short)(camera_x + camera_w));
    camera_box[3] = ((short)(camera_y + camera_h));
    
    default_box = new short[4];
    cur_camera = null;
  }
  
  /**
   * Builds the lock box from the trigger's activate box, or from default_box when camera is null.
   * Each side comes from that box only where its lock flag is 1, and otherwise from default_box.
   * With a null camera all four flags are 1, so the lock box equals default_box.
   */
  public static void setCamera(XCamera camera, boolean immediately)
  {
    cur_camera = camera;
    short[] box;
    byte[] lock;
    if (cur_camera == null)
    {
      box = default_box;
      lock = new byte[] { 1, 1, 1, 1 };
    }
    else
    {
      box = cur_camera.getActivateBox();
      lock = cur_camera.lock_info;
    }
    // lock flags are ordered left, right, top, bottom
    short left = lock[0] == 1 ? box[0] : default_box[0];
    short top = lock[2] == 1 ? box[1] : default_box[1];
    short right = lock[1] == 1 ? box[2] : default_box[2];
    short bottom = lock[3] == 1 ? box[3] : default_box[3];
    // The adjust values widen the box on both sides, e.g. left 100, right 400 with
    // PRO_CAMERA_ADJUST_X = 16 gives 84 to 416.
    if (cur_camera != null)
    {
      left -= cur_camera.property[PRO_CAMERA_ADJUST_X];
      top -= cur_camera.property[PRO_CAMERA_ADJUST_Y];
      right = (short)(cur_camera.property[PRO_CAMERA_ADJUST_X] + right);
      bottom = (short)(cur_camera.property[PRO_CAMERA_ADJUST_Y] + bottom);
    }
    // With immediately false, the new box only takes effect at the next updateCamera call.
    setCameraLockBox(new short[] { left, top, right, bottom }, immediately);
  }
  
  /**
   * Starts a scripted move; until cameraAutoMove returns true, updateCamera runs it instead of
   * following.
   */
  public static void setCameraAutoMove(XObject scriptObject, short x, short y, short speed)
  {
    isInAutoMove = true;
    objScriptAutoMove = scriptObject;
    // Subtracting dConfig.S_WIDTH_HALF and dConfig.S_HEIGHT_HALF makes (x, y) the point the view
    // centre should reach.
    autoMove_dstX = ((short)(x - dConfig.S_WIDTH_HALF));
    autoMove_dstY = ((short)(y - dConfig.S_HEIGHT_HALF));
    // Resetting the old position to -1 keeps a position left over from an earlier move from ending
    // this one on its first call.
    autoMove_oldX = (autoMove_oldY = -1);
    autoMove_speed = speed;
  }
  
  /**
   * Stores x, y, w, h as left, top, right, bottom; e.g. (0, 0, 960, 320) gives {0, 0, 960, 320}.
   * setCamera copies these values, so a change takes effect only on the next setCamera call.
   */
  public static void setCameraDefaultBox(int x, int y, int w, int h)
  {
    default_box[0] = ((short)x);
    default_box[1] = ((short)y);
    default_box[2] = ((short)(x + w));
    default_box[3] = ((short)(y + h));
  }
  
  /**
   * Sets the followed object and lets the current trigger test at once whether it still contains
   * it, which may release control. Returns true only when immediately is true, after the view has
   * been snapped.
   */
  public static boolean setCameraFollowBy(XObject followed, boolean immediately)
  {
    boolean updated = true;
    if (followed != obj_followed) {
      obj_followed = followed;
    }
    if (cur_camera != null) {
      cur_camera.doMove();
    }
    if (immediately) {
      updateCamera(true);
    } else {
      updated = false;
    }
    return updated;
  }
  
  /**
   * Keeps the array itself rather than a copy; returns whether the view was snapped.
   */
  private static boolean setCameraLockBox(short[] lockBox, boolean immediately)
  {
    boolean updated = true;
    camera_lock_box = lockBox;
    if (immediately) {
      updateCamera(true);
    } else {
      updated = false;
    }
    return updated;
  }
  
  /**
   * Clamps the view to a margin of 10 pixels past the map edges. A coordinate below -10 resets to
   * 0, not to -10, and one beyond map size minus view size plus 10 is capped there. E.g. map width
   * 960 and camera_w 480 turn x 500 into 490.
   */
  public static void setCameraXY(short x, short y)
  {
    camera_x = x;
    camera_y = y;
    if (camera_x < -10) {
      camera_x = 0;
    }
    if (camera_y < -10) {
      camera_y = 0;
    }
    if (camera_x > (short)(Map.getMapWidth() - camera_w + 10)) {
      camera_x = ((short)(Map.getMapWidth() - camera_w + 10));
    }
    if (camera_y > (short)(Map.getMapHeight() - camera_h + 10)) {
      camera_y = ((short)(Map.getMapHeight() - camera_h + 10));
    }
    // camera_box is refreshed after clamping so it matches the stored position.
    camera_box[0] = camera_x;
    camera_box[1] = camera_y;
    camera_box[2] = ((short)(camera_x + camera_w));
    camera_box[3] = ((short)(camera_y + camera_h));
  }
  
  /**
   * Moves the view toward a target derived from the followed object and returns whether it got
   * there. With no followed object, or during an auto-move, it runs one cameraAutoMove step
   * instead and returns that result. When no move is pending either, that result is true.
   */
  public static boolean updateCamera(boolean immediately)
  {
    boolean arrived = true;
    if ((obj_followed != null) && (!isInAutoMove))
    {
      int x = camera_x;
      int targetX = x;
      int y = camera_y;
      int targetY = y;
      
      short followX = 0;
      short followY = 0;
      if (obj_followed != null)
      {
        followX = obj_followed.baseInfo[INFO_OBJ_X];
        followY = obj_followed.baseInfo[INFO_OBJ_Y];
      }
      if (obj_followed != null)
      {
        // Left/right and up/down differ only in which axis rounds the half-size down to a multiple
        // of 5. E.g. camera_w 485 gives 240 via w/10*5. Other values keep the current position as
        // the target.
        switch (obj_followed.baseInfo[INFO_OBJ_DIR])
        {
        case DIR_LEFT: 
        case DIR_RIGHT: 
          targetX = followX - camera_w / 10 * 5;
          targetY = followY - camera_h / 2;
          break;
        case DIR_UP: 
        case DIR_DOWN: 
          targetY = followY - camera_h / 10 * 5;
          targetX = followX - camera_w / 2;
          break;
        default: 
          break;
        }
      }
      // Clamps the target into camera_lock_box on each axis. If the lock box is no wider than the
      // view, the view is centred on it; e.g. a lock from 100 to 400 with camera_w 480 gives
      // targetX 100 + 150 - 240 = 10. Otherwise the view's edges are kept inside the box.
      int lockX = camera_lock_box[0];
      int lockY = camera_lock_box[1];
      int lockW = camera_lock_box[2] - camera_lock_box[0];
      int lockH = camera_lock_box[3] - camera_lock_box[1];
      if (lockW <= camera_w)
      {
        targetX = lockX + lockW / 2 - camera_w / 2;
      }
      else if (targetX < lockX)
      {
        targetX = lockX;
      }
      else if (targetX + camera_w > lockX + lockW)
      {
        targetX = lockX + lockW - camera_w;
      }
      if (lockH <= camera_h)
      {
        targetY = lockY + lockH / 2 - camera_h / 2;
      }
      else if (targetY < lockY)
      {
        targetY = lockY;
      }
      else if (targetY + camera_h > lockY + lockH)
      {
        targetY = lockY + lockH - camera_h;
      }
      // A non-immediate move steps each axis by CAMERA_SPEED and stops at the target without
      // overshooting; e.g. x 100, target 95 and speed 10 give 95.
      if (!immediately)
      {
        if (x > targetX)
        {
          x -= CAMERA_SPEED;
          if (x < targetX) {
            x = targetX;
          }
        }
        else if (x < targetX)
        {
          x += CAMERA_SPEED;
          if (x > targetX) {
            x = targetX;
          }
        }
        if (y > targetY)
        {
          y -= CAMERA_SPEED;
          if (y < targetY) {
            y = targetY;
          }
        }
        else if (y < targetY)
        {
          y += CAMERA_SPEED;
          if (y > targetY) {
            y = targetY;
          }
        }
      }
      else
      {
        x = targetX;
        y = targetY;
      }
      setCameraXY((short)x, (short)y);
      // Arrival is judged on the local x and y, before any clamping that setCameraXY applies.
      if ((x != targetX) || (y != targetY)) {
        arrived = false;
      }
    }
    else
    {
      arrived = cameraAutoMove();
    }
    return arrived;
  }
  
  /**
   * Hands the view back to default_box on the next update. If property[PRO_CLOSE_VARIABLE] is not
   * -1, it sets the system variable it indexes.
   */
  public void cannelCameraCtrl()
  {
    setCamera(null, false);
    if (property[PRO_CLOSE_VARIABLE] > -1) {
      CGame.systemVariates[property[PRO_CLOSE_VARIABLE]] = 1;
    }
  }
  
  /**
   * While this trigger controls the view, the followed object leaving its activate box releases
   * control and returns the trigger to ST_OBJ_STOP.
   */
  public void doMove()
  {
    if (obj_followed != null)
    {
      short[] activateBox = getActivateBox();
      if (!Tools.isPointInRect(obj_followed.baseInfo[INFO_OBJ_X], obj_followed.baseInfo[INFO_OBJ_Y], activateBox[0], activateBox[1], activateBox[2], activateBox[3]))
      {
        cannelCameraCtrl();
        setState(ST_OBJ_STOP);
      }
    }
  }
  
  /**
   * Takes the view only when no other trigger holds it. If property[PRO_ACTIVE_VARIABLE] is not
   * -1, it sets the system variable it indexes.
   */
  public void doStop()
  {
    if ((obj_followed != null) && (cur_camera == null)) {
      if (isInActiveArea(obj_followed))
      {
        // Passing false makes the view pan to the new lock box over the following updates instead
        // of jumping there.
        setCamera(this, false);
        setState(ST_OBJ_MOVE);
        if (property[PRO_ACTIVE_VARIABLE] > -1) {
          CGame.systemVariates[property[PRO_ACTIVE_VARIABLE]] = 1;
        }
      }
    }
  }
  
  public void doWait()
  {
    cannelCameraCtrl();
    // Releases the view the same way as cannelCameraCtrl and moves the trigger to state 3.
    setState((short)3);
  }
  
  /**
   * lock_info is ordered left, right, top, bottom.
   */
  public void initProperty()
  {
    property = new int[PRO_LENGTH];
    // Each value is copied from a baseInfo parameter slot; -1 in the two variable slots means no
    // system variable is set.
    property[PRO_ACTIVE_VARIABLE] = baseInfo[dActorClass.Index_Param_CAMERA_VARIABLE_CREATIVE];
    property[PRO_CLOSE_VARIABLE] = baseInfo[dActorClass.Index_Param_CAMERA_VARIABLE_CLOSE];
    property[PRO_CAMERA_ADJUST_X] = baseInfo[dActorClass.Index_Param_CAMERA_VARIABLE_PIAN_YI_X];
    property[PRO_CAMERA_ADJUST_Y] = baseInfo[dActorClass.Index_Param_CAMERA_VARIABLE_PIAN_YI_Y];
    
    lock_info = new byte[4];
    // Cast to byte; setCamera treats only the value 1 as locked.
    lock_info[0] = ((byte)baseInfo[dActorClass.Index_Param_CAMERA_LOCK_LEFT]);
    lock_info[1] = ((byte)baseInfo[dActorClass.Index_Param_CAMERA_LOCK_RIGHT]);
    lock_info[2] = ((byte)baseInfo[dActorClass.Index_Param_CAMERA_LOCK_UP]);
    lock_info[3] = ((byte)baseInfo[dActorClass.Index_Param_CAMERA_LOCK_DOWN]);
  }
  
  public void setAction() {}
  
  public void setState(short state)
  {
    // The previous state is recorded and logicRunTime reset before the die handling; afterwards
    // cutInState holds the new state and cutOutState the previous one.
    preState = baseInfo[INFO_OBJ_STATE];
    baseInfo[INFO_OBJ_STATE] = state;
    logicRunTime = 0;
    isHurt = true;
    setAction();
    // ST_OBJ_DIE moves the object to LAYER_BACK_GROUND and, with a win script, starts a 50-tick
    // win delay.
    if (state == ST_OBJ_DIE)
    {
      setLayer(LAYER_BACK_GROUND);
      if (havePlayWinScript)
      {
        PlayerWinDelay = 50;
        CGame.FPS_SLOWLY_RATE = 10;
      }
    }
    cutInState = state;
    cutOutState = preState;
  }
}
