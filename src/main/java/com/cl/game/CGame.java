/*
 * Holds the game's one view and almost all of its global state. That state is the data read once
 * from ani.bin and data.bin, a state machine of menu, level select, play and shop, and each
 * level's actors, trailers and scripts. setState releases the old state's buttons before it builds
 * the new state's. run does one tick of logic and then paints into a back buffer. Touches are
 * scaled to game coordinates and go to an open AGameUI frame first, otherwise to the current
 * state. Most fields are static, and the other game classes read and change them directly.
 */
package com.cl.game;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 游戏主体: the view that shows the 480x320 game screen, and the game's states, data and loop.
 * CATMIDlet calls run() every dConfig.FPS_RATE ms; each tick runs the logic and paints the
 * screen into a back buffer that onDraw shows.
 */
public class CGame extends View {
	// 游戏状态; AGameUI uses ST_MENU and ST_SHOP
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

	// 游戏中按钮: 暂停, 然后四个道具栏 (XGoods 飞向 x = 道具 * 60 + 150, y 305)
	private static final byte PLAY_pause = 0;
	private static final byte PLAY_tool = 1;

	// 商店按钮: 四只猫, 四个道具, 返回
	private static final byte SHOP_tool = 4;
	private static final byte SHOP_back = 8;

	public static CGame myGame;
	/**
	 * Starts at -1, so the constructor's first setState has nothing to tear down.
	 */
	byte gameState = -1;
	/**
	 * Counts every call to run, including ticks where play logic is skipped.
	 */
	public static int gameTime;
	public static boolean isSoundOn = true;

	// 数据
	public static Animation animations[];
	public static byte classFlags[];
	public static short classAIIDs[];
	public static byte map_relation[][];
	public static int mapMLGCount;
	public static int sceneNum;
	public static int levelNum; // 每个场景的关卡数
	/**
	 * This array and the per-level arrays below are indexed by levelIndex(), which is scene *
	 * levelNum + level.
	 */
	private static short levelMaps[];
	private static short levelActors[][][];
	/**
	 * Organized per level, per trailer, per timeline: the key frame bytes, XObject.FRAME_LENGTH
	 * bytes to a key. runTrailer reads each key's first two bytes as its frame number.
	 */
	private static byte levelTrailers[][][][];
	/**
	 * Per level and trailer: the actor id of the camera that starts that trailer, which
	 * GetTrailerIDByCameraID searches.
	 */
	private static short trailerCameras[][];
	/**
	 * Per level, trailer and timeline: the id of the actor that plays that timeline.
	 */
	private static short trailerActors[][][];
	private static short levelScripts[][][];

	// 关卡
	public static int curScene;
	public static int curLevel;
	/**
	 * Level i of scene s is open when i < openLevelNum[s]. The array has five entries, so
	 * isLevelOpen needs sceneNum to be at most 5.
	 */
	public static int openLevelNum[] = { 1, 0, 0, 0, 0 };
	/**
	 * Fewest deaths for each level, or -1 while the level has never been finished.
	 */
	private static int maxScores[];
	private static int maxStars[];
	public static XHero heros[];
	public static XHero curHero;
	/**
	 * Empty rather than null, so loops over these arrays before the first level simply see
	 * nothing.
	 */
	public static XObject actors[] = new XObject[0];
	public static XObject objList[] = new XObject[0];
	public static boolean ownedCats[] = { true, false, false, false };

	// 预告片
	public static byte m_trailers[][][];
	/**
	 * -1 means no trailer is running. runTrailer treats m_currentTrailerFrame -1 as the trailer's
	 * first tick, and m_currentTrailerFrameX3 counts sub-ticks, three to a frame.
	 */
	public static int m_currentTrailerIndex = -1;
	public static short m_currentTrailerCameraActorID = -1;
	public static XSystemObject m_currentTrailerCamera;
	public static int m_currentTrailerFrame;
	public static int m_currentTrailerFrameX3;

	// 剧情: 每个脚本 {条件变量或 -1, 然后各步: 镜头移动 x y 速度, 角色移动 角色 x y 朝向, 设变量 变量 值}
	private static final byte SCRIPT_camera = 0;
	private static final byte SCRIPT_move = 1;
	private static final byte SCRIPT_variate = 2;
	private static XObject scriptObj;
	private static int scriptStep;
	/**
	 * True while the current step's move has been started but has not arrived, so the next tick
	 * does not start it again.
	 */
	private static boolean scriptWaiting;
	public static short systemTasks[];
	/**
	 * Holds VARIATE_NUM variates and is made fresh at every level start. A script that names a
	 * condition variate starts only while that variate is nonzero.
	 */
	public static short systemVariates[];
	private static final int VARIATE_NUM = 16;

	// 特效
	public static boolean onlyDrawSomeBody;
	public static boolean attackPause;
	/**
	 * Ticks of slow motion left; run counts it down.
	 */
	public static int FPS_SLOWLY_RATE;
	public static int jianXianSpeed;
	public static int pianTouJianXianZiColor;
	private static int shakeRange;
	/**
	 * Counted in painted play ticks, not milliseconds.
	 */
	private static int shakeTime;
	private static XObject somebody[];
	private static int somebodyNum;
	/**
	 * Holds CartoonControl effects drawn over the world. Each is removed when its paint returns
	 * true, and all are dropped when play is left.
	 */
	private static Vector effects = new Vector();

