/*
 * Holds one exercise item: decode, original and sentences text, options, English and Chinese
 * sentences, an mp3 url and t.
 */
package com.telnevia.talk.bean.lesson;

public class RedOffBean {
    public String decode;
    public String sentences;
    public String original;
    public String options;   // 选项
    public String sentenceEn; //英文
    public String sentenceCn; //中文
    public String mp3Url;
    public int t = 0;

}
