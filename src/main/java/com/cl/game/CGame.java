package com.cl.game;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 游戏主体: the view that shows the 480x320 game screen, and the game's states, data and loop.
 * CATMIDlet calls run() every dConfig.FPS_RATE ms; each tick runs the logic and paints the
 * screen into a back buffer that onDraw shows.
 */
public class CGame extends View {
	// 游戏状态; AGameUI fixes 2 (menu) and 9 (shop)
	public static final byte ST_MENU = 2;
	public static final byte ST_SELECT = 3;
	public static final byte ST_PLAY = 4;
	public static final byte ST_SHOP = 9;

	// 主菜单按钮
	private static final byte MENU_start = 0;
	private static final byte MENU_shop = 1;
	private static final byte MENU_set = 2;
	private static final byte MENU_help = 3;
	private static final byte MENU_about = 4;
	private static final byte MENU_rank = 5;

	public static CGame myGame;
	byte gameState = -1;
	public static int gameTime;
	public static boolean isSoundOn = true;

	// 数据
	public static Animation animations[];
	public static byte classFlags[];
	public static short classAIIDs[];
	public static byte map_relation[][];
	public static int mapMLGCount;

	// 关卡
	public static int curScene;
	public static int curLevel;
	public static int openLevelNum[] = new int[5];
	public static XHero heros[];
	public static XHero curHero;
	public static XObject objList[] = new XObject[0];

	// 预告片
	public static byte m_trailers[][][];
	public static int m_currentTrailerIndex = -1;
	public static short m_currentTrailerCameraActorID = -1;
	public static XSystemObject m_currentTrailerCamera;
	public static int m_currentTrailerFrame;
	public static int m_currentTrailerFrameX3;

	// 剧情
	public static short systemTasks[];
	public static short systemVariates[];

	// 特效
	public static boolean onlyDrawSomeBody;
	public static boolean attackPause;
	public static int FPS_SLOWLY_RATE;
	public static int jianXianSpeed;
	public static int pianTouJianXianZiColor;

	private final Image buffer = Image.createImage(dConfig.S_WIDTH, dConfig.S_HEIGHT);
	private final Graphics bufferG = buffer.getGraphics();
	private Image menuBg;
	private MenuItem menuItems[];

	public CGame(Context context) {
		super(context);
		myGame = this;
		loadData();
		new AGameUI();
		MusicSound.initAllMusicSound();
		setState(ST_MENU);
	}

	/**
	 * ani.bin: a short MLG count and that many ContractionMLG records, then a short animation
	 * count and that many Animation records. data.bin: a short map count, a short mapMLGCount,
	 * then map_relation as a short row count and each row as Tools.readArrayByte1 reads it.
	 */
	private static void loadData() {
		try {
			DataInputStream dis = getFileStream("ani.bin");
			ContractionMLG mlgs[] = new ContractionMLG[dis.readShort()];
			for (int i = 0; i < mlgs.length; i++)
				mlgs[i] = ContractionMLG.read(dis);
			Animation.setMlgs(mlgs);
			animations = new Animation[dis.readShort()];
			for (int i = 0; i < animations.length; i++)
				animations[i] = Animation.read(dis);
			dis.close();

			dis = getFileStream("data.bin");
			Map.initGlobalData(dis.readShort());
			mapMLGCount = dis.readShort();
			Map.mapMLGs = new ContractionMLG[mapMLGCount];
			map_relation = new byte[dis.readShort()][];
			for (int i = 0; i < map_relation.length; i++)
				map_relation[i] = Tools.readArrayByte1(dis);
			dis.close();
		} catch (Exception e) {
			throw new IllegalStateException("game data", e);
		}
	}

	public static DataInputStream getFileStream(String name) throws IOException {
		return new DataInputStream(myGame.getContext().getAssets().open(name));
	}

	/** Joins two bytes big-endian: (0x01, 0x02) gives 258. */
	public static short CombineShort(byte high, byte low) {
		return (short) ((high << 8) | (low & 0xff));
	}

	public void setState(byte state) {
		switch (gameState) {
		case ST_MENU:
			MenuItem.Release(menuItems);
			menuItems = null;
			menuBg = null;
			break;
		}
		gameState = state;
		switch (gameState) {
		case ST_MENU:
			initMenu();
			break;
		}
	}

	private void initMenu() {
		menuBg = Tools.loadImage("menu_bg");
		menuItems = new MenuItem[6];
		for (int i = 0; i < menuItems.length; i++)
			menuItems[i] = MenuItem.initWithImg(Tools.loadImage("menu_bt" + i));
		menuItems[MENU_start].setPosition(240, 170);
		for (int i = MENU_shop; i < menuItems.length; i++)
			menuItems[i].setPosition(i * 80, 270);
		openMusic();
	}

