/*
 * Collects the Vietnamese text and display helpers the game uses: folding tone-marked vowels to
 * base letters, decoding stored question text, colouring the revealed answer, and small ad and
 * button utilities. The game compares guesses against the output of stripDiacritics, and
 * showRevealedAnswer lines that output up with the original answer character by character. Each
 * variant array holds one base vowel followed by its five tone-marked forms in uppercase. Breve,
 * circumflex and horn vowels have arrays of their own, so they stay distinct letters, as they are
 * on the game's keyboard.
 */
package com.zenvalix.hangmanriddle;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Arrays;

public class VietnameseText {
    /**
     * Element 0 is the base letter that every other entry folds to.
     */
    private String[] aVariants = new String[]{"A", "À", "Á", "Ả", "Ã", "Ạ"};
    private String[] aBreveVariants = new String[]{"Ă", "Ằ", "Ắ", "Ẳ", "Ẵ", "Ặ"};
    private String[] aCircumflexVariants = new String[]{"Â", "Ầ", "Ấ", "Ẩ", "Ẫ", "Ậ"};
    private String[] eVariants = new String[]{"E", "È", "É", "Ẻ", "Ẽ", "Ẹ"};
    private String[] eCircumflexVariants = new String[]{"Ê", "Ề", "Ế", "Ể", "Ễ", "Ệ"};
    private String[] iVariants = new String[]{"I", "Ì", "Í", "Ỉ", "Ĩ", "Ị"};
    private String[] oVariants = new String[]{"O", "Ò", "Ó", "Ỏ", "Õ", "Ọ"};
    private String[] oCircumflexVariants = new String[]{"Ô", "Ồ", "Ố", "Ổ", "Ỗ", "Ộ"};
    private String[] oHornVariants = new String[]{"Ơ", "Ờ", "Ớ", "Ở", "Ỡ", "Ợ"};
    private String[] uVariants = new String[]{"U", "Ù", "Ú", "Ủ", "Ũ", "Ụ"};
    private String[] uHornVariants = new String[]{"Ư", "Ừ", "Ứ", "Ử", "Ữ", "Ự"};
    private String[] yVariants = new String[]{"Y", "Ỳ", "Ý", "Ỷ", "Ỹ", "Ỵ"};

    /**
     * Colours the whole string. With EXCLUSIVE_EXCLUSIVE, text later inserted at either end does
     * not take the colour.
     */
    public Spannable colorText(String text, int color) {

        Spannable spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(color), 0, text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;

    }

    /**
     * An unknown key yields an empty string.
     */
    public String getAdUnitId(String adUnitKey) {
        String adId = "";


        if(adUnitKey.compareTo("fullscreen") == 0)
            adId = "YOUR_FULLSCREEN_AD_UNIT_ID";
        else if(adUnitKey.compareTo("home") == 0)
            adId = "YOUR_HOME_AD_UNIT_ID";
        else if(adUnitKey.compareTo("game") == 0)
            adId = "YOUR_GAME_AD_UNIT_ID";
        else if(adUnitKey.compareTo("test") == 0)
            adId = "ca-app-pub-3940256099942544/6300978111";

        return adId;
    }


    // The two halves around the delimiter are swapped, reversed and read as hex-encoded UTF-8 bytes
    public String decodeDelimited(String inputText, String delimiter) {
        if (inputText.indexOf(delimiter) >= 0) {
            // split treats the delimiter as a regular expression, and only the first two pieces
            // are used. Example: 14, delimiter, 36 becomes 3614, reversed 4163, bytes 0x41 0x63,
            // text Ac. An odd digit count, a non-hex pair or a missing second piece makes this
            // throw.
            String[] twoCodes = inputText.split(delimiter);

            inputText = twoCodes[1] + twoCodes[0];
            inputText = new StringBuffer(inputText)
                    .reverse()
                    .toString();

            ByteArrayOutputStream out = new ByteArrayOutputStream();

            // Each pair of hex digits becomes one byte; the String constructor below reassembles
            // multi-byte UTF-8 characters.
            for (int i = 0; i < inputText.length(); i += 2) {
                String s = inputText.substring(i, i + 2);
                int n = Integer.parseInt(s, 16);
                out.write(n);
            }

            byte[] bytes = out.toByteArray();
            inputText = new String(bytes, Charset.forName("UTF-8"));
        }

        return inputText;
    }

