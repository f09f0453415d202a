package app.agreement;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.frame.ActivityCallback;

public class SpHelper {

    public static final String DEFAULT_NAME = "duoshuo";


    public static final int MODE_PRIVATE = 0;
    public static final int MODE_WORLD_READABLE = 1;
    public static final int MODE_WORLD_WRITEABLE = 2;


    /**
     * Writes with commit(), so the value is on disk before this returns; the same holds for every
     * put helper in this class except clearSp and removeKey.
     */
    public static void putInt2(String keyStr, int valueStr) {
        putIntToSp(DEFAULT_NAME, keyStr, valueStr);
    }

    public static void putIntToSp(String spName, String keyStr, int valueStr) {
        ActivityCallback.deviceInfo.context.getSharedPreferences(spName, MODE_PRIVATE)
                .edit()
                .putInt(keyStr, valueStr)
                .commit();
    }


    public static void putLong2(String keyStr, Long valueStr) {
        putLongToSp(DEFAULT_NAME, keyStr, valueStr);
    }

    public static void putLongToSp(String spName, String keyStr, Long valueStr) {
        ActivityCallback.deviceInfo.context.getSharedPreferences(spName, MODE_PRIVATE)
                .edit()
                .putLong(keyStr, valueStr)
                .commit();
    }


    public static void putString2(String keyStr, String valueStr) {
        putStringToSp(DEFAULT_NAME, keyStr, valueStr);
    }

    public static void putStringToSp(String spName, String keyStr, String valueStr) {
        ActivityCallback.deviceInfo.context.getSharedPreferences(spName, MODE_PRIVATE)
                .edit()
                .putString(keyStr, valueStr)
                .commit();
    }


    /**
     * Uses apply(), so the clear is asynchronous on disk, while reads in this process already see
     * it.
     */
    public static void clearSp(String spName) {
        ActivityCallback.deviceInfo.context.getSharedPreferences(spName, MODE_PRIVATE)
                .edit()
                .clear().apply();
    }


    public static void removeKey(String spName, String key) {
        SharedPreferences p = ActivityCallback.deviceInfo.context
                .getSharedPreferences(spName, MODE_PRIVATE);
        // Skips opening an editor when the key is absent; the removal itself is applied
        // asynchronously.
        if (p.contains(key))
            p.edit().remove(key).apply();
    }


    public static Map<String, ?> getAll2(String spName) {
        return ActivityCallback.deviceInfo.context.getSharedPreferences(spName, MODE_PRIVATE)
                .getAll();
    }


    public static boolean getBoolean5(String keyStr) {
        return getBoolean3(DEFAULT_NAME, keyStr);
    }

    public static boolean getBoolean4(String keyStr, Boolean defValue) {
        return getBoolean2(DEFAULT_NAME, keyStr, defValue);
    }

    public static boolean getBoolean3(String spName, String keyStr) {
        return getBoolean2(spName, keyStr, false);
    }

    /**
     * A null defaultValue is unboxed for getBoolean and throws, so callers must pass a non-null
     * Boolean.
     */
    public static boolean getBoolean2(String spName, String keyStr, Boolean defaultValue) {
        return ActivityCallback.deviceInfo.context
                .getSharedPreferences(spName, MODE_PRIVATE)
                .getBoolean(keyStr, defaultValue);
    }


    public static Float getFloat4(String keyStr) {
        return getFloat3(DEFAULT_NAME, keyStr);
    }

    public static Float getFloat3(String spName, String keyStr) {
        // Float default is 0.0F; getFloat4 therefore returns 0.0 for a missing key.
        return getFloat2(spName, keyStr, 0.0F);
    }

    /**
     * Same rule as getBoolean2: a null defaultValue throws on unboxing.
     */
    public static Float getFloat2(String spName, String keyStr, Float defaultValue) {
        return ActivityCallback.deviceInfo.context
                .getSharedPreferences(spName, MODE_PRIVATE)
                .getFloat(keyStr, defaultValue);
    }


    public static int getInt4(String keyStr) {
        return getInt3(DEFAULT_NAME, keyStr);
    }

    public static int getInt3(String spName, String keyStr) {
        return getInt2(spName, keyStr, 0);
    }

    public static int getInt2(String spName, String keyStr, int defaultValue) {
        return ActivityCallback.deviceInfo.context
                .getSharedPreferences(spName, MODE_PRIVATE)
                .getInt(keyStr, defaultValue);
    }


    public static Long getLong4(String keyStr) {
        return getLong3(DEFAULT_NAME, keyStr);
    }

    public static Long getLong3(String spName, String keyStr) {
        return getLong2(spName, keyStr, 0L);
    }

    /**
     * A null defaultValue throws on unboxing; getLong3 always passes 0L.
     */
    public static Long getLong2(String spName, String keyStr, Long defaultValue) {
        return ActivityCallback.deviceInfo.context
                .getSharedPreferences(spName, MODE_PRIVATE)
                .getLong(keyStr, defaultValue);
    }


    public static String getString5(String keyStr) {
        return getString4(DEFAULT_NAME, keyStr);
    }

    public static String getString4(String spName, String keyStr) {
        // A missing key yields "" rather than null here; only getString3 can return null, and only
        // when given a null default.
        return getString3(spName, keyStr, "");
    }

    public static String getString3(String spName, String keyStr, String defaultValue) {
        return ActivityCallback.deviceInfo.context.getSharedPreferences(spName, MODE_PRIVATE)
                .getString(keyStr, defaultValue);
    }


    /**
     * The map's values are type tokens (String.class, Integer.class and so on), not defaults. The
     * result follows HashMap iteration order, not the caller's insertion order. A token outside
     * the five handled types adds nothing, so the list can be shorter than the map. Null or empty
     * input gives an empty list.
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
            return values;
        }
        return values;
    }


    public static boolean contains2(String spName, String key) {
        SharedPreferences p = ActivityCallback.deviceInfo.context
                .getSharedPreferences(spName, MODE_PRIVATE);
        return p.contains(key);
    }


    public static void putBoolean2(String keyStr, Boolean valueStr) {
        putBooleanToSp(DEFAULT_NAME, keyStr, valueStr);
    }

    public static void putBooleanToSp(String spName, String keyStr, Boolean valueStr) {
        ActivityCallback.deviceInfo.context.getSharedPreferences(spName, MODE_PRIVATE)
                .edit()
                .putBoolean(keyStr, valueStr)
                .commit();
    }


    /**
     * Every value must be non-null, because getClass() is called on it. Values of other types are
     * skipped without notice. The whole batch is written in one commit, and a null or empty map
     * writes nothing.
     */
    public static void putAll(String spName, HashMap<String, Object> keyValueMap) {
        SharedPreferences.Editor editor = ActivityCallback.deviceInfo.context
                .getSharedPreferences(spName, MODE_PRIVATE).edit();

        if (keyValueMap != null && !keyValueMap.isEmpty()) {
            for (String key : keyValueMap.keySet()) {
                Object value = keyValueMap.get(key);
                // Exact class match, so subclasses or other Number types such as Double are not
                // stored.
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
            editor.commit();
        }
    }


    public static void putFloat2(String keyStr, Float valueStr) {
        putFloatToSp(DEFAULT_NAME, keyStr, valueStr);
    }

    public static void putFloatToSp(String spName, String keyStr, Float valueStr) {
        ActivityCallback.deviceInfo.context.getSharedPreferences(spName, MODE_PRIVATE)
                .edit()
                .putFloat(keyStr, valueStr)
                .commit();
    }

}
