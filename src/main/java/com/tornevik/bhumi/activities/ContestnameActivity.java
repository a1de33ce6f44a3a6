/*
 * Runs one round of a digit-reveal game. On creation it draws a random eight-digit number, writes
 * its digits into eight boxes and builds a grid of icon tiles for GridAdapter. Each callback from
 * the adapter reveals the next box through the shared counter count, and the eighth callback posts
 * the digit sum with the user, contest and order ids. A successful reply opens CongratsActivity
 * with the number and sum. Back presses only open a leave dialog that goes to MainActivity.
 */
package com.tornevik.bhumi.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tornevik.bhumi.MainActivity;
import com.tornevik.bhumi.R;
import com.tornevik.bhumi.adapters.GridAdapter;
import com.tornevik.bhumi.model.GridModel;
import com.tornevik.bhumi.utils.AdapterCallback;
import com.tornevik.bhumi.utils.BhumiApis;
import com.tornevik.bhumi.utils.CommonMethods;
import com.tornevik.bhumi.utils.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself to GridAdapter as the AdapterCallback, so the adapter's calls to onMethodCallback
 * act on this activity's boxes and counter.
 */
public class ContestnameActivity extends AppCompatActivity implements AdapterCallback {

    private List<GridModel> gridViewList;
    GridAdapter gridAdapter;
    RecyclerView recyclerView;
    /**
     * The grid wraps the 80 tiles from fillGridList into ten rows of eight.
     */
    private static final int NUMBER_COLUMNS = 8;
    GridLayoutManager gridLayoutManager;
    ImageView imgBackPrssd;
    TextView boxOne, boxTwo, boxThree, boxFour, boxFive, boxSix, boxSeven, boxEight;
    /**
     * Holds the eight digit boxes in reveal order; onMethodCallback indexes it with count.
     */
    TextView[] txtarry;
    /**
     * Number of boxes revealed so far, from 0 to 8; the increment that reaches 8 triggers the
     * save.
     */
    int count = 0;
    String Contest_id, User_Id, level_id,Order_Id;

