/*
 * Lists Result contests with name, price, fee and image. Tapping a row starts AllWinningActivity
 * and passes the row's id as the "contest_id" extra. Views are inflated and looked up once per
 * holder, and each bind fills them from the result at the same index in the list given to the
 * constructor.
 */
package com.tornevik.bhumi.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tornevik.bhumi.R;
import com.tornevik.bhumi.activities.AllWinningActivity;
import com.tornevik.bhumi.model.Result;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ViewHolder> {
    private Context context;
    private List<Result> resultList;
    ImageView ContestImg;

    public ResultAdapter(Context context, List<Result> resultList){
        this.context = context;
        this.resultList=resultList;
    }

    @Override
    public ResultAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemview_result, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ResultAdapter.ViewHolder holder, final int position) {

        // getContest_price goes into the view with id Price and getContest_fee into contest_fee.
        holder.txtName.setText(resultList.get(position).getContest_name());
        holder.txtPrice.setText(resultList.get(position).getContest_price());
        holder.txtFee.setText(resultList.get(position).getContest_fee());

        // The id comes from getId and is captured at bind time. A tap therefore opens the contest
        // the row showed when it was bound, even if the list changes afterwards without a rebind.
        final String contest_id=resultList.get(position).getId();

        // icon_logo is the placeholder while the image loads, and fitCenter scales it to fit.
        Glide.with(context).load(resultList.get(position).getImage()).apply(new RequestOptions().placeholder(R.drawable.icon_logo).fitCenter()).into(holder.ContestImg);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The context starts the activity, so it must be able to start activities.
                Intent i = new Intent(context, AllWinningActivity.class);
                i.putExtra("contest_id",contest_id);
                context.startActivity(i);

            }
        });

    }


    @Override
    public int getItemCount() {
        // The count follows the stored list reference, so changes appear after notifying the
        // adapter.
        return resultList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtName;
        TextView txtPrice;
        TextView txtFee;
        ImageView ContestImg;

        public ViewHolder(View itemView) {
            super(itemView);

            ContestImg=itemView.findViewById(R.id.contestImg);
            txtName = itemView.findViewById(R.id.contest_name);
            txtPrice = itemView.findViewById(R.id.Price);
            txtFee = itemView.findViewById(R.id.contest_fee);
        }
    }
}
