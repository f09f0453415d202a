/*
 * Holds three integers, overall, pause and speed, all set by one constructor with no range checks.
 * BackInfoBeanRep keeps one of these as its fluency field.
 */
package com.telnevia.talk.bean.chivox;

public class BackInfoFluencyBean {
    private int overall;
    private int pause;
    private int speed;

    public BackInfoFluencyBean(int overall, int pause, int speed) {
        this.overall = overall;
        this.pause = pause;
        this.speed = speed;
    }

    public int getOverall() {
        return overall;
    }

    public void setOverall(int overall) {
        this.overall = overall;
    }

    public int getPause() {
        return pause;
    }

    public void setPause(int pause) {
        this.pause = pause;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    @Override
    public String toString() {
        // Labelled FluencyBean. BackInfoBeanRep.toString embeds this text, so changing it changes
        // that output too.
        return "FluencyBean [overall=" + overall + ", pause=" + pause + ", speed=" + speed + "]";
    }
}