	private void menuReleased(int index) {
		if (index != -1)
			MusicSound.playSound(MusicSound.SOUND_button);
		switch (index) {
		case MENU_start:
			setState(ST_SELECT);
			break;
		case MENU_shop:
			setState(ST_SHOP);
			break;
		case MENU_set:
			AGameUI.setFrame(AGameUI.FRAME_set);
			break;
		case MENU_help:
			AGameUI.setFrame(AGameUI.FRAME_help);
			break;
		case MENU_about:
			AGameUI.setFrame(AGameUI.FRAME_about);
			break;
		case MENU_rank:
			AGameUI.setFrame(AGameUI.FRAME_rank);
			break;
		}
	}

	/** Plays the music of the current state from its start, looping: the scene's in play, else the menu's. */
	public static void openMusic() {
		MusicSound.stopMusic();
		MusicSound.playMusic(myGame.gameState == ST_PLAY ? MusicSound.MUSIC_scenebg + curScene : MusicSound.MUSIC_menubg, -1);
	}

	/** One tick of the game: logic, then the screen into the back buffer. */
	public void run() {
		gameTime++;
		paint(bufferG);
		invalidate();
	}

	private void paint(Graphics g) {
		g.setClip(0, 0, dConfig.S_WIDTH, dConfig.S_HEIGHT);
		switch (gameState) {
		case ST_MENU:
			g.drawImage(menuBg, 0, 0, dConfig.ANCHOR_LT);
			MenuItem.paint(g, menuItems);
			break;
		default:
			AGameUI.clearScreen(g, 0);
			break;
		}
		AGameUI.paint(g);
	}

	protected void onDraw(Canvas canvas) {
		canvas.scale(getWidth() / (float) dConfig.S_WIDTH, getHeight() / (float) dConfig.S_HEIGHT);
		new Graphics(canvas).drawImage(buffer, 0, 0, dConfig.ANCHOR_LT);
	}

	/** Touches arrive in view pixels and go on in 480x320 game coordinates. */
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX(), y = (int) event.getY();
		if (getWidth() > 0 && getHeight() > 0) {
			x = x * dConfig.S_WIDTH / getWidth();
			y = y * dConfig.S_HEIGHT / getHeight();
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pointerPressed(x, y);
			break;
		case MotionEvent.ACTION_UP:
			pointerReleased(x, y);
			break;
		}
		return true;
	}

	private void pointerPressed(int x, int y) {
		if (!AGameUI.frameIsNone()) {
			AGameUI.pointPressed(x, y);
			return;
		}
		switch (gameState) {
		case ST_MENU:
			MenuItem.pointPressed(menuItems, x, y);
			break;
		}
	}

	private void pointerReleased(int x, int y) {
		if (!AGameUI.frameIsNone()) {
			AGameUI.pointReleased(x, y);
			return;
		}
		switch (gameState) {
		case ST_MENU:
			menuReleased(MenuItem.pointReleased(menuItems, x, y));
			break;
		}
	}

	/** Draws frame frameId of the public animation 0. */
	public static void drawPublicFrame(Graphics g, int frameId, int x, int y) {
		animations[0].drawFrame(g, frameId, x, y, false);
	}

	public static void drawPublicFrame(Graphics g, byte animationId, int frameId, int x, int y, boolean isReverse) {
		animations[animationId].drawFrame(g, frameId, x, y, isReverse);
	}

	public static XObject getObject(int actorId) {
		for (int i = 0; i < objList.length; i++)
			if (objList[i] != null && objList[i].baseInfo[XObject.INFO_OBJ_ACTOR_ID] == actorId)
				return objList[i];
		return null;
	}

	public static int GetTrailerIDByCameraID(short cameraId) {
		return -1;
	}

	public static void scanScript(XObject obj) {
	}

	public static void startEff(int actionId, int x, int y, int layer) {
	}

	public static void setEffectShakeScreen(int range, int time) {
	}

	public static void setEffectOnlyDrawSomebodyOn(XObject objs[], int time) {
		onlyDrawSomeBody = true;
	}

	public static void setEffectOnlyDrawSomebodyOff() {
		onlyDrawSomeBody = false;
	}

	public static void restartGame() {
	}

	public static void nextLevel() {
	}

	public static void openNextLevel() {
	}

	public static int getMaxScore() {
		return 0;
	}

	public static void setMaxScore(int dieTimes) {
	}

	public static void setStarMaxNum(int stars) {
	}
}
