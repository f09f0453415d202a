/*
 * An IOException that carries a numeric code in a public field.
 */
package app.storage3;

import java.io.IOException;

public class CodedException extends IOException {
	public int code = 0;

	public CodedException(String msg, int code) {
		super(msg);
		this.code = code;
	}
}