	/**
	 * Every tick paints into this buffer; onDraw only scales it and copies it to the screen.
	 */
	private final Image buffer = Image.createImage(dConfig.S_WIDTH, dConfig.S_HEIGHT);
	private final Graphics bufferG = buffer.getGraphics();
	private Image menuBg;
	private MenuItem menuItems[];
	private CLBtList levelList;
	private Image lockImg;
	private MenuItem selectItems[];
	private MenuItem playItems[];
	private MenuItem shopItems[];

	/**
	 * The order matters. myGame is set first because loadData opens assets through it, and the
	 * data is loaded before setState shows the menu.
	 */
	public CGame(Context context) {
		super(context);
		myGame = this;
		loadData();
		Map.initObjDrawTable();
		new AGameUI();
		MusicSound.initAllMusicSound();
		setState(ST_MENU);
	}

	/**
	 * ani.bin: a short MLG count and that many ContractionMLG records, then a short animation
	 * count and that many Animation records. data.bin: a short map count, a short mapMLGCount,
	 * then map_relation as a short row count and each row as Tools.readArrayByte1 reads it;
	 * classFlags (Tools.readArrayByte1) and classAIIDs (Tools.readArrayShort1), indexed by class
	 * id; a short scene count and a short count of levels in each scene; then each level, scene by
	 * scene: a short map id and its actors' baseInfo rows (Tools.readArrayShort2); a short trailer
	 * count and each trailer: the actor id of its camera, a short timeline count and each timeline:
	 * the actor id that follows it and its key frames (Tools.readArrayByte1, XObject.FRAME_LENGTH
	 * bytes each); its scripts by script id (Tools.readArrayShort2).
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
			// Only the array is sized here; its slots start out null.
			Map.mapMLGs = new ContractionMLG[mapMLGCount];
			map_relation = new byte[dis.readShort()][];
			for (int i = 0; i < map_relation.length; i++)
				map_relation[i] = Tools.readArrayByte1(dis);
			classFlags = Tools.readArrayByte1(dis);
			classAIIDs = Tools.readArrayShort1(dis);
			sceneNum = dis.readShort();
			levelNum = dis.readShort();
			// Levels are stored flat, levelNum to a scene. With levelNum 3, scene 1 level 2 is at
			// index 5.
			levelMaps = new short[sceneNum * levelNum];
			levelActors = new short[levelMaps.length][][];
			levelTrailers = new byte[levelMaps.length][][][];
			trailerCameras = new short[levelMaps.length][];
			trailerActors = new short[levelMaps.length][][];
			levelScripts = new short[levelMaps.length][][];
			for (int i = 0; i < levelMaps.length; i++) {
				levelMaps[i] = dis.readShort();
				levelActors[i] = Tools.readArrayShort2(dis);
				levelTrailers[i] = new byte[dis.readShort()][][];
				trailerCameras[i] = new short[levelTrailers[i].length];
				trailerActors[i] = new short[levelTrailers[i].length][];
				for (int j = 0; j < levelTrailers[i].length; j++) {
					trailerCameras[i][j] = dis.readShort();
					levelTrailers[i][j] = new byte[dis.readShort()][];
					trailerActors[i][j] = new short[levelTrailers[i][j].length];
					for (int k = 0; k < levelTrailers[i][j].length; k++) {
						trailerActors[i][j][k] = dis.readShort();
						levelTrailers[i][j][k] = Tools.readArrayByte1(dis);
					}
				}
				levelScripts[i] = Tools.readArrayShort2(dis);
			}
			dis.close();
			// maxScores entries start at -1, meaning never finished, which getMaxScore and
			// setMaxScore test for; maxStars entries start at 0.
			maxScores = new int[levelMaps.length];
			maxStars = new int[levelMaps.length];
			for (int i = 0; i < maxScores.length; i++)
				maxScores[i] = -1;
		} catch (Exception e) {
			// Any read error, including a file that ends early, stops startup here instead of
			// leaving half-loaded data.
			throw new IllegalStateException("game data", e);
		}
	}

	public static DataInputStream getFileStream(String name) throws IOException {
		// Reads from the APK's assets through myGame's context, so it only works after the
		// constructor has set myGame.
		return new DataInputStream(myGame.getContext().getAssets().open(name));
	}

	/** Joins two bytes big-endian: (0x01, 0x02) gives 258. */
	public static short CombineShort(byte high, byte low) {
		// low is masked because a byte widens with its sign; without the mask, low 0xff would
		// become -1 and overwrite all the high bits.
		return (short) ((high << 8) | (low & 0xff));
	}

