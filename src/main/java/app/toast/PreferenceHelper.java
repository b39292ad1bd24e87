/*
 * Static access to one SharedPreferences file. initPreferences opens it by name in private mode,
 * and every getter, remove and putValue then reads or writes that shared instance, so
 * initPreferences must run first. Writes go through apply, which updates the in-memory values at
 * once and saves to disk in the background.
 */
package app.toast;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class    PreferenceHelper {

    private static SharedPreferences preferences;

    public static boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    /**
     * A key that is absent reads as 0.
     */
    public static long getLong(String key) {
        return getLongOrDefault(key, 0L);
    }

    public static long getLongOrDefault(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /**
     * A copy: the stored set must not be changed in place.
     */
    public static Set<String> getStringSet(String key, Set<String> defaultValue) {
        // defaultValue must not be null for a key that may be absent, because the HashSet copy
        // constructor needs a collection.
        return new HashSet<>(preferences.getStringSet(key, defaultValue));
    }

    public static void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public static String getString(String key) {
        return preferences.getString(key, "");
    }

    public static void initPreferences(String preferencesName) {
        preferences = AppContext.getApplication().getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
    }

    /**
     * Picks the typed setter from the value's runtime class. Anything else, such as a Double, is
     * stored as its toString text, so 1.5 becomes the string 1.5 and must be read back with
     * getString. A null value reaches that last branch and throws NullPointerException.
     */
    public static void putValue(String key, Object value) {
        if (value instanceof String) {
            preferences.edit().putString(key, (String) value).apply();
        } else if (value instanceof Integer) {
            preferences.edit().putInt(key, (Integer) value).apply();
        } else if (value instanceof Boolean) {
            preferences.edit().putBoolean(key, (Boolean) value).apply();
        } else if (value instanceof Float) {
            preferences.edit().putFloat(key, (Float) value).apply();
        } else if (value instanceof Long) {
            preferences.edit().putLong(key, (Long) value).apply();
        } else if (value instanceof Set) {
            // The cast is unchecked, so the set is taken to hold only Strings.
            preferences.edit().putStringSet(key, (Set<String>) value).apply();
        } else {
            preferences.edit().putString(key, value.toString()).apply();
        }
    }
}
