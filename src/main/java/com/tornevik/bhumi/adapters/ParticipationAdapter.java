/*
 * Shows Participation entries as read-only rows with price, name, fee and contest image. Taps are
 * not handled. onCreateViewHolder inflates the row and the ViewHolder finds its views once.
 * onBindViewHolder fills them from the entry at the same index, and the row count follows the list
 * given to the constructor.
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
import com.tornevik.bhumi.model.Participation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class ParticipationAdapter extends RecyclerView.Adapter<ParticipationAdapter.ViewHolder> {
    private Context context;
    private List<Participation> participationList;
    ImageView Img;

    public ParticipationAdapter(Context context, List<Participation> participationList) {
        this.context = context;
        this.participationList=participationList;
    }

    @Override
    public ParticipationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row to the parent itself. The parent
        // is passed only so the layout params resolve.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemview_participation, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ParticipationAdapter.ViewHolder holder, int position) {

        // Each getter is called by index, so position must be below getItemCount.
        holder.txtAmount.setText(participationList.get(position).getContest_price());
        holder.txtName.setText(participationList.get(position).getContest_name());
        holder.txtFees.setText(participationList.get(position).getContest_fee());

        // icon_logo shows while loading and stays if the image cannot be loaded. fitCenter keeps
        // the image's aspect ratio inside the view.
        Glide.with(context).load(participationList.get(position).getImage()).apply(new RequestOptions().placeholder(R.drawable.icon_logo).fitCenter()).into(holder.Img);
    }


    @Override
    public int getItemCount() {
        return participationList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtAmount;
        TextView txtName;
        TextView txtFees;
        ImageView Img;

        public ViewHolder(View itemView) {
            super(itemView);
            // The price is shown in txt_amount and the fee in txt_fees.
            txtAmount = itemView.findViewById(R.id.txt_amount);
            txtName = itemView.findViewById(R.id.txt_name);
            txtFees = itemView.findViewById(R.id.txt_fees);
            Img=itemView.findViewById(R.id.img);
        }
    }
}
