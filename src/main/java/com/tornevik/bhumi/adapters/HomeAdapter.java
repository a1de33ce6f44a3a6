/*
 * Lists Contest rows with price, name, fee, a logo and an end date. The date is rewritten from
 * year-month-day to day/month/year. Tapping a row writes its contest id and image into the
 * "mypref" preferences through the static Constants.sharedPreferences and Constants.editor fields,
 * which LevelAdapter also writes. The same tap then starts ParticipationActivity with the
 * formatted date and the row position as extras.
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
import com.tornevik.bhumi.activities.ParticipationActivity;
import com.tornevik.bhumi.fragments.HomeFragment;
import com.tornevik.bhumi.model.Contest;
import com.tornevik.bhumi.utils.Constants;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {

    /**
     * The empty list is replaced by the constructor argument, which the adapter then reads
     * directly.
     */
    List<Contest> contestList = new ArrayList<>();
    private Context context;
    ImageView imageView;
    String newDate;
    int post;
    HomeFragment fragment;
    public HomeAdapter(Context context, HomeFragment fragment, List<Contest> contestList) {
        this.context = context;
        this.contestList = contestList;
    }

    @Override
    public HomeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemview_home, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final HomeAdapter.ViewHolder holder, final int position) {


        holder.ContestPrice.setText(contestList.get(position).getContest_price());
        holder.ContestName.setText(contestList.get(position).getContest_name());
        holder.ContestFee.setText(contestList.get(position).getContest_fee());

        // One formatter first parses with the input pattern, then applyPattern switches it to the
        // output pattern. The same day, month and year come out in reverse order with slashes.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date dt = null;
        try {
            // A ParseException is only printed, not rethrown.
            dt = sdf.parse(contestList.get(position).getE_Date());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        sdf.applyPattern("dd/MM/yyyy");
        newDate = sdf.format(dt);

        holder.ContestTime.setText(newDate);
        // icon_logo shows while the image loads, and fitCenter scales the image to fit inside the
        // view.
        Glide.with(context).load(contestList.get(position).getImage()).apply(new RequestOptions().placeholder(R.drawable.icon_logo).fitCenter()).into(holder.imageView);


        // Copied into final locals so the click listener uses the values from this bind.
        final String contest_id = contestList.get(position).getContest_id();
        final String image = contestList.get(position).getImage();

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the last tapped position in the adapter.
                post=position;

                // A tap stores the tapped row's contestId and contestImg in "mypref", for the
                // participation, the lucky number and the congratulations screen.
                Constants.sharedPreferences = context.getSharedPreferences("mypref", Context.MODE_PRIVATE);
                Constants.editor = Constants.sharedPreferences.edit();
                Constants.editor.putString("contestId", contest_id);
                Constants.editor.putString("contestImg", image);

                // apply() writes in the background, so the tap does not wait on storage.
                Constants.editor.apply();

                // The conversion is repeated at click time, reading the list again at the bound
                // position.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date dt = null;
                try {
                    dt = sdf.parse(contestList.get(position).getE_Date());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                sdf.applyPattern("dd/MM/yyyy");
                String cDate = sdf.format(dt);

                Intent i = new Intent(context, ParticipationActivity.class);
                i.putExtra("contest_date",cDate);
                // The extra is the adapter index captured at bind time, not a contest id.
                i.putExtra("position", position);
                context.startActivity(i);


            }
        });

    }


    @Override
    public int getItemCount() {
        return contestList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView ContestPrice;
        TextView ContestName;
        TextView ContestTime;
        TextView ContestFee;
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            ContestPrice = itemView.findViewById(R.id.contest_price);
            ContestName = itemView.findViewById(R.id.contest_name);
            ContestTime = itemView.findViewById(R.id.contest_time);
            ContestFee = itemView.findViewById(R.id.contest_fee);
            imageView = itemView.findViewById(R.id.logo_img);
        }
    }
}
