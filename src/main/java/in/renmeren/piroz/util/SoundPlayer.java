/*
 * Plays a sound effect through one SoundPool that is created lazily. The first playSound call
 * builds the pool through getSoundPool, which loads the same raw resource four times and keeps the
 * last sample id in soundId. Later calls reuse that pool, and any exception is printed rather than
 * thrown.
 */
package in.renmeren.piroz.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import in.sharmasudhakar.tictactoe.R;

public class SoundPlayer {

	/**
	 * Stays 0 until the pool is first built, after which it holds the id returned by the fourth
	 * load.
	 */
	public static int soundId;
	private static SoundPool soundPool;


	private static SoundPool loadSounds(Context appContext) {
		SoundPool sPool = null;
		try {
			// A limit of one stream means each new play takes the single playback slot.
			sPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
			sPool.load(appContext, R.raw.preesd, 1);
			sPool.load(appContext, R.raw.preesd, 1);
			sPool.load(appContext, R.raw.preesd, 1);
			soundId = sPool.load(appContext, R.raw.preesd, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sPool;
	}

	public static void playSound(final int soundId,final int loop, Context context) {
		try {
			// loop 0 plays once, -1 repeats until stopped. A null pool
			// lands in the catch.
			getSoundPool(context)
					.play(soundId, 1, 1, 1, loop, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static SoundPool getSoundPool(Context context) {
		if (soundPool == null) {
			soundPool = loadSounds(context);
		}
		return soundPool;

	}

}
