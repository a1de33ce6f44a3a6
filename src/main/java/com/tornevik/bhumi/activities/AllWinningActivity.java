/*
 * Fetches the winner list for one contest from the server and shows it in a scrolling list.
 * onCreate reads the contest id from the launching intent, starts the request through
 * allWinnersMethod and sets up the list. The response listener fills winningList and hands it to
 * showWinningList, or passes the server's message to popUpErrorMsg. A progress dialog that the
 * user cannot close is shown while the request is pending, and whichever listener runs dismisses
 * it.
 */
package com.tornevik.bhumi.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.tornevik.bhumi.adapters.AllWinnersAdapter;
import com.tornevik.bhumi.model.AllWinning;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllWinningActivity extends AppCompatActivity {

    /**
     * Holds the parsed winners; it is cleared before each request and passed to the adapter, so it
     * is the same list the adapter displays.
     */
    private List<AllWinning> winningList = new ArrayList<>();
    RecyclerView rviewer;
    ProgressDialog dialog;
    ImageView imgBackPrssd;
    private AllWinnersAdapter allWinnersAdapter;
    String ContestID;
    Button payFee,iv_close1;
    TextView txterror;
    Dialog dialog_error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_winning);

        Intent i=getIntent();

        // Null if the launcher did not set "contest_id"; it is sent unchanged as the request's
        // contest_id parameter.
        ContestID=i.getStringExtra("contest_id");

        rviewer = findViewById(R.id.rv_allwinning);
        // This only queues the request; the adapter is attached later in the response listener, so
        // the layout manager set just below is already in place when rows are bound.
        allWinnersMethod();
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(AllWinningActivity.this);
        rviewer.setLayoutManager(mLayoutManager);
        rviewer.setItemAnimator(new DefaultItemAnimator());

        imgBackPrssd=findViewById(R.id.img_back);
        imgBackPrssd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void allWinnersMethod() {

        // Clearing first keeps a repeated call from appending a second copy of the winners.
        winningList.clear();

        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait....");
        dialog.setTitle("");
        // Neither the back key nor an outside tap can close it, so it stays until one of the
        // listeners dismisses it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        StringRequest postrequest = new StringRequest(Request.Method.POST,BhumiApis.ALL_WINNERS_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try{
                            // Setting the field to null after dismissing means any later check
                            // skips a dialog that is already gone.
                            if (dialog!=null){
                                dialog.dismiss();
                                dialog=null;
                            }

                            JSONObject obj=new JSONObject(response);


                            String status=obj.getString("status");

                            // Status is compared as text, so only a value that reads exactly
                            // "true" counts as success; anything else takes the message branch.
                            if(status.equals("true")){
                                JSONArray array=obj.getJSONArray("result");
                                // Each array element becomes one AllWinning; a missing key in any
                                // element throws JSONException, which abandons the remaining
                                // elements and skips showWinningList.
                                for(int j=0; j<array.length();j++){
                                    JSONObject object=array.getJSONObject(j);


                                    AllWinning allWinning=new AllWinning();
                                    allWinning.setContest_id(object.getString("contest_id"));
                                    allWinning.setPosition(object.getString("position"));
                                    // Lookups are case-sensitive, so the capitalised keys "Prize"
                                    // and "Winner_name" must match the response exactly.
                                    allWinning.setPrize(object.getString("Prize"));
                                    allWinning.setWinner_name(object.getString("Winner_name"));

                                    winningList.add(allWinning);

                                }

                                showWinningList();
                            }

                            else{
                                String msg=obj.getString("message");
                                popUpErrorMsg(msg);

                            }
                        }

                        catch (JSONException e){
                            // On malformed JSON the progress dialog is already dismissed, so the
                            // screen is left with no list and only a logged stack trace.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (dialog!=null){
                            dialog.dismiss();
                            dialog=null;
                        }
                        // Any network or HTTP failure ends here with a generic toast, and the list
                        // stays empty.
                        Toast.makeText(AllWinningActivity.this,"Some Error Occurred, Please check your Internet Connection",Toast.LENGTH_SHORT).show();

                    }
                }) {

            // Volley calls this when building the POST body and form-encodes the map; the contest
            // id is the only parameter.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                params.put("contest_id",ContestID);

                return params;
            }
        };

        // Adding the request to the queue returned by CommonMethods.requestQueue is what sends it.
        RequestQueue queue = CommonMethods.requestQueue(this);
        queue.add(postrequest);
    }

    private void showWinningList() {

        // A new adapter is built on every successful load and replaces any previous one on the
        // RecyclerView.
        allWinnersAdapter = new AllWinnersAdapter(this,winningList);
        rviewer.setAdapter(allWinnersAdapter);
        allWinnersAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a new full-width dialog with a transparent window background, puts the server message
     * in its text view and closes it from the close button; each call creates a fresh Dialog and
     * overwrites dialog_error.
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
