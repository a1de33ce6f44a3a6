package com.tornevik.bhumi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): starts the stand-in backend and the app at MainActivity under Robolectric,
 * its host here, does the host's part (the screen a finishing screen starts comes up next), lets
 * the screen load and prints what it shows. Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        TestBackend.start();
        Activity shown = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next;
        while (shown.isFinishing() && (next = shadowOf(shown).getNextStartedActivity()) != null) {
            shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        TestBackend.idleFor(2000);
        System.out.println("Showing " + shown.getClass().getSimpleName() + ":");
        print(shown.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String kind = view instanceof EditText ? "field" : view.isClickable() ? "button" : "text";
            System.out.println("  " + kind + ": " + (text.length() > 0 ? text.getText() : "(" + text.getHint() + ")"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
