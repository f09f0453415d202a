/*
 * Holds one detail entry: a chars string plus score, dur and fluency integers. All four are set
 * through the single constructor and can be changed by setters. Declaring that constructor removes
 * the implicit no-argument one, so anything creating this class must supply all four values.
 */
package com.telnevia.talk.bean.chivox;

public class BackInfoDetailsBean {
    private String chars;
    private int score;
    private int dur;
    private int fluency;

    public BackInfoDetailsBean(String chars, int score, int dur, int fluency) {
        this.chars = chars;
        this.score = score;
        this.dur = dur;
        this.fluency = fluency;
    }

    public String getChars() {
        return chars;
    }

    public void setChars(String chars) {
        this.chars = chars;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getDur() {
        return dur;
    }

    public void setDur(int dur) {
        this.dur = dur;
    }

    public int getFluency() {
        return fluency;
    }

    public void setFluency(int fluency) {
        this.fluency = fluency;
    }

    @Override
    public String toString() {
        // The text is labelled DetailsBean rather than the class name. It appears inside
        // BackInfoBeanRep's toString when the entry sits in its Details list.
        return "DetailsBean [chars=" + chars + ", score=" + score + ", dur=" + dur + ", fluency=" + fluency + "]";
    }
}
