package in.renmeren.piroz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import in.renmeren.piroz.util.GamePrefs;
import in.sharmasudhakar.tictactoe.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final int[] CELLS = {R.id.box1, R.id.box2, R.id.box3, R.id.box4, R.id.box5,
            R.id.box6, R.id.box7, R.id.box8, R.id.box9};

    private final Context app = RuntimeEnvironment.getApplication();
    private Activity activity;

    /** Starts the activity that the manifest names for the launcher, as Android would. */
    private void launch() throws ClassNotFoundException {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcherClass =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();
    }

    private Button cell(int number) {
        return activity.findViewById(CELLS[number - 1]);
    }

    private String text(int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void startsFromTheLauncherAndTheComputerAnswersAMove() throws Exception {
        GamePrefs.saveEasyXWins(3, app);
        GamePrefs.saveEasyZeroWins(2, app);
        GamePrefs.saveEasyXDraws(1, app);
        launch();
        for (int number = 1; number <= 9; number++) {
            assertEquals("", cell(number).getText().toString());
        }
        assertEquals(Arrays.asList("3", "2", "1"),
                Arrays.asList(text(R.id.x_win_unit), text(R.id.o_wins_uint), text(R.id.draw_unit)));

        cell(1).performClick();
        assertEquals("X", cell(1).getText().toString());
        assertEquals(Color.BLUE, cell(1).getCurrentTextColor());
        wait(1500);
        int answer = 0;
        for (int number = 2; number <= 9; number++) {
            if (cell(number).getText().toString().equals("0")) {
                answer = number;
                assertEquals(Color.RED, cell(number).getCurrentTextColor());
            }
        }
        assertTrue("answer " + answer, List.of(2, 4, 5).contains(answer));
    }
}
