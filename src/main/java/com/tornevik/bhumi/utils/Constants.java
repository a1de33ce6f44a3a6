/*
 * Process-wide preferences and editor that screens point at "mypref" before using them.
 */
package com.tornevik.bhumi.utils;

import android.content.SharedPreferences;

public class Constants {
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor editor;
}
