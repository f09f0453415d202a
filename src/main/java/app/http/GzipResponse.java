/*
 * Wraps an entity so its content is read through gzip decompression, and reports the length as -1,
 * unknown, because the decompressed size differs from the declared one.
 */
package app.http;

import org.apache.http.HttpEntity;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

class GzipResponse extends org.apache.http.entity.HttpEntityWrapper {
	public GzipResponse(HttpEntity reponseWrapper) {
		super(reponseWrapper);
	}

	@Override
	public InputStream getContent() throws IOException {
		return new GZIPInputStream(wrappedEntity.getContent());
	}

	@Override
	public long getContentLength() {
		return -1;
	}
}
