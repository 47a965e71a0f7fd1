/*
 * Shows tip cards in a RecyclerView and filters them by name. addTips appends each batch to both
 * the shown list and a full backup list; filter rebuilds the shown list from the backup, and
 * onBindViewHolder draws rows from the shown list. Each row loads its icon from a URL with Glide
 * or from a drawable resource name, tints the favorite icon from the tip's flag, and forwards row
 * and favorite taps to the registered listener together with the shown list.
 */
package com.zennetor.rummytip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zennetor.rummytip.R;
import com.zennetor.rummytip.model.Tips;

import java.util.ArrayList;

public class AllTipsAdapter extends RecyclerView.Adapter<AllTipsAdapter.TipsHolder> {

    private ArrayList<Tips> mTips = new ArrayList<>();
    /**
     * Full unfiltered list; filter rebuilds mTips from here in both of its branches, so tips must
     * come in through addTips to survive filtering.
     */
    private ArrayList<Tips> mTipsCopy = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener mListener;

    public AllTipsAdapter(Context context) {
        mContext = context;
    }

    /**
     * Appends to both lists without reapplying a search, so new tips show up even while a filter
     * is active, until filter runs again.
     */
    public void addTips(ArrayList<Tips> tips) {
        mTips.addAll(tips);
        mTipsCopy.addAll(tips);
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ArrayList<Tips> tips);
        void onFavoriteClick(int position, ArrayList<Tips> tips);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public static class TipsHolder extends RecyclerView.ViewHolder {
        public TextView tipsName;
        public ImageView tipsImage;
        public ImageView tipsFavorite;

        public TipsHolder(View itemView) {
            super(itemView);

            tipsName = itemView.findViewById(R.id.text_title_tips);
            tipsImage = itemView.findViewById(R.id.image_tips);
            tipsFavorite = itemView.findViewById(R.id.image_tips_favorite);
        }
    }

    @NonNull
    @Override
    public TipsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_all_tips, parent, false);
        return new TipsHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull TipsHolder holder, int position) {
        Tips currentTips = mTips.get(position);

        // With an empty icon name the image view is cleared, so a recycled row shows no old icon.
        if (!currentTips.getTipsIcon().isEmpty()) {
            // A value containing an http or https scheme is loaded by Glide; any other value is
            // taken as a drawable name, so "tip_star" looks up drawable/tip_star in the app
            // package, and getIdentifier yields 0 when no such resource exists.
            if (currentTips.getTipsIcon().contains("https://") || currentTips.getTipsIcon().contains("http://")) {
                Glide.with(mContext).load(currentTips.getTipsIcon()).centerInside().into(holder.tipsImage);
            } else {
                Context context = mContext.getApplicationContext();
                int id = context.getResources().getIdentifier("drawable/" + currentTips.getTipsIcon(), null, context.getPackageName());
                holder.tipsImage.setImageResource(id);
            }
        } else {
            holder.tipsImage.setImageDrawable(null);
        }

        holder.tipsName.setText(currentTips.getTipsName());

        // Both branches set the tint so a recycled row never keeps the previous tip's color.
        if (currentTips.isTipsFavorite()) {
            holder.tipsFavorite.setColorFilter(ContextCompat.getColor(mContext, R.color.colorPrimaryDark),
                    android.graphics.PorterDuff.Mode.SRC_IN);
        } else {
            holder.tipsFavorite.setColorFilter(ContextCompat.getColor(mContext, R.color.grey),
                    android.graphics.PorterDuff.Mode.SRC_IN);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one captured at bind time and indexes the list passed along,
                // which is the filtered list while a search is active.
                mListener.onItemClick(position, mTips);
            }
        });

        holder.tipsFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onFavoriteClick(position, mTips);
            }
        });
    }

    /**
     * Case-insensitive substring match on the tip name: "Draw" keeps "Quick draw tips" but not
     * "Discard". An empty string restores every tip from the backup.
     */
    public void filter(String text) {
        mTips.clear();
        if(text.isEmpty()){
            mTips.addAll(mTipsCopy);
        } else{
            text = text.toLowerCase();
            for(Tips item: mTipsCopy){
                if(item.getTipsName().toLowerCase().contains(text)){
                    mTips.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount(){
        return mTips.size();
    }

}
