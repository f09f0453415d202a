/*
 * Holds one lyric line: English and Chinese text, begin and end times, a time value and its words.
 */
package com.telnevia.talk.bean.listen;

public class LyricInfo {
    
    public String en;  // 英文
    
    public String cn; // 中文
    
    public int begintime; //开始时间
    
    public int endtime; // 结束时间

    public int time;
    public String[] words;

}
