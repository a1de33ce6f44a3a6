/*
 * Shows Level rows (level, amount, number of users). As a side effect of binding, it writes the
 * row's contest id as "levelId" and its amount as "cAmount" into the "mypref" preferences.
 * RecyclerView binds rows as they scroll into view, so the stored pair belongs to whichever row
 * was bound last, not to a row the user picked.
 */
package com.tornevik.bhumi.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tornevik.bhumi.R;
import com.tornevik.bhumi.model.Level;
import com.tornevik.bhumi.utils.Constants;

import java.util.List;

public class LevelAdapter extends RecyclerView.Adapter<LevelAdapter.ViewHolder> {
    private Context context;
    List<Level> levelList;

    public LevelAdapter(Context context, List<Level> levelList) {
        this.context = context;
        this.levelList = levelList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemview_level, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // getLevel, getAmount and getNo_user feed setText as they are, so they must give strings,
        // not resource ids.
        holder.TextLevel.setText(levelList.get(position).getLevel());
        holder.TextAmount.setText(levelList.get(position).getAmount());
        holder.TextWinners.setText(levelList.get(position).getNo_user());

        final String contest_id = levelList.get(position).getContest_id();
        final String amount = levelList.get(position).getAmount();

        // Every bind overwrites both keys. With rows 0, 1 and 2 bound in that order, the
        // preferences hold row 2's values. Scrolling back so row 0 is rebound stores row 0's
        // values again.
        Constants.sharedPreferences = context.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        Constants.editor = Constants.sharedPreferences.edit();
        Constants.editor.putString("levelId",contest_id);
        Constants.editor.putString("cAmount",amount);

        // apply() queues the write, so reads made right after a bind may still see earlier values.
        Constants.editor.apply();

    }


    @Override
    public int getItemCount() {
        return levelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView TextLevel;
        TextView TextAmount;
        TextView TextWinners;

        public ViewHolder(View itemView) {
            super(itemView);
            TextLevel = itemView.findViewById(R.id.txt_prize);
            TextAmount = itemView.findViewById(R.id.txt_amount);
            TextWinners = itemView.findViewById(R.id.txt_winners);
        }
    }
}
