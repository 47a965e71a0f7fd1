/*
 * Builds a home screen with two auto-scrolling horizontal carousels (games and tips), a bottom
 * sheet holding a searchable full tips list, a notification badge, and native and interstitial
 * ads. onCreateView finds the views, wires the listeners and builds the adapters, then starts two
 * Volley GET requests whose responses fill gamesArrayList and tipsArrayList and pass them to the
 * adapters. The tips response also sets how many native ads to load, and the ad listener merges
 * them into the tips adapter once that many loads have reported. Opening a tip goes through
 * dialogLoading, which either shows an interstitial whose close calls goToDetails or calls
 * goToDetails directly. onResume starts and onPause stops the Timer-driven scrolling, and onResume
 * also re-reads favourite flags from SharedFavorite.
 */
package com.zennetor.rummytip.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zennetor.rummytip.App;
import com.zennetor.rummytip.Config;
import com.zennetor.rummytip.R;
import com.zennetor.rummytip.activity.DetailsActivity;
import com.zennetor.rummytip.activity.NotificationsActivity;
import com.zennetor.rummytip.adapter.AllTipsAdapter;
import com.zennetor.rummytip.adapter.BestGamesAdapter;
import com.zennetor.rummytip.adapter.TipsAdapter;
import com.zennetor.rummytip.ads.AdsManager;
import com.zennetor.rummytip.ads.MyMaxAd;
import com.zennetor.rummytip.model.Games;
import com.zennetor.rummytip.model.Tips;
import com.zennetor.rummytip.utils.Shared;
import com.zennetor.rummytip.utils.SharedFavorite;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must implement GameInterface; onAttach casts to it and fails at attach time
 * otherwise.
 */
public class HomeFragment extends Fragment {
    private static final String TAG = "HomeFragment";
    /**
     * Set in onAttach. It is the Context for the adapters, the preferences, the ads and the
     * intents, and it runs the timer steps through runOnUiThread.
     */
    Activity activity;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;


    private LinearLayout mBottomSheetLayout;
    private BottomSheetBehavior sheetBehavior;
    private ImageView header_Arrow_Image;
    private LinearLayout layoutButtonSearch;

    private RecyclerView bestGamesRecyclerView;
    BestGamesAdapter bestGamesAdapter;
    /**
     * Each carousel's Timer and TimerTask are created together and cleared together, so both null
     * means auto-scroll is stopped and both set means it is running.
     */
    Timer bestGamesTimer;
    TimerTask bestGamesTimerTask;
    private LinearLayoutManager horizontalLayoutManagerBestGames;
    /**
     * The adapter position the next auto-scroll step moves to. The timer task and the scroll
     * listener both change it.
     */
    int bestGamesPosition;

    private RecyclerView tipsRecyclerView;
    TipsAdapter tipsAdapter;
    Timer tipsTimer;
    TimerTask tipsTimerTask;
    private LinearLayoutManager horizontalLayoutManagerTips;
    int tipsPosition;

    private RecyclerView allTipsRecyclerView;
    AllTipsAdapter allTipsAdapter;
    private TextView textViewAllTips;
    private EditText editTextSearch;

    ProgressBar progressBarTips;
    ProgressBar progressBarGames;

    ImageView imageNotification;
    ImageView imageHaveANotification;
    Shared shared;

    Tips tips;
    private ArrayList<Tips> tipsArrayList;
    private ArrayList<Games> gamesArrayList;
    /**
     * True while the sheet is expanded, false after it collapses. onBackPressed returns it.
     */
    boolean dialogAllTipsIsShowing = false;

    FrameLayout frameLayoutAds;
    MyMaxAd myMaxAd;
    /**
     * The latest ad handed to onNativeAdLoaded. It is destroyed when a newer ad arrives and again
     * in onDestroy.
     */
    private MaxAd loadedNativeAd;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Views of loaded native ads, given to tipsAdapter once every requested ad has reported.
     */
    final ArrayList<MaxNativeAdView> ads = new ArrayList<>();

