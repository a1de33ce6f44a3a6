/*
 * Collects a mobile number, checks it locally, and posts it with the stored user id to PHONE_URL.
 * A "true" status stores the returned "result" as "mobileId" in shared preferences, the key
 * ParticipationActivity reads as its phone value, and opens OtpActivity. Any other status shows
 * the server's "message" in a custom dialog through popUpErrorMsg, and a network error shows a
 * toast. The skip link opens OtpActivity without posting anything.
 */
package com.tornevik.bhumi.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tornevik.bhumi.R;
import com.tornevik.bhumi.utils.BhumiApis;
import com.tornevik.bhumi.utils.CommonMethods;
import com.tornevik.bhumi.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneNoActivity extends AppCompatActivity {

    Button btnSubmit,iv_close1;
    TextView txtSkipContinue,txterror;
    EditText etMobile;
    String mobileNumber,User_Id;
    Dialog dialog_error;
    /**
     * Shared between MobileNoMethod and its callbacks; it is nulled after dismissal so each
     * callback dismisses it at most once.
     */
    ProgressDialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_phonenumber);

        Constants.sharedPreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        User_Id = Constants.sharedPreferences.getString("userId", null);
        Constants.editor = Constants.sharedPreferences.edit();

        txtSkipContinue = findViewById(R.id.txt_skipcontinue);
        btnSubmit = findViewById(R.id.btn_signup);
        etMobile =  findViewById(R.id.et_mobile);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkValidations();

            }
        });
        txtSkipContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(PhoneNoActivity.this,OtpActivity.class);
                startActivity(i);
            }
        });
    }

    /**
     * Trims the input, then rejects an empty value and anything under 10 characters; for example
     * "98765" fails, while "12345678901" passes because only the length is checked.
     */
    private void checkValidations() {

        mobileNumber = etMobile.getText().toString().trim();
        if (mobileNumber.equals("")) {
            etMobile.setError("Please enter mobile number");
            etMobile.requestFocus();
        } else if (mobileNumber.length() < 10) {
            etMobile.setError("Please enter valid mobile number");
            etMobile.requestFocus();
        } else {
            MobileNoMethod();
        }
    }
    private void MobileNoMethod() {

        // A new progress dialog is made for each submit; touches outside it do not close it.
        dialog = new ProgressDialog(PhoneNoActivity.this);
        dialog.setMessage("Please wait....");
        dialog.setTitle("");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, BhumiApis.PHONE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            // Dismissing before parsing closes the dialog even when the JSON turns
                            // out to be malformed.
                            if (dialog != null) {
                                dialog.dismiss();
                                dialog = null;
                            }
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            if (status.equals("true")) {
                                String result = jsonObject.getString("result");
                                // apply() writes to disk asynchronously, but the in-memory
                                // preferences already hold the value when OtpActivity starts.
                                Constants.editor.putString("mobileId",result);
                                Constants.editor.apply();
                                Intent i = new Intent(PhoneNoActivity.this, OtpActivity.class);
                                startActivity(i);
                            } else {
                                // Failure replies are read from "message", while success replies
                                // use "result".
                                String result = jsonObject.getString("message");
                                popUpErrorMsg(result);
                            }
                        } catch (JSONException e) {
                            Toast.makeText(PhoneNoActivity.this, "Failed To Parse Response", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        Toast.makeText(PhoneNoActivity.this, "Some Error Occurred, Please check your Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // mobileNumber is the trimmed value checkValidations stored just before this
                // request.
                map.put("contact", mobileNumber);
                map.put("id", User_Id);
                return map;
            }
        };
        RequestQueue queue = CommonMethods.requestQueue(PhoneNoActivity.this);
        queue.add(stringRequest);
    }
    /**
     * Builds a new dialog on each call, full width with a transparent decor background so only the
     * layout's own background shows; the close icon dismisses it.
     */
    public void popUpErrorMsg(String msg) {
        dialog_error = new Dialog(PhoneNoActivity.this);
        dialog_error.setContentView(R.layout.dialog_error);
        dialog_error.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog_error.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);

        txterror = dialog_error.findViewById(R.id.error_message);
        txterror.setText(msg);

        iv_close1 = dialog_error.findViewById(R.id.icon_close1);
        iv_close1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_error.dismiss();
            }
        });
        dialog_error.show();
    }
}
