/*
 * Loads the joined-contests answer for the stored user into Participation rows, using the load
 * steps of WebserviceListFragment.
 */
package com.tornevik.bhumi.fragments;

import android.support.v7.widget.RecyclerView;

import com.tornevik.bhumi.adapters.ParticipationAdapter;
import com.tornevik.bhumi.model.Participation;
import com.tornevik.bhumi.utils.BhumiApis;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The contests the user has joined.
 */
public class ParticipationFragment extends WebserviceListFragment<Participation> {

    /**
     * One list per fragment instance, unlike HomeFragment's static list, so a new instance starts
     * empty until its first answer.
     */
    private List<Participation> participationList = new ArrayList<>();

    @Override
    List<Participation> list() {
        return participationList;
    }

    @Override
    RecyclerView.Adapter<?> createAdapter() {
        return new ParticipationAdapter(getActivity(), participationList);
    }

    @Override
    String url() {
        return BhumiApis.MY_PARTICIPATION_URL;
    }

    @Override
    Participation parse(JSONObject object) throws JSONException {
        // Only name, price, fee and image are read, and other keys are ignored. A missing one of
        // these four ends the load at that item.
        Participation participation = new Participation();
        participation.setContest_name(object.getString("contest_name"));
        participation.setContest_price(object.getString("contest_price"));
        participation.setContest_fee(object.getString("contest_fee"));
        participation.setImage(object.getString("image"));
        return participation;
    }
}
