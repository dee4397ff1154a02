/*
 * Runs one hangman round per riddle on a 29-letter Vietnamese keyboard. onCreate loads all riddles
 * and their count through DatabaseHelper and wires the views, ads and letter buttons.
 * loadNextQuestion then sets up the riddle whose index is saved in the lastQuestionIndex
 * preference. Each letter touch reaches selectAlphabet, which checks the letter against
 * unguessedLetters and either advances the hangman drawing or redraws the masked answer. Seven
 * misses or a fully guessed answer end the round: the saved index goes up by one, the buttons are
 * disabled and the next button appears, and displayNextQuestion reloads through
 * NextQuestionRunnable.
 */
package com.zenvalix.hangmanriddle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HangmanGame extends Activity {
    Riddle currentRiddle;
    private List<Riddle> riddles;
    /**
     * This and the database field are both created again in onCreate, and those instances are the
     * ones used afterwards.
     */
    VietnameseText vietnameseText = new VietnameseText();
    /**
     * Shared player for the answer sound, created in onCreate. toggleSound restarts it and
     * onDestroy releases it.
     */
    MediaPlayer mediaPlayer;
    DatabaseHelper database = new DatabaseHelper(this);

    private TextView questionView;
    private TextView answerView;
    private TextView questionIndexView;
    private String  currentAnswer;
    private String  maskedAnswer;
    /**
     * Uppercase answer with tone marks stripped; the letter comparisons and the masked display use
     * this form.
     */
    private String  normalizedAnswer;
    /**
     * Normalized letters not yet guessed, spaces included. A correct guess removes every copy of
     * its letter.
     */
    private String  unguessedLetters;
    /**
     * This order fixes which letter lands on each of the buttons vnalphabet1 to vnalphabet29.
     */
    private String[] alphabet = new String[]{"A", "Ă", "Â", "B", "C", "D", "Đ", "E", "Ê", "G",
        "H", "I", "K", "L", "M", "N", "O", "Ô", "Ơ", "P", "Q", "R", "S", "T", "U", "Ư", "V", "X", "Y"};
    private ArrayList<Button> alphabetButtons = new ArrayList<>();
    private Button soundButton;
    private Button nextButton;
    private Button hangmanStepButton;
    private Button answerStatusButton;
    private Button shareButton;
    private AdView adView;
    private Integer currentIndex = 0;
    private Integer wrongGuesses = 0;
    /**
     * Placeholder until onCreate sets it to the table's row count.
     */
    private Integer questionCount = 5;
    private InterstitialAd mInterstitialAd;


    /**
     * Reads the same private HangmanRiddle preferences file that savePreference writes.
     * defaultValue is returned when the key is absent.
     */
    public Integer getIntPreference(String key, Integer defaultValue) {
        SharedPreferences settings = getApplicationContext().getSharedPreferences("HangmanRiddle", Context.MODE_PRIVATE);
        return settings.getInt(key, defaultValue);
    }

    /**
     * Puts a space after every character except the last one and except spaces themselves, so word
     * gaps come out as double spaces. Example: normalized CA ME gives C A  M E. withOriginal uses
     * the uppercased answer with tone marks instead, and withSource appends the raw answer in
     * parentheses.
     */
    public String formatAnswerSpaced(boolean withSource, boolean withOriginal) {
        String source;
        if(withOriginal) {
            source = currentAnswer.toUpperCase();
        } else
            source = normalizedAnswer;

        String answer = "";
        String ch;
        for (int i = 0; i < source.length(); ++i) {
            ch = Character.toString(source.charAt(i));
            answer += ch;
            if (i < source.length() - 1 && ch.compareTo(" ") != 0) answer += " ";
        }

        answer = answer.toUpperCase();

        if (withSource) answer += " (" + currentAnswer + ")";

        return answer;
    }

    /**
     * A loaded ad is shown, and GameAdListener opens MainActivity once it closes. Otherwise a
     * fresh ad is requested for later and MainActivity opens right away.
     */
    public void showAdThenMainActivity() {

        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            if (!mInterstitialAd.isLoaded()) {
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);
            }

            openMainActivity();
        }
    }

    /**
     * Each call creates its own player and starts it only when soundFlag is 1; the completion
     * listener releases it once it finishes. A player that is not started is released at once.
     */
    public void playSound(int soundId) {
        MediaPlayer mp = MediaPlayer.create(this, soundId);
        Integer soundFlag = getIntPreference("soundFlag", 1);
        if (mp != null && soundFlag == 1) {
            mp.start();
            mp.setOnCompletionListener(new PlayerReleaseListener(this));
        } else if (mp != null)
            mp.release();
    }

    /**
     * displayOnly 0 only syncs the icon with the saved flag. Any other value flips the flag, saves
     * it and updates the icon.
     */
    public void toggleSound(Integer displayOnly) {
        Integer soundFlag = getIntPreference("soundFlag", 1);

        if (displayOnly == 0) {
            if (soundFlag == 1)
                soundButton.setBackgroundResource(R.drawable.soundon);
            else
                soundButton.setBackgroundResource(R.drawable.soundoff);
        }
        else {

            if (soundFlag == 1) {
                soundButton.setBackgroundResource(R.drawable.soundoff);
                savePreference("soundFlag", 0, "");
            } else {
                soundButton.setBackgroundResource(R.drawable.soundon);
                savePreference("soundFlag", 1, "");
                // Turning sound back on also starts the shared answer player.
                if (mediaPlayer != null) mediaPlayer.start();
            }
        }
    }

    public void loadInterstitialAd(String adUnitKey) {
        String adUnitId = vietnameseText.getAdUnitId(adUnitKey);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(adUnitId);

        // Request a new interstitial ad
        if (!mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }

        mInterstitialAd.setAdListener(new GameAdListener(this));

    }

    /**
     * Text longer than one character is stored as a string under key; otherwise numeric is stored
     * as an int, so callers saving numbers pass an empty text. commit writes synchronously before
     * returning.
     */
    public void savePreference(String key, Integer numeric, String text) {
        SharedPreferences settings = getApplicationContext().getSharedPreferences("HangmanRiddle", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();
        if (text.length() > 1)
            edit.putString(key, text);
        else
            edit.putInt(key, numeric);

        edit.commit();
    }

    public void openMainActivity() {
        Intent main = new Intent(this, MainActivity.class);
        startActivity(main);
    }

    public void setupAlphabetButtons() {
        Button token;
        String alphabetButtonName;

        // Buttons are looked up by the resource names vnalphabet1 to vnalphabet29. Button i gets
        // alphabet[i - 1] as both label and tag, and selectAlphabet reads the tag as the guess.
        for (int i = 1; i <= 29; i++) {
            alphabetButtonName = "vnalphabet" + i;
            token = findViewById(getResources().getIdentifier(alphabetButtonName, "id", getPackageName()));
            token.setBackgroundResource(R.drawable.alphabetbg);
            token.setText(alphabet[i - 1]);
            token.setTag(alphabet[i - 1]);
            token.setVisibility(View.VISIBLE);
            token.setEnabled(true);
            token.setOnTouchListener(new AlphabetTouchListener(this));

            alphabetButtons.add(token);
        }
    }

    public void changeSoundFlag(View view) {
        toggleSound(1);
    }

    /**
     * Expects alphabetButtons to hold the 29 buttons added by setupAlphabetButtons.
     */
    public void disableAlphabetButtons() {
        for (int i = 0; i < 29; i++) {
            if (alphabetButtons.get(i).isEnabled()) {
                alphabetButtons.get(i).setEnabled(false);
            }
        }
    }

    public void displayMainActivity(View view) {
        Intent mainActivity = new Intent(HangmanGame.this, MainActivity.class);
        startActivity(mainActivity);
    }

    public void displayNextQuestion(View view) {
        Handler handler = new Handler();
        // The reload runs 30 ms later on the looper of the thread that created the Handler.
        handler.postDelayed(new NextQuestionRunnable(this), 30);
    }

    public void loadNextQuestion() {
        // Resumes at the saved index and wraps to 0 past the last riddle. For example, with 5
        // riddles a saved 5 loads riddle 0.
        currentIndex = getIntPreference("lastQuestionIndex", 0);
        if (currentIndex >= questionCount) currentIndex = 0;

        currentRiddle = riddles.get(currentIndex);

        wrongGuesses = 0;
        currentAnswer = currentRiddle.getAnswer();
        // For the riddle at index 373 with exactly this answer, the answer text is swapped before
        // normalizing. Masking, guessing and the reveal all then use the replacement.
        if (currentIndex == 373 && currentAnswer.compareTo("Hồ Lạc") == 0) currentAnswer = "Hồ Lắk";
        normalizedAnswer = vietnameseText.stripDiacritics(currentAnswer);

        maskedAnswer = maskAnswer();
        answerView.setText(maskedAnswer);

        unguessedLetters = normalizedAnswer.toUpperCase();
        // Z is removed because no button offers it, so it never has to be guessed.
        unguessedLetters = unguessedLetters.replace("Z", "");
        // Question text is stored encoded and decoded here. Text lacking the delimiter passes
        // through unchanged, and <br> marks become line breaks.
        String questionText = vietnameseText.decodeDelimited(currentRiddle.getQuestion(), "i1568i");
        questionText = questionText.replace("<br>", "\n");
        questionView.setText(questionText);
        nextButton.setBackgroundResource(R.drawable.nextquestion);
        nextButton.setVisibility(View.INVISIBLE);
        hangmanStepButton.setBackgroundResource(R.drawable.hangmanstep0);
        answerStatusButton.setBackgroundResource(R.drawable.answer_begin);

        // The shown number is one-based and zero-padded below 10: index 8 shows 09 and index 9
        // shows 10.
        Integer headingIndex = currentIndex + 1;
        if (headingIndex < 10) {
            questionIndexView.setText("Giải Cứu Câu Đố 0" + headingIndex.toString());
        } else
            questionIndexView.setText("Giải Cứu Câu Đố " + headingIndex.toString());

        // reset alphabet buttons
        for (int i = 0; i < 29; i++) {
            alphabetButtons.get(i).setVisibility(View.VISIBLE);
            alphabetButtons.get(i).setEnabled(true);
            alphabetButtons.get(i).setBackgroundResource(R.drawable.alphabetbg);
        }
    }

    public void exitGame(View view) {
        // Ends the whole process, not just this activity.
        System.exit(0);
    }

    /**
     * Each keyboard letter becomes an underscore, followed by a space unless it is the last
     * character; spaces and other characters are copied as they are. Example: CA ME gives _ _  _
     * _.
     */
    public String maskAnswer() {
        String masked = "";
        String letter;
        for (int i = 0; i < normalizedAnswer.length(); ++i) {
            letter = Character.toString(normalizedAnswer.charAt(i)).toUpperCase();
            if (Arrays.asList(alphabet).contains(letter)) {
                masked += "_";
                if (i < normalizedAnswer.length() - 1) masked += " ";
            } else
                masked += letter;
        }

        return masked;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        setContentView(R.layout.hangman_game);

        vietnameseText = new VietnameseText();
        adView = findViewById(R.id.adView);
        vietnameseText.loadAd(this, adView, "game");

        database = new DatabaseHelper(this);
        riddles = database.loadRiddles();
        questionCount = database.countRiddles();

        questionView = findViewById(R.id.lbl_question);
        answerView = findViewById(R.id.lbl_answer);
        questionIndexView = findViewById(R.id.lbl_question_index);

        soundButton = findViewById(R.id.btn_soundflag);
        toggleSound(0);
        nextButton = findViewById(R.id.btn_next_question);
        hangmanStepButton = findViewById(R.id.btn_hangman_step);
        answerStatusButton = findViewById(R.id.btn_answer_checking);
        shareButton = findViewById(R.id.btn_share_caudo);

        vietnameseText.setPressFeedback(shareButton, R.drawable.sharecaudo, R.drawable.sharecaudot);
        vietnameseText.setPressFeedback(nextButton, R.drawable.nextquestion, R.drawable.nextquestiont);

        loadInterstitialAd("fullscreen");
        mediaPlayer = MediaPlayer.create(this, R.raw.answer);
        setupAlphabetButtons();

        // Must come after the views and letter buttons are set up, since it writes to them.
        loadNextQuestion();

    }

    @Override
    protected void onDestroy() {
        // Frees the shared answer player; players from playSound release themselves.
        if (mediaPlayer != null) mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            // The game activity is finished before the ad or MainActivity takes over.
            this.finish();
            showAdThenMainActivity();
        }

        return super.onKeyDown(keyCode, event);

    }

    @SuppressWarnings("unused")
    public void selectAlphabet(View alphabetButton) {
        // After seven misses the round is over and further letters are ignored.
        if (wrongGuesses >= 7) return;
        if (unguessedLetters.length() == 0) return;

        playSound(R.raw.answer);

        String alphabetLetter = alphabetButton.getTag().toString();
        alphabetLetter = alphabetLetter.toUpperCase();

        alphabetButton.setBackgroundResource(R.drawable.alphabetbgt);
        // A disabled view no longer passes touches to its OnTouchListener, so the same letter
        // cannot be picked twice.
        alphabetButton.setEnabled(false);

        //Kiem tra xem chu vua khong co trong dap an hay khong
        Integer letterPosition = unguessedLetters.lastIndexOf(alphabetLetter);
        // Removes every copy at once, so one correct guess reveals all of that letter's positions.
        unguessedLetters = unguessedLetters.replace(alphabetLetter, "");
        // Khong tim thay
        if (letterPosition == -1) {

            // failed,  add current hangman step
            wrongGuesses++;
            String hangmanStepName;
            // Keeps the drawable name within hangmanstep1 to hangmanstep7.
            if (wrongGuesses <= 7) {
                hangmanStepName = "hangmanstep" + wrongGuesses.toString();

                hangmanStepButton.setBackgroundResource(getResources().getIdentifier(hangmanStepName, "drawable", getPackageName()));
            }

            // fail completely, display all hints and reveal answer
            if (wrongGuesses == 7) {
                String answerDisplay = formatAnswerSpaced(false, false);
                String answerWithDiacritics = formatAnswerSpaced(false, true);

                answerStatusButton.setBackgroundResource(R.drawable.answer_error);

                // Passes the spaced answer with tone marks first and the normalized one second;
                // letters still in unguessedLetters are shown red.
                vietnameseText.showRevealedAnswer(answerView, answerWithDiacritics, answerDisplay, unguessedLetters, currentAnswer);
                nextButton.setVisibility(View.VISIBLE);

                // update last index
                currentIndex += 1;
                savePreference("lastQuestionIndex", currentIndex, "");
                disableAlphabetButtons();

            }

        } else {
            // succeeded, update the masked answer
            if (unguessedLetters.replace(" ", "").length() != 0) {
                // Rebuilds the display from the full spaced answer and masks every letter still
                // unguessed. Example: for CA ME after guessing A, C ME is left unguessed, so C A
                // M E becomes _ A  _ _. The space is skipped because it is not a keyboard letter.
                String answerDisplay = formatAnswerSpaced(false, false);
                String targetCharStr;
                for (int i = 0; i < unguessedLetters.length(); ++i) {
                    targetCharStr = Character.toString(unguessedLetters.charAt(i)).toUpperCase();

                    // do not touch spaces or diacritics
                    if (answerDisplay.lastIndexOf(targetCharStr) != -1 && Arrays.asList(alphabet).contains(targetCharStr))
                        answerDisplay = answerDisplay.replace(targetCharStr, "_");
                }

                answerView.setText(answerDisplay);
            } else {
                // Only spaces remain, so every letter was found and the round is won.
                nextButton.setVisibility(View.VISIBLE);
                answerStatusButton.setBackgroundResource(R.drawable.answer_correct);

                String answerDisplay = formatAnswerSpaced(false, true);
                // Marks word gaps with an asterisk, drops the letter spacing, then restores the
                // gaps, so C Á  M È becomes CÁ MÈ.
                answerDisplay = answerDisplay.replace("  ", "*").replace(" ", "").replace("*", " ");

                answerView.setText(answerDisplay);

                // update last index
                currentIndex += 1;
                savePreference("lastQuestionIndex", currentIndex, "");
                disableAlphabetButtons();
            }
        }

        Handler handler = new Handler();
        // The pressed letter keeps its pressed background for 100 ms and is then hidden.
        handler.postDelayed(new HideViewRunnable(this, alphabetButton), 100);

    }

    /**
     * Shares the decoded question as plain text, with a fixed line appended, through the system
     * chooser.
     */
    public void shareCaudoDangian(View view) {
        String questionText = vietnameseText.decodeDelimited(currentRiddle.getQuestion(), "i1568i");
        questionText = questionText.replace("<br>", "\n");
        questionText += "\nhttps://play.google.com/store/apps/details?id=com.zenvalix.hangmanriddle";

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, questionText);
        sendIntent.setType("text/plain");

        startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.select_sharing_apps)));
    }


}
