/*
 * Holds static slots for a SharedPreferences handle and a holder instance; nothing here assigns
 * either.
 */
package app.camera.listeners;

import android.content.SharedPreferences;

public final class AppPrefsHolder {

    public static AppPrefsHolder instance;

    public static SharedPreferences sharedPreferences;
}
