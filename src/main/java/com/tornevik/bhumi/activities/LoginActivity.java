/*
 * Login screen. The two trimmed fields are posted as email and pswd to the login address, and a
 * "true" status stores the returned user and opens MainActivity. saveUser is shared with
 * SignupActivity, which gets the same answer shape from its own call. saveUser writes through
 * Constants.editor, so whoever calls it must have set that editor first, as onCreate does here.
 * The sign-up link opens SignupActivity without finishing this screen, so back returns here.
 */
package com.tornevik.bhumi.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.tornevik.bhumi.MainActivity;
import com.tornevik.bhumi.R;
import com.tornevik.bhumi.utils.BhumiApis;
import com.tornevik.bhumi.utils.CommonMethods;
import com.tornevik.bhumi.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    EditText etEmail, etPassword;
    String stEmail, stPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        Constants.sharedPreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        Constants.editor = Constants.sharedPreferences.edit();

        etEmail = findViewById(R.id.et_email);
        etPassword = findViewById(R.id.et_password);

        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkValidations();
            }
        });
        findViewById(R.id.txt_signup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, SignupActivity.class));
            }
        });
    }

    private void checkValidations() {
        // When allFilled returns false, no request is made and the fields keep their text.
        if (CommonMethods.allFilled(etEmail, etPassword)) {
            // Trimmed values are sent, so a password typed with leading or trailing spaces is
            // posted without them.
            stEmail = etEmail.getText().toString().trim();
            stPassword = etPassword.getText().toString().trim();
            LoginMethod();
        }
    }

    private void LoginMethod() {
        Map<String, String> params = new HashMap<>();
        params.put("email", stEmail);
        params.put("pswd", stPassword);
        CommonMethods.postForm(this, BhumiApis.LOGIN_URL, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // finish() removes the login screen so back from MainActivity does not return
                // here. On a refusal, saveUser has already shown the message and this screen
                // stays.
                if (saveUser(LoginActivity.this, response)) {
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    finish();
                }
            }
        });
    }

    /**
     * Writes the id and email of the user in a login_user or insert_user answer to "mypref", or
     * shows the server's refusal. Returns whether the user was written.
     */
    static boolean saveUser(Context context, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Any other status falls through to show the server's "message". A body that is not
            // JSON, or lacks any key read here, ends in the catch and returns false with nothing
            // shown.
            if (jsonObject.getString("status").equals("true")) {
                JSONObject user = jsonObject.getJSONObject("result");
                Constants.editor.putString("userId", user.getString("id"));
                Constants.editor.putString("emailId", user.getString("email"));
                // apply updates the in-memory preferences at once and writes the file later, so
                // the MainActivity started next already finds userId.
                Constants.editor.apply();
                return true;
            }
            CommonMethods.popUpErrorMsg(context, jsonObject.getString("message"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
