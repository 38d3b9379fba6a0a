/*
 * Drives the tic-tac-toe activity under Robolectric by clicking its views and advancing the paused
 * main looper, then checks the board, the status text, the score counts in GamePrefs, dialogs,
 * started intents and sounds. Every view helper reads the shared activity field, so each test
 * calls launch() before any of them, and a later launch() replaces the activity. Replies and
 * resets are posted with delays, so play() and idle() move the looper clock forward before the
 * board is read. Cells are numbered 1 to 9, and the tests treat 4,5,6 and 2,5,8 as lines.
 */
package in.renmeren.piroz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.SoundPool;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import in.renmeren.piroz.util.GamePrefs;
import in.renmeren.piroz.util.SoundPlayer;
import in.sharmasudhakar.tictactoe.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Plays the game through its views. The computer's first reply is random: where a job needs a
 * given reply, the test reads the board and, if the reply is another, starts a new game by
 * choosing the level again.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Cell number n maps to CELLS[n - 1], so a number outside 1 to 9 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] CELLS = {R.id.box1, R.id.box2, R.id.box3, R.id.box4, R.id.box5,
            R.id.box6, R.id.box7, R.id.box8, R.id.box9};

    /**
     * Prefs saved through this context before launch() are what the activity reads when it starts.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set only by launch(); any helper called before it throws NullPointerException.
     */
    private Activity activity;

    /** Starts the activity that the manifest names for the launcher, as Android would. */
    private void launch() throws ClassNotFoundException {
        // The launch intent's component names the launcher activity from the manifest, so the test
        // starts whichever class the manifest names.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcherClass =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume, so its views exist when the
        // test reads them.
        activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();
    }

    private Button cell(int number) {
        return activity.findViewById(CELLS[number - 1]);
    }

    private String at(int number) {
        return cell(number).getText().toString();
    }

    /**
     * Scans from cell 1 for the first empty cell; with X at 1 and 0 at 2 it returns 3, and on a
     * full board it runs past CELLS and throws.
     */
    private int firstFreeCell() {
        int number = 1;
        while (!at(number).isEmpty()) {
            number++;
        }
        return number;
    }

    private void assertBoardEmpty() {
        for (int number = 1; number <= 9; number++) {
            assertEquals("", at(number));
        }
    }

    /** Taps a cell and lets the computer's answer, due 1.5 s later, come. */
    private void play(int number) {
        cell(number).performClick();
        // Moves the paused looper 1500 ms forward so the delayed reply runs before the board is
        // read.
        idle(1500);
    }

    private String text(int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    private String status() {
        return text(R.id.textView2);
    }

    private int statusIcon() {
        // The drawable's source resource id is compared with R.drawable ids of the level icons.
        return shadowOf(((ImageView) activity.findViewById(R.id.imageView1)).getBackground())
                .getCreatedFromResId();
    }

    private void click(int viewId) {
        activity.findViewById(viewId).performClick();
    }

    /** Chooses a level through its radio button, first leaving it so that the choice is a change. */
    private void chooseLevel(int levelId) {
        // A click on an already checked radio button leaves it checked and changes nothing, so
        // another level is chosen first to make the second click a change.
        click(levelId == R.id.radioButtonEasy ? R.id.radioButtonHard : R.id.radioButtonEasy);
        click(levelId);
    }

    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static void clickInDialog(int viewId) {
        latestDialog().findViewById(viewId).performClick();
        // idle(0) runs tasks the click has already posted, without moving the clock.
        idle(0);
    }

    private static String dialogMessage() {
        return ((TextView) latestDialog().findViewById(R.id.messge)).getText().toString();
    }

    private void assertViewOpened(String host) {
        // Each call takes the next recorded intent in order and returns null when none are left,
        // which the Facebook test relies on.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(host, started.getData().getHost());
    }

    private List<Integer> storedCounts() {
        // Order is X wins, 0 wins, draws, matching lists such as List.of(1, 0, 0) in the tests.
        return Arrays.asList(GamePrefs.getEasyXWins(app), GamePrefs.getEasyZeroWins(app),
                GamePrefs.getEasyXDraws(app));
    }

    /** Whether the click sound was played since the last call. */
    private static boolean clickPlayed() throws ReflectiveOperationException {
        // The private static field is read by reflection; if it is still null no sound has been
        // set up, which counts as nothing played.
        Field field = SoundPlayer.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        SoundPool soundPool = (SoundPool) field.get(null);
        if (soundPool == null) {
            return false;
        }
        boolean played = shadowOf(soundPool).wasResourcePlayed(R.raw.preesd);
        // Clearing the record makes the next call report only sounds played after this one.
        shadowOf(soundPool).clearPlayed();
        return played;
    }

    @Test
    public void startsFromTheLauncherAndTheComputerAnswersAMove() throws Exception {
        // Counts saved before launch show that the activity displays the stored scores at start.
        GamePrefs.saveEasyXWins(3, app);
        GamePrefs.saveEasyZeroWins(2, app);
        GamePrefs.saveEasyXDraws(1, app);
        launch();
        assertBoardEmpty();
        assertEquals(Arrays.asList("3", "2", "1"),
                Arrays.asList(text(R.id.x_win_unit), text(R.id.o_wins_uint), text(R.id.draw_unit)));

        cell(1).performClick();
        assertEquals("X", at(1));
        assertEquals(Color.BLUE, cell(1).getCurrentTextColor());
        // While the computer is to move, the other cells are disabled.
        assertFalse(cell(2).isEnabled());
        assertEquals("Android Turns", status());
        idle(1500);
        int answer = 0;
        for (int number = 2; number <= 9; number++) {
            if (at(number).equals("0")) {
                answer = number;
                assertEquals(Color.RED, cell(number).getCurrentTextColor());
            }
        }
        // After X at corner 1 the reply is expected only at 2, 4 or 5.
        assertTrue("answer " + answer, List.of(2, 4, 5).contains(answer));
        assertTrue(cell(3).isEnabled());
        // The status turns back only after a further 500 ms.
        idle(500);
        assertEquals("Your Turns", status());
    }

    @Test
    public void aLineOfThreeXWinsAndANewGameFollows() throws Exception {
        launch();
        // After 1 and an answer at 2 or 4, X forces a fork that Hard can block only once, and
        // completes the other line out of its cells' order.
        do {
            chooseLevel(R.id.radioButtonHard);
            play(1);
        } while (at(5).equals("0"));
        boolean answerAt2 = at(2).equals("0");
        play(5);
        play(answerAt2 ? 4 : 2);
        // No idle here, so the status and colours are read before the board is reset 1.5 s later.
        cell(answerAt2 ? 6 : 8).performClick();

        assertEquals("You Win", status());
        assertEquals(List.of(1, 0, 0), storedCounts());
        // The winning line's cells turn black while X's other cell stays blue.
        for (int number : answerAt2 ? new int[]{4, 5, 6} : new int[]{2, 5, 8}) {
            assertEquals(Color.BLACK, cell(number).getCurrentTextColor());
        }
        assertEquals(Color.BLUE, cell(1).getCurrentTextColor());
        assertFalse(cell(3).isEnabled());
        idle(1500);
        // 1500 ms after the win a new game starts with the score kept.
        assertBoardEmpty();
        assertEquals("1", text(R.id.x_win_unit));
    }

    @Test
    public void hardCompletesItsOwnLineBeforeBlocking() throws Exception {
        launch();
        chooseLevel(R.id.radioButtonHard);
        play(1);
        // A threat that the computer must block gives it two in an open line.
        play(at(5).equals("0") ? 2 : 9);
        // The computer wins on its reply, which play() waits for.
        play(firstFreeCell());

        assertEquals("Android Wins", status());
        assertEquals(List.of(0, 1, 0), storedCounts());
        idle(500);
        // The result stays shown after 500 ms and the board clears by 1500 ms.
        assertEquals("Android Wins", status());
        idle(1000);
        assertBoardEmpty();
        assertEquals("1", text(R.id.o_wins_uint));
    }

    @Test
    public void mediumBlocksTheOpenLine() throws Exception {
        launch();
        chooseLevel(R.id.radioButtonMedium);
        play(1);
        // With the reply at 4, X at 2 threatens 3; with it at 2, X at 4 threatens 7, and Medium
        // must block that cell.
        boolean answerAt4 = at(4).equals("0");
        play(answerAt4 ? 2 : 4);
        assertEquals("0", at(answerAt4 ? 3 : 7));
    }

    @Test
    public void aFullBoardWithNoLineIsADraw() throws Exception {
        launch();
        // After 1 and an answer at 5, each X below is forced or blocks, and no line is made.
        do {
            chooseLevel(R.id.radioButtonHard);
            play(1);
        } while (!at(5).equals("0"));
        for (int number : new int[]{2, 7, 6}) {
            play(number);
        }
        // The computer's blocks must have landed at 3 and 4 for the final X to make no line.
        assertEquals(List.of("0", "0"), List.of(at(3), at(4)));
        // The last free cell is clicked without idling, so the result is read at once.
        cell(firstFreeCell()).performClick();

        assertEquals("Game Draw", status());
        assertEquals(List.of(0, 0, 1), storedCounts());
    }

    @Test
    public void choosingALevelShowsItAndStartsANewGame() throws Exception {
        launch();
        int[][] levels = {{R.id.radioButtonEasy, R.drawable.easy}, {R.id.radioButtonMedium,
                R.drawable.medium}, {R.id.radioButtonHard, R.drawable.hard}};
        String[] names = {"Easy", "Medium", "Hard"};
        for (int i = 0; i < levels.length; i++) {
            // A move leaves a reply pending when the level changes.
            cell(5).performClick();
            click(levels[i][0]);
            assertEquals("Game Level set to " + names[i] + " !!", status());
            // Each level shows its own icon next to the status.
            assertEquals(levels[i][1], statusIcon());
            // The computer's answer, still pending, is dropped with the old board.
            idle(1500);
            assertBoardEmpty();
        }
    }

    @Test
    public void optionsDialogSavesSoundOpensPagesAndResetAndCloses() throws Exception {
        launch();
        click(R.id.option);
        Dialog options = latestDialog();
        Switch soundToggle = options.findViewById(R.id.soundToggle);
        // With no saved setting, the switch starts checked.
        assertTrue(soundToggle.isChecked());
        assertEquals("ON", soundToggle.getText().toString());
        soundToggle.performClick();
        // The toggle writes the setting at once.
        assertFalse(GamePrefs.getSoundSetting(app));

        clickInDialog(R.id.rateUs);
        assertViewOpened("play.google.com");
        clickInDialog(R.id.moreApps);
        assertViewOpened("play.google.com");

        clickInDialog(R.id.reset);
        assertEquals("Reset Score !!", dialogMessage());
        // Closing the reset confirmation leaves the options dialog open; its own close button then
        // dismisses it.
        clickInDialog(R.id.btnClose);
        assertTrue(options.isShowing());
        options.findViewById(R.id.btnClose).performClick();
        assertFalse(options.isShowing());
    }

    @Test
    public void resetScoreZeroesTheCountsOnlyOnYes() throws Exception {
        GamePrefs.saveEasyXWins(3, app);
        GamePrefs.saveEasyZeroWins(2, app);
        GamePrefs.saveEasyXDraws(1, app);
        launch();
        click(R.id.delete);
        assertEquals("Reset Score !!", dialogMessage());
        // Closing instead of confirming keeps the stored counts unchanged.
        clickInDialog(R.id.btnClose);
        assertFalse(latestDialog().isShowing());
        assertEquals(List.of(3, 2, 1), storedCounts());

        // A move is on the board so the reset can be seen to clear it too.
        play(5);
        click(R.id.delete);
        clickInDialog(R.id.deleteYes);
        assertEquals(List.of(0, 0, 0), storedCounts());
        assertEquals("Score has been Reset ||", status());
        assertEquals("0", text(R.id.x_win_unit));
        assertBoardEmpty();
    }

    @Test
    public void exitAsksFirstFromTheIconAndTheBackKey() throws Exception {
        launch();
        click(R.id.exit);
        assertEquals("Do you really want to exit !!", dialogMessage());
        clickInDialog(R.id.btnClose);
        assertFalse(activity.isFinishing());

        // The back key is sent as a down then an up event, as a real press would be.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("Do you really want to exit !!", dialogMessage());
        clickInDialog(R.id.deleteYes);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void soundFollowsTheSavedSettingAndTheIcon() throws Exception {
        // Saved by an earlier run of the game, each is in force at the next start.
        GamePrefs.saveSoundSetting(false, app);
        launch();
        // Discards anything played during launch.
        clickPlayed();
        cell(1).performClick();
        assertFalse(clickPlayed());

        GamePrefs.saveSoundSetting(true, app);
        // The second launch reads the newly saved setting.
        launch();
        cell(1).performClick();
        assertTrue(clickPlayed());

        // The reply is let through before the sound icon is clicked.
        idle(1500);
        click(R.id.sound);
        assertFalse(GamePrefs.getSoundSetting(app));
        ImageView soundIcon = activity.findViewById(R.id.sound);
        assertEquals(R.drawable.ic_volume_off_black_24dp,
                shadowOf(soundIcon.getDrawable()).getCreatedFromResId());
        clickPlayed();
        // After the icon turns sound off, the next move plays nothing.
        cell(firstFreeCell()).performClick();
        assertFalse(clickPlayed());
    }

    @Test
    public void facebookIconOpensThePage() throws Exception {
        launch();
        click(R.id.facebook);
        assertViewOpened("web.facebook.com");
        // Only one page is opened by the click.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
