/*
 * Shared Android helpers: a runtime permission check, a Volley form POST, a check that text fields
 * are filled, and an error dialog that shows a message. postForm sends its request through
 * requestQueue. That method builds a single Volley queue from the application context on first use
 * and keeps it in a static field for the rest of the process.
 */
package com.tornevik.bhumi.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.tornevik.bhumi.R;

import java.util.Map;

public class CommonMethods {

    /**
     * Created lazily and read only through the synchronized requestQueue method, so concurrent
     * first calls cannot build two queues.
     */
    private static RequestQueue requestQueue;

    //TO check for required permission
    public static boolean hasPermissions(Context context, String... permissions) {
        // Below API 23 the loop is skipped and the method returns true. A null context, a null
        // array or an empty array also returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                // Returns false at the first permission that is not granted, so the method returns
                // true only when every listed permission is granted.
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    // POSTs the form params to a Webservice URL: the answer goes to the listener, a failed request to the usual toast
    public static void postForm(final Context context, String url, final Map<String, String> params, Response.Listener<String> listener) {
        // The caller supplies the success listener. Every failure, of any kind, is handled here
        // with the same toast.
        StringRequest request = new StringRequest(Request.Method.POST, url, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Some Error Occurred, Please check your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams to build the form-encoded POST body, and this returns the
                // caller's map reference unchanged.
                return params;
            }
        };
        requestQueue(context).add(request);
    }

    // The app's one request queue: its worker threads start once, not for every request
    public static synchronized RequestQueue requestQueue(Context context) {
        if (requestQueue == null) {
            // The application context is used so that the static queue does not keep a reference
            // to the Activity that was passed in.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    // Checks the fields for empty: the first empty one gets "Please enter <its hint>" and the focus
    public static boolean allFilled(EditText... fields) {
        for (EditText field : fields) {
            // Because of trim(), whitespace-only input counts as empty. Checking stops at the
            // first empty field, so at most one field shows an error per call.
            if (field.getText().toString().trim().equals("")) {
                // If the field has no hint, getHint() returns null and string concatenation
                // produces the message "Please enter null".
                field.setError("Please enter " + field.getHint());
                field.requestFocus();
                return false;
            }
        }
        return true;
    }

    // Shows the server's message in the error dialog
    public static void popUpErrorMsg(Context context, String msg) {
        final Dialog dialog_error = new Dialog(context);
        dialog_error.setContentView(R.layout.dialog_error);
        dialog_error.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Clears the window's default background so that only what the layout itself draws is
        // visible.
        dialog_error.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        ((TextView) dialog_error.findViewById(R.id.error_message)).setText(msg);
        dialog_error.findViewById(R.id.icon_close1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_error.dismiss();
            }
        });
        dialog_error.show();
    }
}