	/**
	 * The first switch tears down the state being left and the second builds the new one. Asking
	 * for the current state again rebuilds it, which is how restartGame replays a level.
	 */
	public void setState(byte state) {
		switch (gameState) {
		case ST_MENU:
			MenuItem.Release(menuItems);
			menuItems = null;
			menuBg = null;
			break;
		case ST_SELECT:
			MenuItem.Release(selectItems);
			levelList = null;
			lockImg = null;
			break;
		case ST_PLAY:
			MenuItem.Release(playItems);
			// Running effects and the blackout are cleared, so they do not carry over into the
			// next level or screen.
			effects.removeAllElements();
			setEffectOnlyDrawSomebodyOff();
			break;
		case ST_SHOP:
			MenuItem.Release(shopItems);
			break;
		}
		gameState = state;
		switch (gameState) {
		case ST_MENU:
			initMenu();
			break;
		case ST_SELECT:
			initSelect();
			break;
		case ST_PLAY:
			initPlay();
			break;
		case ST_SHOP:
			initShop();
			break;
		}
	}

	private void initMenu() {
		menuBg = Tools.loadImage("menu_bg");
		menuItems = new MenuItem[6];
		for (int i = 0; i < menuItems.length; i++)
			menuItems[i] = MenuItem.initWithImg(Tools.loadImage("menu_bt" + i));
		// The start button sits alone at (240, 170). The other five sit in a row at y 270, 80 px
		// apart, from x 80 to x 400.
		menuItems[MENU_start].setPosition(240, 170);
		for (int i = MENU_shop; i < menuItems.length; i++)
			menuItems[i].setPosition(i * 80, 270);
		openMusic();
	}

