/*
 * Carries a sentence id, a score and a gold amount, all held as strings, filled either through
 * setters after the no-argument constructor or all at once through the three-argument constructor.
 */
package com.telnevia.talk.bean.lesson;

public class AddUserGoldBean
{
    private String sentenceId;
    private String score;
    private String gold;


    public AddUserGoldBean() {
    }

    public String getGold() {
        return gold;
    }

    public String getScore() {
        return score;
    }

    public String getSentenceId() {
        return sentenceId;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setSentenceId(String sentenceId) {
        this.sentenceId = sentenceId;
    }

    /**
     * Arguments are assigned in order: sentenceId, score, gold.
     */
    public AddUserGoldBean(String sentenceId, String score, String gold) {
        this.sentenceId = sentenceId;
        this.score = score;
        this.gold = gold;
    }
}
