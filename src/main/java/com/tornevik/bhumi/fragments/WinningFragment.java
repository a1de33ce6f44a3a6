/*
 * Shows the signed-in user's contest winnings in a list, reloaded from the server each time the
 * fragment resumes. onCreateView reads the stored user id and gives the RecyclerView an adapter
 * over the empty winningList. onResume then calls WinningMethod, which shows a progress dialog and
 * posts that id through the Volley queue from CommonMethods. The response callback refills
 * winningList from the JSON "result" array and shows either the list or a "No Record in List"
 * message. The progress dialog field is shared by the request and both of its callbacks, and each
 * callback dismisses it and sets it back to null.
 */
package com.tornevik.bhumi.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tornevik.bhumi.R;
import com.tornevik.bhumi.adapters.WinningAdapter;
import com.tornevik.bhumi.model.Winning;
import com.tornevik.bhumi.utils.BhumiApis;
import com.tornevik.bhumi.utils.CommonMethods;
import com.tornevik.bhumi.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WinningFragment extends Fragment {

    /**
     * Backing list for every WinningAdapter built here; it is cleared and refilled on each
     * response, and the adapters see those changes.
     */
    private List<Winning> winningList;
    private WinningAdapter winningAdapter;
    RecyclerView rv_item;
    private Context context;
    /**
     * Non-null only while a request is pending; each callback dismisses it and nulls it, so the
     * next WinningMethod call finds nothing left to dismiss.
     */
    ProgressDialog dialog;
    /**
     * Read from preferences in onCreateView and sent as the user_id form field; null when no
     * "userId" is stored.
     */
    String User_Id;
    Dialog dialog_error;
    Button iv_close1;
    TextView txterror;
    TextView message;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The attaching activity, kept for building adapters and the layout manager and for
        // showing toasts.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_winning, container, false);
        // This reassigns the static preferences and editor held in Constants, so code reading
        // those statics afterwards uses this "mypref" file.
        Constants.sharedPreferences = getActivity().getSharedPreferences("mypref", Context.MODE_PRIVATE);
        User_Id = Constants.sharedPreferences.getString("userId", null);
        Constants.editor = Constants.sharedPreferences.edit();
        message = view.findViewById(R.id.opentextmessage);
        rv_item = view.findViewById(R.id.rv_winning);
        // Installs an adapter over an empty list so the RecyclerView already has one before the
        // first response arrives.
        setRecyclerView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so coming back to this screen always reloads the winnings
        // from the server.
        WinningMethod();
    }

    private void setRecyclerView() {
        winningList = new ArrayList<>();
        winningAdapter = new WinningAdapter(context, winningList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        rv_item.setLayoutManager(mLayoutManager);
        rv_item.setItemAnimator(new DefaultItemAnimator());
        rv_item.setAdapter(winningAdapter);
    }

    private void WinningMethod() {
        // A resume while an earlier request is still pending would otherwise leave the old dialog
        // on screen under the new one.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Please wait....");
        dialog.setTitle("");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BhumiApis.MY_WINNING_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Clearing first means an empty result or a status other than "true"
                        // leaves no stale rows from the previous load.
                        winningList.clear();
                        try {

                            if (dialog != null) {
                                dialog.dismiss();
                                dialog = null;
                            }
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing key here or in any item below throws JSONException, which
                            // ends in the parse-failure toast.
                            String status = jsonObject.getString("status");
                            if (status.equals("true")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("result");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    Winning winning = new Winning();
                                    winning.setContest_name(jsonObject1.getString("contest_name"));
                                    winning.setPrize(jsonObject1.getString("Prize"));
                                    winning.setWinner_name(jsonObject1.getString("Winner_name"));
                                    winning.setPosition(jsonObject1.getString("position"));
                                    // The JSON key "contest_image" is stored in the model's image
                                    // field, so getContest_image stays null on these objects.
                                    winning.setImage(jsonObject1.getString("contest_image"));
                                    // This replaces the model's default claimStatus of "0" with
                                    // the server's payment_status.
                                    winning.setClaimStatus(jsonObject1.getString("payment_status"));
                                    winningList.add(winning);
                                }

                                // Example: a "result" array with three items gives a list size of
                                // 3 and shows the list, while an empty array shows the message.
                                if (winningList.size() > 0) {
                                    rv_item.setVisibility(View.VISIBLE);
                                    message.setVisibility(View.GONE);

                                    showWinningList();
                                } else {
                                    message.setVisibility(View.VISIBLE);
                                    message.setText("No Record in List");
                                    message.setTextSize(20);
                                    message.setTypeface(Typeface.DEFAULT_BOLD);
                                    rv_item.setVisibility(View.GONE);
                                }

                            } else {
                                // A status other than "true" is shown the same way as an empty
                                // result.
                                message.setVisibility(View.VISIBLE);
                                message.setText("No Record in List");
                                message.setTextSize(20);
                                message.setTypeface(Typeface.DEFAULT_BOLD);
                                rv_item.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            // The progress dialog was already dismissed at the top of the try
                            // block, so a parse failure leaves only this toast on screen.
                            Toast.makeText(context, "Failed To Parse Response", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or HTTP error the list and the views keep whatever the
                        // previous load left in them.
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        Toast.makeText(context, "Some Error Occurred, Please check your Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("user_id", User_Id);
                return hashMap;
            }
        };
        RequestQueue requestQueue = CommonMethods.requestQueue(getActivity());
        requestQueue.add(stringRequest);
    }

    private void showWinningList() {
        // A new adapter over the same winningList replaces the one from setRecyclerView, and
        // setting it rebinds every row.
        winningAdapter = new WinningAdapter(getActivity(), winningList);
        rv_item.setAdapter(winningAdapter);
        winningAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a new full-width dialog from dialog_error on every call, shows statusMsg in it, and
     * closes it from the icon_close1 button.
     */
    public void popUpErrorMsg(String statusMsg) {
        dialog_error = new Dialog(getActivity());
        dialog_error.setContentView(R.layout.dialog_error);
        dialog_error.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // With a transparent decor view, the window's default background does not show around the
        // layout.
        dialog_error.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        txterror = dialog_error.findViewById(R.id.error_message);
        txterror.setText(statusMsg);
        iv_close1 = dialog_error.findViewById(R.id.icon_close1);
        iv_close1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_error.dismiss();
            }
        });
        dialog_error.show();
    }
}
