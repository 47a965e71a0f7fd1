/*
 * Tests the favourites tab of the main screen. Favourites are marked in SharedFavorite by tip
 * index before the screen opens, and the tab is reached through btn_favorite. The tests check that
 * only marked tips are listed, and that unmarking the last one, with a native ad row ahead of it,
 * clears the mark, leaves just the ad row and shows the empty text.
 */
package com.zennetor.rummytip.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zennetor.rummytip.R;
import com.zennetor.rummytip.utils.SharedFavorite;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class FavoriteFragmentTest extends MainScreenTestBase {

    private RecyclerView openFavourites(boolean nativeAds, int rows) {
        openHome(nativeAds);
        main.findViewById(R.id.btn_favorite).performClick();
        // The favourites list view is awaited after the tab switch before list() reads it.
        waitUntil(() -> main.findViewById(R.id.tips_favorite_recyclerview) != null);
        return list(R.id.tips_favorite_recyclerview, rows);
    }

    @Test
    public void showsOnlyFavourites() {
        SharedFavorite.addFavorite(RuntimeEnvironment.getApplication(), 1, true);
        // Index 1 is the second tip, so SECOND is the only row shown.
        RecyclerView favourites = openFavourites(false, 1);
        assertEquals(SECOND, title(row(favourites, 0)));
        assertEquals(View.GONE, main.findViewById(R.id.text_no_favorite_tips).getVisibility());
    }

    @Test
    public void removingLastFavouriteBesideAdShowsEmptyText() {
        SharedFavorite.addFavorite(RuntimeEnvironment.getApplication(), 0, true);
        // With native ads on, the one tip follows an ad row.
        RecyclerView favourites = openFavourites(true, 2);
        // The heart on row 1 unmarks tip 0; afterwards the adapter count of 1 is the ad row alone.
        row(favourites, 1).findViewById(R.id.image_tips_favorite).performClick();

        assertFalse(SharedFavorite.loadFavorites(main, 0));
        assertEquals(1, favourites.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.text_no_favorite_tips).getVisibility());
    }
}
