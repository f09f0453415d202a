/*
 * Copies one stream into another through a fixed buffer and reports progress to an optional
 * listener, which may stop the copy early. The same progress check runs before the first read and
 * after each write. drain reads a stream to its end and always closes it.
 */
package app.image.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream copy and drain utilities with progress callback support.
 */
public final class StreamUtil {

    public static final int BUFFER_SIZE = 32 * 1024;
    /**
     * Used as the expected total when available() reports 0 or less, so the progress math never
     * divides by zero.
     */
    public static final int DEFAULT_AVAILABLE = 500 * 1024;

    /**
     * A listener's request to stop is honoured only while less than this percentage has been
     * copied.
     */
    public static final int PERCENT_THRESHOLD = 75;

    public interface CopyProgressListener {
        boolean shouldContinue(int current, int total);
    }

    private StreamUtil() {
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            // A null closeable throws NullPointerException here, which the catch swallows like any
            // other failure.
            closeable.close();
        } catch (Exception e) {
            // quietly
        }
    }

    public static boolean copy(final InputStream is, final OutputStream os, CopyProgressListener listener) throws IOException {
        return copyWithBuffer(is, os, listener, BUFFER_SIZE);
    }

    public static boolean copyWithBuffer(InputStream is, OutputStream os, CopyProgressListener listener, int bufferSize) throws IOException {
        // available() is only an estimate of the remaining bytes, so progress reported to the
        // listener can pass 100 percent.
        int available = is.available();
        if (available <= 0) {
            available = DEFAULT_AVAILABLE;
        }
        final byte[] buffer = new byte[bufferSize];

        int totalCopied = 0;
        if (shouldStop(listener, totalCopied, available)) {
            return false;
        }

        int bytesRead;
        while ((bytesRead = is.read(buffer, 0, bufferSize)) != -1) {
            os.write(buffer, 0, bytesRead);
            totalCopied += bytesRead;
            if (shouldStop(listener, totalCopied, available)) {
                return false;
            }
        }
        // Flushes only when the copy reaches the end of the stream; a stopped copy returns false
        // without flushing.
        os.flush();
        return true;
    }

    public static void drain(InputStream stream) {
        byte[] buffer = new byte[BUFFER_SIZE];
        try {
            while (stream.read(buffer, 0, BUFFER_SIZE) != -1) {
            }
        } catch (IOException ignored) {
        } finally {
            closeQuietly(stream);
        }
    }

    private static boolean shouldStop(CopyProgressListener listener, int current, int total) {
        // Example: with a total of 1000 and 800 copied, the progress is 80 percent, so the copy
        // continues even if the listener refuses.
        return listener != null && !listener.shouldContinue(current, total) && current * 100 / total < PERCENT_THRESHOLD;
    }
}
