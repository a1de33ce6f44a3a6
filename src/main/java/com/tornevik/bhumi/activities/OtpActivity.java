/*
 * The entered code is posted with the user id that signing up stored in "mypref". A "true" status
 * replaces the whole task with MainActivity; otherwise the server's message is shown and the user
 * can try again.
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

/**
 * The last step of signing up: the code sent to the user's phone, then the home screen.
 */
public class OtpActivity extends AppCompatActivity {

    EditText etOtp;
    String stOtp, User_Id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);

        Constants.sharedPreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        // Read once here, so the id posted is the one stored when this screen opened; a user
        // stored later is not seen.
        User_Id = Constants.sharedPreferences.getString("userId", null);
        Constants.editor = Constants.sharedPreferences.edit();

        etOtp = findViewById(R.id.et_otp);
        findViewById(R.id.btn_verify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a filled field leads to a request, and the code is trimmed before it is
                // sent.
                if (CommonMethods.allFilled(etOtp)) {
                    stOtp = etOtp.getText().toString().trim();
                    OtpMethod();
                }
            }
        });
    }

    private void OtpMethod() {
        Map<String, String> params = new HashMap<>();
        params.put("id", User_Id);
        params.put("otp", stOtp);
        CommonMethods.postForm(this, BhumiApis.OTP_URL, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("true")) {
                        Intent intent = new Intent(OtpActivity.this, MainActivity.class);
                        // NEW_TASK with CLEAR_TASK removes every screen under this one, so back
                        // from MainActivity cannot return to the sign-up steps. MainActivity then
                        // finds the stored userId and stays.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        CommonMethods.popUpErrorMsg(OtpActivity.this, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    // A body that is not JSON, or lacks status or message, is only logged; the
                    // screen stays with no message.
                    e.printStackTrace();
                }
            }
        });
    }
}
