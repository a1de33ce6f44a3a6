/*
 * Shows one contest, picked from HomeFragment.homeList by the "position" intent extra, and runs a
 * two-step paid signup for it. Tapping pay with the terms box ticked posts to the checksum
 * endpoint, and a "true" status there builds the gateway parameter map and passes it to PaytmPay,
 * which starts the payment transaction. When the gateway returns a transaction response, its
 * fields are copied into the st_* fields and addParticipationMethod posts them with the user and
 * contest ids, then opens ContestnameActivity with the order id. User, contest, email and phone
 * ids are read from the "mypref" shared preferences in onCreate.
 */
package com.tornevik.bhumi.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.tornevik.bhumi.MainActivity;
import com.tornevik.bhumi.R;
import com.tornevik.bhumi.adapters.HomeAdapter;
import com.tornevik.bhumi.adapters.LevelAdapter;
import com.tornevik.bhumi.fragments.HomeFragment;
import com.tornevik.bhumi.model.Contest;
import com.tornevik.bhumi.utils.BhumiApis;
import com.tornevik.bhumi.utils.CommonMethods;
import com.tornevik.bhumi.utils.Constants;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParticipationActivity extends AppCompatActivity{

    private HomeAdapter homeAdapter;
    RecyclerView rviewer;
    /**
     * Index into HomeFragment.homeList; onCreate sets it before setRecyclerView reads it, so that
     * order must hold.
     */
    int position;
    private List<Contest> levelList = new ArrayList<>();
    ImageView imageView,imgBackPrssd;
    /**
     * The st_* fields carry the gateway's transaction values from onTransactionResponse to the
     * request body built in addParticipationMethod; they stay null until a transaction response
     * arrives.
     */
    String ContestName,ContestImage,ContestDate,ContestPrice,ContestFee,LevelWinner,st_txnamount,st_currency,st_gatewayname,st_bank_name,st_txndate,
            st_respcode,st_paymentmode,LevelPrice,LevelAmount,Contest_Amount,St_Amount,ContestDescp,st_banktxnId,st_txnId,st_orderid,st_respmsg,post,st_checksumhash,
            User_Id,Contest_Id,Email,PhoneNo;
    TextView txt_name, txt_date, txt_fee, txt_price, txt_descrpition;
    Dialog dialog_Terms;
    EditText et_terms, et_privacy;
    CheckBox termsConditions;
    Button payFee;
    /**
     * Mirrors the terms checkbox through its change listener and starts false, so payment is
     * blocked until the box is ticked at least once.
     */
    Boolean isChecked = false;
    ImageView iv_close1;
    TextView cancelPayfee;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_participation);


        // Constants.sharedPreferences and Constants.editor are shared static fields, reassigned
        // here; keys that are absent come back as null and go into later request parameters as
        // null.
        Constants.sharedPreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        User_Id = Constants.sharedPreferences.getString("userId", null);
        Contest_Id = Constants.sharedPreferences.getString("contestId",null);
        Email = Constants.sharedPreferences.getString("emailId",null);
        PhoneNo = Constants.sharedPreferences.getString("mobileId",null);
        Constants.editor = Constants.sharedPreferences.edit();

        Intent i = getIntent();

        // A missing extra defaults to 0, the first contest; homeList must hold more than position
        // items or the get calls below throw.
        position = i.getIntExtra("position",0);

        ContestPrice = HomeFragment.homeList.get(position).getContest_price();
        ContestName = HomeFragment.homeList.get(position).getContest_name();
        // Only the date comes from the intent; every other contest field is read from the shared
        // homeList entry.
        ContestDate = i.getStringExtra("contest_date");

        ContestImage = HomeFragment.homeList.get(position).getImage();
        ContestDescp = HomeFragment.homeList.get(position).getContest_desc();
        ContestFee = HomeFragment.homeList.get(position).getContest_fee();

        et_terms = findViewById(R.id.terms_conditions);
        et_privacy = findViewById(R.id.privacy_policy);
        imageView = findViewById(R.id.img);
        txt_price = findViewById(R.id.contest_price);
        txt_name = findViewById(R.id.contest_name);
        txt_date = findViewById(R.id.contest_time);
        txt_fee = findViewById(R.id.contest_fee);
        txt_descrpition =  findViewById(R.id.txt_despt);

        txt_price.setText(ContestPrice);
        txt_name.setText(ContestName);
        txt_date.setText(ContestDate);
        txt_fee.setText(ContestFee);
        cancelPayfee = findViewById(R.id.txt_cancel);
        txt_descrpition.setText(ContestDescp);

        cancelPayfee = findViewById(R.id.txt_cancel);


        rviewer = findViewById(R.id.rv_viwer);

        // Runs after rviewer is found and position is set, since it uses both.
        setRecyclerView();

        Glide.with(this)
                .load(ContestImage)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.icon_logo)
                        .fitCenter())
                .into(imageView);

         termsConditions = findViewById(R.id.chkbox);
         payFee= findViewById(R.id.btn_payfee);

        // Both SMS permissions are requested together, with request code 101, only when READ_SMS
        // is missing; onCreate goes on without waiting for the user's answer.
        if(ContextCompat.checkSelfPermission(ParticipationActivity.this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(ParticipationActivity.this, new String[] { Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS }, 101);
        }

        cancelPayfee= findViewById(R.id.txt_cancel);

        cancelPayfee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing after starting MainActivity removes this screen from the back stack,
                // so Back does not return to it.
                Intent i = new Intent(ParticipationActivity.this, MainActivity.class);
                startActivity(i);
                finish();
            }
        });
        imgBackPrssd = findViewById(R.id.img_back);
        imgBackPrssd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        payFee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Payment starts only while the checkbox is ticked; otherwise a toast asks for it.
                if (isChecked) {
                    generateChecksumMethod();
                }else if(!isChecked){
                    Toast.makeText(ParticipationActivity.this, "Please Select Check Box", Toast.LENGTH_SHORT).show();
                }
            }
        });

        termsConditions.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean b) {
                isChecked = b;
            }
        });

        // The terms and privacy EditTexts act as links, each opening its page in whatever app
        // handles ACTION_VIEW.
        et_terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://www.contest-app.example/tearms%20and%20conditions.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        et_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://www.contest-app.example/privacy_and_policy.html");
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
            }
        });


    }

    /**
     * Lists the selected contest's levels with a vertical LinearLayoutManager and a LevelAdapter
     * built from that entry's getLevel() data.
     */
    private void setRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rviewer.setLayoutManager(layoutManager);
        rviewer.setItemAnimator(new DefaultItemAnimator());
        LevelAdapter levelAdapter = new LevelAdapter(this,HomeFragment.homeList.get(position).getLevel());
        rviewer.setAdapter(levelAdapter);
        levelAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Hides the soft keyboard on every start, since the terms and privacy EditTexts would
        // otherwise be able to take focus.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Posts the form fields from getParams to GENERATE_CHECKSUM; the reply must be JSON with a
     * "status" string and a "result" whose value is itself a JSON string holding order_id,
     * customer_id, back_url and checksum.
     */
    private void generateChecksumMethod() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                BhumiApis.GENERATE_CHECKSUM,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Map<String, String> paramMap = new HashMap<String, String>();
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            // Any status other than the string "true" shows the server's "result"
                            // text as a toast and starts no payment.
                            if (status.equals("true")) {
                                String result = jsonObject.getString("result");
                                JSONObject jsonObject2 = new JSONObject(result);

                                paramMap.put("MID", "YOUR_MERCHANT_ID");
                                // optString yields an empty string for a missing key, so absent
                                // order or checksum fields reach the gateway as "" rather than
                                // throwing.
                                paramMap.put("ORDER_ID", jsonObject2.optString("order_id"));
                                paramMap.put("CUST_ID", jsonObject2.optString("customer_id"));
                                paramMap.put("INDUSTRY_TYPE_ID", "Retail109");
                                paramMap.put("CHANNEL_ID", "WAP");
                                // The same ContestFee value also goes out as txn_amount in the
                                // checksum request, so both requests carry one amount.
                                paramMap.put("TXN_AMOUNT", ContestFee);
                                paramMap.put("WEBSITE", "APPPROD");
                                paramMap.put("CALLBACK_URL",jsonObject2.optString("back_url"));
                                paramMap.put("CHECKSUMHASH",jsonObject2.optString("checksum"));

                                PaytmPay(paramMap);
                            } else{
                                String result = jsonObject.getString("result");
                                Toast.makeText(ParticipationActivity.this, result, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // Reached when the body is not JSON or lacks "status" or "result",
                            // including a "result" that is not itself a JSON string.
                            Toast.makeText(ParticipationActivity.this, "Failed To Parse Response", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(ParticipationActivity.this, "Some Error Occurred, Please check your Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("cust_id", User_Id);
                map.put("industry_type_id", "Retail109");
                map.put("channel_id", "WAP");
                map.put("txn_amount", ContestFee);
                map.put("merhant_id", "YOUR_MERCHANT_ID");
                return map;
            }
        };
        // Volley delivers both listeners on the main thread, which lets them show toasts and start
        // payment directly.
        RequestQueue queue = CommonMethods.requestQueue(this);
        queue.add(stringRequest);
    }

    /**
     * The cast requires a HashMap; generateChecksumMethod always passes one.
     */
    public void PaytmPay(Map<String, String> paramMap) {

        PaytmPGService Service = PaytmPGService.getProductionService();
        PaytmOrder paytmOrder = new PaytmOrder((HashMap<String, String>) paramMap);
        Service.initialize(paytmOrder, null);

        // Only onTransactionResponse continues the flow; the other callbacks are empty, so
        // cancels, network loss and page errors leave the user on this screen with no message.
        Service.startPaymentTransaction(ParticipationActivity.this, true,
                true, new PaytmPaymentTransactionCallback() {

                    @Override
                    public void someUIErrorOccurred(String s) {
                        Log.d("LOG", "UI Error Occur.");
                    }

                    @Override
                    public void onTransactionResponse(Bundle bundle) {
                        // Copies the bundle and reads each gateway key; getString gives null for
                        // any key the gateway leaves out.
                        Bundle extra = new Bundle(bundle);

                        st_checksumhash = extra.getString("CHECKSUMHASH");
                        st_bank_name = extra.getString("BANKNAME");
                        st_orderid = extra.getString("ORDERID");
                        st_txnamount = extra.getString("TXNAMOUNT");
                        st_txndate = extra.getString("TXNDATE");
                        st_txnId =extra.getString("TXNID");
                        st_respcode = extra.getString("RESPCODE");
                        st_paymentmode = extra.getString("PAYMENTMODE");
                        st_banktxnId = extra.getString("BANKTXNID");
                        st_currency = extra.getString("CURRENCY");
                        st_gatewayname = extra.getString("GATEWAYNAME");
                        st_respmsg = extra.getString("RESPMSG");
                        // Runs for every transaction response, whatever RESPCODE holds.
                        addParticipationMethod();
                    }

                    @Override
                    public void networkNotAvailable() {
                    }

                    @Override
                    public void clientAuthenticationFailed(String s) {
                    }

                    @Override
                    public void onErrorLoadingWebPage(int i, String s, String s1) {
                    }

                    @Override
                    public void onBackPressedCancelTransaction() {
                    }

                    @Override
                    public void onTransactionCancel(String s, Bundle bundle) {
                    }
                });
    }

    /**
     * Posts the stored transaction fields with User_Id and Contest_Id to ADD_PARTICIPATION; on
     * status "true" it opens ContestnameActivity with st_orderid, and this activity stays on the
     * back stack.
     */
    private void addParticipationMethod() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BhumiApis.ADD_PARTICIPATION,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            if (status.equals("true")) {
                                jsonObject.getString("result");
                                Toast.makeText(ParticipationActivity.this, "Please Wait", Toast.LENGTH_SHORT).show();
                                Intent i = new Intent(ParticipationActivity.this, ContestnameActivity.class);
                                i.putExtra("order_id",st_orderid);
                                startActivity(i);
                            } else {
                                String result = jsonObject.getString("result");
                                Toast.makeText(ParticipationActivity.this, result, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A parse failure here is only printed; the user sees no message.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(ParticipationActivity.this, "Some Error Occurred, Please check your Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();

                // Each value is read from the st_* fields when Volley builds the body, after
                // onTransactionResponse has filled them.
                map.put("checksumhash" , st_checksumhash);
                map.put("user_id" , User_Id);
                map.put("bankname" , st_bank_name);
                map.put("orderid" ,st_orderid);
                map.put("txnamount" , st_txnamount);
                map.put("txndate" ,st_txndate);
                map.put("mid" , "YOUR_MERCHANT_ID");
                map.put("txnid" , st_txnId);
                map.put("banktxnid" , st_banktxnId);
                map.put("paymentmode" , st_paymentmode);
                map.put("currency" , st_currency);
                map.put("gatewayname" , st_gatewayname);
                map.put("respmsg" , st_respmsg);
                map.put("txnid" ,ContestFee);
                map.put("contest_id" ,Contest_Id);
                return map;
            }
        };
        RequestQueue queue = CommonMethods.requestQueue(ParticipationActivity.this);
        queue.add(stringRequest);
    }
}
