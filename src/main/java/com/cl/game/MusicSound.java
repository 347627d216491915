/*
 * Static audio manager with two paths: short effects are loaded once into a SoundPool by initSound
 * and played by index, while background music runs through one shared Player kept in curMusic and
 * replaced on each playMusic or loadMusic. Effects follow CGame.isSoundOn, copied in on every
 * playSound call; the Player overloads of playSound follow isMusicOn, while playMusic and
 * replayMusic check no flag. initSound must run before playSound(int), which reads soundPool and
 * soundMap.
 */
package com.cl.game;

import android.media.AudioManager;
import android.media.SoundPool;

import com.cl.cat.CATMIDlet;
import com.cl.cat.R;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * 声音管理类
 * 
 */
public class MusicSound {

	/**
	 * 当前播放的音乐
	 */
	public static Player curMusic;

	/**
	 * 音乐数组
	 */
	public final static String[] MUSIC_NAME = { "menu.mp3", // 音乐
			"hos1.mid", "scene2.mp3", "scene3.mp3", "scene4.mp3", "scene5.mp3",
			"success.mp3", };

	public static final byte MUSIC_menubg = 0;
	public static final byte MUSIC_scenebg = 1;
	public static final byte MUSIC_success = 6;

	/***************************************************************************
	 * 以下是音效常量
	 **************************************************************************/
	public static final int SOUND_button = 0;
	/**
	 * These values are keys into soundMap and equal the positions of the files in SOUND_NAME.
	 */
	public static final int SOUND_jump = 1;
	public static final int SOUND_level = 2;
	public static final int SOUND_change = 3;

	/**
	 * 声音文件数组
	 */
	public final static String[] SOUND_NAME = { "button.ogg", // 音效
			"jump.ogg", "level.ogg", "zhuanceng.ogg" };

	/**
	 * 是否播放音乐
	 */
	public static boolean isMusicOn;

	/**
	 * 是否播放音效
	 */
	public static boolean isSoundOn;

	private static SoundPool soundPool;
	private static Map<Integer, Integer> soundMap;

	/**
	 * 初始化所有音乐音效
	 */
	public static void initAllMusicSound() {
		initSound();
	}

	/**
	 * 初始化所有音效
	 */
	public static void initSound() {
		// The maximum number of streams equals the number of effects, so all of them can overlap.
		soundPool = new SoundPool(SOUND_NAME.length, AudioManager.STREAM_MUSIC,
				100);
		soundMap = new HashMap<Integer, Integer>();

		// One try covers the whole loop, so a missing resource stops loading of it and every later
		// effect; those then play nothing because soundMap.get returns null.
		try {
			for (int i = 0; i < SOUND_NAME.length; i++) {
				String name = SOUND_NAME[i];
				// R.raw field names carry no extension, so "jump.ogg" is looked up as "jump".
				int index = name.lastIndexOf(".");
				if (index > 0) {
					name = name.substring(0, index);
				}
				// 按去掉扩展名的文件名查找资源 id
				int resId = R.raw.class.getDeclaredField(name).getInt(
						name);
				// Maps the array index to the id SoundPool returns, which play needs.
				soundMap.put(i, soundPool.load(CATMIDlet.midlet, resId, 1));
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 加载Sound
	 * 
	 * @param filename
	 *            声音文件名 e.g. music.mid
	 * @return Player 播放器
	 */
	public static final Player loadMusic(String filename) {
		Player player = null;
		try {
			// Returns null on failure and leaves curMusic untouched.
			player = Manager.createPlayer(CATMIDlet.midlet, filename);
		} catch (Exception e) {
			e.printStackTrace(); // 捕捉异常信息
		}
		return player;
	}

	/**
	 * 加载Sound
	 * 
	 * @param index
	 *            声音下标
	 */
	public static final void loadMusic(int index) {
		try {
			// If creation throws, curMusic keeps its previous player, so playMusic would then
			// restart that older track.
			curMusic = Manager.createPlayer(CATMIDlet.midlet, MUSIC_NAME[index]);
		} catch (Exception e) {
			e.printStackTrace(); // 捕捉异常信息
		}
	}

	/**
	 * 暂停音乐
	 */
	public static final void pauseMusic() {
		if (curMusic == null) {
			System.out.println("stopSound:player is null!");
		} else {
			try {
				curMusic.pause(); // 停止播放
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 暂停音效
	 */
	public static final void pauseSound() {
		// Pauses the music player only; effects already playing in the SoundPool are not touched.
		if (curMusic != null) {
			curMusic.pause();

		}
	}

	/**
	 * 播放音乐
	 * 
	 * @param index
	 *            声音下标
	 * @param loopCount
	 *            循环次数, -1 为无限循环
	 */
	public static final void playMusic(int index, int loopCount) {
		loadMusic(index);
		if (curMusic != null) {
			curMusic.setLoopCount(loopCount); // 设置循环次数
			curMusic.start(); // 开始播放
		}

	}

	/**
	 * 播放SOUND
	 * 
	 * @param sound
	 */
	public static void playSound(int sound) {
		// Re-read on each call so a settings change takes effect on the next effect.
		isSoundOn = CGame.isSoundOn;
		if (isSoundOn) {
			Integer soundId = soundMap.get(sound);
			if (soundId != null) {
				soundPool.play(soundId, 1, 1, 1, 0, 1f);
			}
		}
	}

	/**
	 * 播放SOUND
	 * 
	 * @param player
	 */
	public static final void playSound(Player player) {
		if (isMusicOn == true) {
			if (player != null) {
				player.start();
			}
		}
	}

	/**
	 * 播放音效
	 * 
	 * @param player
	 * @param loop
	 */
	public static final void playSound(Player player, int loop) {

		// Stored even when music is off or the player is null, so later stopMusic or replayMusic
		// acts on this player.
		curMusic = player;
		if (isMusicOn == true) {
			if (player == null) {
				System.out.println("playSound:player is null!");
			} else {
				player.setLoopCount(loop); // 设置循环次数
				player.start(); // 开始播放
			}
		}

	}

	/**
	 * 重新播放现在的音乐
	 */
	public static final void replayMusic() {
		if (curMusic != null) {
			curMusic.setLoopCount(-1);
			curMusic.start(); // 开始播放
		}

	}

	/**
	 * 停止音乐
	 */
	public static final void stopMusic() {
		if (curMusic == null) {
			System.out.println("stopSound:player is null!");
		} else {
			try {
				curMusic.stop(); // 停止播放
				// Cleared only when stop succeeds; if stop throws, curMusic keeps the player.
				curMusic = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 停止音效
	 * 
	 * @param player
	 */
	public static final void stopSound(Player player) {
		if (player == null) {
			System.out.println("stopSound:player is null!");
		} else {
			try {
				player.stop(); // 停止播放
				// Clears curMusic even when the player passed in is a different one.
				curMusic = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
