/*
 * Turns a sentence into an array of symbol ids, one per non-empty word.
 */
package app.align;

import java.util.HashMap;

public class SentenceIds {
    private int[] ids;

    private void fillIds(String sentence, HashMap<String, Integer> symbols) {
        // Each separator is a single character, so runs like ", " give empty tokens: "hi, there"
        // splits into {"hi","","there"} and yields two ids.
        String[] words = sentence.split("[ ,.\t]");
        int length = 0;
        for (int i = 0; i < words.length; i++) {
            if (words[i].length() > 0) {
                length++;
            }
        }
        ids = new int[length];
        int pos = 0;
        for (int i = 0; i < words.length; i++) {
            String word = words[i];
            if (word.length() > 0) {
                Integer found = symbols.get(word);
                int pos2 = pos + 1;
                // Words missing from symbols get -1.
                this.ids[pos] = found != null ? found : -1;
                pos = pos2;
            }
        }
    }

    public void load(HashMap<String, Integer> symbols, String sentence) {
        fillIds(sentence, symbols);
    }

    public int[] getIds() {
        return ids;
    }
}
