/*
 * Replays a step file against the running game so a session can be inspected by eye. Each line of
 * the file named by the play system property is split into a verb and integer arguments, then sent
 * to one Device as taps, a touch sequence or ticks. A shot line renders the game view into
 * target/play/NAME.png. Lines run in file order, and each one that is handled is echoed to
 * standard output.
 */
package com.cl.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the game in its host and plays a step file, one step a line: tap X Y, drag X1 Y1 X2 Y2,
 * wait N (ticks), shot NAME (saves target/play/NAME.png). Run: mvn -q test -Dtest=Play -Dplay=FILE
 * (native graphics: x86_64, macOS or Windows).
 */
@RunWith(GameRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {

	@Test
	public void play() throws Exception {
		Device device = new Device();
		File dir = new File("target/play");
		dir.mkdirs();
		// The play property must be set; the whole file is read before the first step runs.
		for (String line : Files.readAllLines(Paths.get(System.getProperty("play")))) {
			// A blank line splits into a single empty word, so it falls to default and is skipped
			// like an unknown verb. A known verb with too few numbers fails the run.
			String[] words = line.trim().split("\\s+");
			switch (words[0]) {
			case "tap":
				device.tap(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
				break;
			case "drag":
				int x1 = Integer.parseInt(words[1]), y1 = Integer.parseInt(words[2]);
				int x2 = Integer.parseInt(words[3]), y2 = Integer.parseInt(words[4]);
				device.touch(MotionEvent.ACTION_DOWN, x1, y1);
				// The drag moves in five equal integer steps, one tick each. From 400 to 100 the X
				// values are 340, 280, 220, 160 and 100.
				for (int i = 1; i <= 5; i++) {
					device.touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
					device.ticks(1);
				}
				device.touch(MotionEvent.ACTION_UP, x2, y2);
				device.ticks(1);
				break;
			case "wait":
				device.ticks(Integer.parseInt(words[1]));
				break;
			case "shot":
				// onDraw alone: a whole View.draw schedules a frame that delays the next tick
				Bitmap screen = Bitmap.createBitmap(CGame.myGame.getWidth(), CGame.myGame.getHeight(), Bitmap.Config.ARGB_8888);
				CGame.myGame.onDraw(new Canvas(screen));
				try (FileOutputStream out = new FileOutputStream(new File(dir, words[1] + ".png"))) {
					screen.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
				break;
			default:
				// continue skips the echo below, so only handled lines are printed.
				continue;
			}
			System.out.println("play: " + line.trim());
		}
	}
}
