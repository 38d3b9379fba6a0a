/*
 * Keeps tic-tac-toe statistics and a sound flag in two private SharedPreferences files.
 * "tic_tac_toe_easy_store" holds three integer counters, and "tic_tac_toe_store" holds the sound
 * boolean. Each save opens an editor and commits at once. Each getter returns a default when its
 * key is absent: 0 for counters, true for sound. The class keeps no state of its own, so every
 * call looks up its preferences file again from the Context it is given.
 */
package in.renmeren.piroz.util;

import android.content.Context;
import android.content.SharedPreferences;

public class GamePrefs {

    public static void saveEasyXDraws(final int easyXDraws, final Context applicationContext) {
        final SharedPreferences.Editor edit =
                applicationContext.getSharedPreferences("tic_tac_toe_easy_store", Context.MODE_PRIVATE)
                        .edit();
        edit.putInt("easy_x_draws_file", easyXDraws);
        // commit() writes synchronously on the calling thread, so the value is on disk before the
        // method returns.
        edit.commit();
    }

    /**
     * Clears only the easy-store counters; the sound flag lives in the other file and is left as
     * it is.
     */
    public static void resetEasyStats(final Context applicationContext) {
        final SharedPreferences.Editor edit =
                applicationContext.getSharedPreferences("tic_tac_toe_easy_store", Context.MODE_PRIVATE)
                        .edit();
        edit.putInt("easy_x_wins_file", 0);
        edit.putInt("easy_0_wins_file", 0);
        edit.putInt("easy_x_draws_file", 0);
        // One commit writes all three zeros together, so no reader sees a half-reset set of
        // counters.
        edit.commit();
    }

    public static void saveSoundSetting(final boolean soundOn, final Context applicationContext) {
        final SharedPreferences.Editor edit =
                applicationContext.getSharedPreferences("tic_tac_toe_store", Context.MODE_PRIVATE).edit();
        edit.putBoolean("sound_file", soundOn);
        edit.commit();
    }

    public static int getEasyXDraws(final Context applicationContext) {
        final SharedPreferences sharedPreferences =
                applicationContext.getSharedPreferences("tic_tac_toe_easy_store", Context.MODE_PRIVATE);
        // A missing key gives 0 either way, since getInt's own default is also 0.
        if (sharedPreferences.contains("easy_x_draws_file")) {
            return sharedPreferences.getInt("easy_x_draws_file", 0);
        }
        return 0;
    }

    public static void saveEasyZeroWins(final int easyZeroWins, final Context applicationContext) {
        final SharedPreferences.Editor edit =
                applicationContext.getSharedPreferences("tic_tac_toe_easy_store", Context.MODE_PRIVATE)
                        .edit();
        edit.putInt("easy_0_wins_file", easyZeroWins);
        edit.commit();
    }

    /**
     * Reads the counter that saveEasyZeroWins writes and resetEasyStats zeroes.
     */
    public static int getEasyZeroWins(final Context applicationContext) {
        final SharedPreferences sharedPreferences =
                applicationContext.getSharedPreferences("tic_tac_toe_easy_store", Context.MODE_PRIVATE);
        if (sharedPreferences.contains("easy_0_wins_file")) {
            return sharedPreferences.getInt("easy_0_wins_file", 0);
        }
        return 0;
    }

    public static void saveEasyXWins(final int easyXWins, final Context applicationContext) {
        final SharedPreferences.Editor edit =
                applicationContext.getSharedPreferences("tic_tac_toe_easy_store", Context.MODE_PRIVATE)
                        .edit();
        edit.putInt("easy_x_wins_file", easyXWins);
        edit.commit();
    }

    public static int getEasyXWins(final Context applicationContext) {
        final SharedPreferences sharedPreferences =
                applicationContext.getSharedPreferences("tic_tac_toe_easy_store", Context.MODE_PRIVATE);
        if (sharedPreferences.contains("easy_x_wins_file")) {
            return sharedPreferences.getInt("easy_x_wins_file", 0);
        }
        return 0;
    }

    public static boolean getSoundSetting(final Context applicationContext) {
        final SharedPreferences sharedPreferences =
                applicationContext.getSharedPreferences("tic_tac_toe_store", Context.MODE_PRIVATE);
        // Both the fallback and the getBoolean default are true, so sound stays on until false has
        // been saved once.
        if (sharedPreferences.contains("sound_file")) {
            return sharedPreferences.getBoolean("sound_file", true);
        }
        return true;
    }
}
