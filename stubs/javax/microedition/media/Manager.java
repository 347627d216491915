/*
 * Stand-in for the J2ME (MMAPI) javax.microedition.media.Manager: createPlayer plays a file of the
 * app's assets through android.media.MediaPlayer.
 */
package javax.microedition.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Unlike MMAPI's createPlayer, this one takes a Context and an asset name.
 */
public class Manager {
	public static Player createPlayer(Context context, String name) throws IOException {
		AssetFileDescriptor fd = context.getAssets().openFd(name);
		MediaPlayer mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			mediaPlayer.prepare();
		} catch (IOException | RuntimeException e) {
			mediaPlayer.release();
			throw e;
		} finally {
			fd.close();
		}
		return new Player(mediaPlayer);
	}
}
