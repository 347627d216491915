/*
 * Runs a modal overlay on top of the game, one frame at a time (settings, help, about, rank,
 * pause, grade or in-game UI), chosen by curFrame. setCurFrame runs the old frame's exit hook,
 * frees the shared images and buttons in exitCommon, then runs the new frame's init hook to load
 * its own. The static paint runs the frame's tick logic and then draws it. pointPressed and
 * pointReleased first record the hit button, then pass the touch to the frame's handler. Every
 * static entry point goes through gameUI, so the constructor must run first.
 */
package com.cl.game;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AGameUI {
    public static final int FRAME_NONE = -1;
    public static final int FRAME_set = 0;// 设置页面
    public static final int FRAME_help = 1;// 游戏帮助
    public static final int FRAME_about = 2;// 关于
    public static final int FRAME_rank = 3;// 排名
    public static final int FRAME_pause = 4;// 暂停
    public static final int FRAME_grade = 5;// 过关
    public static final int FRAME_gameUI = 6;// 游戏主界面
    /**
     * Set by the constructor; frameIsNone, paint, pointPressed, pointReleased and setFrame all
     * dereference it.
     */
    public static AGameUI gameUI;
    /**
     * Button index from the last MenuItem hit test; the released handlers switch on it, and
     * pauseReleased treats -1 as no button hit.
     */
    private int buttonIndx;
    /**
     * Coins awarded on the grade screen; like curStar it is only written by initGrade and
     * otherwise keeps its old value.
     */
    public int curGod;
    private int curFrame;
    /**
     * Stars from 1 to 3 awarded by initGrade; drawGrade draws this many filled stars and exitGrade
     * saves it.
     */
    public int curStar;
    /**
     * Only initGameUI loads this; exitCommon clears it, so other frames draw no background image.
     */
    private Image frameBg;

    private MenuItem[] frameButtons;
    private ActionEff[] frameEffs;
    /**
     * Help page from 0 to 4; it picks useImages[page + 1] and is reset to 0 when the help frame
     * exits.
     */
    private int page;
    /**
     * Vertical offset of the pause panel; it starts at -320 and slides toward -40.
     */
    private int pauseY;
    /**
     * Images loaded by the current frame's init hook; what each index holds differs from frame to
     * frame.
     */
    private Image[] useImages;

    public AGameUI() {
        gameUI = this;
        curFrame = FRAME_NONE;
    }

    private void aboutPressed(int x, int y) {
    }

    private void aboutReleased(int x, int y) {
        switch (buttonIndx) {
            case 0:
                setCurFrame(FRAME_NONE);
                break;
        }
    }

    /**
     * The clip is reset to the full screen after the fill, so later drawing is not cut off by an
     * earlier clip.
     */
    public static void clearScreen(Graphics g, int color) {
        g.setColor(color);
        g.fillRect(0, 0, dConfig.S_WIDTH, dConfig.S_HEIGHT);
        g.setClip(0, 0, dConfig.S_WIDTH, dConfig.S_HEIGHT);
    }

    private void doAbout() {
    }

    private void doGameUI() {
    }

    private void doGrade() {
        // Every 15th game tick adds a random batch of 2 to 6 fireworks to the pool.
        if (CGame.gameTime % 15 == 0)
            AFirework.create(Tools.getRandomIntInRegion(2, 6));
    }

    private void doHelp() {

    }

    /**
     * Runs once per paint, before show; only the pause and grade frames have per-tick work.
     */
    private void doLogic() {
        switch (gameUI.curFrame) {
            case FRAME_about:
                doAbout();
                break;
            case FRAME_gameUI:
                doGameUI();
                break;
            case FRAME_grade:
                doGrade();
                break;
            case FRAME_help:
                doHelp();
                break;
            case FRAME_pause:
                doPause();
                break;
            case FRAME_rank:
                doRank();
                break;
            case FRAME_set:
                doSet();
                break;
        }
    }

    private void doPause() {
        // Moves 40 per tick from -320 and stops at -40 after 7 ticks. The pause buttons are placed
        // only here, at x 113, 236 and 359 and finally at y 210.
        if (pauseY < -40) {
            pauseY += 40;
            for (int i = 0; i < frameButtons.length; i++)
                frameButtons[i].setPosition(i * 123 + 113, pauseY + 250);
        }
    }

    private void doPressed(int x, int y) {
        // buttonIndx is set before dispatch so the frame handler can read the hit result.
        if (frameButtons != null)
            buttonIndx = MenuItem.pointPressed(frameButtons, x, y);
        switch (gameUI.curFrame) {
            case FRAME_about:
                aboutPressed(x, y);
                break;
            case FRAME_gameUI:
                gameUIPressed(x, y);
                break;
            case FRAME_grade:
                gradePressed(x, y);
                break;
            case FRAME_help:
                helpPressed(x, y);
                break;
            case FRAME_pause:
                pausePressed(x, y);
                break;
            case FRAME_rank:
                rankPressed(x, y);
                break;
            case FRAME_set:
                setPressed(x, y);
                break;
        }
    }

    private void doRank() {
    }

    private void doReleased(int x, int y) {
        if (frameButtons != null)
            buttonIndx = MenuItem.pointReleased(frameButtons, x, y);
        switch (gameUI.curFrame) {
            case FRAME_about:
                aboutReleased(x, y);
                break;
            case FRAME_gameUI:
                gameUIReleased(x, y);
                break;
            case FRAME_grade:
                gradeReleased(x, y);
                break;
            case FRAME_help:
                helpReleased(x, y);
                break;
            case FRAME_pause:
                pauseReleased(x, y);
                break;
            case FRAME_rank:
                rankReleased(x, y);
                break;
            case FRAME_set:
                setReleased(x, y);
                break;
        }
    }

    private void doSet() {
    }

    private void drawAbout(Graphics g) {
        // Clears to black and draws three text lines, centred at x 240 and 30 pixels apart.
        clearScreen(g, 0);
        g.setColor(0xffffff);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 22));
        g.drawString("业务名称：喵星人大作战", 240, 130, dConfig.ANCHOR_HB);
        g.drawString("版本：1.0", 240, 160, dConfig.ANCHOR_HB);
        g.drawString("示例软件工作室", 240, 190, dConfig.ANCHOR_HB);
    }

    private void drawGameUI(Graphics g) {
        g.drawImage(useImages[0], 240, 0, dConfig.ANCHOR_HT);
        g.drawImage(useImages[2], 25, 25, Graphics.HCENTER | Graphics.VCENTER);
        g.drawImage(useImages[3], 20, 300, Graphics.HCENTER | Graphics.VCENTER);
        for (int i = 0; i < 4; i++)
            g.drawImage(useImages[i + 4], i * 70 + 150, 320, dConfig.ANCHOR_HB);
    }

    private void drawGrade(Graphics g) {
        g.drawImage(useImages[11], 240, 236, Graphics.HCENTER | Graphics.VCENTER);
        g.drawImage(useImages[13], 240, 60, dConfig.ANCHOR_HT);
        g.drawImage(useImages[12], 240, 75, dConfig.ANCHOR_HB);
        g.drawImage(useImages[0], 240, 75, dConfig.ANCHOR_HB);
        AFirework.paint(g);
        g.drawImage(useImages[1], 155, 100, Graphics.HCENTER | Graphics.VCENTER);
        Tools.drawImageNumber(g, useImages[5], String.valueOf(CGame.curHero.dieTimesTotal), new int[]{1, 206, 93, 50, 20});
        g.drawImage(useImages[2], 155, 130, Graphics.HCENTER | Graphics.VCENTER);
        Tools.drawImageNumber(g, useImages[6], String.valueOf(CGame.getMaxScore()), new int[]{1, 206, 123, 50, 20});
        g.drawImage(useImages[3], 155, 160, Graphics.HCENTER | Graphics.VCENTER);
        Tools.drawImageNumber(g, useImages[7], String.valueOf(curGod), new int[]{1, 206, 153, 50, 20});
        g.drawImage(useImages[4], 155, 190, Graphics.HCENTER | Graphics.VCENTER);
        // Three empty star slots are drawn first, then curStar filled stars on top of them at the
        // same positions.
        for (int i = 0; i < 3; i++)
            g.drawImage(useImages[9], i * 30 + 200, 190, Graphics.HCENTER | Graphics.VCENTER);
        for (int i = 0; i < curStar; i++)
            g.drawImage(useImages[8], i * 30 + 200, 190, Graphics.HCENTER | Graphics.VCENTER);
        Tools.drawImage(g, useImages[10], 0, 0, useImages[10].getWidth(), useImages[10].getHeight(), 340, 190, Graphics.HCENTER | Graphics.VCENTER, 4);
        g.drawImage(useImages[14], 420, 252, dConfig.ANCHOR_HB);
        g.drawImage(useImages[15], 430, 320, dConfig.ANCHOR_HB);
    }

    private void drawHelp(Graphics g) {
        g.drawImage(useImages[0], 240, 120, Graphics.HCENTER | Graphics.VCENTER);
        // Page 0 shows useImages[1] and page 4 shows useImages[5]; the left arrow is hidden on the
        // first page and the right arrow on the last.
        g.drawImage(useImages[page + 1], 240, 150, Graphics.HCENTER | Graphics.VCENTER);
        if (page != 0)
            g.drawImage(useImages[6], 35, 140, Graphics.HCENTER | Graphics.VCENTER);
        if (page != 4)
            g.drawImage(useImages[7], 445, 140, Graphics.HCENTER | Graphics.VCENTER);
    }

    private void drawPause(Graphics g) {
        // The panel is drawn 160 below pauseY, so it slides down together with the buttons that
        // doPause moves.
        g.drawImage(useImages[0], 240, pauseY + 160, Graphics.HCENTER | Graphics.VCENTER);
    }

    private void drawRank(Graphics g) {
        g.setColor(0xff00);
        g.setFont(dConfig.F_LARGE);
        g.drawString("成就", 240, 30, dConfig.ANCHOR_HB);
    }

    private void drawSet(Graphics g) {
        g.drawImage(useImages[0], 240, 140, Graphics.HCENTER | Graphics.VCENTER);
        g.drawImage(useImages[1], 280, 145, Graphics.HCENTER | Graphics.VCENTER);
        g.drawImage(useImages[2], 280, 200, Graphics.HCENTER | Graphics.VCENTER);
    }

    private void exitAbout() {
    }

    private void exitCommon() {
        // Runs on every frame change, including a switch to FRAME_NONE, so each init hook starts
        // with freshly loaded images and buttons.
        frameBg = null;
        useImages = null;
        if (frameButtons != null)
            MenuItem.Release(frameButtons);
        if (frameEffs != null)
            ActionEff.Release(frameEffs);
    }

    private void exitGameUI() {
    }

    private void exitGrade() {
        // Stops the fireworks and stores the hero's total death count and the star count earned on
        // this grade screen.
        AFirework.release();
        CGame.setMaxScore(CGame.curHero.dieTimesTotal);
        CGame.setStarMaxNum(curStar);
    }

    private void exitHelp() {
        page = 0;
    }

    private void exitPause() {
    }

    private void exitRank() {
    }

    private void exitSet() {
    }

    public static boolean frameIsNone() {
        return gameUI.curFrame == FRAME_NONE;
    }

    private void gameUIPressed(int x, int y) {
    }

    private void gameUIReleased(int x, int y) {
    }

    private void gradePressed(int x, int y) {
    }

    private void gradeReleased(int x, int y) {
        // Button order matches initGrade: 0 shop, 1 restart, 2 main menu, 3 next level. Each case
        // first closes the frame so exitGrade saves the results before the game state changes.
        switch (buttonIndx) {
            case 0:
                setCurFrame(FRAME_NONE);
                CGame.openMusic();
                CGame.myGame.setState(CGame.ST_SHOP);
                break;
            case 1:
                setCurFrame(FRAME_NONE);
                CGame.restartGame();
                break;
            case 2:
                setCurFrame(FRAME_NONE);
                CGame.openMusic();
                CGame.myGame.setState(CGame.ST_MENU);
                break;
            case 3:
                setCurFrame(FRAME_NONE);
                CGame.nextLevel();
                break;
        }
    }

    private void helpPressed(int x, int y) {
        // The right hit area moves to the next page and the left one to the previous page; both
        // stop at the ends of the range 0 to 4.
        if (Tools.isPointInRect_XYWH(x, y, new short[]{423, 110, 45, 60})) {
            if (page < 4)
                page++;
        } else if (Tools.isPointInRect_XYWH(x, y, new short[]{13, 110, 45, 60}) && page > 0)
            page--;
    }

    private void helpReleased(int x, int y) {
        switch (buttonIndx) {
            case 0:
                setCurFrame(FRAME_NONE);
                break;
        }
    }

    private void initAbout() {
        frameButtons = new MenuItem[1];
        frameButtons[0] = MenuItem.initWithImg(Tools.loadImage("bt_back"));
        frameButtons[0].setPosition(50, 300);
    }

    private void initGameUI() {
        frameBg = Tools.loadImage("152");
        useImages = new Image[19];
        frameButtons = new MenuItem[2];
        for (int i = 0; i < useImages.length; i++)
            useImages[i] = Tools.loadImage("ui_img" + i);
        // The two in-game UI buttons each take a pair of images from useImages, at indices 14/15
        // and 12/13.
        frameButtons[0] = MenuItem.initWithImg(useImages[14], useImages[15]);
        frameButtons[0].setPosition(455, 20);
        frameButtons[1] = MenuItem.initWithImg(useImages[12], useImages[13]);
        frameButtons[1].setPosition(380, 20);
    }

    private void initGrade() {
        // Slots 0–10 hold grade images and 11–15 hold decorations; buttons 0–3 are shop, restart,
        // back to menu and next.
        frameButtons = new MenuItem[4];
        useImages = new Image[16];
        for (int i = 0; i < 11; i++)
            useImages[i] = Tools.loadImage("grade_img" + i);
        useImages[11] = Tools.loadImage("book4");
        useImages[12] = Tools.loadImage("scroll0");
        useImages[13] = Tools.loadImage("scroll1");
        useImages[14] = Tools.loadImage("ornament5");
        useImages[15] = Tools.loadImage("ornament6");
        frameButtons[0] = MenuItem.initWithImg(Tools.loadImage("bt_shop"));
        frameButtons[0].setPosition(50, 300);
        frameButtons[1] = MenuItem.initWithImg(Tools.loadImage("bt_restart1"));
        frameButtons[1].setPosition(113, 250);
        frameButtons[2] = MenuItem.initWithImg(Tools.loadImage("bt_back_menu1"));
        frameButtons[2].setPosition(236, 250);
        frameButtons[3] = MenuItem.initWithImg(Tools.loadImage("bt_next"));
        frameButtons[3].setPosition(360, 250);
        AFirework.init();
        AFirework.create(Tools.getRandomIntInRegion(2, 6));
        // For this hero type on a level at or beyond the scene's open level count, no reward is
        // given and no level is unlocked; curStar and curGod keep their previous values.
        if (XHero.type == XHero.TYPE_calmCat && CGame.curLevel >= CGame.openLevelNum[CGame.curScene])
            return;
        // Stars come from the total death count: 12 deaths give 3 stars, 35 give 2, and 50 or more
        // give 1.
        if (CGame.curHero.dieTimesTotal < 20)
            curStar = 3;
        else if (CGame.curHero.dieTimesTotal < 50)
            curStar = 2;
        else
            curStar = 1;
        // Coins are 50 per star, so 2 stars give 100; for the fortune-cat type this is multiplied
        // by 1.4 and truncated, giving 140.
        curGod = curStar * 50;
        if (XHero.type == XHero.TYPE_GortuneCat)
            curGod = (int) (curGod * 1.4);
        XHero.setCurrentMoney(XHero.getCurrentMoney() + curGod);
        CGame.openNextLevel();
    }

    private void initHelp() {
        useImages = new Image[8];
        for (int i = 0; i < useImages.length; i++)
            useImages[i] = Tools.loadImage("help_img" + i);
        frameButtons = new MenuItem[1];
        frameButtons[0] = MenuItem.initWithImg(Tools.loadImage("bt_back"));
        frameButtons[0].setPosition(50, 300);
    }

    private void initPause() {
        useImages = new Image[1];
        frameButtons = new MenuItem[3];
        for (int i = 0; i < useImages.length; i++)
            useImages[i] = Tools.loadImage("pause_img" + i);
        // The buttons get no position here; doPause places them on its first tick.
        frameButtons[0] = MenuItem.initWithImg(Tools.loadImage("bt_restart"));
        frameButtons[1] = MenuItem.initWithImg(Tools.loadImage("bt_back_menu"));
        frameButtons[2] = MenuItem.initWithImg(Tools.loadImage("bt_resume"));
        pauseY = -320;
    }

    private void initRank() {
        frameButtons = new MenuItem[1];
        frameButtons[0] = MenuItem.initWithImg(Tools.loadImage("bt_back"));
        frameButtons[0].setPosition(50, 300);
    }

    private void initSet() {
        useImages = new Image[3];
        for (int i = 0; i < useImages.length; i++)
            useImages[i] = Tools.loadImage("set_img" + i);
        frameButtons = new MenuItem[1];
        frameButtons[0] = MenuItem.initWithImg(Tools.loadImage("bt_back"));
        frameButtons[0].setPosition(50, 300);
    }

    /**
     * Each call is one UI tick: the logic step runs before drawing.
     */
    public static void paint(Graphics g) {
        gameUI.doLogic();
        gameUI.show(g);
    }

    private void pausePressed(int x, int y) {
        MenuItem.pointPressed(frameButtons, x, y);
    }

    private void pauseReleased(int x, int y) {
        // Button order matches initPause: 0 restart, 1 back to menu, 2 resume.
        switch (buttonIndx) {
            case 0:
                setFrame(FRAME_NONE);
                CGame.restartGame();
                break;
            case 1:
                setFrame(FRAME_NONE);
                CGame.myGame.setState(CGame.ST_MENU);
                break;
            case 2:
                setFrame(FRAME_NONE);
                break;
        }
        // Music is reopened only when one of the pause buttons was actually hit.
        if (buttonIndx != -1)
            CGame.openMusic();
    }

    public static void pointPressed(int x, int y) {
        gameUI.doPressed(x, y);
    }

    public static void pointReleased(int x, int y) {
        gameUI.doReleased(x, y);
    }

    private void rankPressed(int x, int y) {
    }

    private void rankReleased(int x, int y) {
        switch (buttonIndx) {
            case 0:
                setCurFrame(FRAME_NONE);
                break;
        }
    }

    public static void setFrame(int nextFrame) {
        gameUI.setCurFrame(nextFrame);
    }

    private void setPressed(int x, int y) {
    }

    private void setReleased(int x, int y) {
        switch (buttonIndx) {
            case 0:
                setCurFrame(FRAME_NONE);
                break;
        }
    }

    private void show(Graphics g) {
        // While a frame is open, the whole screen is first covered with semi-transparent black
        // (ARGB 0x90000000), then the optional background is centred on it.
        if (curFrame != FRAME_NONE) {
            Tools.fillPolygon(g, 0, 0, dConfig.S_WIDTH, dConfig.S_HEIGHT, 0x90000000);
            if (frameBg != null)
                g.drawImage(frameBg, dConfig.S_WIDTH_HALF, dConfig.S_HEIGHT_HALF, Graphics.HCENTER | Graphics.VCENTER);
        }
        switch (curFrame) {
            case FRAME_about:
                drawAbout(g);
                break;
            case FRAME_gameUI:
                drawGameUI(g);
                break;
            case FRAME_grade:
                drawGrade(g);
                break;
            case FRAME_help:
                drawHelp(g);
                break;
            case FRAME_pause:
                drawPause(g);
                break;
            case FRAME_rank:
                drawRank(g);
                break;
            case FRAME_set:
                drawSet(g);
                break;
        }
        // Buttons are drawn last, so they appear on top of the frame content.
        if (frameButtons != null)
            MenuItem.paint(g, frameButtons);
    }

    /**
     * Choosing the current frame again still runs its exit and init hooks, which reloads its
     * resources and, for the grade frame, grants the reward again.
     */
    public void setCurFrame(int nextFrame) {
        switch (curFrame) {
            case FRAME_NONE:
                break;
            case FRAME_about:
                exitAbout();
                break;
            case FRAME_gameUI:
                exitGameUI();
                break;
            case FRAME_grade:
                exitGrade();
                break;
            case FRAME_help:
                exitHelp();
                break;
            case FRAME_pause:
                exitPause();
                break;
            case FRAME_rank:
                exitRank();
                break;
            case FRAME_set:
                exitSet();
                break;
        }
        // Shared resources are released after the frame-specific exit hook, because exitGrade
        // still needs curStar and the hero data before the next init runs.
        exitCommon();
        curFrame = nextFrame;
        switch (curFrame) {
            case FRAME_NONE:
                break;
            case FRAME_about:
                initAbout();
                break;
            case FRAME_gameUI:
                initGameUI();
                break;
            case FRAME_grade:
                initGrade();
                break;
            case FRAME_help:
                initHelp();
                break;
            case FRAME_pause:
                initPause();
                break;
            case FRAME_rank:
                initRank();
                break;
            case FRAME_set:
                initSet();
                break;
        }
    }
}
