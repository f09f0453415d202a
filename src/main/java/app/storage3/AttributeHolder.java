/*
 * Keeps named objects in a map created on the first setAttribute or getAttributes call;
 * getAttribute and removeAttribute return null without creating the map.
 */
package app.storage3;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class AttributeHolder {
	protected Map<String, Object> attributes = null;

	public Map<String, Object> getAttributes() {
		if (attributes == null)
			attributes = new HashMap<String, Object>();
		return attributes;
	}

	public Object removeAttribute(String name) {
		return attributes == null ? null : attributes.remove(name);
	}

	public void logError(String msg) {
		Log.e(this.getClass().getName(), msg);
	}

	public Object setAttribute(String name, Object value) {

		return getAttributes().put(name, value);
	}

	public Object getAttribute(String name) {
		return attributes == null ? null : attributes.get(name);
	}
}
