/*
 * Maps sentence words to dense ids through a CoreAdapter. Each word is tried as written, then
 * lower-cased, then with digits spelled out and split into pieces, and each piece that recognize
 * accepts appends an id. Distinct normalizations get ids 0, 1, 2… in first-seen order, and words
 * keeps the first surface form for each id, so several spellings share one id and one stored form.
 * setSentence records, per original word, where its ids end and which words produced none. The
 * lists grow across setSentence calls and are not cleared.
 */
package app.align;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class WordTokenizer {
    /**
     * Serves as the split regex and, in tokenize, as the trimChars character set, where every
     * character of the string, brackets and plus included, counts as trimmable.
     */
    private static final String SPLIT_PATTERN = "[ ,.?!:;\t\"-]+";
    /**
     * wordEnds[i] is the number of ids produced by original words 0 through i.
     */
    private int[] wordEnds;
    /**
     * Surface form to id cache, so recognize is called once per distinct form.
     */
    private HashMap<String, Integer> wordIds = new HashMap<String, Integer>();
    private ArrayList<String> words = new ArrayList<String>(32);
    private ArrayList<String> normalizedWords = new ArrayList<String>(32);
    private ArrayList<String> unknownWords = new ArrayList<String>(32);
    private ArrayList<Integer> wordIdList = new ArrayList<Integer>(32);
    /**
     * Normalization to id; its current size is the next id to assign.
     */
    private HashMap<String, Integer> vocabIds = new HashMap<String, Integer>();
    private HashMap<String, String> normalizations = new HashMap<String, String>();
    private final CoreAdapter dictionary;

    public WordTokenizer(CoreAdapter dictionary) {
        this.dictionary = dictionary;
    }

    /**
     * Strips leading and trailing characters found in chars: trimChars("--hi!", "-!") gives "hi".
     * Null or empty inputs come back unchanged.
     */
    public static String trimChars(String str, String chars) {
        if (str == null || str.length() == 0 || chars == null || chars.length() == 0) {
            return str;
        }
        int start = 0;
        int end = str.length();
        while (start < end && chars.indexOf(str.charAt(start)) > -1) {
            start++;
        }
        while (start < end && chars.indexOf(str.charAt(end - 1)) > -1) {
            end--;
        }
        if (start == end) {
            return "";
        }
        if (start != 0 || end != str.length()) {
            str = str.substring(start, end);
        }
        return str;
    }

    /**
     * Returns false and adds nothing when recognize yields null. A new normalization appends the
     * word to words. A known one reuses its id and puts the stored form, not this spelling, into
     * normalizedWords.
     */
    private boolean addWord(String word) {
        Integer id = wordIds.get(word);
        if (id == null) {
            String normalization = dictionary.recognize(word);
            if (normalization == null) {
                return false;
            }
            Integer nid = vocabIds.get(normalization);
            if (nid == null) {
                nid = vocabIds.size();
                vocabIds.put(normalization, nid);
                words.add(word);
                wordIds.put(word, nid);
            } else {
                wordIds.put(word, nid);
                word = words.get(nid.intValue());
            }
            id = nid;
        }
        normalizedWords.add(word);
        wordIdList.add(id);
        return true;
    }

    @SuppressLint({"DefaultLocale"})
    private void tokenize(String argument) {
        argument = trimChars(argument, SPLIT_PATTERN);
        if (!addWord(argument)) {
            argument = argument.toLowerCase();
            if (!addWord(argument)) {
                // Example: "3d" becomes " three d" and splits into {"", "three", "d"}. Empty
                // pieces are skipped, and pieces that recognize rejects are dropped without trace.
                String[] words = spellDigits(argument).split(SPLIT_PATTERN);
                if (words == null) {
                    return;
                }
                for (int i = 0; i < words.length; i++) {
                    String w = words[i];
                    if (w.length() > 0) {
                        addWord(w);
                    }
                }
            }
        }
    }

    private static String spellDigits(String argument) {
        StringBuilder builder = new StringBuilder(128);
        for (int i = 0; i < argument.length(); i++) {
            char a = argument.charAt(i);
            if (a >= '0' && a <= '9') {
                builder.append(' ');
                switch (a) {
                    case '0':
                        builder.append("zero");
                        break;
                    case '1':
                        builder.append("one");
                        break;
                    case '2':
                        builder.append("two");
                        break;
                    case '3':
                        builder.append("three");
                        break;
                    case '4':
                        builder.append("four");
                        break;
                    case '5':
                        builder.append("five");
                        break;
                    case '6':
                        builder.append("six");
                        break;
                    case '7':
                        builder.append("seven");
                        break;
                    case '8':
                        builder.append("eight");
                        break;
                    case '9':
                        builder.append("nine");
                        break;
                    default:
                        break;
                }
                builder.append(' ');
            } else {
                builder.append(a);
            }
        }
        return builder.toString();
    }

    /**
     * normalized must have at least original.length entries, and a non-empty entry replaces the
     * original word. Returns true only if every word produced at least one id.
     */
    public boolean setSentence(String[] original, String[] normalized) {
        wordEnds = new int[original.length];
        int wordEnd = 0;
        for (int i = 0; i < original.length; i++) {
            String word = original[i];
            if (normalized[i] != null && normalized[i].length() != 0) {
                word = normalized[i];
            }
            if (!TextUtils.isEmpty(word)) {
                tokenize(word);
            }
            // A word that added no ids, an empty one included, is recorded as unknown. For
            // {"Hi","2x"} with "x" unrecognized, "2x" still adds "two", so wordEnds is {1,2} and
            // nothing is unknown.
            if (wordIdList.size() == wordEnd) {
                unknownWords.add(word);
            }
            wordEnds[i] = wordIdList.size();
            wordEnd = wordEnds[i];
        }
        if (unknownWords.size() == 0) {
            return true;
        }
        return false;
    }

    public String[] getUnknownWords() {
        return AsrUtils.toStringArray(unknownWords);
    }

    public int[] getWordIds() {
        return AsrUtils.toIntArray(wordIdList);
    }

    /**
     * Returns the live map, unlike the array getters, which build new arrays.
     */
    public HashMap<String, Integer> getWordIdMap() {
        return wordIds;
    }

    /**
     * Returns the field itself, so changes by the caller affect this tokenizer.
     */
    public int[] getWordEnds() {
        return wordEnds;
    }

    public String[] getNormalizedWords() {
        return AsrUtils.toStringArray(normalizedWords);
    }

    public String[] getWordList() {
        return AsrUtils.toStringArray(words);
    }
}
