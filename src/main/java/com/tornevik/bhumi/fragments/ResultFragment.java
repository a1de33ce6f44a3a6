/*
 * Loads the declared-contests answer into Result rows, using WebserviceListFragment's reload on
 * each resume.
 */
package com.tornevik.bhumi.fragments;

import android.support.v7.widget.RecyclerView;

import com.tornevik.bhumi.adapters.ResultAdapter;
import com.tornevik.bhumi.model.Result;
import com.tornevik.bhumi.utils.BhumiApis;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The contests whose results are declared; a tap shows that contest's winners.
 */
public class ResultFragment extends WebserviceListFragment<Result> {

    private List<Result> resultList = new ArrayList<>();

    @Override
    List<Result> list() {
        return resultList;
    }

    @Override
    RecyclerView.Adapter<?> createAdapter() {
        return new ResultAdapter(getActivity(), resultList);
    }

    @Override
    String url() {
        return BhumiApis.DECLARED_CONTESTS;
    }

    @Override
    Result parse(JSONObject object) throws JSONException {
        Result result = new Result();
        // Unlike ParticipationFragment, each item also keeps its id. A missing key among the five
        // read ends the load at that item.
        result.setId(object.getString("id"));
        result.setContest_name(object.getString("contest_name"));
        result.setContest_price(object.getString("contest_price"));
        result.setContest_fee(object.getString("contest_fee"));
        result.setImage(object.getString("image"));
        return result;
    }
}
