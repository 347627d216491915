/*
 * Plays a frame animation from an image array, either supplied directly or cut from one horizontal
 * strip into equal-width frames. paint calls logic and then draws the current frame centred, so
 * playback speed depends on how often paint is called. setActStart begins playback. Once isShowAct
 * is off nothing is drawn, unless retainLastFrame was set. Release destroys each effect in an
 * array and clears its slots.
 */
package com.cl.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ActionEff {

    private int actIndex;
    private int frameDelayTime;
    private int frameNum;
    private Image[] images;
    public int showX;
    public int showY;
    public int transform;
    private int playTimes = 1; // 播放次数，-1为循环
    private int curPlayTimes = 0;// 当前播放次数
    private int playFrequency = 0; // 每帧执行后的等待逻辑次数,控制动画间隔
    public boolean isShowAct = false; // 是否 正在播放动画
    private boolean isOneFrameMode = false;
    private boolean isRetainLastFrame = false;

    /**
     * Cuts the strip into count frames using integer division: a 300-wide strip with count 3 gives
     * 100-pixel frames at x 0, 100 and 200, and any leftover columns are ignored.
     */
    public ActionEff(Image image, int count) {
        images = new Image[count];
        frameNum = images.length;
        for (int i = 0; i < count; i++)
            images[i] = Image.createImage(image, (image.getWidth() / count) * i, 0, image.getWidth() / count, image.getHeight(), 0);
    }

    public ActionEff(Image[] image) {
        images = image;
        frameNum = images.length;
    }

    public ActionEff(Image[] image, int playTimes, int playFrequency) {
        images = image;
        this.frameNum = images.length;
        setTimes(playTimes);
        setPlaySpeed(playFrequency);
    }

    public static void Release(ActionEff[] actionEffs) {
        for (int i = 0; i < actionEffs.length; i++)
            if (actionEffs[i] != null) {
                actionEffs[i].destroy();
                actionEffs[i] = null;
            }
    }

    public void closeOneFrameMode() {
        isOneFrameMode = false;
    }
    
    public void destroy() {
        images = null;
        frameNum = 0;
        isShowAct = false;
    }
    
    /**
     * 是否播放到最后一帧
     */
    public boolean isActionOver() {
        // With 4 frames this is true while actIndex is 3, which includes the time after a finite
        // play has stopped on that frame.
        return actIndex + 1 == frameNum;
    }

    /**
     * 动画逻辑
     */
    public void logic() {
        // Each frame shows for playFrequency+1 ticks. On the last frame, a finite playTimes counts
        // one pass and stops after playTimes passes, leaving actIndex on the last frame; before
        // that, and always with -1, play goes back to frame 0.
        if (isShowAct) {
            if (frameDelayTime < playFrequency)
                frameDelayTime++;
            else {
                frameDelayTime = 0;
                // In one-frame mode actIndex does not move from a middle frame, but on the last
                // frame it still counts a pass or wraps back to 0.
                if (actIndex + 1 >= frameNum)
                    if (playTimes != -1) {
                        if (++curPlayTimes >= playTimes)
                            isShowAct = false;
                        else
                            actIndex = 0;
                    } else
                        actIndex = 0;
                else if (!isOneFrameMode)
                    actIndex++;
            }
        }
    }

    public void openOneFrameMode() {
        isOneFrameMode = true;
    }

    public void paint(Graphics g) {
        paint(g, showX, showY, transform);
    }

    public void paint(Graphics g, int x, int y) {
        paint(g, x, y, Tools.TRANS_NONE);
    }

    public void paint(Graphics g, int x, int y, int trans) {
        // Each paint is one logic tick. After a finite play stops, actIndex stays on the last
        // frame, and that frame is what retainLastFrame keeps drawing.
        logic();
        if (isShowAct || isRetainLastFrame)
            g.drawRegion(images[actIndex], 0, 0, images[actIndex].getWidth(), images[actIndex].getHeight(), trans, x, y, Graphics.HCENTER | Graphics.VCENTER);
    }

    public void retainLastFrame() {
        isRetainLastFrame = true;
    }
    
    /**
     * Resets the counters, so calling it while playing restarts from frame 0 with a fresh pass
     * count.
     */
    public void setActStart() {
        isShowAct = true;
        frameDelayTime = 0;
        actIndex = 0;
        curPlayTimes = 0;
    }
    
    public void setCurFrame(int index) {
        actIndex = index;
    }

    /**
     * 设置播放速度/每动画间隔逻辑次数
     * 
     * @param playFrequency
     *            0最快，数值越大越慢
     */
    public void setPlaySpeed(int playFrequency) {
        this.playFrequency = playFrequency;
    }

    /**
     * 设置播放次数
     * 
     * @param times
     *            : 播放次数 -1为循环
     */
    public void setTimes(int times) {
        playTimes = times;
    }
    
    public void setTransform(int trans) {
        transform = trans;
    }
    
    /**
     * 设置坐标
     * 
     * @param x
     *            : x坐标值
     * @param y
     *            : y坐标值
     */
    public void setXY(int x, int y) {
        showX = x;
        showY = y;
    }

}
