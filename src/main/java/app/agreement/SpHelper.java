/*
 * Stores and reads single values in Android SharedPreferences, either in the file named by
 * DEFAULT_NAME or in a file the caller names. Every method opens that file through
 * ActivityCallback.deviceInfo.context, so that context must be set before any call. Each
 * single-value write makes a fresh editor and calls commit, which writes synchronously. clearSp
 * and removeKey use apply instead, which updates memory at once and writes to disk later. Readers
 * fall back to 0, false, 0.0 or "" when a key is missing, unless the caller passes a default.
 * getValues and putAll handle several keys in one pass, keyed by each value's class.
 */
package app.agreement;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.frame.ActivityCallback;

public class SpHelper {

    /**
     * Preference file used by every overload that takes no spName, such as putInt, getBoolean and
     * getString.
     */
    public static final String DEFAULT_NAME = "duoshuo";


    /**
     * Only MODE_PRIVATE is passed to getSharedPreferences by the methods here, so every file
     * opened is private to the app.
     */
    public static final int MODE_PRIVATE = 0;
    public static final int MODE_WORLD_READABLE = 1;
    public static final int MODE_WORLD_WRITEABLE = 2;


    public static void putInt(String key, int value) {
        putIntToSp(DEFAULT_NAME, key, value);
    }

    /**
     * commit blocks until the value is written, so the write has reached storage when this method
     * returns.
     */
    public static void putIntToSp(String spName, String key, int value) {
        ActivityCallback.deviceInfo.context.getSharedPreferences(spName, MODE_PRIVATE)
                .edit()
                .putInt(key, value)
                .commit();
    }


    /**
     * The Long is unboxed for the editor, so a null value throws NullPointerException.
     */
    public static void putLong(String key, Long value) {
        putLongToSp(DEFAULT_NAME, key, value);
    }

    public static void putLongToSp(String spName, String key, Long value) {
        ActivityCallback.deviceInfo.context.getSharedPreferences(spName, MODE_PRIVATE)
                .edit()
                .putLong(key, value)
                .commit();
    }


    public static void putString(String key, String value) {
        putStringToSp(DEFAULT_NAME, key, value);
    }

    public static void putStringToSp(String spName, String key, String value) {
        ActivityCallback.deviceInfo.context.getSharedPreferences(spName, MODE_PRIVATE)
                .edit()
                .putString(key, value)
                .commit();
    }


    /**
     * apply empties the in-memory copy at once, so later reads on this thread see an empty file
     * even before the disk write finishes.
     */
    public static void clearSp(String spName) {
        ActivityCallback.deviceInfo.context.getSharedPreferences(spName, MODE_PRIVATE)
                .edit()
                .clear().apply();
    }


    /**
     * A missing key creates no editor and no write at all.
     */
    public static void removeKey(String spName, String key) {
        SharedPreferences p = ActivityCallback.deviceInfo.context
                .getSharedPreferences(spName, MODE_PRIVATE);
        if (p.contains(key))
            p.edit().remove(key).apply();
    }


    public static Map<String, ?> getAll(String spName) {
        return ActivityCallback.deviceInfo.context.getSharedPreferences(spName, MODE_PRIVATE)
                .getAll();
    }


    public static boolean getBoolean(String key) {
        return getBooleanFromSp(DEFAULT_NAME, key);
    }

    /**
     * The Boolean is unboxed when passed on, so a null defValue throws NullPointerException.
     */
    public static boolean getBoolean(String key, Boolean defValue) {
        return getBooleanFromSp(DEFAULT_NAME, key, defValue);
    }

    /**
     * A missing key reads as false.
     */
    public static boolean getBooleanFromSp(String spName, String key) {
        return getBooleanFromSp(spName, key, false);
    }

    public static boolean getBooleanFromSp(String spName, String key, Boolean defaultValue) {
        return ActivityCallback.deviceInfo.context
                .getSharedPreferences(spName, MODE_PRIVATE)
                .getBoolean(key, defaultValue);
    }


    public static Float getFloat(String key) {
        return getFloatFromSp(DEFAULT_NAME, key);
    }

    public static Float getFloatFromSp(String spName, String key) {
        // Float default is 0.0F; getFloat(key) therefore returns 0.0 for a missing key.
        return getFloatFromSp(spName, key, 0.0F);
    }

    /**
     * Same rule as getBooleanFromSp(spName, key, defaultValue): a null defaultValue throws on
     * unboxing.
     */
    public static Float getFloatFromSp(String spName, String key, Float defaultValue) {
        return ActivityCallback.deviceInfo.context
                .getSharedPreferences(spName, MODE_PRIVATE)
                .getFloat(key, defaultValue);
    }


    public static int getInt(String key) {
        return getIntFromSp(DEFAULT_NAME, key);
    }

    /**
     * A missing key reads as 0.
     */
    public static int getIntFromSp(String spName, String key) {
        return getIntFromSp(spName, key, 0);
    }

