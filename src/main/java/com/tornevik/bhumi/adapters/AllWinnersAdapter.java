/*
 * Shows AllWinning records as rows, each giving a position, a prize and a winner name.
 * onCreateViewHolder inflates the row layout, and the ViewHolder looks up its three text views
 * once. onBindViewHolder then copies the record at the same index into them. The constructor keeps
 * the list reference it is given, so the rows reflect that list's contents at bind time.
 */
package com.tornevik.bhumi.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tornevik.bhumi.R;
import com.tornevik.bhumi.model.AllWinning;

import java.util.List;

public class AllWinnersAdapter extends RecyclerView.Adapter<AllWinnersAdapter.ViewHolder> {

    private Context context;
    private List<AllWinning> winningList;
    ImageView imageView;
    String newDate;

    public AllWinnersAdapter(Context context, List<AllWinning> winningList) {
        this.context = context;
        this.winningList = winningList;
    }

    @Override
    public AllWinnersAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemview_allwinners, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AllWinnersAdapter.ViewHolder holder, final int position) {


        // Each field is fetched by index, so position must lie within the list, which RecyclerView
        // ensures by asking getItemCount first.
        holder.ContestPostn.setText(winningList.get(position).getPosition());
        holder.ContestAmount.setText(winningList.get(position).getPrize());
        holder.ContestWinner.setText(winningList.get(position).getWinner_name());



    }


    @Override
    public int getItemCount() {
        // The row count is read from the live list, so items added to it appear only after the
        // adapter is notified.
        return winningList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView ContestPostn;
        TextView ContestAmount;
        TextView ContestWinner;

        public ViewHolder(View itemView) {
            super(itemView);
            // The position goes into the view with id txt_prize and the prize into txt_amount.
            // These are the same ids LevelAdapter uses for its level and amount.
            ContestPostn = itemView.findViewById(R.id.txt_prize);
            ContestAmount = itemView.findViewById(R.id.txt_amount);
            ContestWinner = itemView.findViewById(R.id.txt_winners);

        }
    }
}
