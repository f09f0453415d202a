/*
 * Splits annotated text into words at spaces, where a [word#reading] section supplies a reading
 * and a {word#extra} section supplies extra text for the current word. Words, readings and extras
 * are kept in three parallel lists, one entry per flushed word, with null for a missing reading or
 * extra. parse clears earlier results, and collectWords copies out only the words that have
 * readings.
 */
package app.align;

import java.util.ArrayList;
import java.util.List;

public class WordSplitter {
    /**
     * flushBuf, readBuf and readExtraBuf gather the current word's text, reading and extra until
     * flushToken.
     */
    private StringBuilder flushBuf, readBuf, readExtraBuf;
    private ArrayList<String> totalWords, totalReadings, totalReadExtras;

    public WordSplitter() {
        flushBuf = new StringBuilder(32);
        readBuf = new StringBuilder(32);
        readExtraBuf = new StringBuilder(64);
        totalWords = new ArrayList<String>();
        totalReadings = new ArrayList<String>();
        totalReadExtras = new ArrayList<String>();
    }

    /**
     * Buffered reading or extra text is discarded when no word text was gathered.
     */
    private void flushToken() {
        if (flushBuf.length() > 0) {
            totalWords.add(flushBuf.toString());
            totalReadings.add(readBuf.length() > 0 ? readBuf.toString() : null);
            totalReadExtras.add(readExtraBuf.length() > 0 ? readExtraBuf.toString() : null);
        }
        flushBuf.setLength(0);
        readBuf.setLength(0);
        readExtraBuf.setLength(0);
    }

    // 读取[...]段，'#'之后的内容写入读音缓冲，返回']'所在位置
    private int readBracketSection(char[] chrs, int index) {
        // Spaces are appended here, so a bracketed section does not split the word, and text after
        // it up to the next space joins the same word. A nested '{' reads a brace section that
        // writes its own text to flushBuf. Without a closing ']' it returns the last index, which
        // ends parsing.
        int n2 = chrs.length;
        StringBuilder sb = flushBuf;
        for (index = index + 1; index < n2; index++) {
            switch (chrs[index]) {
                case '#':
                    sb = readBuf;
                    break;
                case '[':
                    break;
                case ']':
                    // Setting the bound to 0 ends the loop after the increment; the decrement
                    // below then points back at the ']' so the caller's loop steps past it.
                    n2 = 0;
                    break;
                case '{':
                    index = readBraceSection(chrs, index);
                    break;
                case '}':
                    break;
                default:
                    sb.append(chrs[index]);
                    break;
            }
        }
        index--;
        return index;
    }

    // 读取{...}段，'#'之后的内容写入附加缓冲，返回'}'所在位置
    private int readBraceSection(char[] chrs, int index) {
        // Mirrors readBracketSection but sends text after '#' to the extras buffer; a nested '['
        // reads a bracket section with its own reading.
        int n2 = chrs.length;
        StringBuilder sb = flushBuf;
        for (index = index + 1; index < n2; index++) {
            switch (chrs[index]) {
                case '#':
                    sb = readExtraBuf;
                    break;
                case '[':
                    index = readBracketSection(chrs, index);
                    break;
                case ']':
                    break;
                case '{':
                    break;
                case '}':
                    n2 = 0;
                    break;
                default:
                    sb.append(chrs[index]);
                    break;
            }
        }
        index--;
        return index;
    }

    /**
     * Example: "I [read#r iy d] {it#x}." yields words I, read and it., with readings null, "r iy
     * d" and null, and extras null, null and x.
     */
    public void parse(String txt) {
        clear();
        char[] chrs = txt.toCharArray();
        int i, max = chrs.length;
        for (i = 0; i < max; i++) {
            switch (chrs[i]) {
                case '[':
                    i = readBracketSection(chrs, i);
                    break;
                case '{':
                    i = readBraceSection(chrs, i);
                    break;
                case ']':
                    break;
                case ' ':
                    // Consecutive spaces produce no empty words, since flushToken skips an empty
                    // buffer.
                    flushToken();
                    break;
                case '}':
                    break;
                default:
                    flushBuf.append(chrs[i]);
                    break;
            }
        }
        // Flushes the last word, which has no trailing space.
        flushToken();
    }

    public void clear() {
        flushBuf.setLength(0);
        readBuf.setLength(0);
        readExtraBuf.setLength(0);
        totalWords.clear();
        totalReadings.clear();
        totalReadExtras.clear();
    }

    /**
     * Appends to the caller's lists, skipping words with a null or empty reading; removeExtra
     * strips , . : ; ? ! and double quotes from the word, so "it." becomes "it".
     */
    public void collectWords(List<String> idWords, List<String> idReadings, boolean removeExtra) {
        int i1, n2 = totalWords.size();
        String s1, s2;
        for (i1 = 0; i1 < n2; i1++) {
            s2 = this.totalReadings.get(i1);
            if (s2 == null || s2.length() == 0) continue;
            s1 = this.totalWords.get(i1);
            if (removeExtra) s1 = s1.replaceAll("[,.:;?!\"]", "");
            idWords.add(s1);
            idReadings.add(s2);
        }
    }

    public String[] getReadings() {
        return AsrUtils.toStringArray(totalReadings);
    }

    public String[] getWords() {
        return AsrUtils.toStringArray(totalWords);
    }

    public String[] getExtras() {
        return AsrUtils.toStringArray(totalReadExtras);
    }
}
