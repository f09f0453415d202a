package app.http;

import java.io.File;
import java.io.RandomAccessFile;

public class TransferState {

	/**
	 * The state file holds two longs, offset then length, which makes 16 bytes.
	 */
	public static final int LONG_SIZE = 8, HEADER_LENGTH = 16;
	public long offset = 0, length = 0;
	protected RandomAccessFile raf;
	protected File stateFile;

	public TransferState(File file, boolean autoUpdate) {
		this.stateFile = new File(file.getAbsolutePath() + ".ts");
		if (autoUpdate) {
			validate(file);
		} // end if
		else {
			sync(false);
		} // end else
	} // end TransferState

	public static void deleteFor(File file) {
		File f = new File(file.getAbsolutePath() + ".ts");
		if (!f.exists())
			return;
		f.delete();
	}// end deleteFor

	/**
	 * Returns false and deletes both the data file and the state file when a non-zero recorded
	 * length disagrees with the data file's size. A missing data file resets the state and returns
	 * true.
	 */
	public boolean validate(File file) {
		if (!file.exists()) {
			deleteStateFile();
			offset = length = 0;
			return true;
		}// end if

		if (!this.stateFile.exists()) {
			return true;
		}//end if

		sync(false);
		if (length != 0 && length != file.length()) {
			file.delete();
			deleteStateFile();
			offset = length = 0;
			return false;
		}// end if

		return true;
	}// end validate

	public void closeStream() {
		if (this.raf == null) return;
		try {
			this.raf.close();
		} catch (Exception e) {
			e.printStackTrace();
		} // end catch
		this.raf = null;
	}// end closeStream

	public void deleteStateFile() {
		if (this.stateFile != null && this.stateFile.exists()) {
			closeStream();
		}// end if
		this.stateFile.delete();
	}// end deleteStateFile

	public long getOffset() {
		return offset;
	}// end getOffset

	public long getLength() {
		return length;
	}//end getLength

	@Override
	protected void finalize() throws Throwable {
		closeStream();
		super.finalize();
	}// end finalize

	protected boolean openStream() {
		try {
			this.raf = new RandomAccessFile(this.stateFile, "rw");
			// A header of any other size is reset to zeros so the two reads in sync never run past
			// the end.
			if (raf.length() != HEADER_LENGTH) {
				raf.setLength(HEADER_LENGTH);
				raf.seek(0);
				raf.writeLong(0);
				raf.writeLong(0);
			}// end if
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}//end catch
	}//end openStream

	public void update(long offset, long length) {
		if (this.offset == offset && this.length == length) return;
		this.offset = offset;
		this.length = length;
		sync(true);
	}//end update

	public void setOffset(long offset) {
		if (this.offset == offset) return;
		this.offset = offset;
		sync(true);
	}//end setOffset

	public void setLength(long length) {
		if (this.length == length) return;
		this.length = length;
		sync(true);
	}//end setLength

	public boolean sync(boolean toFile) {
		// A read never creates the state file, while a write opens it or creates it first. Returns
		// false if it can't be opened.
		if (raf == null && (!toFile && !this.stateFile.exists() || !openStream())) {
			return false;
		}// end if
		try {
			raf.seek(0);
			if (toFile) {
				raf.writeLong(offset);
				raf.writeLong(length);
			}// end if
			else {
				offset = raf.readLong();
				length = raf.readLong();
			}// end else
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}// end catch
	}// end sync
}// end TransferState
