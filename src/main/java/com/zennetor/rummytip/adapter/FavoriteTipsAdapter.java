/*
 * Shows favorite tips in a RecyclerView with native ad views mixed into the same list. Callers add
 * tips with addTips and ad views with setAds, then call mixAdsWithData, which inserts a randomly
 * chosen ad into the list. getItemViewType tells ads from tips by class, onCreateViewHolder picks
 * the matching layout, and onBindViewHolder either attaches the ad view to its frame or fills a
 * tip row. Taps are forwarded with the mixed list, so positions count ads too.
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

public class FavoriteTipsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "FavoriteTipsAdapter";
    /**
     * Holds Tips and MaxNativeAdView objects side by side; any other type would fail the casts in
     * onBindViewHolder.
     */
    private ArrayList<Object> mTips = new ArrayList<>();
    private ArrayList<MaxNativeAdView> adsViewArray = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener mListener;

    private static final int TYPE_AD = 0;
    private static final int TYPE_NORMAL = 1;
    /**
     * Index before which mixAdsWithData inserts an ad, read from Config once when the class loads.
     */
    private static int OFFSET_1 = Config.OFFSET_Native_ADS_POSITION_1;
    private static int OFFSET_2 = Config.OFFSET_Native_ADS_POSITION_2;
    private static int OFFSET_3 = Config.OFFSET_Native_ADS_POSITION_3;

    public FavoriteTipsAdapter(Context context) {
        mContext = context;
    }

    public void addTips(ArrayList<Object> tips) {
        mTips.addAll(tips);
        notifyDataSetChanged();
    }

    /**
     * Example with five tips and OFFSET_1 of 2: the result is tip0, tip1, ad, tip2, tip3, tip4.
     * With no ads set the list is unchanged and only a refresh is sent; a second call walks the
     * already mixed list and inserts another ad.
     */
    public void mixAdsWithData() {
        if (mTips.size() == 0) {
            return;
        }
        if (adsViewArray.size() != 0) {
            List<Object> mixed = new ArrayList<>();
            for (int i = 0; i < mTips.size(); i++) {
                if (OFFSET_1 == i || OFFSET_1 == mTips.size()) {
                    Random random = new Random();
                    // A fresh Random picks any of the loaded ads, so the same ad view can end up
                    // in the list more than once across calls.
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
     * Appends ad views; they are only placed into the list by a later mixAdsWithData call.
     */
    public void setAds(ArrayList<MaxNativeAdView> ads) {
        adsViewArray.addAll(ads);
        Log.e(TAG, "setAds: "+ads.size());
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ArrayList<Object> tips);
        void onFavoriteClick(int position, ArrayList<Object> tips);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public static class FavoriteTipsHolder extends RecyclerView.ViewHolder {
        public TextView tipsName;
        public ImageView tipsImage;
        public ImageView tipsFavorite;

        public FavoriteTipsHolder(View itemView) {
            super(itemView);

            tipsName = itemView.findViewById(R.id.text_title_tips);
            tipsImage = itemView.findViewById(R.id.image_tips);
            tipsFavorite = itemView.findViewById(R.id.image_tips_favorite);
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
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_all_tips, parent, false);
            return new FavoriteTipsHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the same class test used by getItemViewType, so the holder cast matches
        // the layout created for that type.
        if (getItemViewType(position) == TYPE_AD) {
            UnifiedNativeAdViewHolder adHolder = (UnifiedNativeAdViewHolder) holder;
            MaxNativeAdView currentAd = (MaxNativeAdView) mTips.get(position);

            // The MaxNativeAdView may have a parent if it was previously added to another view group.
            // Remove it from the parent to prevent crashes.
            if (currentAd.getParent() != null) {
                ((ViewGroup) currentAd.getParent()).removeView(currentAd);
            }
            // Clears the ad frame first so a recycled holder never shows two ads.
            adHolder.viewGroupAd.removeAllViews();
            adHolder.viewGroupAd.addView(currentAd);
        } else {
            FavoriteTipsHolder tipsHolder = (FavoriteTipsHolder) holder;
            Tips currentTips = (Tips) mTips.get(position);
            // Same icon rule as the plain tips list: http or https values load through Glide,
            // other values resolve as drawable names, and an empty value clears the image.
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
            // Both branches set the tint so a recycled row does not keep the previous favorite
            // color.
            if (currentTips.isTipsFavorite()) {
                tipsHolder.tipsFavorite.setColorFilter(ContextCompat.getColor(mContext, R.color.colorPrimaryDark),
                        android.graphics.PorterDuff.Mode.SRC_IN);
            } else {
                tipsHolder.tipsFavorite.setColorFilter(ContextCompat.getColor(mContext, R.color.grey),
                        android.graphics.PorterDuff.Mode.SRC_IN);
            }

            tipsHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the mixed list, so the receiver indexes it with a position that
                    // counts ad entries and must check the element type.
                    mListener.onItemClick(position, mTips);
                }
            });

            tipsHolder.tipsFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onFavoriteClick(position, mTips);
                }
            });
        }

    }

    @Override
    public int getItemCount(){
        return mTips.size();
    }

    public void remove(int position) {

    }

    @Override
    public int getItemViewType(int position){
        // An entry is an ad exactly when it is a MaxNativeAdView; everything else is treated as a
        // Tips row.
        if (mTips.get(position) instanceof MaxNativeAdView) {
            return TYPE_AD;
        } else {
            return TYPE_NORMAL;
        }
    }

}
