/*
 * Shows tip cards in a RecyclerView with native ad views mixed into the same list. Tips come in
 * through addTips and ad views through setAds; mixAdsWithData then inserts a randomly chosen ad
 * before a configured index. getItemViewType separates ads from tips by class, so
 * onCreateViewHolder and onBindViewHolder pick the matching layout and binding. Tip rows also show
 * next and back arrows depending on whether they sit at the start or end of the mixed list, and
 * taps hand the single tapped tip to the listener.
 */
package com.zennetor.rummytip.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.bumptech.glide.Glide;
import com.zennetor.rummytip.Config;
import com.zennetor.rummytip.R;
import com.zennetor.rummytip.model.Tips;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TipsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "TipsAdapter";
    /**
     * Holds Tips and MaxNativeAdView entries; onBindViewHolder and the click handlers cast
     * according to getItemViewType.
     */
    private ArrayList<Object> mTips = new ArrayList<>();
    private ArrayList<MaxNativeAdView> adsViewArray = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener mListener;

    private static final int TYPE_AD = 0;
    private static final int TYPE_NORMAL = 1;
    /**
     * Index before which mixAdsWithData places an ad, copied from Config when the class loads.
     */
    private static int OFFSET_1 = Config.OFFSET_Native_ADS_POSITION_1;
    private static int OFFSET_2 = Config.OFFSET_Native_ADS_POSITION_2;
    private static int OFFSET_3 = Config.OFFSET_Native_ADS_POSITION_3;

    public TipsAdapter(Context context) {
        mContext = context;
    }

    /**
     * Appends; existing entries, including any ads already mixed in, stay where they are.
     */
    public void addTips(ArrayList<Tips> tips) {
        mTips.addAll(tips);
        notifyDataSetChanged();
    }

    /**
     * Example with four tips and OFFSET_1 of 1: the list becomes tip0, ad, tip1, tip2, tip3. If
     * OFFSET_1 is not below the entry count no ad is added, and with no ads loaded only a refresh
     * is sent. Calling again walks the already mixed list and inserts a further ad.
     */
    public void mixAdsWithData() {
        if (mTips.size() == 0) {
            return;
        }
        if (adsViewArray.size() != 0) {
            List<Object> mixed = new ArrayList<>();
            for (int i = 0; i < mTips.size(); i++) {
                if (OFFSET_1 == i) {
                    Random random = new Random();
                    // A new Random picks any loaded ad, so repeated calls may reuse the same view,
                    // which is why binding detaches it from an old parent.
                    int randomNum = random.nextInt(adsViewArray.size());
                    mixed.add(adsViewArray.get(randomNum));
                }
                mixed.add(mTips.get(i));
            }

            mTips.clear();
            mTips.addAll(mixed);
        }

        notifyDataSetChanged();
    }

    /**
     * Ads only reach the list through a later mixAdsWithData call; the log line records how many
     * arrived.
     */
    public void setAds(ArrayList<MaxNativeAdView> ads) {
        adsViewArray.addAll(ads);
        Log.e(TAG, "setAds: "+ads.size());
    }

    public interface OnItemClickListener {
        void onItemClick(int position, Tips tips);
        void onFavoriteClick(int position, Tips tips);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }


    public static class TipsHolder extends RecyclerView.ViewHolder {
        public TextView tipsName;
        public ImageView tipsImage;
        public ImageView tipsFavorite;
        public ImageView imageTipsNext;
        public ImageView imageTipsBack;

        public TipsHolder(View itemView) {
            super(itemView);

            tipsName = itemView.findViewById(R.id.text_title_tips);
            tipsImage = itemView.findViewById(R.id.image_tips);
            tipsFavorite = itemView.findViewById(R.id.image_tips_favorite);
            imageTipsNext = itemView.findViewById(R.id.image_tips_next);
            imageTipsBack = itemView.findViewById(R.id.image_tips_back);
        }
    }

    public static class UnifiedNativeAdViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout viewGroupAd;

        public UnifiedNativeAdViewHolder(@NonNull View itemView) {
            super(itemView);
            viewGroupAd = itemView.findViewById(R.id.card_view_ad);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_ad_view, parent, false);
            return new UnifiedNativeAdViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_tips, parent, false);
            return new TipsHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_AD) {
            UnifiedNativeAdViewHolder adHolder = (UnifiedNativeAdViewHolder) holder;
            MaxNativeAdView currentAd = (MaxNativeAdView) mTips.get(position);

            // The MaxNativeAdView may have a parent if it was previously added to another view group.
            // Remove it from the parent to prevent crashes.
            if (currentAd.getParent() != null) {
                ((ViewGroup) currentAd.getParent()).removeView(currentAd);
            }
            // Empties the frame before adding so a recycled ad holder shows only the current ad.
            adHolder.viewGroupAd.removeAllViews();
            adHolder.viewGroupAd.addView(currentAd);
        } else {
            TipsHolder tipsHolder = (TipsHolder) holder;
            Tips currentTips = (Tips) mTips.get(position);

            // http or https values load through Glide; other values resolve as drawable names, and
            // an empty icon clears the image so no old icon stays.
            if (!currentTips.getTipsIcon().isEmpty()) {
                if (currentTips.getTipsIcon().contains("https://") || currentTips.getTipsIcon().contains("http://")) {
                    Glide.with(mContext).load(currentTips.getTipsIcon()).centerInside().into(tipsHolder.tipsImage);
                } else {
                    Context context = mContext.getApplicationContext();
                    int id = context.getResources().getIdentifier("drawable/" + currentTips.getTipsIcon(), null, context.getPackageName());
                    tipsHolder.tipsImage.setImageResource(id);
                }
            } else {
                tipsHolder.tipsImage.setImageDrawable(null);
            }

            tipsHolder.tipsName.setText(currentTips.getTipsName());

            // Both branches set the tint so recycled rows never keep a stale favorite color.
            if (currentTips.isTipsFavorite()) {
                tipsHolder.tipsFavorite.setColorFilter(ContextCompat.getColor(mContext, R.color.colorPrimaryDark),
                        android.graphics.PorterDuff.Mode.SRC_IN);
            } else {
                tipsHolder.tipsFavorite.setColorFilter(ContextCompat.getColor(mContext, R.color.grey),
                        android.graphics.PorterDuff.Mode.SRC_IN);
            }

            // Middle rows show both arrows; a recycled first or last row had one of them hidden.
            tipsHolder.imageTipsNext.setVisibility(View.VISIBLE);
            tipsHolder.imageTipsBack.setVisibility(View.VISIBLE);

            // Positions count ad entries too, so the first and last tip rows only lose an arrow if
            // no ad sits before or after them.
            if (position == 0) {
                tipsHolder.imageTipsNext.setVisibility(View.VISIBLE);
                tipsHolder.imageTipsBack.setVisibility(View.GONE);
                tipsHolder.imageTipsNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }

            // Runs after the first-row check, so a single-entry list ends with the back arrow
            // shown and the next arrow hidden.
            if (position == mTips.size()-1) {
                tipsHolder.imageTipsBack.setVisibility(View.VISIBLE);
                tipsHolder.imageTipsNext.setVisibility(View.GONE);
            }

            tipsHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the tip again at tap time from the position captured at bind time, and
                    // passes that one tip rather than the list.
                    Tips attachedTips = (Tips) mTips.get(position);
                    mListener.onItemClick(position, attachedTips);
                }
            });

            tipsHolder.tipsFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tips attachedTips = (Tips) mTips.get(position);
                    mListener.onFavoriteClick(position, attachedTips);
                }
            });
        }

    }

    @Override
    public int getItemCount(){
        return mTips.size();
    }

    @Override
    public int getItemViewType(int position){
        // An entry is an ad exactly when it is a MaxNativeAdView; everything else is bound as a
        // Tips row.
        if (mTips.get(position) instanceof MaxNativeAdView) {
            return TYPE_AD;
        } else {
            return TYPE_NORMAL;
        }
    }

}
