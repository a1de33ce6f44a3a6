/*
 * Lists the user's Winning records with name, prize, position, image and a claim label. The claim
 * status string decides both the label and what a tap on it does. Status "0" shows Claim and opens
 * AccountSelectionActivity with the prize as the "amount" extra. "1" shows Pending and "2" shows
 * Paid, and each of these answers a tap with a toast. Any other status sets no label and makes the
 * tap do nothing.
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
import android.widget.Toast;

import com.tornevik.bhumi.R;
import com.tornevik.bhumi.activities.AccountSelectionActivity;
import com.tornevik.bhumi.model.Winning;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class WinningAdapter extends RecyclerView.Adapter<WinningAdapter.ViewHolder> {
    private Context context;
    private List<Winning> winningList;
ImageView ContestImg;

    public WinningAdapter(Context context, List<Winning> winningList) {
        this.context = context;
        this.winningList=winningList;
    }

    @Override
    public WinningAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemview_my_winners, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final WinningAdapter.ViewHolder holder, final int position) {

        holder.txtName.setText(winningList.get(position).getWinner_name());
        holder.txtPrice.setText(winningList.get(position).getPrize());
        holder.txtPostn.setText(winningList.get(position).getPosition());



        // icon_logo shows until the image loads or if loading fails.
        Glide.with(context).load(winningList.get(position).getImage()).apply(new RequestOptions().placeholder(R.drawable.icon_logo).fitCenter()).into(holder.ContestImg);


        // The status is compared as a string, so "0", "1" and "2" must match exactly. For a value
        // such as "3", no branch runs and the recycled view keeps its earlier text.
        if (winningList.get(position).getClaimStatus().equals("0")){

            holder.claim.setText("Claim");
        }else if (winningList.get(position).getClaimStatus().equals("1")){

            holder.claim.setText("Pending");
        }else if (winningList.get(position).getClaimStatus().equals("2")){

            holder.claim.setText("Paid");
        }

        // The listener is attached to the claim label alone, so taps elsewhere on the row do
        // nothing.
        holder.claim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The status is read again at tap time from the list at the bound position. If an
                // item's status changes in place, the tap follows the new value even though the
                // label is only updated at the next bind.
                if (winningList.get(position).getClaimStatus().equals("0")){

                    Intent i = new Intent(context, AccountSelectionActivity.class);
                    // The prize string is passed unchanged as the amount to claim.
                    i.putExtra("amount",winningList.get(position).getPrize());
                    context.startActivity(i);
                }else if (winningList.get(position).getClaimStatus().equals("1")){
                    Toast.makeText(context, "Request Status is pending, it will be completed shortly", Toast.LENGTH_SHORT).show();
                }else if (winningList.get(position).getClaimStatus().equals("2")){
                    Toast.makeText(context, "You already got this prize", Toast.LENGTH_SHORT).show();
                }


            }
        });
    }


    @Override
    public int getItemCount() {
        return winningList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtName;
        TextView txtPrice;
        TextView txtPostn;
        TextView claim;
        ImageView ContestImg;

        public ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txt_name);
            txtPrice = itemView.findViewById(R.id.txt_amount);
            // The position goes to txt_postn and the prize to txt_amount.
            txtPostn = itemView.findViewById(R.id.txt_postn);
            ContestImg=itemView.findViewById(R.id.img);
            claim=itemView.findViewById(R.id.txt_claim);
        }
    }
}
