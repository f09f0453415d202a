/*
 * Holds one process-wide attribute store reachable through static methods. swapInstance installs a
 * store and returns the old one. While no store is installed, the static get, set and remove
 * helpers do nothing and return null. close closes every Closeable attribute and then discards the
 * map.
 */
package app.storage3;

import java.io.Closeable;
import java.io.IOException;
import java.util.Map;

public class AppStore extends AttributeHolder implements Closeable {
	private static AppStore instance = null;

	public static AppStore getInstance() {
		return instance;
	}

	public static AppStore swapInstance(AppStore app) {
		AppStore prev = instance;
		instance = app;
		return prev;
	}

	public static <T extends Object> T getGlobalAttribute(String name) {
		return (T) (instance == null ? null : instance.getAttribute(name));
	}

	public static <T extends Object> T setGlobalAttribute(String name, T value) {
		return (T) (instance == null ? null
				: instance.setAttribute(name, value));
	}

	public static <T extends Object> T removeGlobalAttribute(String name) {
		return (T) (instance == null ? null : instance.removeAttribute(name));
	}

	@Override
	public void close() {
		if (attributes != null) {
			for (Map.Entry<String, Object> entry : attributes.entrySet()) {
				if (!(entry.getValue() instanceof Closeable))
					continue;
				Closeable stream = (Closeable) entry.getValue();
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			attributes.clear();
			attributes = null;
		}
	}

	public static void closeAttribute(String name) {
		// The entry is removed before close runs, so the name no longer resolves whatever close
		// does.
		Object val = AppStore.removeGlobalAttribute(name);
		if (val != null && val instanceof Closeable) {
			Closeable closeable = (Closeable) val;
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
