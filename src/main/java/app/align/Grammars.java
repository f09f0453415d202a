/*
 * Builds JSGF grammar text from a word list and writes it to a file, returning
 * FileUtils.writeText's result.
 */
package app.align;

public interface Grammars {
    public static class JsgfGrammar{

        public static boolean isValidFor(String[] words,String filename){
            return FileUtils.writeText(buildJsgf(words),filename);
        }

        /**
         * Each word becomes "(word)*" inside <wh>, so {"yes","no"} gives <wh>=((yes)*(no)*);. With
         * fewer than three words the public rule also allows any number of <nz> fillers before and
         * after. Words are inserted verbatim.
         */
        public static String buildJsgf(String[] words){
            StringBuilder builder = new StringBuilder(2048);
            builder.append("#JSGF V1.0;\r\ngrammar allwords;\r\n");
            if (words.length < 3) {
                builder.append("\r\n<nz>=a|en|e;");
            }
            builder.append("\r\n<wh>=(");
            for (int i = 0; i < words.length; i++) {
                builder.append("(");
                builder.append(words[i]);
                builder.append(")*");
            }
            builder.append(");");
            if (words.length < 3) {
                builder.append("\r\npublic <allwords>=(<nz>* <wh> <nz>*);\r\n");
            } else {
                builder.append("\r\npublic <allwords>=(<wh>);\r\n");
            }
            return builder.toString();
        }
    }

}
