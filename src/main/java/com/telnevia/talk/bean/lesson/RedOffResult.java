/*
 * Reports a match rate, gained exp, current and next levels, current and next experience values,
 * and a level-up flag.
 */
package com.telnevia.talk.bean.lesson;

public class RedOffResult {
    public String currLevel;
    public int nextLevel;
    public String matchRate;
    public int exp;
    public int currEmpiricValue;
    public int nextEmpiricValue;
    public boolean levelUp;
}