    /**
     * count counts ad outcomes, loaded or failed. AD_COUNT is how many ads createNativeAds
     * requests: 0, or 1 when loadTips gets more than one tip.
     */
    int count = 0;
    int AD_COUNT = 0;

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Lets the host react to a tap on a best-games item. The fragment passes it neither the
     * position nor the list.
     */
    public interface GameInterface {
        void goToGame();
    }

    GameInterface gameInterface;

    /**
     * Uses the Activity overload and keeps the activity for later use. A host that does not
     * implement GameInterface gets a ClassCastException naming it.
     */
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        try {
            gameInterface = (GameInterface) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement GameInterface");
        }
    }

    /**
     * Packs both strings into the arguments Bundle, which survives fragment recreation, and
     * onCreate reads them back.
     */
    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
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


    /**
     * Order matters here. shared must exist before checkNotification and createInstaNotification
     * read it, bottomSheetDialog must set sheetBehavior before the search buttons can use it, and
     * both adapters must exist before the load responses call addGames and addTips on them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        mBottomSheetLayout = view.findViewById(R.id.bottom_sheet_layout);
        header_Arrow_Image = view.findViewById(R.id.bottom_sheet_arrow);

        layoutButtonSearch = view.findViewById(R.id.btn_search);
        bestGamesRecyclerView = view.findViewById(R.id.best_games_recyclerview);
        tipsRecyclerView = view.findViewById(R.id.tips_recyclerview);
        allTipsRecyclerView = view.findViewById(R.id.all_tips_recyclerview);
        textViewAllTips = view.findViewById(R.id.text_view_all);
        editTextSearch = view.findViewById(R.id.edit_text_search);
        imageNotification = view.findViewById(R.id.image_notification);
        imageHaveANotification = view.findViewById(R.id.image_have_a_notification);

        progressBarTips = view.findViewById(R.id.progress_loading_tips);
        progressBarGames = view.findViewById(R.id.progress_loading_games);

        shared = new Shared(activity);

        // Applies the given animation to the activity's pending transition.
        activity.overridePendingTransition(R.anim.animation_left_right,R.anim.animation_left_right);
        myMaxAd = new MyMaxAd(activity);


        // The search button and the view-all text do the same thing. They expand the sheet and
        // build a fresh AllTipsAdapter from the current tipsArrayList each time.
        layoutButtonSearch.setOnClickListener(v->{
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            buildAllTipsRecycleView();
        });

        textViewAllTips.setOnClickListener(v->{
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            buildAllTipsRecycleView();
        });

        imageNotification.setOnClickListener(v->{
            startActivity(new Intent(activity, NotificationsActivity.class));
        });

        // createInstaNotification runs after this check and calls it again itself, so a badge for
        // a just-seeded entry still appears.
        checkNotification();
        bottomSheetDialog();
        buildBestGamesRecycleView();
        buildTipsRecycleView();

        loadBestGames();
        loadTips();

        createInstaNotification();
        createInterstitialAds();


        return view;
    }

    /**
     * Only ever makes the badge visible; nothing in this method hides it when the stored count is
     * 0.
     */
    private void checkNotification(){
        int notificationCount = shared.getInt("SharedNotificationCount", 0);
        if (notificationCount >= 1){
            imageHaveANotification.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Seeds one stored notification only when the stored count is 0. Each field key is a prefix
     * plus the index, e.g. "SharedNotificationTitle0". The count then becomes 1, so later calls
     * skip the block until the count is reset elsewhere.
     */
    private void createInstaNotification() {

        int notificationCount = shared.getInt("SharedNotificationCount", 0);
        if (notificationCount == 0) {
            Date date = Calendar.getInstance().getTime();
            // The date is written as day, short month name and four-digit year in the device
            // locale.
            @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            String formattedDate = dateFormat.format(date);

            shared.putString("SharedNotificationId"+notificationCount,"1");
            shared.putString("SharedNotificationTitle"+notificationCount,"Contact Me");
            shared.putString("SharedNotificationDescription"+notificationCount,"Follow me in Instagram");
            shared.putString("SharedNotificationIcon"+notificationCount,"ic_instagram");
            shared.putString("SharedNotificationTime"+notificationCount,formattedDate);
            shared.putString("SharedNotificationLink"+notificationCount,"http://instagram.com/example.user");


            // Pre-increment stores 1, not 0, for the first entry.
            shared.putInt("SharedNotificationCount",++notificationCount);
            checkNotification();

        }
    }

    /**
     * Binds the BottomSheetBehavior to the sheet layout. The arrow toggles the sheet, the callback
     * keeps dialogAllTipsIsShowing and the search box in step with the sheet state, and the text
     * watcher filters the full list.
     */
    private void bottomSheetDialog(){
        sheetBehavior = BottomSheetBehavior.from(mBottomSheetLayout);
        header_Arrow_Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    // Collapsing redraws the carousel so favourites toggled inside the sheet show
                    // there too.
                    tipsAdapter.notifyDataSetChanged();
                }
            }
        });

        sheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

                // Half expansion is pushed to full, so the sheet settles only expanded or collapsed.
                if (newState == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    // Collapse clears the flag and the search text. Clearing the text fires the
                    // watcher, which filters with an empty string.
                    tipsAdapter.notifyDataSetChanged();
                    dialogAllTipsIsShowing = false;
                    editTextSearch.getText().clear();
                }

                if (newState == BottomSheetBehavior.STATE_EXPANDED){
                    dialogAllTipsIsShowing = true;
                }

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // slideOffset runs from 0 (collapsed) to 1 (expanded), so the arrow turns from 0
                // to 180 degrees, e.g. 0.5 gives 90.
                header_Arrow_Image.setRotation(slideOffset * 180);
            }
        });
        
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The list exists only once the search or view-all button has built it.
                if (allTipsAdapter != null) allTipsAdapter.filter(charSequence.toString());

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (allTipsAdapter != null) allTipsAdapter.filter(editable.toString());
            }
        });
    }

    /**
     * Sets up a horizontal list with a snap helper. The scroll listener stops auto-scroll while
     * the user drags and restarts it once scrolling settles, from the first fully visible item.
     */
    private void buildBestGamesRecycleView(){

        bestGamesRecyclerView.setHasFixedSize(true);
        horizontalLayoutManagerBestGames = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        bestGamesRecyclerView.setLayoutManager(horizontalLayoutManagerBestGames);
        bestGamesAdapter = new BestGamesAdapter(activity);
        bestGamesRecyclerView.setAdapter(bestGamesAdapter);
        bestGamesAdapter.setOnItemClickListener(new BestGamesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ArrayList<Games> games) {
                gameInterface.goToGame();
            }
        });

        // On first creation this runs before loadBestGames, so the list is still null and the jump
        // is skipped. It applies only when the view is rebuilt after the list exists. The jump
        // goes to 1073741823, the middle of the int range, leaving room for the step-by-one
        // auto-scroll.
        if (gamesArrayList != null){
            bestGamesPosition = Integer.MAX_VALUE / 2;
            bestGamesRecyclerView.scrollToPosition(bestGamesPosition);
        }


        new LinearSnapHelper().attachToRecyclerView(bestGamesRecyclerView);
        // A 5-pixel smooth scroll that, once it settles to idle, can reach the IDLE branch below
        // and start the timer.
        bestGamesRecyclerView.smoothScrollBy(5, 0);
        bestGamesRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    stopAutoScrollBestGames();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // findFirstCompletelyVisibleItemPosition gives -1 when no item is fully
                    // visible. The next timer step then moves to 0.
                    bestGamesPosition = horizontalLayoutManagerBestGames.findFirstCompletelyVisibleItemPosition();
                    // This also runs after each timer step's scroll settles. There it only resyncs
                    // the position, because runAutoScrollBestGames does nothing while a timer
                    // exists.
                    runAutoScrollBestGames();
                }
            }
        });
    }

    /**
     * Same setup as the best-games carousel, but with its own timer and position. Tapping an item
     * goes through the ad flow, and the heart toggles a stored favourite.
     */
    private void buildTipsRecycleView(){

        tipsRecyclerView.setHasFixedSize(true);
        horizontalLayoutManagerTips = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        tipsRecyclerView.setLayoutManager(horizontalLayoutManagerTips);
        tipsAdapter = new TipsAdapter(activity);
        tipsRecyclerView.setAdapter(tipsAdapter);
        tipsAdapter.setOnItemClickListener(new TipsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Tips tips) {
                // Kept in a field because goToDetails runs later, after the ad flow, and reads the
                // tip from here.
                HomeFragment.this.tips = tips;

                dialogLoading();

            }

            @Override
            public void onFavoriteClick(int position, Tips tips) {
                // loadTips assigns each tip its index as id, so the id doubles as the index into
                // tipsArrayList.
                // The row's position counts ad rows, so the favourite is stored under the tip's id.
                Tips sharedTips = tipsArrayList.get(tips.getTipsId());
                if (sharedTips.isTipsFavorite()){
                    sharedTips.setTipsFavorite(false);
                    SharedFavorite.addFavorite(activity, tips.getTipsId(),false);
                }else {
                    sharedTips.setTipsFavorite(true);
                    SharedFavorite.addFavorite(activity, tips.getTipsId(),true);
                }

                // Only the carousel is refreshed here; the sheet list is refreshed on resume or
                // rebuilt when the sheet opens.
                tipsAdapter.notifyDataSetChanged();
            }
        });
        
        if (tipsArrayList != null){
            tipsPosition = Integer.MAX_VALUE / 2;
            tipsRecyclerView.scrollToPosition(tipsPosition);
        }

        new LinearSnapHelper().attachToRecyclerView(tipsRecyclerView);
        tipsRecyclerView.smoothScrollBy(5, 0);
        tipsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    stopAutoScrollTips();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    tipsPosition = horizontalLayoutManagerTips.findFirstCompletelyVisibleItemPosition();
                    runAutoScrollTips();
                }
            }
        });
    }

    /**
     * Vertical list rebuilt on every open. The new adapter gets tipsArrayList as it stands, so
     * tips that arrive later are not added to an open list.
     */
    private void buildAllTipsRecycleView(){

        allTipsRecyclerView.setHasFixedSize(true);
        allTipsRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        allTipsAdapter = new AllTipsAdapter(activity);
        allTipsRecyclerView.setAdapter(allTipsAdapter);

            allTipsAdapter.addTips(tipsArrayList);

        allTipsAdapter.setOnItemClickListener(new AllTipsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ArrayList<Tips> tipsList) {

                // The position indexes the filtered list, so the tip is taken from that list and
                // not from tipsArrayList.
                tips = tipsList.get(position);
                dialogLoading();

            }

            @Override
            public void onFavoriteClick(int position, ArrayList<Tips> tipsList) {

                // position is a row of the filtered list, so the tip comes from that list.
                Tips sharedTips = tipsList.get(position);
                if (sharedTips.isTipsFavorite()){
                    sharedTips.setTipsFavorite(false);
                    SharedFavorite.addFavorite(activity, sharedTips.getTipsId(),false);
                }else {
                    sharedTips.setTipsFavorite(true);
                    SharedFavorite.addFavorite(activity, sharedTips.getTipsId(),true);
                }
                allTipsAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Copies the selected tip into extras under fixed keys. tips must already be set by an item
     * click before dialogLoading leads here.
     */
    private void goToDetails(){
        Intent intent = new Intent(activity, DetailsActivity.class);
        intent.putExtra("TipsId",tips.getTipsId());
        intent.putExtra("TipsName",tips.getTipsName());
        intent.putExtra("TipsIcon",tips.getTipsIcon());
        intent.putExtra("TipsContent",tips.getTipsContent());
        intent.putExtra("TipsFavorite",tips.isTipsFavorite());

        startActivity(intent);
    }

    //load gamemonetize (best games JSON list)
    private void loadBestGames() {
        // A new list on every call. Only the response listener fills it.
        gamesArrayList = new ArrayList<>();
        RequestQueue queue = App.getInstance().getRequestQueue();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, Config.GAMES_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The response must be a top-level JSON array whose objects have "id",
                            // "thumb" and "tags". A missing key throws JSONException, which skips
                            // addGames and leaves the spinner showing.
                            JSONArray bestArray = new JSONArray(response);
                            for (int i = 0; i < bestArray.length(); i++) {
                                JSONObject jsonObject = bestArray.getJSONObject(i);
                                String gameId = jsonObject.getString("id");
                                String gameIcon = jsonObject.getString("thumb");
                                String gameTags = jsonObject.getString("tags");
                                Log.e(TAG, "Json parsing gameIcon: " +gameIcon);
                                gamesArrayList.add(new Games(gameId, gameIcon, gameTags));
                            }
                            bestGamesAdapter.addGames(gamesArrayList);
                            progressBarGames.setVisibility(View.GONE);

                        } catch (JSONException e) {
                            Log.e(TAG, "Json parsing error: " + e.getMessage());
                        }
                    }

                },
                new Response.ErrorListener() {
                    // A network error ends the games spinner.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBarGames.setVisibility(View.GONE);
                    }
                })

        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new HashMap<String, String>();
            }

        };

        // Caching is off, so every load refetches. Each call uses the app's one RequestQueue.
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
    }

    //load JSON file from internet
    private void loadTips() {
        // Replaced with a new empty list before the request. Until the response arrives, the
        // favourite handlers and onResume see it empty.
        tipsArrayList = new ArrayList<>();
        RequestQueue queue = App.getInstance().getRequestQueue();

        String url = "https://data.example/apps/app9/rummywealth.json";
        StringRequest stringRequest = new StringRequest(Request.Method.GET,url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Expects an object with a "tips" array whose entries have "title",
                            // "imageURL", "written" and "state".
                            JSONArray tipsArray = jsonObject.getJSONArray("tips");
                            for (int i = 0; i < tipsArray.length(); i++) {
                                JSONObject tipJson = tipsArray.getJSONObject(i);
                                String tipsName = tipJson.getString("title");
                                String tipsIcon = tipJson.getString("imageURL");
                                String tipsContent = tipJson.getString("written");
                                String tipsPremium = tipJson.getString("state");

                                boolean premium;
                                // Only the exact value "free" means not premium. Any other state,
                                // such as "paid" or "Free", makes the tip premium.
                                if (tipsPremium.equals("free")){
                                    premium = false;
                                }else {
                                    premium = true;
                                }

                                // The favorite flag is looked up by i, the tip's id, the same key
                                // the favourite handlers give SharedFavorite.addFavorite.
                                boolean tipsFavorite = SharedFavorite.loadFavorites(activity,i);
                                // The loop index becomes the id, so ids run 0 to n-1 in list
                                // order. The favourite handlers depend on this when they index
                                // tipsArrayList.
                                tipsArrayList.add(new Tips(i, tipsName, tipsIcon, tipsContent,premium, tipsFavorite));
                                Log.e(TAG, "Json parsing data image: " + tipsIcon);
                            }

                            tipsAdapter.addTips(tipsArrayList);

                            progressBarTips.setVisibility(View.GONE);

                            // With 0 or 1 tips, AD_COUNT stays 0, createNativeAds loops zero times
                            // and no merge happens.
                            if (tipsArrayList.size() > 1) {
                                AD_COUNT = 1;
                            }

                            // Native ads are requested only when the "ModeAdsNative" preference is
                            // true, and only after the tips are in the adapter so the ads have
                            // rows to mix into.
                            if (shared.getBoolean("ModeAdsNative",false)) {
                                createNativeAds();
                            }

                        } catch (JSONException e) {
                            Log.e(TAG, "Json parsing error: " + e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "Json VolleyError: " + error.getMessage());
                        progressBarTips.setVisibility(View.GONE);
                    }
                })

        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new HashMap<String, String>();
            }

        };

        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
    }

    //auto scroll best games list
    private void stopAutoScrollBestGames() {
        if (bestGamesTimer != null && bestGamesTimerTask != null) {
            bestGamesTimerTask.cancel();
            bestGamesTimer.cancel();
            bestGamesTimer = null;
            bestGamesTimerTask = null;
            bestGamesPosition = horizontalLayoutManagerBestGames.findFirstCompletelyVisibleItemPosition();
        }
    }
    /**
     * The null check stops a second timer from starting when this is called both from onResume and
     * from the idle scroll listener.
     */
    private void runAutoScrollBestGames() {

        if (bestGamesTimer == null && bestGamesTimerTask == null) {
            bestGamesTimer = new Timer();
            bestGamesTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Each step runs on the main thread, which owns the RecyclerView and where the
                    // scroll listener also writes the position.
                    activity.runOnUiThread(() -> {
                        // At the top of the int range the position resets to the middle and jumps
                        // there, with the same nudge as setup. Otherwise it advances one item,
                        // e.g. 1073741823 becomes 1073741824.
                        if (bestGamesPosition == Integer.MAX_VALUE) {
                            bestGamesPosition = Integer.MAX_VALUE / 2;
                            bestGamesRecyclerView.scrollToPosition(bestGamesPosition);
                            bestGamesRecyclerView.smoothScrollBy(5, 0);
                        } else {
                            bestGamesPosition++;
                            bestGamesRecyclerView.smoothScrollToPosition(bestGamesPosition);
                        }
                    });
                }
            };
            // First step after 500 ms, then one every 500 ms. The tips carousel uses 3000 ms.
            bestGamesTimer.schedule(bestGamesTimerTask, 500, 500);
        }
    }

    //auto scroll tips list
    private void stopAutoScrollTips() {
        // Same stop logic as stopAutoScrollBestGames, for the tips carousel.
        if (tipsTimer != null && tipsTimerTask != null) {
            tipsTimerTask.cancel();
            tipsTimer.cancel();
            tipsTimer = null;
            tipsTimerTask = null;
            tipsPosition = horizontalLayoutManagerTips.findFirstCompletelyVisibleItemPosition();
        }
    }
    /**
     * Same start logic as runAutoScrollBestGames, but the steps are three seconds apart.
     */
    private void runAutoScrollTips() {

        if (tipsTimer == null && tipsTimerTask == null) {
            tipsTimer = new Timer();
            tipsTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Steps on the main thread, as the best games timer does.
                    activity.runOnUiThread(() -> {
                        if (tipsPosition == Integer.MAX_VALUE) {
                            tipsPosition = Integer.MAX_VALUE / 2;
                            tipsRecyclerView.scrollToPosition(tipsPosition);
                            tipsRecyclerView.smoothScrollBy(5, 0);
                        } else {
                            tipsPosition++;
                            tipsRecyclerView.smoothScrollToPosition(tipsPosition);
                        }
                    });
                }
            };
            // First step after 3 seconds, then one every 3 seconds.
            tipsTimer.schedule(tipsTimerTask, 3000, 3000);
        }
    }

    /**
     * One instance per loader in createNativeAds. Both callbacks add to the shared count, so the
     * merge happens once every requested load has reported, whether it loaded or failed.
     */
    private class NativeAdListener extends MaxNativeAdListener {

        @Override
        public void onNativeAdLoaded(MaxNativeAdView maxNativeAdView, MaxAd ad)
        {
            // Destroys the previous ad through nativeAdLoader, which holds the loader created
            // last.
            if (loadedNativeAd != null) {
                nativeAdLoader.destroy(loadedNativeAd);
            }

            loadedNativeAd = ad;
            Log.e(TAG, "onNativeAdLoaded: " );
            count++;
            ads.add(maxNativeAdView);
            // With AD_COUNT 1, the first outcome triggers the merge: the collected views go to the
            // adapter and it mixes them into the tips.
            if(count == AD_COUNT)
            {
                tipsAdapter.setAds(ads);
                tipsAdapter.mixAdsWithData();
            }
            Log.e(TAG, "onNativeAdLoaded size: " + ads.size() );
        }

        @Override
        public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
            Log.e(TAG, "onNativeAdLoadFailedF: " + error.toString() );
            // A failure still counts, so with AD_COUNT 1 the adapter mixes without a new ad and
            // the list is not left waiting.
            count++;
            if(count == AD_COUNT)
                tipsAdapter.mixAdsWithData();
        }

        @Override
        public void onNativeAdClicked(final MaxAd ad) { }
    }

    /**
     * Creates one loader per requested ad, with the unit id from preferences. The nativeAdLoader
     * field ends up holding only the last one, and that is the loader onDestroy and the listener
     * use.
     */
    private void createNativeAds(){
        Log.e(TAG, "createNativeAds: " + AD_COUNT);
        for(int i = 0; i < AD_COUNT ; i++)
        {
            nativeAdLoader = new MaxNativeAdLoader(shared.getString("MaxNativeUnitId",""), activity);
            nativeAdLoader.setRevenueListener(ad -> { });

            nativeAdLoader.setNativeAdListener(new NativeAdListener());
            nativeAdLoader.loadAd(createNativeAdView());
        }
    }

    /**
     * Maps the view ids in native_ad_recycler_view to the ad's title, body, advertiser, icon,
     * media and call-to-action slots. A new view is built for each load.
     */
    private MaxNativeAdView createNativeAdView()
    {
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
     * Runs AdsManager with the configured wait and myMaxAd. If it reports an ad as loaded, the
     * interstitial path runs; otherwise the details screen opens at once.
     */
    public void dialogLoading() {
        new AdsManager(activity, Config.timeOfDialogAds, myMaxAd, new AdsManager.Callback() {
            @Override
            public void processData(Boolean adLoaded) {
                if (adLoaded){
                    showInterstitialAds();
                }else {
                    goToDetails();
                }
            }
        }).execute();
    }

    /**
     * Registers the interstitial callbacks only when "ModeAdsInterstitial" is on. Closing the ad
     * opens the details for the tip in the tips field, and a load failure is ignored here.
     */
    public void createInterstitialAds(){
        if (shared.getBoolean("ModeAdsInterstitial", false)) {
            myMaxAd.createInterstitial(new MyMaxAd.InterAdCallback() {
                @Override
                public void onInterAdClosed() {
                    goToDetails();
                }

                @Override
                public void onInterAdFailedToLoad(String errorMessage) {

                }
            });
        }
    }

    /**
     * With interstitials on but no ad ready, it goes back through dialogLoading for another
     * AdsManager run. With them off, it opens the details directly.
     */
    private void showInterstitialAds(){
        if (shared.getBoolean("ModeAdsInterstitial", false)) {
            if (myMaxAd.is_interstitial_ad_loaded()) {
                myMaxAd.show_interstitial_ad();
            }else {
                dialogLoading();
            }
        }else {
            goToDetails();
        }
    }

    /**
     * Stops both timers so no TimerTask posts scroll steps while the fragment is not in front.
     * Pause is also passed on to myMaxAd.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopAutoScrollBestGames();
        stopAutoScrollTips();
        myMaxAd.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Releases myMaxAd and the last loader's latest native ad.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        myMaxAd.onDestroy();
        if (nativeAdLoader != null) nativeAdLoader.destroy(loadedNativeAd);

    }

    /**
     * Starts both carousels and re-reads every tip's favourite flag from SharedFavorite by its id,
     * so favourites saved while the fragment was paused show up in whichever lists exist.
     */
    @Override
    public void onResume() {
        super.onResume();
        runAutoScrollBestGames();
        runAutoScrollTips();

        if(myMaxAd != null)
            myMaxAd.onResume();

        if (tipsAdapter != null || allTipsAdapter != null){
            for (int i = 0; i < tipsArrayList.size(); i++) {
                Tips tips = tipsArrayList.get(i);
                tips.setTipsFavorite(SharedFavorite.loadFavorites(activity, tips.getTipsId()));
            }

            if (tipsAdapter != null){
                tipsAdapter.notifyDataSetChanged();
            }

            if (allTipsAdapter != null){
                allTipsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns whether the sheet is expanded. Nothing here collapses it; the caller decides what a
     * true result means.
     */
    public boolean onBackPressed() {
        return dialogAllTipsIsShowing;
    }
}
