/*
 * Runs a one-player tic-tac-toe screen against the computer, with the player as X in blue and the
 * computer as 0 in red. Moves are kept as digit strings of cell numbers. onClick records a tap and
 * checks for a win by matching three-move combinations against WinLines.winSequences; otherwise it
 * posts computerTurn 1.5 s later. computerTurn replies from a fixed first-move table, then by
 * completing or blocking a line depending on the static level flags in WinLines, or at random.
 * Each finished game saves a score through GamePrefs and posts resetGame, which cancels any
 * pending task, clears the board and reattaches the cell listeners.
 */
package in.renmeren.piroz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import in.renmeren.piroz.util.GamePrefs;
import in.renmeren.piroz.util.SoundPlayer;
import in.renmeren.piroz.util.SoundSettings;
import in.renmeren.piroz.util.WinLines;
import in.sharmasudhakar.tictactoe.R;

import java.util.ArrayList;
import java.util.Random;

public class MainActivity extends Activity implements OnClickListener {

    private RadioGroup levelGroup;
    /**
     * Holds the most recently built dialog, options or confirm; the confirm dialog's buttons
     * dismiss whatever this field holds when they are tapped.
     */
    private Dialog dialog;
    InterstitialAd interstitialAd;
    ImageView optionButton;
    ImageView exitButton;
    Button box1,box2,box3,box4,box5,box6,box7,box8,box9;
    TextView statusText;
    ImageView statusIcon;
    TextView xWinsView;
    TextView oWinsView;
    TextView drawView;

    /**
     * Cell numbers 1 to 9 of the player's X moves, one digit each, in the order played; its length
     * is the player's move count, which drives the first-move, win and draw checks.
     */
    String playerMoves = "";
    /**
     * Same digit string for the computer's moves; placeComputerMove appends to it and resetGame
     * clears it.
     */
    String computerMoves = "";
    /**
     * Win sequences found by checkPlayerWin and checkComputerWin; they accumulate until resetGame
     * replaces them and are only read to colour the winning cells.
     */
    ArrayList<String> playerWinLines = new ArrayList<>();
    ArrayList<String> computerWinLines = new ArrayList<>();
    /**
     * True while a tap is accepted. onClick sets it false at once; it becomes true again when the
     * computer has moved without winning, when the player has won, or at reset. It also gates the
     * delayed "Your Turns" message.
     */
    boolean isPlayerTurn = true;
    /**
     * Free cells that would complete a line for each side, recomputed by findThreatCells at the
     * start of every computer turn; null when that side has fewer than two moves.
     */
    ArrayList<Integer> playerThreats = new ArrayList<>();
    ArrayList<Integer> computerThreats = new ArrayList<>();
    /**
     * Handler and task of the latest delayed step, either a computer move or a reset, kept so
     * resetGame can cancel a step still waiting.
     */
    private Handler handler;
    Runnable pendingTask;
    /**
     * Static, so it is shared by every instance of this activity; only resetGame changes it.
     */
    static int adCounter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content, so the no-title
        // and fullscreen setup comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // The stored sound setting is loaded before the sound icon below is chosen from it.
        SoundSettings.loadSoundSetting(this);
        setContentView(R.layout.activity_main);

        statusText = (TextView) findViewById(R.id.textView2);
        statusIcon = (ImageView) findViewById(R.id.imageView1);
        optionButton = (ImageView) findViewById(R.id.option);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // Each time an interstitial is closed a new one is requested, so a later isLoaded check
        // can find one ready.
        interstitialAd.setAdListener(new AdListener(){
                       @Override
                       public void onAdClosed() {
                           loadAd();
                       }
        });
        
        optionButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showOptionsDialog();
			}

		});
        exitButton = (ImageView) findViewById(R.id.exit);
        exitButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				onBackPressed();
			}
		});
        // The request is only sent 2 s later on the main looper, so the resetGame call at the end
        // of onCreate runs before any ad has been requested.
        loadAd();
        xWinsView = (TextView) findViewById(R.id.x_win_unit);
        oWinsView = (TextView) findViewById(R.id.o_wins_uint);
        drawView = (TextView) findViewById(R.id.draw_unit);
		box1 = (Button)findViewById(R.id.box1);
		box2 = (Button)findViewById(R.id.box2);
		box3= (Button)findViewById(R.id.box3);
		box4= (Button)findViewById(R.id.box4);
		box5= (Button)findViewById(R.id.box5);
		box6= (Button)findViewById(R.id.box6);
		box7= (Button)findViewById(R.id.box7);
		box8= (Button)findViewById(R.id.box8);
		box9= (Button)findViewById(R.id.box9);
        ImageView soundIcon = (ImageView) findViewById(R.id.sound);
        soundIcon.setImageResource(SoundSettings.isSoundOn() ? R.drawable.ic_volume_up_black_24dp
                : R.drawable.ic_volume_off_black_24dp);

        levelGroup = (RadioGroup) findViewById(R.id.radiogroup);
        // For each of the three buttons exactly one WinLines flag ends true, and computerTurn
        // reads them on its next run. Any checked change starts a new game, which also cancels a
        // computer move still waiting.
        levelGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioButtonEasy) {
                    showStatus("Game Level set to Easy !!", R.drawable.easy);
                    WinLines.easyLevel = true;
                    WinLines.mediumLevel = false;
                    WinLines.hardLevel = false;
                } else if (checkedId == R.id.radioButtonMedium) {
                    showStatus("Game Level set to Medium !!", R.drawable.medium);
                    WinLines.easyLevel = false;
                    WinLines.mediumLevel = true;
                    WinLines.hardLevel = false;
                } else if (checkedId == R.id.radioButtonHard) {
                    showStatus("Game Level set to Hard !!", R.drawable.hard);
                    WinLines.easyLevel = false;
                    WinLines.mediumLevel = false;
                    WinLines.hardLevel = true;
                }
                resetGame();
            }
        });

		// Starts the first game: shows the stored scores, empties the cells and attaches their
		// click listeners.
		resetGame();
	}

    /**
     * Maps a cell number to its button and turns its text black so the winning line stands out
     * from the blue X and red 0 marks; numbers outside 1 to 9 are ignored.
     */
    private void markWinningCell(int cellNumber) {
        // This enables the whole board on every call; each win path that colours cells disables it
        // again right afterwards.
        setBoardEnabled(true);
        Button targetButton = null;
        switch (cellNumber) {
            case 1:
                targetButton = box1;
                break;
            case 2:
                targetButton = box2;
                break;
            case 3:
                targetButton = box3;
                break;
            case 4:
                targetButton = box4;
                break;
            case 5:
                targetButton = box5;
                break;
            case 6:
                targetButton = box6;
                break;
            case 7:
                targetButton = box7;
                break;
            case 8:
                targetButton = box8;
                break;
            case 9:
                targetButton = box9;
                break;
            default:
        }
        if(targetButton != null) {
            targetButton.setTextColor(Color.BLACK);
        }
    }

    private void setClickListener(View button) {
        if (button != null) {
            button.setOnClickListener(this);
        }
    }

    private void setCellLabel(View cellView, String label) {
        Button button = (Button) cellView;
        button.setText(label);
        removeClickListener(cellView);
    }

    /**
     * Walks every character of every found win sequence and marks the cell whose number matches;
     * for a sequence "159" cells 1, 5 and 9 turn black. A cell shared by two found lines is simply
     * marked twice.
     */
    private void colorWinningCells(ArrayList<String> winningPatterns) {
        if (!winningPatterns.equals("")) {
            for (int i = 0; i < winningPatterns.size(); i++) {
                for (int j = 0; j < winningPatterns.get(i).length(); j++) {
                    // Comparing the single character as a string against each of 1 to 9 means a
                    // non-digit character matches nothing and is skipped.
                    for (int k = 1; k < 10; k++) {
                        if (("" + winningPatterns.get(i).charAt(j)).equals("" + k)) {
                            markWinningCell(k);
                        }
                    }
                }
            }
        }
    }

    /**
     * Tries every three-move combination i < j < k of the computer's moves, keeping their recorded
     * order, and adds each win sequence equal to that string to computerWinLines. With moves
     * "1573" it tests "157", "153", "173" and "573". It returns true when the list is non-empty,
     * so entries left from an earlier call also count until resetGame replaces the list.
     */
    private boolean checkComputerWin(String input) {
        for (int i = 0; i < input.length(); i++) {
            for (int j = i + 1; j < input.length(); j++) {
                for (int k = j + 1; k < input.length(); k++) {
                    for (int l = 0; l < WinLines.winSequences.length; l++) {
                        // Exact string equality: a line counts only when its digits were recorded
                        // in the same order as in some winSequences entry.
                        if (WinLines.winSequences[l].equals("" + input.charAt(i) + input.charAt(j) + input.charAt(k))) {
                            computerWinLines.add(WinLines.winSequences[l]);
                        }
                    }
                }
            }
        }
        return (computerWinLines != null) && (computerWinLines.size() > 0);
    }

    /**
     * An empty label marks a free cell; resetGame sets every cell to "" and moves set "X" or "0".
     */
    private String getCellText(View cellView) {
        Button button = (Button) cellView;
        return button.getText().toString();
    }

    /**
     * Draws the computer's 0 in red on the given cell, removes that cell's listener so it cannot
     * be tapped, and appends the number to computerMoves; a position outside 1 to 9 changes
     * nothing.
     */
    private void placeComputerMove(int position) {
        switch (position) {
            case 1:
                setCellLabel(box1, "" + 0);
                box1.setTextColor(Color.RED);
                computerMoves+="" + 1;
                break;
            case 2:
                box2.setTextColor(Color.RED);
                setCellLabel(box2, "" + 0);
                computerMoves+="" + 2;
                break;
            case 3:
                box3.setTextColor(Color.RED);
                setCellLabel(box3, "" + 0);
                computerMoves+="" + 3;
                break;
            case 4:
                box4.setTextColor(Color.RED);
                setCellLabel(box4, "" + 0);
                computerMoves+="" + 4;
                break;
            case 5:
                box5.setTextColor(Color.RED);
                setCellLabel(box5, "" + 0);
                computerMoves+="" + 5;
                break;
            case 6:
                box6.setTextColor(Color.RED);
                setCellLabel(box6, "" + 0);
                computerMoves+="" + 6;
                break;
            case 7:
                box7.setTextColor(Color.RED);
                setCellLabel(box7, "" + 0);
                computerMoves+="" + 7;
                break;
            case 8:
                box8.setTextColor(Color.RED);
                setCellLabel(box8, "" + 0);
                computerMoves+="" + 8;
                break;
            case 9:
                box9.setTextColor(Color.RED);
                setCellLabel(box9, "" + 0);
                computerMoves+="" + 9;
                break;
            default:
        }
    }

    /**
     * Builds a confirm dialog whose yes button acts on the code: 1 clears the stored scores and
     * starts a new game, 2 finishes the activity. Close only dismisses. A loaded interstitial is
     * shown on yes before either action.
     */
    private void showConfirmDialog(String message, final int action) {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog);
        Button close = (Button) dialog.findViewById(R.id.btnClose);
        Button yes = (Button) dialog.findViewById(R.id.deleteYes);
        TextView messageView = (TextView) dialog.findViewById(R.id.messge);
        messageView.setText(message);

        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        yes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                if (action == 1) {
                    GamePrefs.resetEasyStats(MainActivity.this);
                    showStatus("Score has been Reset ||", R.drawable.del);
                    resetGame();
                } else if (action == 2) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                    finish();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Same triple search as checkComputerWin over the player's moves, filling playerWinLines;
     * onClick only calls it once the player has at least three moves.
     */
    private boolean checkPlayerWin(String input) {
        for (int i = 0; i < input.length(); i++) {
            for (int j = i + 1; j < input.length(); j++) {
                for (int k = j + 1; k < input.length(); k++) {
                    for (int l = 0; l < WinLines.winSequences.length; l++) {
                        if (WinLines.winSequences[l].equals("" + input.charAt(i) + input.charAt(j) + input.charAt(k))) {
                            playerWinLines.add(WinLines.winSequences[l]);
                        }
                    }
                }
            }
        }
        return (playerWinLines != null) && (playerWinLines.size() > 0);
    }

    /**
     * For each ordered pair of a side's moves, asks findCompletingCell for a free third cell and
     * collects the non-zero answers. The list can hold the same cell more than once, and its order
     * follows the move order. Fewer than two moves give null, which computerTurn tests before use.
     */
    private ArrayList<Integer> findThreatCells(String moves) {
        ArrayList<Integer> threatCells = new ArrayList<>();
        if (moves.length() < 2) {
            return null;
        }
        for (int i = 0; i < moves.length(); i++) {
            for (int j = i + 1; j < moves.length(); j++) {
                // Pairs keep the recorded order, so moves "351" give the pairs "35", "31" and
                // "51".
                int threatCell = findCompletingCell("" + moves.charAt(i) + moves.charAt(j));
                if (threatCell != 0) {
                    threatCells.add(threatCell);
                }
            }
        }
        return threatCells;
    }

    private void removeClickListener(View button) {
        if (button != null) {
            button.setOnClickListener(null);
        }
    }

    /**
     * Used only for the computer's first move. The reply is drawn at random from the fixed set
     * tied to the player's opening cell (neighborsOfCell1 for cell 1 through neighborsOfCell9 for
     * cell 9). lastMove must be a single digit 1 to 9, or parseInt throws or nothing is placed.
     */
    private void computerRespond(String lastMove) {
        int response = 0;
        switch (Integer.parseInt(lastMove)) {
            case 1:
                response = pickRandomCell(WinLines.neighborsOfCell1);
                placeComputerMove(response);
                // placeComputerMove has already appended the digit; since this is the computer's
                // first move, the reassignment leaves computerMoves holding just that one digit.
                computerMoves = "" + response;
                break;
            case 2:
                response = pickRandomCell(WinLines.neighborsOfCell2);
                placeComputerMove(response);
                computerMoves = "" + response;
                break;
            case 3:
                response = pickRandomCell(WinLines.neighborsOfCell3);
                placeComputerMove(response);
                computerMoves = "" + response;
                break;
            case 4:
                response = pickRandomCell(WinLines.neighborsOfCell4);
                placeComputerMove(response);
                computerMoves = "" + response;
                break;
            case 5:
                response = pickRandomCell(WinLines.neighborsOfCell5);
                placeComputerMove(response);
                computerMoves = "" + response;
                break;
            case 6:
                response = pickRandomCell(WinLines.neighborsOfCell6);
                placeComputerMove(response);
                computerMoves = "" + response;
                break;
            case 7:
                response = pickRandomCell(WinLines.neighborsOfCell7);
                placeComputerMove(response);
                computerMoves = "" + response;
                break;
            case 8:
                response = pickRandomCell(WinLines.neighborsOfCell8);
                placeComputerMove(response);
                computerMoves = "" + response;
                break;
            case 9:
                response = pickRandomCell(WinLines.neighborsOfCell9);
                placeComputerMove(response);
                computerMoves = "" + response;
                break;
            default:
        }
    }

    // Returns the third cell of a win sequence containing the pair if that cell is still empty, otherwise 0.
    private int findCompletingCell(String pair) {
        int completingNumber = 0;
        for (int i = 0; i < WinLines.winSequences.length; i++) {
            if (WinLines.winSequences[i].contains(pair)) {
                // The candidate is always the entry's third character, so every entry needs a
                // digit there or parseInt throws. With entry "159", pair "15" yields 9 if that
                // cell is empty; pair "59" also matches but yields 9, a cell the pair itself
                // occupies, so it is passed over.
                completingNumber = Integer.parseInt("" + WinLines.winSequences[i].charAt(2));
                switch (completingNumber) {
                    case 1:
                        if (getCellText(box1).equals("")) {
                            return completingNumber;
                        } else {
                            // This break leaves only the switch, so the loop goes on to later
                            // entries that contain the pair.
                            break;
                        }
                    case 2:
                        if (getCellText(box2).equals("")) {
                            return completingNumber;
                        } else {
                            break;
                        }
                    case 3:
                        if (getCellText(box3).equals("")) {
                            return completingNumber;
                        } else {
                            break;
                        }
                    case 4:
                        if (getCellText(box4).equals("")) {
                            return completingNumber;
                        } else {
                            break;
                        }
                    case 5:
                        if (getCellText(box5).equals("")) {
                            return completingNumber;
                        } else {
                            break;
                        }
                    case 6:
                        if (getCellText(box6).equals("")) {
                            return completingNumber;
                        } else {
                            break;
                        }
                    case 7:
                        if (getCellText(box7).equals("")) {
                            return completingNumber;
                        } else {
                            break;
                        }
                    case 8:
                        if (getCellText(box8).equals("")) {
                            return completingNumber;
                        } else {
                            break;
                        }
                    case 9:
                        if (getCellText(box9).equals("")) {
                            return completingNumber;
                        } else {
                            break;
                        }
                }
            }
        }
        return 0;
    }

	/**
	 * Returns the activity to a fresh game; called from onCreate, a level change, the score reset
	 * and the delayed task after every finished game.
	 */
	private void resetGame() {
        // A task is cancelled only when both handler and task are set; the handler is then
        // dropped, and the next delayed step creates a new one.
        if (handler != null) {
            if (pendingTask != null) {
                handler.removeCallbacks(pendingTask);
                handler = null;
            }
        }
        // The counter goes from 0 to 1 and back on every call, so a loaded interstitial is shown
        // on each reset, including the one that follows a finished game.
        adCounter++;
        if (adCounter == 1) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
            adCounter = 0;
        }

        // Scores are read from the Easy keys in GamePrefs whichever level is chosen; every save
        // and reset in this class uses the same keys.
        xWinsView.setText(GamePrefs.getEasyXWins(this) + "");
        oWinsView.setText(GamePrefs.getEasyZeroWins(this) + "");
        drawView.setText(GamePrefs.getEasyXDraws(this) + "");

		box1.setText("");
		box2.setText("");
		box3.setText("");
		box4.setText("");
		box5.setText("");
		box6.setText("");
		box7.setText("");
		box8.setText("");
		box9.setText("");
        box1.setTextColor(Color.BLACK);
        box2.setTextColor(Color.BLACK);
        box3.setTextColor(Color.BLACK);
        box4.setTextColor(Color.BLACK);
        box5.setTextColor(Color.BLACK);
        box6.setTextColor(Color.BLACK);
        box7.setTextColor(Color.BLACK);
        box8.setTextColor(Color.BLACK);
        box9.setTextColor(Color.BLACK);

        // Fresh lists replace the old ones, so win sequences found in the last game do not carry
        // over into the next win checks.
        computerMoves = "";
        playerMoves = "";
        isPlayerTurn = true;
        playerWinLines = new ArrayList<>();
        computerWinLines = new ArrayList<>();
        computerThreats = new ArrayList<>();
        playerThreats = new ArrayList<>();

        // Listeners go back on last because setCellLabel removed them from every filled cell
        // during the game.
        setBoardEnabled(true);
        attachCellListeners();
	}

    /**
     * Chooses and places the computer's reply once the delay posted by onClick has passed. After
     * the first reply, hard takes a cell that completes its own line, medium and hard block the
     * player's first found threat, and otherwise a random free cell is used. A win posts a reset
     * after 1.5 s; otherwise the turn passes back to the player.
     */
    private void computerTurn() {
        if (playerMoves.length() < 5) {
            playSoundIfEnabled();
            // Threats are computed before the computer places anything, from the board as the
            // player left it.
            playerThreats = findThreatCells(playerMoves);
            computerThreats = findThreatCells(computerMoves);

            // With one player move the computer has none yet, so the reply comes from
            // computerRespond instead of the threat logic.
            if (playerMoves.length() == 1) {
                computerRespond(playerMoves);
                isPlayerTurn = true;
                setBoardEnabled(true);
                return;
            }

            // Only hard plays for its own win: it takes the first completing cell, counts the game
            // as won, and calls checkComputerWin only to fill computerWinLines for colouring.
            // isPlayerTurn stays false, so the delayed "Your Turns" message is not shown.
            if ((computerThreats != null) && (computerThreats.size() != 0) && WinLines.hardLevel) {
                placeComputerMove(computerThreats.get(0));
                isPlayerTurn = false;
                showStatus("Android Wins", R.drawable.zerot);
                GamePrefs.saveEasyZeroWins(GamePrefs.getEasyZeroWins(this) + 1, this);
                checkComputerWin(computerMoves);
                colorWinningCells(computerWinLines);
                setBoardEnabled(false);
                handler = new Handler();
                pendingTask = new Runnable() {
                    @Override
                    public void run() {
                        resetGame();
                    }
                };
                handler.postDelayed(pendingTask, 1500);
                return;
            }

            // Medium and hard block the first cell that would complete a player line. That block
            // can also complete one of the computer's own lines, hence the win check that follows.
            if ((((playerThreats != null) && (playerThreats.size() != 0)) && (WinLines.mediumLevel || WinLines.hardLevel))) {
                placeComputerMove(playerThreats.get(0));
                if (checkComputerWin(computerMoves)) {
                    showStatus("Android Wins", R.drawable.zerot);
                    GamePrefs.saveEasyZeroWins(GamePrefs.getEasyZeroWins(this) + 1, this);
                    colorWinningCells(computerWinLines);
                    setBoardEnabled(false);
                    handler = new Handler();
                    pendingTask = new Runnable() {
                        @Override
                        public void run() {
                            resetGame();
                        }
                    };
                    handler.postDelayed(pendingTask, 1500);
                    return;
                } else {
                    isPlayerTurn = true;
                    setBoardEnabled(true);
                    return;
                }
            }

            // Reached on easy, or when no block is needed. After the player's k-th move, with k
            // from 2 to 4, there are 2k-1 filled cells; at k = 4 that is 7, so at least two cells
            // are free and the random pick always has a choice.
            placeComputerMove(pickRandomFreeCell());
            if (checkComputerWin(computerMoves)) {
                showStatus("Android Wins", R.drawable.zerot);
                GamePrefs.saveEasyZeroWins(GamePrefs.getEasyZeroWins(this) + 1, this);
                colorWinningCells(computerWinLines);
                setBoardEnabled(false);
                handler = new Handler();
                pendingTask = new Runnable() {
                    @Override
                    public void run() {
                        resetGame();
                    }
                };
                handler.postDelayed(pendingTask, 1500);
                return;
            } else {
                // Giving the turn back here is what lets the delayed "Your Turns" message appear.
                isPlayerTurn = true;
                setBoardEnabled(true);
            }
        } else {
            showStatus("Game Over", R.drawable.tic);
            GamePrefs.saveEasyXDraws(GamePrefs.getEasyXDraws(this) + 1, this);
            handler = new Handler();
            pendingTask = new Runnable() {
                @Override
                public void run() {
                    resetGame();
                }
            };
            handler.postDelayed(pendingTask, 1500);
            return;
        }
    }

    /**
     * Builds an ad request marked with the test device id and sends it 2 s later on the main
     * looper; called once from onCreate and again each time an ad is closed.
     */
    private void loadAd() {
        final AdRequest.Builder requestBuilder = new AdRequest.Builder();
        requestBuilder.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID");
        final AdRequest adRequest = requestBuilder.build();
        Handler delayHandler = new Handler(Looper.getMainLooper());
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                interstitialAd.loadAd(adRequest);
            }
        }, 2000);
    }

    /**
     * Points every cell's click at this activity's onClick; setClickListener skips null views.
     */
    private void attachCellListeners() {
        setClickListener(box1);
        setClickListener(box2);
        setClickListener(box3);
        setClickListener(box4);
        setClickListener(box5);
        setClickListener(box6);
        setClickListener(box7);
        setClickListener(box8);
        setClickListener(box9);
    }

    /**
     * Builds the options dialog: close, a score reset through a confirm dialog, store links, and a
     * sound switch whose initial state and ON/OFF text come from the stored setting.
     */
    private void showOptionsDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.option_dialog);
        // A final copy is kept because the dialog field is overwritten when reset opens the
        // confirm dialog; the close button still dismisses this options dialog.
        final Dialog optionsDialog = dialog;
        LinearLayout rateUs = (LinearLayout) dialog.findViewById(R.id.rateUs);
        LinearLayout moreApps = (LinearLayout) dialog.findViewById(R.id.moreApps);
        LinearLayout reset = (LinearLayout) dialog.findViewById(R.id.reset);
        Switch soundToggle = (Switch) dialog.findViewById(R.id.soundToggle);
        Button close = (Button) dialog.findViewById(R.id.btnClose);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                optionsDialog.dismiss();
            }
        });
        reset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog("Reset Score !!", 1);
            }
        });
        rateUs.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rateApp();
            }
        });
        moreApps.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openMoreApps();
            }
        });
        if (SoundSettings.isSoundOn()) {
            soundToggle.setChecked(true);
            soundToggle.setText("ON");
        } else {
            soundToggle.setChecked(false);
            soundToggle.setText("OFF");
        }
        soundToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores the new state through SoundSettings; the ON/OFF text is set only when the
                // dialog is built.
                SoundSettings.saveSoundSetting(isChecked, MainActivity.this);
            }
        });
        dialog.show();
    }

    /**
     * Collects the numbers of cells with an empty label, in order 1 to 9, and picks one at random.
     * With no free cell, pickRandomCell gets an empty array and Random.nextInt throws
     * IllegalArgumentException.
     */
    public int pickRandomFreeCell() {
        ArrayList<Integer> freeCells = new ArrayList<>();
        if (getCellText(box1).equals("")) {
            freeCells.add(1);
        }
        if (getCellText(box2).equals("")) {
            freeCells.add(2);
        }
        if (getCellText(box3).equals("")) {
            freeCells.add(3);
        }
        if (getCellText(box4).equals("")) {
            freeCells.add(4);
        }
        if (getCellText(box5).equals("")) {
            freeCells.add(5);
        }
        if (getCellText(box6).equals("")) {
            freeCells.add(6);
        }
        if (getCellText(box7).equals("")) {
            freeCells.add(7);
        }
        if (getCellText(box8).equals("")) {
            freeCells.add(8);
        }
        if (getCellText(box9).equals("")) {
            freeCells.add(9);
        }
        // Copied into an int[] because pickRandomCell takes an array, the same type as the
        // WinLines opening tables it is also given.
        int[] freeCellArray = new int[freeCells.size()];
        for (int i = 0; i < freeCells.size(); i++) {
            freeCellArray[i] = freeCells.get(i);
        }
        return pickRandomCell(freeCellArray);
    }

    /**
     * nextInt(length) gives an index from 0 to length-1, so each element of a three-element array
     * has a one-in-three chance. A new Random is made on every call.
     */
    public int pickRandomCell(int[] options) {
        Random random = new Random();
        int randomIndex = random.nextInt(options.length);
        return options[randomIndex];
    }

	public void showStatus(String message,int img)
	{
		statusText.setText(message);
		statusIcon.setBackgroundResource(img);
		
	}
	
	/**
	 * Disabling blocks every tap between turns, while a filled cell also loses its listener until
	 * resetGame; the two mechanisms work side by side. The rows are looked up again on each call.
	 */
	public void setBoardEnabled(boolean enabled)
	{
		setRowEnabled(enabled,(LinearLayout) findViewById(R.id.row1));
		setRowEnabled(enabled,(LinearLayout) findViewById(R.id.row2));
		setRowEnabled(enabled,(LinearLayout) findViewById(R.id.row3));
	}
	
	/**
	 * Only direct children are touched; views nested deeper inside a row keep their state.
	 */
	public void setRowEnabled(boolean enabled, LinearLayout row)
	{
		for(int i=0;i<row.getChildCount();i++)
		{
			row.getChildAt(i).setEnabled(enabled);
		}
	}
	
	public void openMoreApps()
	{
		String url = "https://play.google.com/store/apps/details?id=com.example.tictactoe";
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);
	}

	/**
	 * Called on every player tap and at the start of every computer turn.
	 */
	public void playSoundIfEnabled()
	{
		if(SoundSettings.isSoundOn())
		{
			SoundPlayer.playSound(SoundPlayer.soundId,0,this);
		}
	}
	
	/**
	 * Opens the store page with an ACTION_VIEW intent; openMoreApps uses the same page.
	 */
	public void rateApp()
	{
		String url = "https://play.google.com/store/apps/details?id=com.example.tictactoe";
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);
	}

	/**
	 * Back does not leave directly: it opens the confirm dialog with action 2, whose yes button
	 * finishes the activity.
	 */
	@Override
	public void onBackPressed() {
		showConfirmDialog("Do you really want to exit !!", 2);
		} 

    /**
     * Handles a tap on any cell: records the X, checks for a player win once three moves exist,
     * and otherwise either posts computerTurn 1.5 s later or, after the fifth X, records a draw.
     */
    @Override
    public void onClick(View v) {
        if (isPlayerTurn) {
            playSoundIfEnabled();
            // The board is disabled and the turn flag cleared before anything else so further taps
            // are ignored until the computer has moved.
            setBoardEnabled(false);
            isPlayerTurn = false;
            // Removing the listener makes this cell untappable for the rest of the game;
            // attachCellListeners restores it at reset.
            removeClickListener(v);
            int viewId = v.getId();
            switch (viewId) {
                case R.id.box1:
                    playerMoves += "" + 1;
                    setCellLabel(box1, "X");
                    box1.setTextColor(Color.BLUE);
                    break;
                case R.id.box2:
                    box2.setTextColor(Color.BLUE);
                    playerMoves += "" + 2;
                    setCellLabel(box2, "X");
                    break;
                case R.id.box3:
                    box3.setTextColor(Color.BLUE);
                    playerMoves += "" + 3;
                    setCellLabel(box3, "X");
                    break;
                case R.id.box4:
                    box4.setTextColor(Color.BLUE);
                    playerMoves += "" + 4;
                    setCellLabel(box4, "X");
                    break;
                case R.id.box5:
                    box5.setTextColor(Color.BLUE);
                    playerMoves += "" + 5;
                    setCellLabel(box5, "X");
                    break;
                case R.id.box6:
                    box6.setTextColor(Color.BLUE);
                    playerMoves += "" + 6;
                    setCellLabel(box6, "X");
                    break;
                case R.id.box7:
                    box7.setTextColor(Color.BLUE);
                    playerMoves += "" + 7;
                    setCellLabel(box7, "X");
                    break;
                case R.id.box8:
                    box8.setTextColor(Color.BLUE);
                    playerMoves += "" + 8;
                    setCellLabel(box8, "X");
                    break;
                case R.id.box9:
                    box9.setTextColor(Color.BLUE);
                    playerMoves += "" + 9;
                    setCellLabel(box9, "X");
                    break;
            }
            // Fewer than three moves cannot form a line, so the search is skipped.
            if (playerMoves.length() >= 3) {
                if (checkPlayerWin(playerMoves)) {
                    showStatus("You Win", R.drawable.xt);
                    GamePrefs.saveEasyXWins(GamePrefs.getEasyXWins(this) + 1, this);
                    colorWinningCells(playerWinLines);
                    setBoardEnabled(false);
                    // Setting the flag back to true skips the block below, so no computer move is
                    // posted and a winning fifth move is not also counted as a draw.
                    isPlayerTurn = true;
                    handler = new Handler();
                    pendingTask = new Runnable() {
                        @Override
                        public void run() {
                            resetGame();
                        }
                    };
                    handler.postDelayed(pendingTask, 1500);
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }
            }
            if (!isPlayerTurn) {
                if (playerMoves.length() < 5) {
                    showStatus("Android Turns", R.drawable.zerot);
                    // Stored in pendingTask so a reset, such as a level change, can cancel the
                    // computer's move before it runs.
                    handler = new Handler();
                    pendingTask = new Runnable() {
                        @Override
                        public void run() {
                            computerTurn();
                            // This handler is not stored in pendingTask, so resetGame cannot
                            // cancel the "Your Turns" message; it is shown only while the
                            // player's turn goes on, so it does not hide "Android Wins".
                            Handler delayHandler = new Handler(Looper.getMainLooper());
                            delayHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (isPlayerTurn) {
                                        showStatus("Your Turns", R.drawable.xt);
                                    }
                                }
                            }, 500);
                        }
                    };
                    handler.postDelayed(pendingTask, 1500);
                } else {
                    // Five X moves without a win fill the board, 5 X plus 4 computer marks making
                    // 9 cells, so the game is a draw; the reset is posted as after a win.
                    showStatus("Game Draw", R.drawable.tic);
                    GamePrefs.saveEasyXDraws(GamePrefs.getEasyXDraws(this) + 1, this);
                    setBoardEnabled(false);
                    handler = new Handler();
                    pendingTask = new Runnable() {
                        @Override
                        public void run() {
                            resetGame();
                        }
                    };
                    handler.postDelayed(pendingTask, 1500);
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }
            }
        }
    }

    /**
     * Has the public void (View) signature that a layout android:onClick attribute needs; opens
     * the score reset confirmation.
     */
    public void onClickDelIcon(View view) {
        showConfirmDialog("Reset Score !!", 1);
    }

    /**
     * Hands the page link to whatever app handles ACTION_VIEW for it.
     */
    public void onClickFbIcon(View view) {
        String url = "https://web.facebook.com/example-page";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    /**
     * Flips the stored sound setting and swaps the icon to match; taps from any view other than
     * R.id.sound are ignored.
     */
    public void onClickSound(View view) {
        int viewId = view.getId();
        if (viewId == R.id.sound) {
            boolean currentState = SoundSettings.isSoundOn();
            ImageView soundIcon = (ImageView) view;
            boolean newState;
            if (currentState) {
                soundIcon.setImageResource(R.drawable.ic_volume_off_black_24dp);
                newState = false;
            } else {
                soundIcon.setImageResource(R.drawable.ic_volume_up_black_24dp);
                newState = true;
            }
            SoundSettings.saveSoundSetting(newState, this);
        }
    }
}