    /**
     * Requests a banner for the given view with the emulator registered as a test device. The view
     * must already carry its ad unit id.
     */
    public void loadAd(Context context, AdView adView, String adUnitKey)
    {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("")
                .build();


        adView.loadAd(adRequest);

    }
    public void setPressFeedback(Button target, final int normalBackground, final int pressedBackground)
    {
        // Passes pressed before normal, the order ButtonPressListener's constructor expects.
        target.setOnTouchListener(new ButtonPressListener(this, pressedBackground, normalBackground));
    }

    /**
     * HangmanGame passes the spaced answer with tone marks as answerDisplay and the normalized
     * spaced answer as answerNoDiacritics.
     */
    public void showRevealedAnswer(TextView answerView, String answerDisplay, String answerNoDiacritics, String unguessedLetters, String currentAnswer) {
        answerView.setText("");

        // collapse the letter spacing so both strings line up index by index
        answerDisplay = answerDisplay.replace("  ", "*").replace(" ", "").replace("*", " ");
        answerNoDiacritics = answerNoDiacritics.replace("  ", "*").replace(" ", "").replace("*", " ");
        String targetCharStr;
        String targetCharWithDiacritic;

        // stripDiacritics maps each Vietnamese character to exactly one character, so both
        // collapsed strings have the same length and index i names the same letter in each.
        for(int i=0; i<answerNoDiacritics.length(); ++i) {
            targetCharStr = Character.toString(answerNoDiacritics.charAt(i));
            targetCharWithDiacritic = Character.toString(answerDisplay.charAt(i));

            // uncommitted letter, colorize this letter:
            if (unguessedLetters.lastIndexOf(targetCharStr) > -1)
            {
                answerView.append(colorText(targetCharWithDiacritic, Color.rgb( 254, 39, 18)));
            }
            else
            {
                answerView.append(targetCharWithDiacritic);
            }
        }

    }

    /**
     * Uppercases every character and folds each tone-marked vowel to element 0 of its array.
     * Consonants, Đ, spaces and anything else pass through uppercased. Example: Cá Mè becomes CA
     * ME.
     */
    public String stripDiacritics(String plainAnswer) {
        String normalizedAnswer = "";
        for (int i = 0; i < plainAnswer.length(); ++i) {
            String letter = Character.toString(plainAnswer.charAt(i)).toUpperCase();

            if(Arrays.asList(aVariants).contains(letter))
                normalizedAnswer += aVariants[0];
            else if(Arrays.asList(aBreveVariants).contains(letter))
                normalizedAnswer += aBreveVariants[0];
            else if(Arrays.asList(aCircumflexVariants).contains(letter))
                normalizedAnswer += aCircumflexVariants[0];
            else if(Arrays.asList(eVariants).contains(letter))
                normalizedAnswer += eVariants[0];
            else if(Arrays.asList(eCircumflexVariants).contains(letter))
                normalizedAnswer += eCircumflexVariants[0];
            else if(Arrays.asList(iVariants).contains(letter))
                normalizedAnswer += iVariants[0];
            else if(Arrays.asList(oVariants).contains(letter))
                normalizedAnswer += oVariants[0];
            else if(Arrays.asList(oCircumflexVariants).contains(letter))
                normalizedAnswer += oCircumflexVariants[0];
            else if(Arrays.asList(oHornVariants).contains(letter))
                normalizedAnswer += oHornVariants[0];
            else if(Arrays.asList(uVariants).contains(letter))
                normalizedAnswer += uVariants[0];
            else if(Arrays.asList(uHornVariants).contains(letter))
                normalizedAnswer += uHornVariants[0];
            else if(Arrays.asList(yVariants).contains(letter))
                normalizedAnswer += yVariants[0];
            else
                normalizedAnswer += letter;

        }

        return normalizedAnswer;

    }


}
