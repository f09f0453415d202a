/*
 * Streams a multipart/form-data POST through the Apache HttpCore NIO producer interface.
 * generateRequest must run first: buildBody lays out the whole body as an ordered list of
 * in-memory ByteBuffers and lazily opened FileParts, and fixes contentLength so the entity is sent
 * non-chunked. produceContent is then called repeatedly. It writes parts in order, drops each
 * finished one, stops at any part the encoder could not take in full, and feeds throttled progress
 * to the request through bytesWritten. resetRequest, failed and close all release open file
 * handles and empty the list.
 */
package app.http;

import android.util.Log;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class FileUploadProducer implements org.apache.http.nio.protocol.HttpAsyncRequestProducer {
    /**
     * The timestamp makes the boundary differ per producer; the same string appears in every
     * delimiter and in the Content-Type header, so they must stay identical.
     */
    private final String boundary = "--------FUZFileUploadboundary" + System.currentTimeMillis();
    public HttpItem request;
    public org.apache.http.client.methods.HttpPost entity;
    /**
     * Total body size from buildBody, used both as Content-Length and as the base for progress
     * reporting.
     */
    private long contentLength = 0L;
    /**
     * Remaining body pieces in send order: ByteBuffers for headers and text, FileParts for file
     * content; null until generateRequest runs.
     */
    private ArrayList<Object> parts;
    private long bytesWritten = 0L;

    public FileUploadProducer(HttpItem httpRequest, org.apache.http.client.methods.HttpPost entity) {
        request = httpRequest;
        this.entity = entity;
    }

    /**
     * Logs at error level only when the request has logging enabled; nothing is logged when
     * request is null.
     */
    protected void logDebug(String msg) {
        HttpItem httpRequest = request;
        if (httpRequest != null && httpRequest.logEnabled) {
            Log.e("FileUploadProducer", msg);
        }
    }

    /**
     * The byte count is summed from the same arrays that are queued, so Content-Length matches
     * what produceContent sends. Example: a 60-byte text section, a 120-byte file header and a
     * 1,000-byte file give 1,180 plus the closing delimiter bytes.
     */
    private long buildBody() {
        long total = 0;
        // 文本参数
        RequestParams params = request.params;
        // Room for one header and one FilePart per file, plus the text buffer and the closing
        // delimiter.
        parts = new ArrayList<>(params.fileParams.size() * 2 + 2);
        StringBuilder builder = new StringBuilder(8096);
        for (Map.Entry<String, RequestParams.Param> entity : params.textParams.entrySet()) {
            RequestParams.Param param = entity.getValue();
            builder.append("--").append(boundary)
                    .append("\r\nContent-Disposition: form-data; name=\"").append(param.name).append("\"")
                    .append("\r\n\r\n").append(param.value).append("\r\n");
        }
        // All text fields share a single buffer; with no text params it is empty, and
        // produceContent drops it without writing.
        byte[] data = builder.toString().getBytes();
        parts.add(ByteBuffer.wrap(data));
        total += data.length;
        // 文件参数
        boolean first = true;
        for (Map.Entry<String, RequestParams.Param> entity : params.fileParams.entrySet()) {
            RequestParams.Param param = entity.getValue();
            // Length is read from disk here; a file of length 0, including a missing one, is
            // skipped, so it gets no header either.
            FilePart part = new FilePart(param.file);
            if (part.length == 0) {
                continue;
            }
            builder.setLength(0);
            // Each text field already ends with CRLF, so only file parts after the first need a
            // CRLF to end the previous file's bytes before the next delimiter.
            if (first) {
                first = false;
            } else {
                builder.append("\r\n");
            }
            // The param value is sent as the file's Content-Type, and the file's own name is sent
            // as the filename.
            builder.append("--").append(boundary)
                    .append("\r\nContent-Disposition: form-data; name=\"").append(param.name)
                    .append("\"; filename=\"").append(param.file.getName())
                    .append("\"\r\nContent-Type: ").append(param.value).append("\r\n\r\n");
            data = builder.toString().getBytes();
            parts.add(ByteBuffer.wrap(data));
            total += data.length;
            parts.add(part);
            total += part.length;
        }
        builder.setLength(0);
        // This CRLF ends the last file's content; without files, the text buffer's trailing CRLF
        // already serves.
        if (!first) {
            builder.append("\r\n");
        }
        builder.append("--").append(boundary).append("--\r\n");
        data = builder.toString().getBytes();
        parts.add(ByteBuffer.wrap(data));
        total += data.length;
        return total;
    }

    /**
     * Does nothing when parts is still null; ByteBuffers hold no resources and are simply dropped
     * with the list.
     */
    private void releaseParts() {
        if (parts == null || parts.size() == 0) {
            return;
        }
        for (Object part : parts) {
            if (part instanceof ByteBuffer) {
                continue;
            }
            if (part instanceof FilePart) {
                ((FilePart) part).close();
            }
        }
        parts.clear();
    }

    @Override
    public synchronized HttpHost getTarget() {
        // Host, port and scheme are taken from the POST's URI.
        return org.apache.http.client.utils.URIUtils.extractHost(entity.getURI());
    }

    @Override
    public synchronized void resetRequest() throws IOException {
        logDebug("resetRequest!");
        // Emptying parts means a later produceContent ends the body at once unless generateRequest
        // rebuilds it.
        releaseParts();
    }

    @Override
    public synchronized void failed(Exception exp) {
        logDebug("failed!");
        releaseParts();
    }

    @Override
    public synchronized void produceContent(org.apache.http.nio.ContentEncoder encoder, org.apache.http.nio.IOControl ioControl) throws IOException {
        logDebug("produceContent:");
        // No parts left, either already sent or released, so the body is ended immediately.
        if (parts == null || parts.size() == 0) {
            encoder.complete();
            return;
        }
        long before = bytesWritten;
        // Parts are consumed strictly in order; stopping at a partly written part keeps the byte
        // stream ordered for the next call.
        for (Iterator<Object> ite = parts.iterator(); ite.hasNext(); ) {
            Object part = ite.next();
            if (part instanceof ByteBuffer) {
                ByteBuffer buf = (ByteBuffer) part;
                // Empty buffers, such as the text buffer when there are no text params, are
                // discarded without a write.
                if (!buf.hasRemaining()) {
                    ite.remove();
                    continue;
                }
                int bytes = encoder.write(buf);
                bytesWritten += bytes;
                if (buf.hasRemaining()) {
                    // 把buf全部写完再处理filePart
                    break;
                }
                ite.remove();
            } else if (part instanceof FilePart) {
                long bytes;
                FilePart fp = (FilePart) part;
                // The file is opened on its first write, so a handle is held only from the point
                // its part starts sending.
                if (fp.raf == null) {
                    fp.raf = new RandomAccessFile(fp.file, "r");
                    fp.channel = fp.raf.getChannel();
                }
                // A FileContentEncoder can move file bytes directly; otherwise the channel is
                // copied into the encoder through a channel adapter, starting at the saved offset.
                if (encoder instanceof org.apache.http.nio.FileContentEncoder) {
                    bytes = ((org.apache.http.nio.FileContentEncoder) encoder).transfer(fp.channel, fp.offset, fp.length - fp.offset);
                } else {
                    bytes = fp.channel.transferTo(fp.offset, fp.length, new org.apache.http.nio.ContentEncoderChannel(encoder));
                }
                // Advancing offset lets the next call resume the same file where this one stopped.
                if (bytes > 0) {
                    fp.offset += bytes;
                    bytesWritten += bytes;
                }
                if (fp.offset < fp.length) {
                    // 把文件全部发送完
                    break;
                } else {
                    // done
                    fp.close();
                    ite.remove();
                }
            }
        }
        // 保存上传进度(降低频率)
        long written = bytesWritten - before;
        // Progress is pushed only when this call wrote more than 40,960 bytes, more than 1% of the
        // body, or the final bytes. For a 10,000,000-byte body, a call writing 50,000 bytes
        // reports by the first rule. For a 1,000,000-byte body, a 12,000-byte call reports by the
        // 1% rule, while an 8,000-byte call does not.
        if (written > 40960L || written > (long) (contentLength * 0.01F) ||
                (written > 0 && bytesWritten == contentLength)) {
            request.setRange(bytesWritten, contentLength);
        }
        // The encoder is completed only once every part has been removed, when bytesWritten should
        // equal the declared length.
        if (parts.size() == 0) {
            encoder.complete();
        }
    }

    @Override
    public synchronized void close() throws IOException {
        // Releases any file still open if the upload stopped before all parts were sent.
        logDebug("close!");
        // 如果还未完全的话,顺带关闭
        releaseParts();
    }

    @Override
    public boolean isRepeatable() {
        // Body parts are consumed as they are sent, so the request cannot be replayed.
        logDebug("isRepeatable!");
        return false;
    }

    @Override
    public void requestCompleted(org.apache.http.protocol.HttpContext context) {
        logDebug("requestCompleted!");
    }

    @Override
    public synchronized HttpRequest generateRequest() throws IOException, HttpException {
        // 构建上传内容,作为http实体
        contentLength = buildBody();
        org.apache.http.entity.BasicHttpEntity e = new org.apache.http.entity.BasicHttpEntity();
        // The body is sent with an explicit Content-Length computed up front rather than chunked.
        e.setChunked(false);
        bytesWritten = 0;
        e.setContentLength(contentLength);
        logDebug("generateRequest:len=" + contentLength);
        e.setContentType("multipart/form-data; boundary=" + boundary);
        entity.setEntity(e);

        return entity;
    }

    /**
     * Tracks one file's send progress: length is fixed at construction, offset is advanced by
     * produceContent, and the channel and file are opened there on first use.
     */
    public static class FilePart {
        private long offset = 0; // uploaded offset
        private long length = 0; // file length
        private File file;
        private FileChannel channel;
        private RandomAccessFile raf;

        public FilePart(File file) {
            this.file = file;
            this.length = file.length();
        }

        /**
         * Close errors are printed, not thrown, and the fields are nulled so a repeat call does
         * nothing.
         */
        public void close() {
            if (channel != null) {
                try {
                    channel.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                channel = null;
            }
            if (raf != null) {
                try {
                    raf.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                raf = null;
            }
        }
    }
}
