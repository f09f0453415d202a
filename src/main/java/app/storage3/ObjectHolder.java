/*
 * Wraps one mutable reference that can be swapped, cleared, or closed when it is Closeable.
 */
package app.storage3;

import java.io.Closeable;
import java.io.IOException;

public class ObjectHolder implements Closeable {

	public Object value = null;

	public ObjectHolder() {
		this(null);
	}

	public String describe() {
		// The description uses the holder's own hash after the value's class name, not the value's
		// hash.
		return value != null ? new StringBuilder(value.getClass().getName())
				.append("@").append(hashCode()).toString() : "null@null";
	}

	public int identityHash() {
		return this.hashCode();
	}

	public void clearValue() {
		this.value = null;
	}

	public Object getValue() {
		return value;
	}

	public Object replaceValue(Object newVal) {
		Object prev = value;
		value = newVal;
		return prev;
	}

	public ObjectHolder(Object newVal) {
		value = newVal;
	}

	@Override
	public void close() throws IOException {
		if (value == null) {
			return;
		}
		if (value instanceof Closeable) {
			Closeable stream = (Closeable) value;
			// The value is cleared before close, so the holder ends empty even when close throws.
			value = null;
			stream.close();
		} else {
			value = null;
		}
	}

	@Override
	protected void finalize() throws Throwable {
		clearValue();
		super.finalize();
	}
}