    Dialog dialog_leave;
    Dialog dialog;
    Button iv_close1;
    ProgressDialog dialog1;
    Button save, reset;
    /**
     * Inclusive bounds for the random draw; both are eight-digit values, so every drawn number
     * splits into exactly eight digits.
     */
    final int min = 10000000;
    final int max = 99999999;
    /**
     * Running digit sum, starting at zero for each new instance of the activity.
     */
    int sum = 0;
    String myString;
    String strdata,sumResult,STT;
    /**
     * Static, so it is shared by every instance of this activity and keeps the previous round's
     * digits until onCreate overwrites it.
     */
    public static String[] str;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contest);

        // Ids come from the private "mypref" store; a missing key leaves its field null, and that
        // null is passed on into the request parameters.
        Constants.sharedPreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        User_Id = Constants.sharedPreferences.getString("userId", null);
        Contest_id = Constants.sharedPreferences.getString("contestId", null);
        level_id = Constants.sharedPreferences.getString("levelId", null);
        Constants.editor = Constants.sharedPreferences.edit();

        // The order id comes from the launching intent rather than from preferences, and it is
        // null if the extra is absent.
        Order_Id=getIntent().getStringExtra("order_id");

        boxOne = findViewById(R.id.box_one);
        boxTwo = findViewById(R.id.box_two);
        boxThree = findViewById(R.id.box_three);
        boxFour = findViewById(R.id.box_four);
        boxFive = findViewById(R.id.box_five);
        boxSix= findViewById(R.id.box_six);
        boxSeven = findViewById(R.id.box_seven);
        boxEight = findViewById(R.id.box_eight);


        save = findViewById(R.id.btn_save);

        // The list must exist before the adapter below is built from it.
        fillGridList();

        recyclerView = findViewById(R.id.rView_morning);
        recyclerView.setLayoutManager(new GridLayoutManager(ContestnameActivity.this, NUMBER_COLUMNS));
        recyclerView.setHasFixedSize(true);
        gridAdapter = new GridAdapter(ContestnameActivity.this, gridViewList, ContestnameActivity.this,str);
        recyclerView.setAdapter(gridAdapter);


         // random 8-digit number and the sum of its digits
         Random r = new Random();
         // nextInt(max - min + 1) yields 0 to 89999999, so adding min gives 10000000 to 99999999
         // inclusive.
         int randomNumber = r.nextInt(max - min + 1) + min;
         myString = String.valueOf(randomNumber);
         strdata = myString;

         int temp;

         // Adds each decimal digit; for 40271958 the sum is 4+0+2+7+1+9+5+8 = 36, and any draw
         // gives a sum from 1 to 72.
         for (int i=0; i < myString.length(); i++) {
            temp = Integer.parseInt(myString.charAt(i)+"");
            sum += temp;
         }

        sumResult = String.valueOf(sum);

         // The length is always 8, so the fixed indices 0 to 7 cover every digit; 40271958 becomes
         // {"4","0","2","7","1","9","5","8"}.
         str = new String[strdata.length()];
         str[0] = strdata.substring(0,1);
         str[1] = strdata.substring(1,2);
         str[2] = strdata.substring(2,3);
         str[3] = strdata.substring(3,4);
         str[4] = strdata.substring(4,5);
         str[5] = strdata.substring(5,6);
         str[6] = strdata.substring(6,7);
         str[7] = strdata.substring(7,8);

           STT = Arrays.toString(str);

         // The order of boxes here sets the order in which onMethodCallback reveals the digits.
         txtarry = new TextView[strdata.length()];
         txtarry[0] = boxOne;
         txtarry[1] = boxTwo;
         txtarry[2] = boxThree;
         txtarry[3] = boxFour;
         txtarry[4] = boxFive;
         txtarry[5] = boxSix;
         txtarry[6] = boxSeven;
         txtarry[7] = boxEight;

        // Texts are set now, while onMethodCallback makes the boxes visible one at a time.
        boxOne.setText(str[0]);
        boxTwo.setText(str[1]);
        boxThree.setText(str[2]);
        boxFour.setText(str[3]);
        boxFive.setText(str[4]);
        boxSix.setText(str[5]);
        boxSeven.setText(str[6]);
        boxEight.setText(str[7]);

        count = 0;

        // Rebuilt after str is filled, so the adapter receives this round's digits; the adapter
        // set earlier was created before the draw.
        gridAdapter = new GridAdapter(ContestnameActivity.this, gridViewList, ContestnameActivity.this,str);
        recyclerView.setAdapter(gridAdapter);
        gridAdapter.notifyDataSetChanged();
    }

    /**
     * Builds 80 unselected tiles by cycling through seven icons, eleven full runs plus three more.
     * Because 8 columns is one more than the cycle length, each row starts one icon later than the
     * row above it: row 0 starts with the star, and row 1 (index 8) starts with the dollar.
     */
    private void fillGridList() {
        gridViewList = new ArrayList<>();

        gridViewList.add(new GridModel(R.drawable.iconstar, false));
        gridViewList.add(new GridModel(R.drawable.icondollar, false));
        gridViewList.add(new GridModel(R.drawable.iconstartwo, false));
        gridViewList.add(new GridModel(R.drawable.iconcircle, false));
        gridViewList.add(new GridModel(R.drawable.iconcloud, false));
        gridViewList.add(new GridModel(R.drawable.iconleaves, false));
        gridViewList.add(new GridModel(R.drawable.iconrectangle, false));

        gridViewList.add(new GridModel(R.drawable.iconstar, false));
        gridViewList.add(new GridModel(R.drawable.icondollar, false));
        gridViewList.add(new GridModel(R.drawable.iconstartwo, false));
        gridViewList.add(new GridModel(R.drawable.iconcircle, false));
        gridViewList.add(new GridModel(R.drawable.iconcloud, false));
        gridViewList.add(new GridModel(R.drawable.iconleaves, false));
        gridViewList.add(new GridModel(R.drawable.iconrectangle, false));

        gridViewList.add(new GridModel(R.drawable.iconstar, false));
        gridViewList.add(new GridModel(R.drawable.icondollar, false));
        gridViewList.add(new GridModel(R.drawable.iconstartwo, false));
        gridViewList.add(new GridModel(R.drawable.iconcircle, false));
        gridViewList.add(new GridModel(R.drawable.iconcloud, false));
        gridViewList.add(new GridModel(R.drawable.iconleaves, false));
        gridViewList.add(new GridModel(R.drawable.iconrectangle, false));

        gridViewList.add(new GridModel(R.drawable.iconstar, false));
        gridViewList.add(new GridModel(R.drawable.icondollar, false));
        gridViewList.add(new GridModel(R.drawable.iconstartwo, false));
        gridViewList.add(new GridModel(R.drawable.iconcircle, false));
        gridViewList.add(new GridModel(R.drawable.iconcloud, false));
        gridViewList.add(new GridModel(R.drawable.iconleaves, false));
        gridViewList.add(new GridModel(R.drawable.iconrectangle, false));

        gridViewList.add(new GridModel(R.drawable.iconstar, false));
        gridViewList.add(new GridModel(R.drawable.icondollar, false));
        gridViewList.add(new GridModel(R.drawable.iconstartwo, false));
        gridViewList.add(new GridModel(R.drawable.iconcircle, false));
        gridViewList.add(new GridModel(R.drawable.iconcloud, false));
        gridViewList.add(new GridModel(R.drawable.iconleaves, false));
        gridViewList.add(new GridModel(R.drawable.iconrectangle, false));

        gridViewList.add(new GridModel(R.drawable.iconstar, false));
        gridViewList.add(new GridModel(R.drawable.icondollar, false));
        gridViewList.add(new GridModel(R.drawable.iconstartwo, false));
        gridViewList.add(new GridModel(R.drawable.iconcircle, false));
        gridViewList.add(new GridModel(R.drawable.iconcloud, false));
        gridViewList.add(new GridModel(R.drawable.iconleaves, false));
        gridViewList.add(new GridModel(R.drawable.iconrectangle, false));

        gridViewList.add(new GridModel(R.drawable.iconstar, false));
        gridViewList.add(new GridModel(R.drawable.icondollar, false));
        gridViewList.add(new GridModel(R.drawable.iconstartwo, false));
        gridViewList.add(new GridModel(R.drawable.iconcircle, false));
        gridViewList.add(new GridModel(R.drawable.iconcloud, false));
        gridViewList.add(new GridModel(R.drawable.iconleaves, false));
        gridViewList.add(new GridModel(R.drawable.iconrectangle, false));

        gridViewList.add(new GridModel(R.drawable.iconstar, false));
        gridViewList.add(new GridModel(R.drawable.icondollar, false));
        gridViewList.add(new GridModel(R.drawable.iconstartwo, false));
        gridViewList.add(new GridModel(R.drawable.iconcircle, false));
        gridViewList.add(new GridModel(R.drawable.iconcloud, false));
        gridViewList.add(new GridModel(R.drawable.iconleaves, false));
        gridViewList.add(new GridModel(R.drawable.iconrectangle, false));

        gridViewList.add(new GridModel(R.drawable.iconstar, false));
        gridViewList.add(new GridModel(R.drawable.icondollar, false));
        gridViewList.add(new GridModel(R.drawable.iconstartwo, false));
        gridViewList.add(new GridModel(R.drawable.iconcircle, false));
        gridViewList.add(new GridModel(R.drawable.iconcloud, false));
        gridViewList.add(new GridModel(R.drawable.iconleaves, false));
        gridViewList.add(new GridModel(R.drawable.iconrectangle, false));

        gridViewList.add(new GridModel(R.drawable.iconstar, false));
        gridViewList.add(new GridModel(R.drawable.icondollar, false));
        gridViewList.add(new GridModel(R.drawable.iconstartwo, false));
        gridViewList.add(new GridModel(R.drawable.iconcircle, false));
        gridViewList.add(new GridModel(R.drawable.iconcloud, false));
        gridViewList.add(new GridModel(R.drawable.iconleaves, false));
        gridViewList.add(new GridModel(R.drawable.iconrectangle, false));

        gridViewList.add(new GridModel(R.drawable.iconstar, false));
        gridViewList.add(new GridModel(R.drawable.icondollar, false));
        gridViewList.add(new GridModel(R.drawable.iconstartwo, false));
        gridViewList.add(new GridModel(R.drawable.iconcircle, false));
        gridViewList.add(new GridModel(R.drawable.iconcloud, false));
        gridViewList.add(new GridModel(R.drawable.iconleaves, false));
        gridViewList.add(new GridModel(R.drawable.iconrectangle, false));

        gridViewList.add(new GridModel(R.drawable.iconstar, false));
        gridViewList.add(new GridModel(R.drawable.icondollar, false));
        gridViewList.add(new GridModel(R.drawable.iconstartwo, false));

    }

    /**
     * Reveals the box at index count and advances the counter. txtarry has eight entries, so the
     * eighth call brings count to 8, which is the only point where the save runs.
     */
    @Override
    public void onMethodCallback() {
        txtarry[count].setVisibility(View.VISIBLE);
        count++;
        // The eighth reveal makes the save button clickable and green, then posts at once without
        // waiting for a tap.
        if (count == 8) {
            save.setClickable(true);
            save.setBackgroundColor(getResources().getColor(R.color.color_green));
            saveLotteryMethod();
        }
    }

    /**
     * Overrides back without calling super, so back never closes the activity directly; it only
     * opens the leave dialog.
     */
    @Override
    public void onBackPressed() {
        popUpLeaveGame();
    }

    /**
     * Builds a new dialog on each call; only its close button is wired, and that button leads out
     * to MainActivity.
     */
    public void popUpLeaveGame(){
        dialog_leave = new Dialog(this);
        dialog_leave.setContentView(R.layout.dialog_forpoint);
        // Uses full width, content height and a transparent decor, so only the layout's own
        // background shows.
        dialog_leave.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog_leave.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);

        iv_close1 = dialog_leave.findViewById(R.id.icon_close1);
        iv_close1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dismisses the dialog before starting MainActivity; this activity does not call
                // finish here.
                dialog_leave.dismiss();
                Intent intent = new Intent(ContestnameActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });
        dialog_leave.show();
    }

    /**
     * Posts the round result and routes on the reply. Success opens CongratsActivity; a server
     * refusal, a network failure or an unparsable reply leaves the user on this screen.
     */
    private void saveLotteryMethod() {

        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, BhumiApis.SAVE_LOTTERY_NO, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jobj = new JSONObject(response);
                    String status = jobj.getString("status");

                    // getString returns the value as text, so both a JSON boolean true and the
                    // string "true" pass this check; any other status counts as a refusal.
                    if (status.equals("true")) {
                        jobj.getString("result");

                        Intent intent = new Intent(ContestnameActivity.this, CongratsActivity.class);
                        intent.putExtra("random_no",myString);
                        intent.putExtra("sum",sumResult);
                        startActivity(intent);
                        // Finishing means back from CongratsActivity does not return to this
                        // finished round.
                        finish();

                    } else {
                        // On refusal the server's result text is shown to the user as is.
                        String message = jobj.getString("result");
                        Toast.makeText(ContestnameActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON, or that lacks status or result, is only printed to
                    // the log, with no message to the user.
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure, including server error codes and timeouts, shows the same
                // connection message.
                Toast.makeText(ContestnameActivity.this, "Some Error Occurred, Please check your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("user_id", User_Id);
                params.put("contest_id", Contest_id);
                params.put("order_id", Order_Id);
                params.put("lucky_point", sumResult);

                return params;
            }

        };

        // The request runs asynchronously, so saveLotteryMethod returns before any reply arrives.
        CommonMethods.requestQueue(this).add(jsonObjReq);
    }

}
