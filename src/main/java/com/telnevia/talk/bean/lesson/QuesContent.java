/*
 * Pairs a Chinese text and an English text with an integer t.
 */
package com.telnevia.talk.bean.lesson;

public class QuesContent {
    public String cn;//中文
    public String en;//英文
    public int t = 0;
}
