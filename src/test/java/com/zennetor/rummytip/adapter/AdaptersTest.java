/*
 * Unit tests of the list adapters, driven directly without a RecyclerView: rows are created and
 * bound by hand on a FrameLayout parent, and getItemViewType is read position by position. They
 * cover the case-insensitive filter of AllTipsAdapter, rebinding a recycled holder in
 * BestGamesAdapter and TipsAdapter, and where mixAdsWithData places one native ad view among the
 * tips in TipsAdapter and FavoriteTipsAdapter. In those type lists 0 marks the ad and 1 a tip, as
 * the expected sequences show.
 */
package com.zennetor.rummytip.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.zennetor.rummytip.AppTestBase;
import com.zennetor.rummytip.R;
import com.zennetor.rummytip.model.Games;
import com.zennetor.rummytip.model.Tips;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class AdaptersTest extends AppTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a tip that differs from the others only in its id, its name and the "Content <id>"
     * string.
     */
    private static Tips tip(int id, String name) {
        return new Tips(id, name, "", "Content " + id, false, false);
    }

    /**
     * A mutable list holding one native ad view built on the native_ad_recycler_view layout; each
     * mixing test gets a fresh one.
     */
    private ArrayList<MaxNativeAdView> ad() {
        MaxNativeAdView view = new MaxNativeAdView(
                new MaxNativeAdViewBinder.Builder(R.layout.native_ad_recycler_view).build(), context);
        return new ArrayList<>(Arrays.asList(view));
    }

    /** The names the rows show, bound as the list binds them. */
    private List<String> rows(AllTipsAdapter adapter) {
        List<String> names = new ArrayList<>();
        FrameLayout parent = new FrameLayout(context);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A new holder for each position, so text left over from an earlier bind cannot leak
            // into the result.
            AllTipsAdapter.TipsHolder holder = adapter.createViewHolder(parent, 0);
            adapter.bindViewHolder(holder, i);
            names.add(holder.tipsName.getText().toString());
        }
        return names;
    }

    private static List<Integer> types(androidx.recyclerview.widget.RecyclerView.Adapter<?> adapter) {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            types.add(adapter.getItemViewType(i));
        }
        return types;
    }

    @Test
    public void filterMatchesNamesIgnoringCaseInOrderAndEmptyTextRestoresAll() {
        AllTipsAdapter adapter = new AllTipsAdapter(context);
        adapter.addTips(new ArrayList<>(Arrays.asList(tip(0, "Ace"), tip(1, "Bluff"), tip(2, "Place"))));

        // Mixed-case "aCE" matches "Ace" and, as a substring, "Place", keeping their original
        // order, but not "Bluff".
        adapter.filter("aCE");
        assertEquals(Arrays.asList("Ace", "Place"), rows(adapter));
        // An empty filter brings back the full list rather than an empty one.
        adapter.filter("");
        assertEquals(Arrays.asList("Ace", "Bluff", "Place"), rows(adapter));
    }

    @Test
    public void recycledRowsShowWhatTheirNewItemNeeds() {
        FrameLayout parent = new FrameLayout(context);
        BestGamesAdapter games = new BestGamesAdapter(context);
        games.addGames(new ArrayList<>(Arrays.asList(new Games("1", "", "cards"),
                new Games("2", "https://www.games-site.example/images/game2.png", "cards"))));
        BestGamesAdapter.BestGamesHolder game = games.createViewHolder(parent, 0);
        // The same holder is bound first to a game with an empty image url, then to one with a
        // url; after the second bind the row must be visible whatever the first bind set.
        games.bindViewHolder(game, 0);
        games.bindViewHolder(game, 1);
        assertEquals(View.VISIBLE, game.itemView.getVisibility());

        TipsAdapter tips = new TipsAdapter(context);
        tips.addTips(new ArrayList<>(Arrays.asList(tip(0, "Ace"), tip(1, "Bluff"), tip(2, "Place"))));
        TipsAdapter.TipsHolder tip = (TipsAdapter.TipsHolder) tips.createViewHolder(parent, 1);
        // Position 0 and then position 1 are bound into the same tip holder; for the middle tip of
        // three, both the back and next arrows must end up visible.
        tips.bindViewHolder(tip, 0);
        tips.bindViewHolder(tip, 1);
        assertEquals(View.VISIBLE, tip.imageTipsBack.getVisibility());
        assertEquals(View.VISIBLE, tip.imageTipsNext.getVisibility());
    }

    @Test
    public void tipsAdapterPutsOneAdAtIndexOneAndLeavesASingleTipAlone() {
        TipsAdapter two = new TipsAdapter(context);
        two.addTips(new ArrayList<>(Arrays.asList(tip(0, "Ace"), tip(1, "Bluff"))));
        two.setAds(ad());
        // With two tips the ad goes at index 1, giving types 1, 0, 1; with one tip no ad is added
        // and the types stay [1].
        two.mixAdsWithData();
        assertEquals(Arrays.asList(1, 0, 1), types(two));

        TipsAdapter one = new TipsAdapter(context);
        one.addTips(new ArrayList<>(Arrays.asList(tip(0, "Ace"))));
        one.setAds(ad());
        one.mixAdsWithData();
        assertEquals(Arrays.asList(1), types(one));
    }

    @Test
    public void favoriteAdapterPutsTheAdBeforeASingleTip() {
        FavoriteTipsAdapter adapter = new FavoriteTipsAdapter(context);
        adapter.addTips(new ArrayList<>(Arrays.asList(tip(0, "Ace"))));
        adapter.setAds(ad());
        // Unlike TipsAdapter, this adapter adds the ad even for a single tip, placing it first:
        // types 0 then 1.
        adapter.mixAdsWithData();

        assertEquals(Arrays.asList(0, 1), types(adapter));
    }
}
