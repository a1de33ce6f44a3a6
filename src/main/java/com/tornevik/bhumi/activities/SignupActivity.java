/*
 * Name, email and password, all required and trimmed, are posted to the sign-up address. The
 * answer is read by LoginActivity.saveUser, so a successful sign-up stores userId and emailId
 * exactly as a login does. That stored userId is what OtpActivity later posts as the user's id.
 * This screen finishes once AddressActivity is started, so back does not return to the form.
 */
package com.tornevik.bhumi.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.tornevik.bhumi.R;
import com.tornevik.bhumi.utils.BhumiApis;
import com.tornevik.bhumi.utils.CommonMethods;
import com.tornevik.bhumi.utils.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * The first step of signing up: name, email and password make the user, then AddressActivity.
 */
public class SignupActivity extends AppCompatActivity {

    EditText etName, etEmail, etPassword;
    String stName, stEmail, stPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        // The editor must be set here because saveUser writes through Constants.editor when the
        // answer arrives.
        Constants.sharedPreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        Constants.editor = Constants.sharedPreferences.edit();

        etName = findViewById(R.id.et_name);
        etEmail = findViewById(R.id.et_email);
        etPassword = findViewById(R.id.et_password);

        findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkValidations();
            }
        });
    }

    private void checkValidations() {
        if (CommonMethods.allFilled(etName, etEmail, etPassword)) {
            stName = etName.getText().toString().trim();
            stEmail = etEmail.getText().toString().trim();
            stPassword = etPassword.getText().toString().trim();
            SignupMethod();
        }
    }

    private void SignupMethod() {
        Map<String, String> params = new HashMap<>();
        params.put("name", stName);
        params.put("email", stEmail);
        params.put("pswd", stPassword);
        CommonMethods.postForm(this, BhumiApis.SIGNUP_URL, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // On a refusal, saveUser shows the server's message and returns false, so the form
                // stays filled for another try.
                if (LoginActivity.saveUser(SignupActivity.this, response)) {
                    startActivity(new Intent(SignupActivity.this, AddressActivity.class));
                    finish();
                }
            }
        });
    }
}