	private void menuReleased(int index) {
		// -1 means the release hit no button, so no sound plays and no case matches.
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

	/** 关卡选择: one page of levelNum buttons per scene, page dots, and back to the menu. */
	private void initSelect() {
		levelList = CLBtList.initBtList(CLBtList.TYPE_LIST_H_MAP, new short[] { 40, 30, 400, 220 }, sceneNum * levelNum, 1,
				levelNum);
		levelList.setPointRect(120, 120);
		levelList.setItemSpace(160, 0);
		// Centers each page on x 240. With levelNum 3 and 120-px items 160 px apart, the items
		// start at x 20, 180 and 340, so the middle one spans 180 to 300.
		levelList.setFistItemPosition(180 - (levelNum - 1) * 80, 70);
		levelList.setProgressBar(new Image[] { Tools.loadImage("select_dot0"), Tools.loadImage("select_dot1") });
		lockImg = Tools.loadImage("select_lock");
		selectItems = new MenuItem[] { MenuItem.initWithImg(Tools.loadImage("bt_back")) };
		selectItems[0].setPosition(50, 300);
	}

	private static boolean isLevelOpen(int index) {
		// With levelNum 3, index 5 is scene 1 level 2, which is open once openLevelNum[1] is at
		// least 3.
		return index % levelNum < openLevelNum[index / levelNum];
	}

	/** A locked level starts only for the calm cat (XHero.type 3). */
	private void selectReleased(int x, int y) {
		// The back button is tested first, so a release on it never also starts a level.
		if (MenuItem.pointReleased(selectItems, x, y) == 0) {
			MusicSound.playSound(MusicSound.SOUND_button);
			setState(ST_MENU);
			return;
		}
		int index = levelList.pointReleased(x, y);
		if (index != -1 && (isLevelOpen(index) || XHero.type == XHero.TYPE_calmCat)) {
			MusicSound.playSound(MusicSound.SOUND_button);
			curScene = index / levelNum;
			curLevel = index % levelNum;
			setState(ST_PLAY);
		}
	}

	private void paintSelect(Graphics g) {
		AGameUI.clearScreen(g, 0xd8e4f0);
		Vector items = levelList.paint(g);
		short block[] = levelList.getBlockEdg();
		// Locks are clipped to the list's block, so items scrolled part way off the page are cut
		// at its edge.
		g.setClip(block[0], block[1], block[2], block[3]);
		for (int i = 0; i < items.size(); i++) {
			// Each entry is {x, y, w, h, level index}; the lock is centered on the item's bottom
			// edge, 4 px up from it.
			int item[] = (int[]) items.elementAt(i);
			if (!isLevelOpen(item[4]))
				g.drawImage(lockImg, item[0] + item[2] / 2, item[1] + item[3] - 4, dConfig.ANCHOR_HB);
		}
		// The full clip is restored for the back button.
		g.setClip(0, 0, dConfig.S_WIDTH, dConfig.S_HEIGHT);
		MenuItem.paint(g, selectItems);
	}

	private static XObject createActor(int classId) {
		// initPlay calls init on the result, so every class id in a level's actor rows must have a
		// case here; any other id gives null.
		switch (classId) {
		case dActorClass.CLASS_ID_HERO:
			return new XHero();
		case dActorClass.CLASS_ID_ENEMY1_1:
			return new XEnemy();
		case dActorClass.CLASS_ID_GOODS:
			return new XGoods();
		case dActorClass.CLASS_ID_ZHI:
			return new XPlank();
		case dActorClass.CLASS_ID_BUILDING0:
			return new XBuilding();
		case dActorClass.CLASS_ID_ARROWHEAD:
			return new XSimpleObject();
		case dActorClass.CLASS_ID_CAMERA:
			return new XCamera();
		case dActorClass.CLASS_ID_SCRIPT:
			return new XSystemObject(XSystemObject.T_SCRIPT);
		case dActorClass.CLASS_ID_TRAILER:
			return new XSystemObject(XSystemObject.T_TRAILER_CAMERA);
		}
		return null;
	}

	private static int levelIndex() {
		return curScene * levelNum + curLevel;
	}

	/** 开始关卡: its map, its actors as loaded, the camera on the first round, the scene music. */
	private void initPlay() {
		int map = levelMaps[levelIndex()];
		Map.destroy(map);
		Map.loadLevel(map);
		Map.setCurrent(map);
		// Each actor row's fields are read by the XObject.INFO_OBJ_* indexes, and the class id
		// selects the actor type.
		short info[][] = levelActors[levelIndex()];
		actors = new XObject[info.length];
		for (int i = 0; i < actors.length; i++) {
			actors[i] = createActor(info[i][XObject.INFO_OBJ_CLASS_IDX]);
			// Each actor gets a copy of its row, so changes made in play leave levelActors as
			// loaded, and a restart begins from the original data.
			actors[i].init(info[i].clone());
			actors[i].m_timelineIndex = -1;
			// If a level has several heroes, the last one becomes curHero. With none, curHero
			// keeps the previous level's hero.
			if (actors[i] instanceof XHero)
				curHero = (XHero) actors[i];
		}
		heros = new XHero[] { curHero };
		// Stays empty until the first playLogic rebuilds it.
		objList = new XObject[0];
		m_trailers = levelTrailers[levelIndex()];
		m_currentTrailerCamera = null;
		m_currentTrailerIndex = -1;
		scriptObj = null;
		XObject.autoMoveNumInScript = 0;
		// Fresh variates on every start, so values set by scripts in an earlier try are gone.
		systemVariates = new short[VARIATE_NUM];
		attackPause = false;
		FPS_SLOWLY_RATE = 0;
		shakeTime = 0;
		// a script's camera move left unfinished ends before the camera starts again
		while (!XCamera.cameraAutoMove())
			;
		XCamera.initCamera((short) 0, (short) 0, (short) dConfig.S_WIDTH, (short) dConfig.S_HEIGHT);
		setRoundCamera();
		XCamera.setCameraFollowBy(curHero, true);
		// One pause button, then four tool slots at x 150, 210, 270 and 330.
		playItems = new MenuItem[PLAY_tool + 4];
		playItems[PLAY_pause] = MenuItem.initWithImg(Tools.loadImage("bt_pause"));
		playItems[PLAY_pause].setPosition(455, 20);
		for (int i = 0; i < 4; i++) {
			playItems[PLAY_tool + i] = MenuItem.initWithImg(Tools.loadImage("tool" + i));
			playItems[PLAY_tool + i].setPosition(i * 60 + 150, 305);
		}
		openMusic();
	}

	/** The view keeps to the hero's round. */
	private static void setRoundCamera() {
		// Round r shows the band that starts at y r * S_HEIGHT; with a 320 high screen, round 1
		// starts at y 320.
		XCamera.setCameraDefaultBox(0, curHero.curRound * dConfig.S_HEIGHT, dConfig.S_WIDTH, dConfig.S_HEIGHT);
		XCamera.setCamera(null, false);
	}

	/** One tick of play: the actors in play, their logic, the hero, its floors and rounds, the camera. */
	private void playLogic() {
		// objList is rebuilt every tick from actors that are not the hero, have an animation, are
		// visible and are not dead; paintPlay draws these along with the hero.
		XObject list[] = new XObject[actors.length];
		int n = 0;
		for (int i = 0; i < actors.length; i++)
			if (actors[i] != curHero && actors[i].baseInfo[XObject.INFO_OBJ_ANIMATION_ID] >= 0
					&& actors[i].checkFlag(XObject.FL_VISIBLE) && !actors[i].checkFlag(XObject.FL_DIED))
				list[n++] = actors[i];
		objList = new XObject[n];
		System.arraycopy(list, 0, objList, 0, n);
		runScript();
		if (m_currentTrailerCamera != null)
			runTrailer();
		// While attackPause is set, no other actor acts or animates; the hero is not held by this
		// loop.
		for (int i = 0; i < actors.length && !attackPause; i++)
			if (actors[i] != curHero && actors[i].checkFlag(XObject.FL_DO_LOGIC)) {
				actors[i].action();
				actors[i].updateAnimation();
			}
		// 预告片和剧情中主角等待, 剧情让它走的时候除外
		if (m_currentTrailerCamera == null && (scriptObj == null || curHero.getState() == XObject.ST_OBJ_AUTOMOVE)) {
			curHero.action();
			curHero.updateAnimation();
		}
		// XHero.doMove leaves the hero at x 530 past floor 0, at -50 past floor 1
		if (curHero.curFloor == 0 && curHero.getX() >= 530) {
			curHero.setBornPoint(1);
		} else if (curHero.curFloor == 1 && curHero.getX() <= -50) {
			if (curHero.curRound + 1 < Map.getMapHeight() / dConfig.S_HEIGHT) {
				curHero.curRound++;
				curHero.setBornPoint(0);
				setRoundCamera();
			} else {
				AGameUI.setFrame(AGameUI.FRAME_grade);
				playMusic(MusicSound.MUSIC_success, 1);
				MusicSound.playSound(MusicSound.SOUND_level);
			}
		}
		XCamera.updateCamera(false);
	}

	/** A tap on a tool slot spends one tool and starts its effect on the hero. */
	private static void useTool(int tool) {
		// An empty slot does nothing and costs nothing.
		if (XHero.getToolsNum(tool) <= 0)
			return;
		XHero.setToolsNum(tool, XHero.getToolsNum(tool) - 1);
		switch (tool) {
		case XHero.TOOLS_hammer:
			curHero.isInvincibility = true;
			break;
		case XHero.TOOLS_medicine:
			curHero.isContractible = true;
			curHero.objZoom = 0.6f;
			break;
		case XHero.TOOLS_shoes:
			curHero.isSlowly = true;
			break;
		case XHero.TOOLS_notepad:
			curHero.additionalLifes++;
			break;
		}
		// 加菲猫的鞋子和药多用一圈
		if (XHero.type == XHero.TYPE_Garfield && (tool == XHero.TOOLS_medicine || tool == XHero.TOOLS_shoes))
			curHero.toolAddTime = 1;
	}

	private void playReleased(int index) {
		// The pause frame opens and the music stops; run skips play logic while any frame is open.
		if (index == PLAY_pause) {
			AGameUI.setFrame(AGameUI.FRAME_pause);
			MusicSound.pauseMusic();
		} else if (index >= PLAY_tool) {
			useTool(index - PLAY_tool);
		}
	}

	/** The world from the camera (shaken while a shake lasts), the effects, then the play buttons. */
	private void paintPlay(Graphics g) {
		// The shake moves the camera only for this paint. cx and cy are restored afterward, so the
		// logic never sees the shaken position.
		int cx = XCamera.getCameraX(), cy = XCamera.getCameraY();
		if (shakeTime > 0) {
			shakeTime--;
			XCamera.setCameraXY((short) (cx + Tools.getRandomIntInRegion(-shakeRange, shakeRange + 1)),
					(short) (cy + Tools.getRandomIntInRegion(-shakeRange, shakeRange + 1)));
		}
		int x = XCamera.getCameraX(), y = XCamera.getCameraY();
		// In the blackout, only the chosen objects are drawn, on black and without the map.
		if (onlyDrawSomeBody) {
			AGameUI.clearScreen(g, 0);
			for (int i = 0; i < somebodyNum; i++)
				somebody[i].paint(g, somebody[i].getX() - x, somebody[i].getY() - y);
		} else {
			Map.updateBuffer(x, y, false);
			// The draw table is cleared every paint and refilled with objList and the visible
			// hero, each by actor id, position and layer, for Map.paint to draw with the map.
			Map.clearObjDrawTable();
			for (int i = 0; i < objList.length; i++)
				Map.insertDrawObject(objList[i].baseInfo[XObject.INFO_OBJ_ACTOR_ID], Map.NODE_TYPE_OBJ, objList[i].getX(),
						objList[i].getY(), objList[i].getLayer());
			if (curHero.checkFlag(XObject.FL_VISIBLE))
				Map.insertDrawObject(curHero.baseInfo[XObject.INFO_OBJ_ACTOR_ID], Map.NODE_TYPE_OBJ, curHero.getX(),
						curHero.getY(), curHero.getLayer());
			Map.paint(g, x, y);
		}
		XCamera.setCameraXY((short) cx, (short) cy);
		// Walks back to front, so removing an effect by index does not skip the one after it.
		for (int i = effects.size() - 1; i >= 0; i--) {
			CartoonControl eff = (CartoonControl) effects.elementAt(i);
			if (eff.paint(g, eff.showX, eff.showY, eff.layer))
				effects.removeElementAt(i);
		}
		MenuItem.paint(g, playItems);
		g.setFont(dConfig.F_SMALL_DEFAULT);
		g.setColor(0xffffff);
		// Each count is drawn at the slot's x + 26, on the screen's bottom edge.
		for (int i = 0; i < 4; i++)
			g.drawString(String.valueOf(XHero.getToolsNum(i)), i * 60 + 176, 320, dConfig.ANCHOR_LB);
	}

	/** 商店: the four cats and the four tools at their prices, the money, and back to the menu. */
	private void initShop() {
		// Buttons 0 to 3 are the cats, 4 to 7 the tools, and 8 is back.
		shopItems = new MenuItem[SHOP_back + 1];
		for (int i = 0; i < 4; i++) {
			shopItems[i] = MenuItem.initWithImg(Tools.loadImage("cat" + i));
			shopItems[i].setPosition(i * 100 + 90, 100);
			shopItems[SHOP_tool + i] = MenuItem.initWithImg(Tools.loadImage("tool" + i));
			shopItems[SHOP_tool + i].setPosition(i * 100 + 90, 200);
		}
		shopItems[SHOP_back] = MenuItem.initWithImg(Tools.loadImage("bt_back"));
		shopItems[SHOP_back].setPosition(50, 300);
		openMusic();
	}

	/** Too little money buys nothing; an owned cat is not bought again, only chosen. */
	private void shopReleased(int index) {
		if (index == -1)
			return;
		MusicSound.playSound(MusicSound.SOUND_button);
		if (index == SHOP_back) {
			setState(ST_MENU);
		} else if (index >= SHOP_tool) {
			// getPrice's first argument is 1 for tools and 0 for cats.
			if (buy(XHero.getPrice(1, index - SHOP_tool)))
				XHero.setToolsNum(index - SHOP_tool, XHero.getToolsNum(index - SHOP_tool) + 1);
		} else if (ownedCats[index] || buy(XHero.getPrice(0, index))) {
			ownedCats[index] = true;
			XHero.type = index;
		}
	}

	/** Pays price when the money is enough. */
	private static boolean buy(int price) {
		if (!XHero.checkMoney(price))
			return false;
		XHero.addMoney(-price);
		return true;
	}

	private void paintShop(Graphics g) {
		AGameUI.clearScreen(g, 0x3e2723);
		for (int i = 0; i < 4; i++)
			shopItems[i].setSelected(XHero.type == i);
		MenuItem.paint(g, shopItems);
		g.setFont(dConfig.F_SMALL_DEFAULT);
		g.setColor(0xffffff);
		g.drawString("金币 " + XHero.getCurrentMoney(), 240, 20, dConfig.ANCHOR_HT);
		for (int i = 0; i < 4; i++) {
			if (!ownedCats[i])
				g.drawString(String.valueOf(XHero.getPrice(0, i)), i * 100 + 90, 135, dConfig.ANCHOR_HT);
			g.drawString(XHero.getPrice(1, i) + "  x" + XHero.getToolsNum(i), i * 100 + 90, 235, dConfig.ANCHOR_HT);
		}
	}

	/** Plays the music of the current state from its start, looping: the scene's in play, else the menu's. */
	public static void openMusic() {
		// Scene s plays MUSIC_scenebg + s, so the scene music ids must run in order after
		// MUSIC_scenebg.
		playMusic(myGame.gameState == ST_PLAY ? MusicSound.MUSIC_scenebg + curScene : MusicSound.MUSIC_menubg, -1);
	}

	private static void playMusic(int index, int loopCount) {
		// Whatever is playing always stops first, so with sound off a change of state leaves
		// silence.
		MusicSound.stopMusic();
		if (isSoundOn)
			MusicSound.playMusic(index, loopCount);
	}

	/** One tick of the game: logic, then the screen into the back buffer. A slow motion runs play every other tick. */
	public void run() {
		gameTime++;
		// Slow motion with FPS_SLOWLY_RATE 10: the checks at 10, 8, 6, 4 and 2 pass and those at
		// 9, 7, 5, 3 and 1 fail, so play runs 5 times in 10 ticks. At 0 the short-circuit stops
		// the decrement and every tick runs.
		if (gameState == ST_PLAY && AGameUI.frameIsNone() && (FPS_SLOWLY_RATE == 0 || FPS_SLOWLY_RATE-- % 2 == 0))
			playLogic();
		// Paints even while a frame is open or play is skipped, so menus and frames keep updating.
		paint(bufferG);
		// invalidate makes Android call onDraw, which shows this buffer.
		invalidate();
	}

	private void paint(Graphics g) {
		// The clip is reset every tick because paintSelect leaves narrower clips behind.
		g.setClip(0, 0, dConfig.S_WIDTH, dConfig.S_HEIGHT);
		switch (gameState) {
		case ST_MENU:
			g.drawImage(menuBg, 0, 0, dConfig.ANCHOR_LT);
			MenuItem.paint(g, menuItems);
			break;
		case ST_SELECT:
			paintSelect(g);
			break;
		case ST_PLAY:
			paintPlay(g);
			break;
		case ST_SHOP:
			paintShop(g);
			break;
		default:
			AGameUI.clearScreen(g, 0);
			break;
		}
		// AGameUI frames are painted last, on top of every state.
		AGameUI.paint(g);
	}

	protected void onDraw(Canvas canvas) {
		// Stretches the buffer to the view's size; if the view's aspect ratio differs from 3:2,
		// the picture is distorted.
		canvas.scale(getWidth() / (float) dConfig.S_WIDTH, getHeight() / (float) dConfig.S_HEIGHT);
		new Graphics(canvas).drawImage(buffer, 0, 0, dConfig.ANCHOR_LT);
	}

	/** Touches arrive in view pixels and go on in 480x320 game coordinates. */
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX(), y = (int) event.getY();
		if (getWidth() > 0 && getHeight() > 0) {
			// In a 960x640 view, a touch at (300, 610) becomes (150, 305), which is the first tool
			// slot. Before layout, when the size is 0, touches pass through unscaled and no
			// division by zero happens.
			x = x * dConfig.S_WIDTH / getWidth();
			y = y * dConfig.S_HEIGHT / getHeight();
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pointerPressed(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			// Only the level list follows a drag.
			if (AGameUI.frameIsNone() && gameState == ST_SELECT)
				levelList.pointMove(x, y);
			break;
		case MotionEvent.ACTION_UP:
			pointerReleased(x, y);
			break;
		}
		return true;
	}

	private void pointerPressed(int x, int y) {
		// An open frame takes every touch, and the state underneath gets none.
		if (!AGameUI.frameIsNone()) {
			AGameUI.pointPressed(x, y);
			return;
		}
		switch (gameState) {
		case ST_MENU:
			MenuItem.pointPressed(menuItems, x, y);
			break;
		case ST_SELECT:
			levelList.pointPressed(x, y);
			MenuItem.pointPressed(selectItems, x, y);
			break;
		case ST_PLAY:
			// 不在按钮上: 在地面上的猫跳起
			if (MenuItem.pointPressed(playItems, x, y) == -1 && curHero.getYSpeed() == 0) {
				curHero.setYSpeed(curHero.getJumpSpeed());
				MusicSound.playSound(MusicSound.SOUND_jump);
			}
			break;
		case ST_SHOP:
			MenuItem.pointPressed(shopItems, x, y);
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
		case ST_SELECT:
			selectReleased(x, y);
			break;
		case ST_PLAY:
			playReleased(MenuItem.pointReleased(playItems, x, y));
			break;
		case ST_SHOP:
			shopReleased(MenuItem.pointReleased(shopItems, x, y));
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

	/** Any actor of the level, hidden ones too. */
	public static XObject getObject(int actorId) {
		// Returns the first actor with that id, or null for an id that is not in the level.
		for (int i = 0; i < actors.length; i++)
			if (actors[i].baseInfo[XObject.INFO_OBJ_ACTOR_ID] == actorId)
				return actors[i];
		return null;
	}

	/** The trailer that camera actor starts, -1 for none. */
	public static int GetTrailerIDByCameraID(short cameraId) {
		// Searches only the current level's trailers.
		for (int i = 0; i < trailerCameras[levelIndex()].length; i++)
			if (trailerCameras[levelIndex()][i] == cameraId)
				return i;
		return -1;
	}

	/**
	 * One tick of the current trailer: at its start its actors take their timelines; the clock
	 * runs three sub-ticks a frame; after its last key frame it ends and its camera plays no more.
	 */
	private static void runTrailer() {
		int last = -1;
		// last becomes the highest frame number among all timelines' final keys, so the trailer
		// lasts as long as its longest timeline. When no trailer is set, last stays -1 and the
		// trailer ends at once.
		for (int i = 0; m_currentTrailerIndex >= 0 && i < m_trailers[m_currentTrailerIndex].length; i++) {
			byte keys[] = m_trailers[m_currentTrailerIndex][i];
			last = Math.max(last, CombineShort(keys[keys.length - XObject.FRAME_LENGTH], keys[keys.length - XObject.FRAME_LENGTH + 1]));
			XObject obj = getObject(trailerActors[levelIndex()][m_currentTrailerIndex][i]);
			if (m_currentTrailerFrame == -1) {
				obj.m_timelineIndex = i;
				obj.m_currentKeyFrameIndex = 0;
			}
		}
		if (m_currentTrailerFrame == -1)
			m_currentTrailerFrameX3 = -1;
		m_currentTrailerFrame = ++m_currentTrailerFrameX3 / 3;
		// With last 10, frames 0 to 10 each play for three ticks, and the tick that takes X3 to 33
		// ends the trailer.
		if (m_currentTrailerFrame > last) {
			m_currentTrailerCamera.clearFlag(XObject.FL_DO_LOGIC);
			m_currentTrailerCamera = null;
			m_currentTrailerIndex = -1;
			// With every timeline index back at -1, no actor is moved by UpdateTrailer any more.
			for (int i = 0; i < actors.length; i++)
				actors[i].m_timelineIndex = -1;
			return;
		}
		for (int i = 0; i < actors.length; i++)
			if (actors[i].m_timelineIndex >= 0)
				actors[i].UpdateTrailer();
	}

	/** Starts obj's script once the hero is in obj's activate box and the script's variate, if any, is set. */
	public static void scanScript(XObject obj) {
		// script[0] is the condition variate, or negative for none, and the steps start at index
		// 1. Only one script runs at a time; a script met while another runs is checked again on a
		// later call.
		short script[] = levelScripts[levelIndex()][obj.baseInfo[XObject.INFO_OBJ_SCRIPT_ID]];
		if (scriptObj == null && obj.isInActiveArea(curHero) && (script[0] < 0 || systemVariates[script[0]] != 0)) {
			scriptObj = obj;
			scriptStep = 1;
			scriptWaiting = false;
			obj.isInScriptRunning = true;
		}
	}

	/** Runs the steps of the running script in order, each waiting for its camera or actor to arrive; a script runs once. */
	private static void runScript() {
		// Loops so that several steps that finish at once, such as variates and moves that have
		// arrived, all run in one tick, and returns as soon as a step has to wait. For example,
		// with {-1, 2, 3, 1, 0, 100, 50, 4}, step 1 sets variate 3 to 1, and step 4 moves the
		// camera to (100, 50) at speed 4. Once the camera arrives, step 8 is past the end and the
		// script ends.
		while (scriptObj != null) {
			short script[] = levelScripts[levelIndex()][scriptObj.baseInfo[XObject.INFO_OBJ_SCRIPT_ID]];
			if (scriptStep >= script.length) {
				scriptObj.isInScriptRunning = false;
				// A script id of -1 marks the script as spent, which keeps it from starting again.
				scriptObj.baseInfo[XObject.INFO_OBJ_SCRIPT_ID] = -1;
				scriptObj = null;
				return;
			}
			switch (script[scriptStep]) {
			case SCRIPT_camera:
				// XCamera.cameraAutoMove clears isInScriptRunning when the camera arrives
				if (!scriptWaiting)
					XCamera.setCameraAutoMove(scriptObj, script[scriptStep + 1], script[scriptStep + 2], script[scriptStep + 3]);
				// isInScriptRunning doubles as the arrival signal: while it stays true, the camera
				// is still moving.
				scriptWaiting = scriptObj.isInScriptRunning;
				if (scriptWaiting)
					return;
				// Set again for the steps that follow, because the camera cleared it on arrival.
				scriptObj.isInScriptRunning = true;
				scriptStep += 4;
				break;
			case SCRIPT_move:
				if (!scriptWaiting)
					getObject(script[scriptStep + 1]).setAutoMove(script[scriptStep + 2], script[scriptStep + 3], script[scriptStep + 4], true);
				// Waits as long as any scripted auto-move is still counted in
				// XObject.autoMoveNumInScript, not just this step's move.
				scriptWaiting = XObject.autoMoveNumInScript > 0;
				if (scriptWaiting)
					return;
				scriptStep += 5;
				break;
			case SCRIPT_variate:
				// Takes effect immediately, and the loop goes straight on to the next step.
				systemVariates[script[scriptStep + 1]] = script[scriptStep + 2];
				scriptStep += 3;
				break;
			}
		}
	}

	/** Shows action actionId of animation animationId once at screen point (x, y). */
	public static void startEff(int animationId, int x, int y, int actionId) {
		effects.addElement(new CartoonControl((short) animationId, (short) actionId, x, y, 0, 0,
				CartoonControl.IS_CHANGE_XY, CartoonControl.SHOW_ONE_TIME, 0));
	}

	/** Shakes the world's drawing by up to range px for time ms. */
	public static void setEffectShakeScreen(int range, int time) {
		shakeRange = range;
		// Lasts time / FPS_RATE painted ticks: 500 ms at a 50 ms rate gives 10 shaken paints, and
		// anything shorter than one rate gives none.
		shakeTime = time / dConfig.FPS_RATE;
	}

	/** The screen goes black but for the first num of objs. */
	public static void setEffectOnlyDrawSomebodyOn(XObject objs[], int num) {
		onlyDrawSomeBody = true;
		// The array is kept as given, not copied, so later changes to it show in the blackout.
		somebody = objs;
		somebodyNum = num;
	}

	public static void setEffectOnlyDrawSomebodyOff() {
		onlyDrawSomeBody = false;
		somebody = null;
	}

	/** Plays the level again from its start. */
	public static void restartGame() {
		// setState on the current state tears play down and builds the level again from its loaded
		// data.
		myGame.setState(ST_PLAY);
	}

	/** Plays the next level, the next scene's first after a scene's last, the level select after the last. */
	public static void nextLevel() {
		if (curLevel + 1 < levelNum) {
			curLevel++;
		} else if (curScene + 1 < sceneNum) {
			curScene++;
			curLevel = 0;
		} else {
			// initSelect starts no music, so openMusic switches from the scene's music to the
			// menu's.
			myGame.setState(ST_SELECT);
			openMusic();
			return;
		}
		myGame.setState(ST_PLAY);
	}

	/** Opens the level after the current one, the next scene's first after a scene's last. */
	public static void openNextLevel() {
		// With levelNum 3, finishing scene 0 level 1 makes openLevelNum[0] at least 3, and
		// finishing level 2 opens scene 1's first level. Math.max keeps a replay from closing
		// levels that are already open.
		if (curLevel + 1 < levelNum)
			openLevelNum[curScene] = Math.max(openLevelNum[curScene], curLevel + 2);
		else if (curScene + 1 < sceneNum)
			openLevelNum[curScene + 1] = Math.max(openLevelNum[curScene + 1], 1);
	}

	/** The level's record, fewest deaths; before the first finish, this run's. */
	public static int getMaxScore() {
		// A lower score is better, meaning fewer deaths.
		return maxScores[levelIndex()] < 0 ? curHero.dieTimesTotal : maxScores[levelIndex()];
	}

	public static void setMaxScore(int dieTimes) {
		// The first finish is always recorded, and after that only a lower count replaces it.
		if (maxScores[levelIndex()] < 0 || dieTimes < maxScores[levelIndex()])
			maxScores[levelIndex()] = dieTimes;
	}

	public static void setStarMaxNum(int stars) {
		// Keeps the highest star count ever reached for the level.
		maxStars[levelIndex()] = Math.max(maxStars[levelIndex()], stars);
	}
}
