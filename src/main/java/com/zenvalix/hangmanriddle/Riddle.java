/*
 * Plain holder for one row of the riddle table, filled by DatabaseHelper.loadRiddles. Only
 * question and answer have getters, while id and difficulty are only set. Fields default to empty
 * strings, 0 and 1.
 */
package com.zenvalix.hangmanriddle;

public class Riddle {
    private int riddleId = 0;
    private int difficulty = 1;
    private String question = "";
    private String answer = "";

    public String getQuestion() {
        return question;
    }

    public void setRiddleId(int riddleId) {
        this.riddleId = riddleId;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
