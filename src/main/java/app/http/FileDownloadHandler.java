/*
 * Streams an HTTP response body straight into a file for Apache's async client, with resume
 * support. The framework calls onResponseReceived, then onEntityEnclosed, which either continues a
 * partial file described by Content-Range or preallocates a fresh one. It then calls
 * onContentReceived repeatedly; each call writes a slice at the tracked offset and now and then
 * flushes and reports progress to the HttpItem. buildResult returns the stored response with the
 * file as its entity, and releaseResources closes the file, channel and transfer state.
 */
package app.http;

import app.storage3.CodedException;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

public class FileDownloadHandler extends org.apache.http.nio.protocol.AbstractAsyncResponseConsumer<HttpResponse> {
	private TransferState chunk;
	public HttpItem listener;
	private File dataFile;
	private HttpResponse response;
	private RandomAccessFile randomFile;
	private FileChannel fileChannel;
	private long lastSyncOffset = 0;

	public FileDownloadHandler(HttpItem listener, File dataFile) {
		this.listener = listener;
		this.dataFile = dataFile;
	}

	@Override
	protected void onEntityEnclosed(HttpEntity entity, org.apache.http.entity.ContentType context)
			throws IOException {
		if (randomFile != null) {
			return;
		}
		// isResumable reads the response stored by onResponseReceived. Without a usable
		// Content-Range the file starts at offset 0 with the declared length, which is -1 when
		// unknown.
		if (!this.isResumable()) {
			this.allocateFile(0, entity.getContentLength());
		}
		fileChannel = randomFile.getChannel();
	}

	@Override
	protected void onResponseReceived(HttpResponse response) {
		this.response = response;
	}

	private void closeDataFile() {
		RandomAccessFile file = this.randomFile;
		if (file != null) {
			try {
				file.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.randomFile = null;
		}

		FileChannel fc = this.fileChannel;
		if (fc != null) {
			try {
				fc.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.fileChannel = null;
		}
		TransferState chunk2 = this.chunk;
		if (chunk2 != null) {
			chunk2.closeStream();
			this.chunk = null;
		}
	}

	@Override
	protected void releaseResources() {
		closeDataFile();
	}

	@Override
	protected HttpResponse buildResult(org.apache.http.protocol.HttpContext request) throws Exception {
		org.apache.http.entity.AbstractHttpEntity entity = new org.apache.http.entity.FileEntity(dataFile);
		entity.setContentType(response.getFirstHeader("Content-Type"));
		response.setEntity(entity);
		return response;
	}

	protected boolean isResumable() {
		org.apache.http.Header h = this.response.getFirstHeader("Content-Range");
		if (h == null) {
			return false;
		}
		String val = h.getValue();
		// This strips the characters b, y, t, e, s, parentheses and whitespace, so "bytes
		// 100-199/1000" becomes "100-199/1000", giving a start of 100 and a total of 1000.
		val = val.replaceAll("[(bytes) \t\r\n]", "");
		if (val == null || val.length() == 0) {
			return false;
		}
		long pos = val.indexOf('-');
		if (pos < 0) {
			return false;
		}
		long pos2 = val.indexOf('/', (int) pos + 1);
		if (pos2 < 0) {
			return false;
		}
		try {
			long start = Long.parseLong(val.substring(0, (int) pos));
			long times = Long.parseLong(val.substring((int) pos2 + 1));
			// A nonzero start continues only if the local file already has the full declared
			// length; otherwise the file is deleted and the thrown exception lands in the catch
			// below, so the method returns false.
			if (start > 0 && times != this.dataFile.length()) {
				this.dataFile.delete();
				throw new CodedException("Error:dataFile size dismatch!",DownloadConstants.ERROR_CODE_A);
			}
			this.allocateFile(start, times);
			return true;
		} catch (Exception e) {
		}
		return false;

	}

	public void allocateFile(long offset, long size) throws IOException {
		// match chunk and randomFile
		dataFile.getParentFile().mkdirs();
		// A negative size means the length is unknown, so any old file is discarded and writing
		// starts empty at offset 0.
		if (size < 0) {
			dataFile.delete();
			size = 0;
			offset = 0;
		}
		this.chunk = new TransferState(dataFile, false);
		this.chunk.update(offset, size);
		randomFile = new RandomAccessFile(dataFile, "rw");
		if (size <= 0) {
			return;
		}
		randomFile.setLength(size);
		randomFile.close();
		randomFile = new RandomAccessFile(dataFile, "rw");
	}

	@Override
	protected void onContentReceived(org.apache.http.nio.ContentDecoder input, org.apache.http.nio.IOControl listener)
			throws IOException {
		if (isDone() || fileChannel == null) {
			throw new CodedException("request is cancelled",DownloadConstants.ERROR_CODE_B);
		}
		// Each write is capped to what remains, within bounds. For example, length 1,000,000 at
		// offset 0 gives 20,480 bytes, and 500 remaining gives 500. A remainder of zero or less,
		// as with an unknown length, gives 4,096.
		final long pos = chunk.length,off = chunk.offset;
		long toWrite = pos - off;
		long kiB = 20L * 1024;
		if (toWrite<=0) {
			toWrite = 4L * 1024;
		}else if (toWrite > kiB){
			toWrite = kiB;
		}
		long written = 0;
		
		// A FileContentDecoder moves bytes from the socket into the channel itself, while other
		// decoders are wrapped as a readable channel and pulled in with transferFrom; both write
		// at the current offset.
		if (input instanceof org.apache.http.nio.FileContentDecoder) {
			org.apache.http.nio.FileContentDecoder in = (org.apache.http.nio.FileContentDecoder) input;
			// read directly from socket
			written = in.transfer(fileChannel, off, toWrite);
		} else {			
			org.apache.http.nio.ContentDecoderChannel outputStream = new org.apache.http.nio.ContentDecoderChannel(input);
			// write directly to file
			written = fileChannel.transferFrom(outputStream, chunk.offset,
					toWrite);
		}
		if (written > 0){
			chunk.offset += written;
		}
			

		// On completion the reached offset becomes the final length, resources are released, and
		// the listener gets size/size.
		if (input.isCompleted()) {
			// write file size
			long size = this.chunk.offset;
			this.chunk.setLength(size);
			releaseResources();
			this.listener.setRange(size, size);
		} else {
			final long cur = this.chunk.length;
			// estimate a total when the length is unknown
			long asize = cur > 0 ? cur : this.chunk.offset
					+ 102400L;
			final long coff = this.chunk.offset;
			// A flush happens when more than 40,960 bytes, or more than 1% of the total (10,000
			// for a 1,000,000-byte file), have arrived since the last flush, or when the known
			// length is reached.
			if (coff - this.lastSyncOffset > DownloadConstants.BUFFER_LIMIT
					|| (coff - this.lastSyncOffset) > (long) (DownloadConstants.PROGRESS_RATIO
							* asize)
					|| (cur > 0 && (coff >= cur))) {
				this.lastSyncOffset = coff;
				fileChannel.force(true);
				this.chunk.sync(true);
				this.listener.setRange(this.chunk.offset, asize);
			}
		}
	}
}
