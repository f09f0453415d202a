package core.util.io;

import java.io.File;

/**
 * 文件操作。
 */
public class FileOps {

	/**
	 * Renames from to to, replacing an existing file of that name; false when it can't be done.
	 */
	public static boolean rename(String from, String to) {
		File target = new File(to);
		target.delete();
		return new File(from).renameTo(target);
	}
}
