package app.http;

import c.a.b.n;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

class GzipResponse extends c.a.b.u0.f {
	public GzipResponse(n reponseWrapper) {
		super(reponseWrapper);
	}

	@Override
	public InputStream O() throws IOException {
		// Each call wraps the underlying stream again, so the body should be read through one
		// returned stream only.
		return new GZIPInputStream(a.O());
	}

	@Override
	public long V() {
		// The decompressed size is not known in advance, so the length is reported as unknown.
		return -1;
	}
}
