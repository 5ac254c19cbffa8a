/*
 * Thin wrapper over SharedPreferences: a reader opened by file name, plus a chainable PrefsEditor
 * whose puts take effect only when apply is called.
 */
package com.prisavan.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写，name 为 null 时使用默认配置文件
 */
public class PrefsHelper {
    private final SharedPreferences prefs;

    public PrefsHelper(Context context, String name, int mode) {
        // Example: package a.b with a null name opens "a.b_preferences", which is the same file as
        // PreferenceManager's default preferences.
        prefs = context.getSharedPreferences(name == null ? context.getPackageName() + "_preferences" : name, mode);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public PrefsEditor edit() {
        // Each call wraps a fresh Editor, so puts made through separate edit() calls are applied
        // separately.
        return new PrefsEditor(prefs.edit());
    }

    public static class PrefsEditor {
        private final SharedPreferences.Editor editor;

        PrefsEditor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public PrefsEditor putBoolean(String key, boolean value) {
            editor.putBoolean(key, value);
            return this;
        }

        public PrefsEditor putInt(String key, int value) {
            editor.putInt(key, value);
            return this;
        }

        public PrefsEditor putString(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        public void apply() {
            // Updates the in-memory values at once and writes to disk in the background. Without
            // this call, the puts made on this editor are discarded.
            editor.apply();
        }
    }
}
