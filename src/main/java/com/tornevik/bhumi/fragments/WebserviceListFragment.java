/*
 * onCreateView reads the stored userId and creates the adapter once over the subclass's list.
 * onResume posts that userId as user_id to the subclass's address on every resume, so returning to
 * the screen reloads it. The answer clears the list, adds one parse result per item of a "true"
 * answer's result array, and sets the empty message's visibility before notifying the adapter.
 * list must return the same object the adapter was built with, because the load changes that list
 * in place.
 */
package com.tornevik.bhumi.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.tornevik.bhumi.R;
import com.tornevik.bhumi.utils.CommonMethods;
import com.tornevik.bhumi.utils.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A list in WinningFragment's form: each time it shows, it is loaded from the result array of a
 * Webservice answer for the logged-in user, or says "No Record in List".
 */
abstract class WebserviceListFragment<T> extends Fragment {

    RecyclerView rv_item;
    TextView message;
    String User_Id;
    private RecyclerView.Adapter<?> adapter;

    /** The list that the adapter shows; it is refilled on each load. */
    abstract List<T> list();

    abstract RecyclerView.Adapter<?> createAdapter();

    abstract String url();

    /** One item of the answer's result array. */
    abstract T parse(JSONObject object) throws JSONException;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        Constants.sharedPreferences = getActivity().getSharedPreferences("mypref", Context.MODE_PRIVATE);
        // Read once per view, so a user who logs in later is only seen after the view is
        // recreated.
        User_Id = Constants.sharedPreferences.getString("userId", null);
        message = view.findViewById(R.id.opentextmessage);
        rv_item = view.findViewById(R.id.rv_list);
        rv_item.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_item.setItemAnimator(new DefaultItemAnimator());
        adapter = createAdapter();
        rv_item.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Map<String, String> params = new HashMap<>();
        params.put("user_id", User_Id);
        CommonMethods.postForm(getActivity(), url(), params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Cleared before parsing, so a refused, malformed or empty answer leaves an empty
                // list and shows the message instead of stale rows.
                list().clear();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("true")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            list().add(parse(jsonArray.getJSONObject(i)));
                        }
                    }
                } catch (JSONException e) {
                    // A JSONException partway keeps the items parsed so far. With three items and
                    // a bad second one, only the first is shown.
                    e.printStackTrace();
                }
                message.setVisibility(list().isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
