/*
 * Animates fireworks held in a fixed static pool of 100 slots. create puts a new firework in the
 * first empty slot and stores that slot index so the firework can later clear itself. Each paint
 * call runs every live firework's logic and then draws it. init must load the six frames before
 * paint, and release drops the frames and empties every slot.
 */
package com.cl.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AFirework {
    private static Image[] animation;
    private static AFirework[] fireworks = new AFirework[100];
    private int delayTime;
    private int id;
    private int showX = Tools.getRandomIntInRegion(50, 430);
    private int showY = 330;
    private int upSpeed = Tools.getRandomIntInRegion(30, 50);
    private int aniIndx = 0;

    public static void create() {
        AFirework firework = new AFirework();
        // If all 100 slots are taken, the new firework is never stored and is simply dropped.
        for (int i = 0; i < fireworks.length; i++)
            if (fireworks[i] == null) {
                fireworks[i] = firework;
                fireworks[i].id = i;
                break;
            }
    }

    public static void create(int count) {
        for (int i = 0; i < count; i++)
            create();
    }

    private void destroy() {
        fireworks[id] = null;
    }

    public static void init() {
        animation = new Image[6];
        for (int i = 0; i < animation.length; i++)
            animation[i] = Tools.loadImage("fireworks" + i);
    }

    private void logic() {
        // The rise slows by 5 per tick: upSpeed 30 moves showY 330→300→275→255→240→230→225, and
        // then the burst frames begin, each held for 3 ticks.
        if (upSpeed > 0) {
            showY -= upSpeed;
            upSpeed -= 5;
            if (upSpeed <= 0)
                upSpeed = 0;
        } else if (delayTime < 2)
            delayTime++;
        else {
            delayTime = 0;
            if (aniIndx + 1 == animation.length) {
                destroy();
                return;
            }
            aniIndx++;
        }
    }

    public static void paint(Graphics g) {
        for (int i = 0; i < fireworks.length; i++)
            if (fireworks[i] != null) {
                fireworks[i].logic();
                // logic may have cleared this slot after the last frame, so the slot is checked
                // again before drawing.
                if (fireworks[i] != null)
                    fireworks[i].show(g);
            }
    }

    public static void release() {
        animation = null;
        for (int i = 0; i < fireworks.length; i++)
            fireworks[i] = null;
    }

    private void show(Graphics g) {
        g.drawImage(animation[aniIndx], showX, showY, Graphics.HCENTER | Graphics.VCENTER);
    }
}
