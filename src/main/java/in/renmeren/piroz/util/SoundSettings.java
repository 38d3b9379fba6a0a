/*
 * Caches the sound on/off flag in memory, backed by GamePrefs. loadSoundSetting must run first, or
 * isSoundOn returns the field default of false. saveSoundSetting updates both the cache and
 * storage.
 */
package in.renmeren.piroz.util;

import android.content.Context;

public class SoundSettings {

    private static boolean soundOn;

    public static void loadSoundSetting(final Context applicationContext) {
        soundOn = GamePrefs.getSoundSetting(applicationContext);
    }

    public static void saveSoundSetting(final boolean soundOn, final Context applicationContext) {
        SoundSettings.soundOn = soundOn;
        GamePrefs.saveSoundSetting(soundOn, applicationContext);
    }

    public static boolean isSoundOn() {
        return soundOn;
    }
}
