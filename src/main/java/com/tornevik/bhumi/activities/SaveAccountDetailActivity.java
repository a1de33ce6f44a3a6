/*
 * A subclass supplies the layout, the address to post to, and two parallel arrays: fieldIds[i] is
 * the EditText whose trimmed text is sent under paramNames[i]. checkValidations builds the form
 * only when every field is filled, adding user_id and amount, and hands it to SaveMethod. A "true"
 * answer toasts the server's result text and returns to MainActivity; otherwise the server's
 * message is shown.
 */
package com.tornevik.bhumi.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.tornevik.bhumi.MainActivity;
import com.tornevik.bhumi.R;
import com.tornevik.bhumi.utils.CommonMethods;
import com.tornevik.bhumi.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Claims an unclaimed prize ("amount") to an account: the account's fields, each checked for empty,
 * go to the Webservice with the user's id and the amount; then back to MainActivity.
 */
abstract class SaveAccountDetailActivity extends AppCompatActivity {

    /**
     * Set once by the subclass constructor. paramNames must be at least as long as fieldIds, or
     * the loop in checkValidations reads past its end.
     */
    private final int layout;
    private final String url;
    private final String[] paramNames;
    private final int[] fieldIds;
    String amount, User_Id;

    /**
     * This constructor is package-private and takes arguments, so Android cannot create this class
     * itself. Each concrete screen has a public no-argument constructor that calls it.
     */
    SaveAccountDetailActivity(int layout, String url, String[] paramNames, int[] fieldIds) {
        this.layout = layout;
        this.url = url;
        this.paramNames = paramNames;
        this.fieldIds = fieldIds;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);

        Constants.sharedPreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        User_Id = Constants.sharedPreferences.getString("userId", null);
        Constants.editor = Constants.sharedPreferences.edit();

        // The amount comes only from the intent that opened this screen and is sent back
        // unchanged. It is null if the "amount" extra was not set.
        amount = getIntent().getStringExtra("amount");
        ((TextView) findViewById(R.id.txt_amount)).setText(amount);

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkValidations();
            }
        });
    }

    private void checkValidations() {
        EditText[] fields = new EditText[fieldIds.length];
        for (int i = 0; i < fieldIds.length; i++) {
            fields[i] = findViewById(fieldIds[i]);
        }
        if (CommonMethods.allFilled(fields)) {
            Map<String, String> params = new HashMap<>();
            // user_id and amount go in first, so a paramNames entry with either name would
            // overwrite them, since the map keeps one value per key.
            params.put("user_id", User_Id);
            params.put("amount", amount);
            for (int i = 0; i < fields.length; i++) {
                params.put(paramNames[i], fields[i].getText().toString().trim());
            }
            SaveMethod(params);
        }
    }

    private void SaveMethod(Map<String, String> params) {
        CommonMethods.postForm(this, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("true")) {
                        Toast.makeText(SaveAccountDetailActivity.this, jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
                        // back to the MainActivity that is open, whose winnings then show the claim
                        Intent intent = new Intent(SaveAccountDetailActivity.this, MainActivity.class);
                        // CLEAR_TOP finishes the screens above the open MainActivity. SINGLE_TOP
                        // hands that MainActivity this intent instead of recreating it, so its
                        // current fragment stays and reloads as it resumes.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        CommonMethods.popUpErrorMsg(SaveAccountDetailActivity.this, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
