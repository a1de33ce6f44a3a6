/*
 * Fills the shared list from the open-contests answer. Each result item becomes a Contest, and its
 * "level" array becomes a list of Level objects attached to it. WebserviceListFragment does the
 * loading, clearing and refreshing; this class only names the address and the adapter and does the
 * parsing.
 */
package com.tornevik.bhumi.fragments;

import android.support.v7.widget.RecyclerView;

import com.tornevik.bhumi.adapters.HomeAdapter;
import com.tornevik.bhumi.model.Contest;
import com.tornevik.bhumi.model.Level;
import com.tornevik.bhumi.utils.BhumiApis;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The open contests. ParticipationActivity reads the tapped contest from homeList by its row.
 */
public class HomeFragment extends WebserviceListFragment<Contest> {

    /**
     * Static, so every HomeFragment instance and its adapter share one list, and a reload in any
     * instance clears and refills it for all readers.
     */
    public static List<Contest> homeList = new ArrayList<>();

    @Override
    List<Contest> list() {
        return homeList;
    }

    @Override
    RecyclerView.Adapter<?> createAdapter() {
        return new HomeAdapter(getActivity(), this, homeList);
    }

    @Override
    String url() {
        return BhumiApis.VIEWCONTEST_URL;
    }

    @Override
    Contest parse(JSONObject object) throws JSONException {
        Contest contest = new Contest();
        contest.setContest_id(object.getString("contest_id"));
        contest.setContest_name(object.getString("contest_name"));
        contest.setContest_price(object.getString("contest_price"));
        contest.setContest_fee(object.getString("contest_fee"));
        contest.setContest_desc(object.getString("contest_desc"));
        contest.setS_Date(object.getString("s_Date"));
        contest.setE_Date(object.getString("e_Date"));
        contest.setImage(object.getString("image"));
        List<Level> levels = new ArrayList<>();
        // getJSONArray throws when a contest has no "level" key, which stops the whole load at
        // that contest. An empty array gives a contest with no levels.
        JSONArray levelArray = object.getJSONArray("level");
        for (int j = 0; j < levelArray.length(); j++) {
            JSONObject levelObject = levelArray.getJSONObject(j);
            Level level = new Level();
            level.setLevel(levelObject.getString("level"));
            level.setAmount(levelObject.getString("amount"));
            level.setNo_user(levelObject.getString("no_user"));
            level.setContest_id(levelObject.getString("contest_id"));
            levels.add(level);
        }
        contest.setLevel(levels);
        return contest;
    }
}
