/*
 * Tests the home tab of the main screen over three tips titled FIRST, SECOND and THIRD: the tips
 * carousel, the best games list, the notification badge, the all-tips sheet and its search box,
 * marking favourites with the heart, and opening details. Each test calls openHome, with native
 * ads on where an ad row shifts positions, and waits for rows through list() and row() before
 * clicking.
 */
package com.zennetor.rummytip.fragment;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennetor.rummytip.R;
import com.zennetor.rummytip.activity.DetailsActivity;
import com.zennetor.rummytip.activity.NotificationsActivity;
import com.zennetor.rummytip.utils.SharedFavorite;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends MainScreenTestBase {

    /** The all-tips sheet, opened from the search button, once its rows are laid out. */
    private RecyclerView openAllTips() {
        // The carousel is awaited before the search button is clicked, and the sheet's list must
        // then also reach three rows.
        list(R.id.tips_recyclerview, 3);
        main.findViewById(R.id.btn_search).performClick();
        return list(R.id.all_tips_recyclerview, 3);
    }

    @Test
    public void showsTipsGamesAndNotificationBadge() {
        openHome(false);
        RecyclerView tips = list(R.id.tips_recyclerview, 3);
        list(R.id.best_games_recyclerview, 3);
        assertEquals(FIRST, title(row(tips, 0)));
        assertEquals(View.GONE, main.findViewById(R.id.progress_loading_tips).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.progress_loading_games).getVisibility());
        // The test expects the badge to show without storing any notification itself.
        assertEquals(View.VISIBLE, main.findViewById(R.id.image_have_a_notification).getVisibility());

        main.findViewById(R.id.image_notification).performClick();
        startNext(main, NotificationsActivity.class);
    }

    @Test
    public void searchFiltersAllTipsAndHeartMarksTheShownTip() {
        openHome(false);
        RecyclerView all = openAllTips();
        EditText search = main.findViewById(R.id.edit_text_search);

        // Upper-case "WATCH" must match only THIRD, so the search ignores case.
        search.setText("WATCH");
        waitUntil(() -> all.getAdapter().getItemCount() == 1);
        View row = row(all, 0);
        assertEquals(THIRD, title(row));
        row.findViewById(R.id.image_tips_favorite).performClick();
        // The heart on filtered row 0 must mark tip 2, the tip that row shows, not tip 0.
        assertTrue(SharedFavorite.loadFavorites(main, 2));
        assertFalse(SharedFavorite.loadFavorites(main, 0));

        search.setText("");
        waitUntil(() -> all.getAdapter().getItemCount() == 3);
    }

    @Test
    public void heartMarksFavouriteThatShowsAfterRestart() {
        openHome(false);
        row(openAllTips(), 1).findViewById(R.id.image_tips_favorite).performClick();

        // Finishing and reopening checks that the mark is read back from SharedFavorite rather
        // than kept in the old fragment.
        main.finish();
        openHome(false);
        main.findViewById(R.id.btn_favorite).performClick();
        waitUntil(() -> main.findViewById(R.id.tips_favorite_recyclerview) != null);
        RecyclerView favourites = list(R.id.tips_favorite_recyclerview, 1);
        assertEquals(SECOND, title(row(favourites, 0)));
    }

    @Test
    public void carouselHeartMarksTipPastTheAdRow() {
        openHome(true);
        // With native ads on the carousel has four rows: three tips and one ad.
        RecyclerView tips = list(R.id.tips_recyclerview, 4);
        tips.scrollToPosition(2);
        // Position 2 shows SECOND, so the ad comes before it; the heart there must mark tip 1, not
        // tip 2 as the raw position would suggest.
        View row = row(tips, 2);
        assertEquals(SECOND, title(row));

        row.findViewById(R.id.image_tips_favorite).performClick();
        assertTrue(SharedFavorite.loadFavorites(main, 1));
        assertFalse(SharedFavorite.loadFavorites(main, 2));
    }

    @Test
    public void sheetOpenedByItsArrowTakesTypingAndClearsItWhenClosed() {
        openHome(false);
        list(R.id.tips_recyclerview, 3);
        View arrow = main.findViewById(R.id.bottom_sheet_arrow);
        EditText search = main.findViewById(R.id.edit_text_search);

        arrow.performClick();
        search.setText("ace");
        waitUntil(() -> true);
        // A second tap on the arrow closes the sheet, and closing must empty the search text.
        arrow.performClick();
        waitUntil(() -> search.getText().length() == 0);
    }

    @Test
    public void carouselSeesItsPositionMoveOnlyOnTheMainThread() throws Exception {
        openHome(false);
        list(R.id.best_games_recyclerview, 3);
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // After the test thread sleeps 1.2 s the position must be unchanged and the main looper
        // must still hold pending work, so the carousel's advance is queued on the main thread
        // rather than run from another thread.
        int position = home.bestGamesPosition;

        Thread.sleep(1200);
        assertEquals(position, home.bestGamesPosition);
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void tappedTipOpensItsDetails() {
        openHome(false);
        // Row 2 of the unfiltered sheet is THIRD; its details screen must show its name and the
        // start of its content.
        row(openAllTips(), 2).performClick();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);

        DetailsActivity details = startNext(main, DetailsActivity.class);
        assertEquals(THIRD, ((TextView) details.findViewById(R.id.text_tips_name)).getText().toString());
        assertTrue(((TextView) details.findViewById(R.id.text_tips_content)).getText().toString()
                .startsWith("Note every card your opponent takes"));
    }
}
