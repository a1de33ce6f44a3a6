/*
 * Shows a grid of GridModel images, and tapping one opens a scratch-off dialog over that image.
 * Scratching 40% of the cover runs the listener's callback, bumps the shared count, marks the item
 * selected and rebinds the grid so its g_image overlay appears. The count is shared across all
 * dialogs and caps the game at 8 reveals. It also chooses which ContestnameActivity.str entry a
 * dialog shows, so the text follows reveal order, not grid position.
 */
package com.tornevik.bhumi.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tornevik.bhumi.R;
import com.tornevik.bhumi.activities.ContestnameActivity;
import com.tornevik.bhumi.model.GridModel;
import com.tornevik.bhumi.utils.AdapterCallback;
import com.bumptech.glide.Glide;
import com.jackpocket.scratchoff.ScratchoffController;

import java.util.List;

public class GridAdapter extends RecyclerView.Adapter<GridAdapter.CustomViewHolder> {
    Context context;
    List<GridModel> gridModelList;
    List<String> stringList;
    Dialog dialog;
    RelativeLayout imgScratch;
    TextView random_no;
    ImageView iv_close1;
    /**
     * Completed scratches in this adapter. Both the click guard and the dialog text read it, and
     * only the completion callback raises it.
     */
    int count = 0;
    private AdapterCallback mAdapterCallback;

    public GridAdapter(Context context, List<GridModel> gridModelList, AdapterCallback listener, String[] str) {
        this.context = context;
        this.gridModelList = gridModelList;
        this.mAdapterCallback = listener;
        count = 0;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_grid,parent,false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, int position) {
        final GridModel gridModel=gridModelList.get(position);
        holder.image_view.setImageResource(gridModel.getDrawable());

        Glide.with(context).load(gridModel.getDrawable()).into(holder.image_view);

        // Rows are recycled, so both branches must set the overlay and enabled state. Without the
        // else, a recycled row from a selected item would keep its overlay.
        if (gridModel.getSelected()) {
            holder.g_image.setVisibility(View.VISIBLE);
            holder.itemView.setEnabled(false);
            holder.image_view.setClickable(false);
            holder.itemView.setFocusable(false);
        } else {
            holder.g_image.setVisibility(View.GONE);
            holder.itemView.setEnabled(true);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once 8 reveals are done, taps do nothing.
                if (count<8){
                    dialogScratch(position);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return gridModelList.size();
    }

    class CustomViewHolder extends RecyclerView.ViewHolder{
        ImageView image_view,g_image;
        RelativeLayout relative_lyt;
        public CustomViewHolder(View itemView) {
            super(itemView);
            image_view=itemView.findViewById(R.id.grid_image);

            g_image=itemView.findViewById(R.id.g_image);
        }
    }

    /**
     * Each call builds a new Dialog and overwrites the dialog, imgScratch and random_no fields
     * with its views.
     */
    public void dialogScratch(final int position) {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_scratch);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);

        imgScratch = dialog.findViewById(R.id.scratch_view_behind);

        // The callback fires when 40% of the cover is cleared. A 30 dip touch radius sets the
        // scratch width, and the rest of the cover fades away at that point.
        new ScratchoffController(context)
                .setThresholdPercent(0.4)
                .setTouchRadiusDip(context, 30)
                .setFadeOnClear(true)
                .setClearOnThresholdReached(true)
                .setCompletionCallback(()-> {
                    mAdapterCallback.onMethodCallback();

                    // Updating count and the item before notifyDataSetChanged makes the rebind
                    // show the overlay and lets the next dialog read the next string.
                    count++;

                    gridModelList.get(position).setSelected(true);

                    notifyDataSetChanged();
                })
                .attach(dialog.findViewById(R.id.scratch_view), dialog.findViewById(R.id.scratch_view_behind));

            imgScratch.setBackgroundResource(gridModelList.get(position).getDrawable());

        random_no = dialog.findViewById(R.id.txt_random_no);
        // The text is chosen when the dialog opens, before scratching. If a dialog is closed
        // unscratched, count is unchanged and the next one shows the same entry, e.g. str[0]
        // again. str must hold an entry at index count.
        if (count<8){
            random_no.setText(ContestnameActivity.str[count]);
        }


        dialog.show();
    }
}