    public static int getIntFromSp(String spName, String key, int defaultValue) {
        return ActivityCallback.deviceInfo.context
                .getSharedPreferences(spName, MODE_PRIVATE)
                .getInt(key, defaultValue);
    }


    public static Long getLong(String key) {
        return getLongFromSp(DEFAULT_NAME, key);
    }

    public static Long getLongFromSp(String spName, String key) {
        return getLongFromSp(spName, key, 0L);
    }

    /**
     * A null defaultValue throws on unboxing; getLongFromSp(spName, key) always passes 0L.
     */
    public static Long getLongFromSp(String spName, String key, Long defaultValue) {
        return ActivityCallback.deviceInfo.context
                .getSharedPreferences(spName, MODE_PRIVATE)
                .getLong(key, defaultValue);
    }


    public static String getString(String key) {
        return getStringFromSp(DEFAULT_NAME, key);
    }

    public static String getStringFromSp(String spName, String key) {
        // A missing key yields "" rather than null here; only getStringFromSp(spName, key,
        // defaultValue) can return null, and only when given a null default.
        return getStringFromSp(spName, key, "");
    }

    public static String getStringFromSp(String spName, String key, String defaultValue) {
        return ActivityCallback.deviceInfo.context.getSharedPreferences(spName, MODE_PRIVATE)
                .getString(key, defaultValue);
    }


    /**
     * Each map value names the type to read, as a Class object, not as a default value. Results
     * are added in HashMap iteration order, which is not insertion order. A value matching none of
     * the five classes adds nothing, so the list can be shorter than the map. For example, {"a":
     * String.class, "b": "x"} gives a single element. A null or empty map yields an empty list.
     */
    public static List<Object> getValues(String spName, HashMap<String, Object> keyValueMap) {
        List<Object> values = new ArrayList<>();
        SharedPreferences p = ActivityCallback.deviceInfo.context
                .getSharedPreferences(spName, MODE_PRIVATE);
        if (keyValueMap != null && !keyValueMap.isEmpty()) {

            for (String key : keyValueMap.keySet()) {
                Object defaultValue = keyValueMap.get(key);
                // map 的值是要读取的类型，key 不存在时取该类型的默认值
                if (defaultValue == String.class)
                    values.add(p.getString(key, ""));
                else if (defaultValue == Integer.class)
                    values.add(p.getInt(key, 0));
                else if (defaultValue == Boolean.class)
                    values.add(p.getBoolean(key, false));
                else if (defaultValue == Long.class)
                    values.add(p.getLong(key, 0));
                else if (defaultValue == Float.class)
                    values.add(p.getFloat(key, 0));
            }
            // Both return paths hand back the same list, which is empty when no keys were given.
            return values;
        }
        return values;
    }


    public static boolean contains(String spName, String key) {
        SharedPreferences p = ActivityCallback.deviceInfo.context
                .getSharedPreferences(spName, MODE_PRIVATE);
        return p.contains(key);
    }


    /**
     * The Boolean is unboxed for the editor, so a null value throws NullPointerException.
     */
    public static void putBoolean(String key, Boolean value) {
        putBooleanToSp(DEFAULT_NAME, key, value);
    }

    public static void putBooleanToSp(String spName, String key, Boolean value) {
        ActivityCallback.deviceInfo.context.getSharedPreferences(spName, MODE_PRIVATE)
                .edit()
                .putBoolean(key, value)
                .commit();
    }


    /**
     * The type is chosen by exact runtime class, so only String, Integer, Boolean, Long and Float
     * values are stored. For example, {"n": 5, "d": 2.0} writes only "n", because 2.0 is a Double.
     * A null map value throws NullPointerException from getClass. A null or empty map writes
     * nothing.
     */
    public static void putAll(String spName, HashMap<String, Object> keyValueMap) {
        SharedPreferences.Editor editor = ActivityCallback.deviceInfo.context
                .getSharedPreferences(spName, MODE_PRIVATE).edit();

        if (keyValueMap != null && !keyValueMap.isEmpty()) {
            for (String key : keyValueMap.keySet()) {
                Object value = keyValueMap.get(key);
                if (value.getClass() == String.class)
                    editor.putString(key, (String) value);
                else if (value.getClass() == Integer.class)
                    editor.putInt(key, (Integer) value);
                else if (value.getClass() == Boolean.class)
                    editor.putBoolean(key, (Boolean) value);
                else if (value.getClass() == Long.class)
                    editor.putLong(key, (Long) value);
                else if (value.getClass() == Float.class)
                    editor.putFloat(key, (Float) value);

            }
            // One commit for all keys, so they are written together in a single synchronous save.
            editor.commit();
        }
    }


    /**
     * The Float is unboxed for the editor, so a null value throws NullPointerException.
     */
    public static void putFloat(String key, Float value) {
        putFloatToSp(DEFAULT_NAME, key, value);
    }

    public static void putFloatToSp(String spName, String key, Float value) {
        ActivityCallback.deviceInfo.context.getSharedPreferences(spName, MODE_PRIVATE)
                .edit()
                .putFloat(key, value)
                .commit();
    }

}
