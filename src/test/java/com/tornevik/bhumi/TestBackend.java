package com.tornevik.bhumi;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpServer;
import com.tornevik.bhumi.utils.BhumiApis;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import webservice.Webservice;

/** Test helpers: the stand-in backend, the main looper, and reading lists and started screens. */
public final class TestBackend {

    private TestBackend() {
    }

    /** Starts the stand-in backend once per test JVM, on the port that bhumi.base_url names. */
    public static synchronized void start() throws Exception {
        if (System.getProperties().get("webservice.server") == null) {
            System.getProperties().put("webservice.server",
                    Webservice.start(URI.create(BhumiApis.BASE_URL).getPort(), Paths.get("stubs/backend/webservice-data.txt")));
        }
    }

    public interface Action {
        void run() throws Exception;
    }

    /** While the action runs, the endpoint answers with this HTTP code and body in place of the backend's own answer. */
    public static void answering(String name, int code, String body, Action action) throws Exception {
        HttpServer server = (HttpServer) System.getProperties().get("webservice.server");
        HttpContext context = server.createContext("/Webservice/" + name, exchange -> {
            byte[] bytes = body.getBytes(UTF_8);
            exchange.sendResponseHeaders(code, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        try {
            action.run();
        } finally {
            server.removeContext(context);
        }
    }

    /** Calls an endpoint directly: a test's own set-up or check of the backend's state. */
    public static JSONObject call(String name, String... keysAndValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(URLEncoder.encode(keysAndValues[i], "UTF-8"))
                    .append('=').append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(BhumiApis.BASE_URL + "/Webservice/" + name).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.toString().getBytes(UTF_8));
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), UTF_8));
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("mypref", Context.MODE_PRIVATE);
    }

    /** Writes the user in "mypref" as log-in does. */
    public static void logIn(String userId, String email) {
        prefs().edit().putString("userId", userId).putString("emailId", email).commit();
    }

    /** Makes a new user in the backend and logs them in; returns the user (id, email). */
    public static JSONObject newUser(String password) throws Exception {
        String email = "user" + System.nanoTime() + "@example.com";
        JSONObject user = call("insert_user", "name", "Test User", "email", email, "pswd", password).getJSONObject("result");
        logIn(user.getString("id"), email);
        return user;
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper for a while, where a test waits for something not to happen. */
    public static void idleFor(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for the activity to start another screen and returns its intent. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits for the list to hold rows, lays it out and returns the row views. */
    public static List<View> rows(RecyclerView list) throws InterruptedException {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** Waits for the error dialog and returns its message. */
    public static String errorMessage() throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.error_message) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.error_message)).getText().toString();
    }

    /** Taps a button of the home screen's bar and returns the list it shows. */
    public static RecyclerView showList(Activity main, int buttonId, int listId) {
        main.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(listId);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
