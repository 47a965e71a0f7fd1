/*
 * Shows the tips the user has marked as favorite, each of which opens a detail screen, with ads
 * placed along the way. When the view is created it builds the list and its adapter, then fetches
 * a JSON list of tips over Volley. It keeps only the entries whose index SharedFavorite reports as
 * favorite and hands them to the adapter. If any favorites exist and native mode is on, it loads
 * native ads, and the adapter mixes them in once every load has finished. Tapping a tip stores it
 * in `tips` and starts an AdsManager wait; the ad result decides whether an interstitial is shown
 * first, and closing it, or skipping it, opens DetailsActivity.
 */
package com.zennetor.rummytip.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.zennetor.rummytip.App;
import com.zennetor.rummytip.Config;
import com.zennetor.rummytip.R;
import com.zennetor.rummytip.activity.DetailsActivity;
import com.zennetor.rummytip.adapter.FavoriteTipsAdapter;
import com.zennetor.rummytip.ads.AdsManager;
import com.zennetor.rummytip.ads.MyMaxAd;
import com.zennetor.rummytip.model.Tips;
import com.zennetor.rummytip.utils.Shared;
import com.zennetor.rummytip.utils.SharedFavorite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "FavoriteFragment";
    private String mParam1;
    private String mParam2;
    private RecyclerView tipsRecyclerView;
    FavoriteTipsAdapter favoriteTipsAdapter;
    ProgressBar progressBarTips;
    private TextView textNoFavoriteTips;
    /**
     * Collects native ad views as loads succeed; the adapter receives them only once `count`
     * reaches `AD_COUNT`.
     */
    final ArrayList<MaxNativeAdView> ads = new ArrayList<>();
    /**
     * `count` counts finished native loads, whether they succeed or fail, and `AD_COUNT` is how
     * many are requested. `AD_COUNT` stays 0 unless the fetch finds at least one favorite.
     */
    int count = 0, AD_COUNT = 0;
    /**
     * Most recent native ad. It is destroyed when a newer one arrives and again in onDestroy.
     */
    private MaxAd loadedNativeAd;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * The fragment's own list of favorite Tips, rebuilt on every loadTips call.
     */
    private ArrayList<Object> tipsArrayList;
    /**
     * The tip last tapped. goToDetails reads it, so it must be set before any path reaches
     * goToDetails.
     */
    Tips tips;
    FrameLayout frameLayoutAds;
    /**
     * Set in onAttach and used as the Context for preferences, ads, the adapter and intents. By
     * the fragment lifecycle it is set before onCreateView runs.
     */
    Activity activity;
    Shared shared;
    MyMaxAd myMaxAd;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    public FavoriteFragment() {
        // Required empty public constructor
    }


    /**
     * Packs two strings into the arguments bundle so that they survive recreation of the fragment;
     * onCreate reads them back.
     */
    public static FavoriteFragment newInstance(String param1, String param2) {
        FavoriteFragment fragment = new FavoriteFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_favorite, container, false);


        tipsRecyclerView = view.findViewById(R.id.tips_favorite_recyclerview);
        textNoFavoriteTips = view.findViewById(R.id.text_no_favorite_tips);
        progressBarTips = view.findViewById(R.id.progress_loading_tips_fav);

        // Both helpers are built before loadTips and createInterstitialAds, because those calls
        // and their callbacks read them.
        shared = new Shared(activity);
        myMaxAd = new MyMaxAd(activity);

        // The adapter has to exist before the fetch starts, since the response callback calls
        // addTips on it.
        buildTipsRecycleView();
        loadTips();

        // Registers the interstitial callback whose close event opens the details screen.
        createInterstitialAds();
        return view;
    }

    private void buildTipsRecycleView() {
        tipsRecyclerView.setHasFixedSize(true);
        tipsRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        favoriteTipsAdapter = new FavoriteTipsAdapter(activity);
        tipsRecyclerView.setAdapter(favoriteTipsAdapter);

        favoriteTipsAdapter.setOnItemClickListener(new FavoriteTipsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ArrayList<Object> tipsArrayList) {
                // Keeps the tapped tip so that goToDetails can read it after the ad flow, which
                // may finish later.
                tips = (Tips) tipsArrayList.get(position);
                dialogLoading();
            }

            @Override
            public void onFavoriteClick(int position, ArrayList<Object> tipsArrayList) {
                Tips clickedTips = (Tips) tipsArrayList.get(position);
                // Passing false clears the favorite flag for this id in storage, so the next
                // loadTips leaves the tip out.
                SharedFavorite.addFavorite(activity, clickedTips.getTipsId(), false);
                clickedTips.setTipsFavorite(false);
                tipsArrayList.remove(position);
                // The fragment's own list holds only tips (the adapter's may hold an ad row), so
                // the tip leaves it too and the check below sees when none is left.
                FavoriteFragment.this.tipsArrayList.remove(clickedTips);
                favoriteTipsAdapter.notifyDataSetChanged();
                if (FavoriteFragment.this.tipsArrayList.size() == 0) {
                    textNoFavoriteTips.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Passes every field of the stored tip as intent extras, so DetailsActivity needs no second
     * fetch.
     */
    private void goToDetails(){
        Intent intent = new Intent(activity, DetailsActivity.class);
        intent.putExtra("TipsId", tips.getTipsId());
        intent.putExtra("TipsName", tips.getTipsName());
        intent.putExtra("TipsIcon", tips.getTipsIcon());
        intent.putExtra("TipsContent", tips.getTipsContent());
        intent.putExtra("TipsFavorite",tips.isTipsFavorite());
        startActivity(intent);
    }

    private void loadTips() {
        // A fresh list on each call, so a repeated load doesn't keep tips from an earlier
        // response.
        tipsArrayList = new ArrayList<>();

        RequestQueue queue = App.getInstance().getRequestQueue();

        // Volley delivers both listeners on the main thread, which lets them touch views directly.
        StringRequest request = new StringRequest(Request.Method.GET, "https://www.app-host.example/apps/app9/rummywealth.json",

                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        try {

                            JSONObject tipsObj = new JSONObject(response);

                            JSONArray tipsArray = tipsObj.getJSONArray("tips");

                            // The array index doubles as the tip id and the favorite key. For
                            // example, the third entry is checked with loadFavorites(activity, 2),
                            // so reordering the remote array changes which tips appear.
                            for (int i = 0; i < tipsArray.length(); i++) {

                                JSONObject jsonObject = tipsArray.getJSONObject(i);

                                String tipsTitle = jsonObject.getString("title");
                                String tipsImage = jsonObject.getString("imageURL");
                                String tipsDescription = jsonObject.getString("written");
                                // Any state other than "free" gives true.
                                boolean tipsState = !jsonObject.getString("state").equals("free");
                                boolean isFavorite = SharedFavorite.loadFavorites(activity,i);
                                if (isFavorite) {
                                    tipsArrayList.add(new Tips(i, tipsTitle, tipsImage, tipsDescription, tipsState, true));
                                }
                            }

                            // The adapter is filled before the emptiness check, so an empty result
                            // still yields an empty but attached list.
                            favoriteTipsAdapter.addTips(tipsArrayList);

                            if (tipsArrayList.size() == 0) {
                                textNoFavoriteTips.setVisibility(View.VISIBLE);
                            }  else {
                                // One ad is requested, and native loading starts only when the
                                // stored native-mode flag is on.
                                AD_COUNT = 1;
                                if (shared.getBoolean("ModeAdsNative", false)) {
                                    createNativeAds();
                                }
                            }

                            // On a JSON or network error the progress bar is hidden too, and the
                            // empty-text is not shown.
                            progressBarTips.setVisibility(View.GONE);

                        } catch (JSONException e) {
                            Log.e(TAG, "Json parsing error: " + e.getMessage());
                            progressBarTips.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "Json VolleyError: " + error.getMessage());
                        progressBarTips.setVisibility(View.GONE);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // No extra parameters are sent with the request.
                return new HashMap<>();
            }
        };

        // Caching is off, so each visit fetches the list again instead of reusing a stored
        // response.
        request.setShouldCache(false);
        queue.add(request);
    }

    private void createNativeAds() {
        Log.e(TAG, "createNativeAds: " + AD_COUNT );
        // Each pass replaces `nativeAdLoader`, so the field ends up holding the loader from the
        // last pass, and that is the one onDestroy uses.
        for (int i = 0; i < AD_COUNT; i++) {
            // The ad unit id comes from Shared under "MaxNativeUnitId".
            nativeAdLoader = new MaxNativeAdLoader(shared.getString("MaxNativeUnitId", ""), activity);
            nativeAdLoader.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd ad) {

                }
            });
            nativeAdLoader.setNativeAdListener(new NativeAdListener());
            nativeAdLoader.loadAd(createNativeAdView());
        }
    }

    /**
     * The binder ties view ids in native_ad_recycler_view to the title, body, advertiser, icon,
     * media and call-to-action parts. Each call builds a new view for one load.
     */
    private MaxNativeAdView createNativeAdView() {
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.native_ad_recycler_view)
                .setTitleTextViewId(R.id.title_text_view)
                .setBodyTextViewId(R.id.body_text_view)
                .setAdvertiserTextViewId(R.id.advertiser_textView)
                .setIconImageViewId(R.id.icon_image_view)
                .setMediaContentViewGroupId(R.id.media_view_container)
                .setCallToActionButtonId(R.id.cta_button)
                .build();

        return new MaxNativeAdView(binder, activity);
    }

    /**
     * AdsManager is given Config.timeOfDialogAds and the shared MyMaxAd, and reports through
     * processData whether an ad loaded. A loaded ad leads to showInterstitialAds; otherwise the
     * details screen opens directly.
     */
    public void dialogLoading() {
        new AdsManager(activity, Config.timeOfDialogAds, myMaxAd, new AdsManager.Callback() {
            @Override
            public void processData(Boolean adLoaded) {
                if (adLoaded) {
                    showInterstitialAds();
                } else {
                    goToDetails();
                }
            }
        }).execute();
    }

    /**
     * Runs only when the interstitial flag is on. A failed load is ignored, and a closed ad
     * continues to the details screen.
     */
    public void createInterstitialAds() {
        if (shared.getBoolean("ModeAdsInterstitial", false)) {
            myMaxAd.createInterstitial(new MyMaxAd.InterAdCallback() {
                @Override
                public void onInterAdFailedToLoad(String error) {

                }

                @Override
                public void onInterAdClosed() {
                    goToDetails();
                }

            });
        }
    }

    /**
     * With the interstitial flag on and an ad ready, the ad is shown and its close callback opens
     * details. With the flag on but no ad ready, the loading wait runs again. With the flag off,
     * details open at once.
     */
    private void showInterstitialAds() {
        if (shared.getBoolean("ModeAdsInterstitial", false)) {
            if (myMaxAd.is_interstitial_ad_loaded()) {
                myMaxAd.show_interstitial_ad();
            } else {
                dialogLoading();
            }
        } else {
            goToDetails();
        }
    }

    /**
     * Counts every finished load and triggers the adapter's mixing after the last one, whether it
     * succeeded or failed.
     */
    private class NativeAdListener extends MaxNativeAdListener {
        @Override
        public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
            // The previous ad is released before the reference is overwritten, so only the newest
            // one is still held.
            if (loadedNativeAd != null) {
                nativeAdLoader.destroy(loadedNativeAd);
            }
            loadedNativeAd = ad;
            Log.e(TAG, "onNativeAdLoaded: ");
            count++;
            ads.add(nativeAdView);
            // With `AD_COUNT` 1, the first successful callback takes `count` from 0 to 1 and hands
            // the single view to the adapter.
            if (count==AD_COUNT) {
                favoriteTipsAdapter.setAds(ads);
                favoriteTipsAdapter.mixAdsWithData();
            }
            Log.e(TAG, "onNativeAdLoaded size: "+ ads.size());
        }

        @Override
        public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
            Log.e(TAG, "onNativeAdLoadFailed: "+ error.toString());
            count++;
            // On failure the adapter mixes without a setAds call, so it is left with the ad views
            // it already holds.
            if (count==AD_COUNT) {
                favoriteTipsAdapter.mixAdsWithData();
            }
        }

        @Override
        public void onNativeAdClicked(final MaxAd ad) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guarded for null because onResume can run without onCreateView having built myMaxAd.
        if (myMaxAd!= null) myMaxAd.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Forwards the destroy event to the interstitial helper.
        myMaxAd.onDestroy();
        // Releases the last native ad through the last loader created.
        if (nativeAdLoader != null) nativeAdLoader.destroy(loadedNativeAd);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause event to the interstitial helper.
        myMaxAd.onPause();
    }
}
