/*
 * Lets the signed-in user change their password. onCreate reads the saved email from the "mypref"
 * shared preferences, and the button runs checkValidations. That method checks the three fields in
 * order and calls ChangePaswrdMethod only when all pass, which POSTs the email with the old and
 * new password. On a "true" status the server's result text is toasted, the user is sent to
 * LoginActivity and this screen is finished; otherwise the server message appears in an error
 * dialog.
 */
package com.tornevik.bhumi.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public class ChangePasswordActivity extends AppCompatActivity {

    EditText oldPassword,newPassword,confirmPassword;
    Button changePassword,iv_close1;
    /**
     * The password strings are set by checkValidations and read later by getParams, so they must
     * be filled before the request is queued.
     */
    String Email_Id,stoldPassword,stnewPassword,stconfirm;
    ImageView imgBackPrssd;
    Dialog dialog_error;
    TextView txterror;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_passwd);

        Constants.sharedPreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);

        // Null when no "emailId" has been saved.
        Email_Id = Constants.sharedPreferences.getString("emailId",null);

        Constants.editor = Constants.sharedPreferences.edit();

        oldPassword=findViewById(R.id.current_password);

        newPassword=findViewById(R.id.new_password);

        confirmPassword=findViewById(R.id.confirm_password);

        changePassword=findViewById(R.id.btn_password);
        changePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkValidations();
            }
        });


        imgBackPrssd=findViewById(R.id.img_back);
        imgBackPrssd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The checks run in a fixed order and stop at the first failure: old password empty, new
     * password empty, new equal to old, confirmation empty, confirmation mismatch. For example,
     * old "abc" with new "abc" gives the different-password toast before the confirmation field is
     * looked at. Values are trimmed, so " abc " counts as "abc", and the trimmed form is the one
     * sent.
     */
    private void checkValidations() {

        stoldPassword=oldPassword.getText().toString().trim();

        stnewPassword=newPassword.getText().toString().trim();

        stconfirm=confirmPassword.getText().toString().trim();

        if (stoldPassword.equals(""))
        {
            // setError marks the field, and requestFocus moves the cursor there so the user can
            // correct it straight away.
            oldPassword.setError("Please enter Old Password");
            oldPassword.requestFocus();
        }

        else if (stnewPassword.equals(""))
        {
            newPassword.setError("Please enter New Password");
            newPassword.requestFocus();
        }


        else if (stoldPassword.equals(stnewPassword)){
            Toast.makeText(this, "Choose Different Password than Old Password", Toast.LENGTH_SHORT).show();
        }

        else if (stconfirm.equals("")){
            Toast.makeText(this, "Please re-enter New Password", Toast.LENGTH_SHORT).show();
        }
        else if (!stnewPassword.equals(stconfirm)){
            Toast.makeText(this,"Choose same as New Password",Toast.LENGTH_SHORT).show();
        }

        else {
            ChangePaswrdMethod();
        }

    }

    private void ChangePaswrdMethod() {
        // The request sends whatever the password fields held at the last validation that passed,
        // because getParams reads those fields when the body is built.
        StringRequest postrequest = new StringRequest(Request.Method.POST, BhumiApis.CHANGE_PASSWORD_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try{
                            JSONObject obj=new JSONObject(response);

                            String status=obj.getString("status");

                            if(status.equals("true")){
                                // On success the confirmation text is read from "result", while
                                // failures carry their text in "message".
                                String message=obj.getString("result");
                                Toast.makeText(ChangePasswordActivity.this, message, Toast.LENGTH_SHORT).show();

                                // The user is sent to the login screen and this activity is
                                // finished, so pressing back from there does not return here.
                                Intent intent=new Intent(ChangePasswordActivity.this,LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }

                            else{

                                String msg=obj.getString("message");
                                popUpErrorMsg(msg);

                            }
                        }

                        catch (JSONException e) {
                            // Malformed JSON is only logged, and the user sees no feedback.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Network or HTTP failures show a generic toast and leave the fields as
                        // they were typed.
                        Toast.makeText(ChangePasswordActivity.this,"Some Error Occurred, Please check your Internet Connection",Toast.LENGTH_SHORT).show();

                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Form fields are email, pswd and new_pswd; the confirmation is checked only on
                // the device and is never sent.
                Map<String,String> params = new HashMap<>();
                params.put("email",Email_Id);
                params.put("pswd",stoldPassword);
                params.put("new_pswd",stnewPassword);
                return params;
            }
        };

        RequestQueue queue = CommonMethods.requestQueue(this);
        queue.add(postrequest);
    }

    /**
     * Same dialog as elsewhere: a new full-width dialog with a transparent window background shows
     * the message and closes from its close button; each call replaces dialog_error.
     */
    public void popUpErrorMsg(String msg) {
        dialog_error=new Dialog(this);
        dialog_error.setContentView(R.layout.dialog_error);
        dialog_error.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog_error.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);

        txterror = dialog_error.findViewById(R.id.error_message);
        txterror.setText(msg);

        iv_close1=dialog_error.findViewById(R.id.icon_close1);

        iv_close1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_error.dismiss();
            }
        });

        dialog_error.show();

    }
}
