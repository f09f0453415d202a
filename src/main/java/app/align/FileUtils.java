package app.align;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * File helpers for the grammar, dictionary and recording files of the decoder.
 */
public class FileUtils {

    /**
     * The file at path, with its parent directories created.
     */
    public static File toFile(String path) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return file;
    }

    /**
     * Replaces the file's content with text (UTF-8); false if it cannot be written.
     */
    public static boolean writeText(String text, String path) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(toFile(path));
            out.write(text.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
