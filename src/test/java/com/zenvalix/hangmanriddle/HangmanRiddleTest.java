/*
 * Drives the real activities under Robolectric as a player would. Game tests start MainActivity,
 * click its play button and build HangmanGame from the intent it started. They then press letters
 * by touch and read back labels, background drawable resource ids, shared preferences and shadow
 * media player states. Timed effects, such as hiding a guessed letter or loading the next riddle,
 * show only after the main looper is idled past their delay.
 */
package com.zenvalix.hangmanriddle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static java.util.concurrent.TimeUnit.MILLISECONDS;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Each part of the game as a player runs it: the app starts at MainActivity and its play button
 * opens the game.
 * The first riddle is "Cái quạt", the second "Quả nhãn", the third and last "Đũa".
 */
@RunWith(RobolectricTestRunner.class)
public class HangmanRiddleTest {
    /**
     * The share test expects this text followed by a newline and the store address.
     */
    private static final String FIRST_QUESTION =
            "Thân em xưa ở bụi tre,\nmùa đông xếp lại, mùa hè mở ra.\nLà cái gì?";
    private Context context;
    /**
     * Kept so the sound test can later make this same source fail with addException.
     */
    private DataSource answerSound;

    @Before
    public void setUp() {
        // The host's part: the databases folder is elsewhere under Robolectric, and the sound
        // resource needs media info to play.
        context = RuntimeEnvironment.getApplication();
        // The field is static, so it is set before any activity is built; MainActivity's onCreate
        // then copies into this folder.
        DatabaseHelper.databasePath = context.getDatabasePath("hangmanRiddle.sqlite").getParent() + "/";
        answerSound = DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + R.raw.answer);
        // MediaInfo(100, 0) gives a 100 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(answerSound, new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /**
     * Each call re-runs the database preparation and gives a new HangmanGame that reads the saved
     * preferences, so a second call checks what was saved.
     */
    private HangmanGame openGame() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_play).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(HangmanGame.class, play).setup().get();
    }

    private static void touch(View view, int action) {
        // Only the action is used; letter presses and the pressed look of next and share react to
        // these touch events.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    private static Button letter(HangmanGame game, String letter) {
        // Ids vnalphabet1 to vnalphabet29 are looked up by name and matched on the shown label, so
        // tests need not know a letter's position.
        for (int i = 1; i <= 29; i++) {
            Button button = game.findViewById(game.getResources().getIdentifier("vnalphabet" + i, "id", game.getPackageName()));
            if (letter.equals(button.getText().toString())) return button;
        }
        throw new AssertionError("no button " + letter);
    }

    private static void guess(HangmanGame game, String... letters) {
        for (String l : letters) touch(letter(game, l), MotionEvent.ACTION_DOWN);
    }

    private static int background(HangmanGame game, int viewId) {
        // Views are compared by the drawable resource their background was created from, as the
        // shadow drawable records it.
        return shadowOf(game.findViewById(viewId).getBackground()).getCreatedFromResId();
    }

    private static String text(HangmanGame game, int viewId) {
        return ((TextView) game.findViewById(viewId)).getText().toString();
    }

    /** The end of the first riddle, lost or solved: status shown, next shown, index saved, letters off. */
    private void assertFirstRiddleEnded(HangmanGame game, int statusDrawable) {
        assertEquals(statusDrawable, background(game, R.id.btn_answer_checking));
        assertEquals(View.VISIBLE, game.findViewById(R.id.btn_next_question).getVisibility());
        // 1 is the zero-based index of the riddle that next will load; the next test sees it as
        // riddle 02.
        assertEquals(1, context.getSharedPreferences("HangmanRiddle", Context.MODE_PRIVATE).getInt("lastQuestionIndex", -1));
        // These are a mix of guessed and unguessed letters in both end tests, and every one must
        // be disabled.
        for (String l : new String[]{"A", "Ă", "Đ", "Q", "Y"}) assertFalse(letter(game, l).isEnabled());
    }

    @Test
    public void startCopiesTheDatabaseOnceThenKeepsIt() {
        File file = context.getDatabasePath("hangmanRiddle.sqlite");
        assertFalse(file.exists());

        Robolectric.buildActivity(MainActivity.class).setup();

        assertTrue(file.exists());
        DatabaseHelper helper = new DatabaseHelper(context);
        // Removing riddle 3 shows which call copies: false keeps the file and returns true, with
        // two riddles left; true copies again and returns false, with three riddles.
        helper.getWritableDatabase().delete("riddle", "id = ?", new String[]{"3"});
        assertTrue(helper.prepareDatabase(false));
        assertEquals(2, helper.countRiddles());
        assertFalse(helper.prepareDatabase(true));
        assertEquals(3, helper.countRiddles());
    }

    @Test
    public void playShowsTheFirstRiddle() {
        HangmanGame game = openGame();

        assertEquals(FIRST_QUESTION, text(game, R.id.lbl_question));
        // One underscore per letter of CÁI QUẠT, single spaces between letters and two between the
        // words.
        assertEquals("_ _ _  _ _ _ _", text(game, R.id.lbl_answer));
        assertEquals("Giải Cứu Câu Đố 01", text(game, R.id.lbl_question_index));
        Button a = letter(game, "A");
        assertTrue(a.isEnabled() && a.getVisibility() == View.VISIBLE);
        assertEquals("Y", ((Button) game.findViewById(R.id.vnalphabet29)).getText().toString());
        // Before any guess: hangman step 0, status answer_begin, and next hidden until the riddle
        // ends.
        assertEquals(R.drawable.hangmanstep0, background(game, R.id.btn_hangman_step));
        assertEquals(R.drawable.answer_begin, background(game, R.id.btn_answer_checking));
        assertEquals(View.INVISIBLE, game.findViewById(R.id.btn_next_question).getVisibility());
        assertTrue(game.findViewById(R.id.adView) instanceof AdView);
    }

    @Test
    public void rightLetterRevealsEveryOccurrenceAndHidesItsButton() {
        HangmanGame game = openGame();
        Button a = letter(game, "A");

        guess(game, "A");

        // Á in CÁI and Ạ in QUẠT both match A, and they show as plain A until the whole answer
        // appears.
        assertEquals("_ A _  _ _ A _", text(game, R.id.lbl_answer));
        assertEquals(R.drawable.alphabetbgt, shadowOf(a.getBackground()).getCreatedFromResId());
        assertFalse(a.isEnabled());
        assertEquals(View.VISIBLE, a.getVisibility());
        // Right after the press the button is disabled but still visible; it hides only after 100
        // ms of main looper time.
        ShadowLooper.idleMainLooper(100, MILLISECONDS);
        assertEquals(View.INVISIBLE, a.getVisibility());
        assertEquals(R.drawable.hangmanstep0, background(game, R.id.btn_hangman_step));
    }

    @Test
    public void seventhMissRevealsTheAnswerWithUnguessedLettersInRed() {
        HangmanGame game = openGame();
        // C is a hit, while B, D, Đ, E, G and H are six misses that reach step 6; K is then the
        // seventh miss.
        guess(game, "C", "B", "D", "Đ", "E", "G", "H");
        assertEquals(R.drawable.hangmanstep6, background(game, R.id.btn_hangman_step));
        assertEquals(R.drawable.answer_begin, background(game, R.id.btn_answer_checking));

        guess(game, "K");

        assertEquals(R.drawable.hangmanstep7, background(game, R.id.btn_hangman_step));
        Spanned answer = (Spanned) ((TextView) game.findViewById(R.id.lbl_answer)).getText();
        assertEquals("CÁI QUẠT", answer.toString());
        // C was guessed, so index 0 has no color span; Á at index 1 never was, so it carries one.
        assertEquals(0, answer.getSpans(0, 1, ForegroundColorSpan.class).length);
        assertEquals(1, answer.getSpans(1, 2, ForegroundColorSpan.class).length);
        assertFirstRiddleEnded(game, R.drawable.answer_error);
    }

    @Test
    public void lastMissingLetterSolvesTheRiddle() {
        HangmanGame game = openGame();

        // Only T is left hidden, and the status stays answer_begin until it is guessed.
        guess(game, "C", "A", "I", "Q", "U");
        assertEquals(R.drawable.answer_begin, background(game, R.id.btn_answer_checking));
        guess(game, "T");

        assertEquals("CÁI QUẠT", text(game, R.id.lbl_answer));
        assertFirstRiddleEnded(game, R.drawable.answer_correct);
    }

    @Test
    public void nextLoadsTheSavedIndexWrapsAfterTheLastAndResumesOnReopen() {
        HangmanGame game = openGame();
        guess(game, "C", "A", "I", "Q", "U", "T");

        // The click does not switch riddles at once: the label still reads 01 until 30 ms of
        // looper time have passed.
        game.findViewById(R.id.btn_next_question).performClick();
        assertEquals("Giải Cứu Câu Đố 01", text(game, R.id.lbl_question_index));
        ShadowLooper.idleMainLooper(30, MILLISECONDS);

        assertEquals("Giải Cứu Câu Đố 02", text(game, R.id.lbl_question_index));
        assertEquals("_ _ _  _ _ _ _", text(game, R.id.lbl_answer));
        assertTrue(letter(game, "C").isEnabled());
        assertEquals(View.INVISIBLE, game.findViewById(R.id.btn_next_question).getVisibility());
        assertEquals("Giải Cứu Câu Đố 02", text(openGame(), R.id.lbl_question_index));

        // Index 3 is one past the last of the three riddles, so next wraps to the first.
        game.savePreference("lastQuestionIndex", 3, "");
        game.findViewById(R.id.btn_next_question).performClick();
        ShadowLooper.idleMainLooper(30, MILLISECONDS);
        assertEquals("Giải Cứu Câu Đố 01", text(game, R.id.lbl_question_index));
        assertEquals(FIRST_QUESTION, text(game, R.id.lbl_question));
    }

    @Test
    public void soundButtonFlipsTheSavedFlagAndLettersPlayOnlyWhileItIsOn() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Records every shadow player created; the last one is taken as the player of the latest
        // letter press.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        HangmanGame game = openGame();
        assertEquals(R.drawable.soundon, background(game, R.id.btn_soundflag));

        game.findViewById(R.id.btn_soundflag).performClick();
        assertEquals(R.drawable.soundoff, background(game, R.id.btn_soundflag));
        // With sound off, the latest player ends in END, meaning released, and a new game still
        // shows soundoff, so the flag is saved.
        guess(game, "A");
        assertEquals(ShadowMediaPlayer.State.END, players.get(players.size() - 1).getState());
        assertEquals(R.drawable.soundoff, background(openGame(), R.id.btn_soundflag));

        game.findViewById(R.id.btn_soundflag).performClick();
        assertEquals(R.drawable.soundon, background(game, R.id.btn_soundflag));
        guess(game, "B");
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());

        // A sound that cannot be played leaves the sound button and the letters working, silent.
        ShadowMediaPlayer.addException(answerSound, new IOException());
        // This game is built after addException, so its player meets the failing source; the two
        // clicks leave the flag on for the guess.
        game = openGame();
        game.findViewById(R.id.btn_soundflag).performClick();
        game.findViewById(R.id.btn_soundflag).performClick();
        guess(game, "A");
        assertEquals("_ A _  _ _ A _", text(game, R.id.lbl_answer));
    }

    @Test
    public void shareSendsTheQuestionAndStoreLinkThroughTheChooser() {
        HangmanGame game = openGame();

        game.findViewById(R.id.btn_share_caudo).performClick();

        // The share goes through a chooser with this title, wrapping an intent whose text is the
        // question.
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Chọn ứng dụng để chia sẻ", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(FIRST_QUESTION + "\nhttps://play.google.com/store/apps/details?id=com.zenvalix.hangmanriddle",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backInTheGameShowsTheAdThenOpensMainActivity() {
        HangmanGame game = openGame();

        // The stub interstitial closes as soon as it is shown, so the finish and the MainActivity
        // start show right after the key press.
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertTrue(game.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeButtonOpensMainActivity() {
        HangmanGame game = openGame();

        game.findViewById(R.id.btn_home).performClick();

        assertEquals(MainActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nextAndShareShowTheirTouchedDrawablesWhilePressed() {
        HangmanGame game = openGame();
        View next = game.findViewById(R.id.btn_next_question);
        View share = game.findViewById(R.id.btn_share_caudo);

        // Down shows each button's pressed drawable and up restores its normal one, with no click
        // involved.
        touch(next, MotionEvent.ACTION_DOWN);
        touch(share, MotionEvent.ACTION_DOWN);
        assertEquals(R.drawable.nextquestiont, background(game, R.id.btn_next_question));
        assertEquals(R.drawable.sharecaudot, background(game, R.id.btn_share_caudo));

        touch(next, MotionEvent.ACTION_UP);
        touch(share, MotionEvent.ACTION_UP);
        assertEquals(R.drawable.nextquestion, background(game, R.id.btn_next_question));
        assertEquals(R.drawable.sharecaudo, background(game, R.id.btn_share_caudo));
    }

    @Test
    public void backOnTheHomeScreenLeavesOnlyAfterConfirming() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(main.isFinishing());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog button's click reaches its listener through a posted message, so the looper
        // must run before the activity finishes.
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing());
    }

    @Test
    public void stripDiacriticsMapsEachVowelFamilyAndKeepsDStroke() {
        // Each accented vowel becomes its upper-case family letter (ẳ to Ă, ợ to Ơ), and đ becomes
        // Đ, not D.
        assertEquals("AĂÂEÊIOÔƠUƯY ĐB", new VietnameseText().stripDiacritics("àẳậẽếịóổợủữỹ đb"));
    }

    @Test
    public void decodeDelimitedLeavesTextWithoutTheDelimiter() {
        // Encoded text is decoded in playShowsTheFirstRiddle.
        assertEquals("Câu đố<br>", new VietnameseText().decodeDelimited("Câu đố<br>", "i1568i"));
    }
}
