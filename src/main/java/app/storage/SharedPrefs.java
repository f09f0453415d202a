/*
 * Thin helpers over private-mode SharedPreferences files chosen by name. Both write helpers clear
 * the whole file before putting values, so each call replaces every stored key instead of merging.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.Map;

public final class SharedPrefs {
	/**
	 * Returns defValue when the key is absent from the named file.
	 */
	public static String getString(Context context, String name, String key, String defValue) {
		SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		return sp.getString(key, defValue);
	}

	public static void putAll(Context context, String name, Map<String, String> map) {
		if (map == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		if (editor != null) {
			// Clearing first deletes any key that is not in map; e.g. storing {b:2} over {a:1}
			// leaves only b.
			editor.clear();
			Iterator<String> keys = map.keySet().iterator();
			while (keys.hasNext()) {
				String key = keys.next();
				editor.putString(key, map.get(key));
			}
			// commit writes synchronously, so the caller blocks until the file is saved.
			editor.commit();
		}
	}

	private static void putString(Context context, String name, String key, String value) {
		// A null value returns early and leaves the file untouched.
		if (value == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		if (editor != null) {
			// Because of clear, the file afterwards holds only this one key.
			editor.clear();
			editor.putString(key, value);
			editor.commit();
		}
	}
}
