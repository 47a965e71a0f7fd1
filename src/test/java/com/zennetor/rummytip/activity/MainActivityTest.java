/*
 * Robolectric tests of the main screen: switching between the home and favourites fragments in the
 * frame container, opening the privacy screen, opening the games site from a tapped game, and how
 * back presses are handled. Each test first calls open(), which stores a config with all four
 * flags false, then drives the screen by clicking views and checks which fragment findFragmentById
 * reports.
 */
package com.zennetor.rummytip.activity;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zennetor.rummytip.AppTestBase;
import com.zennetor.rummytip.R;
import com.zennetor.rummytip.fragment.FavoriteFragment;
import com.zennetor.rummytip.fragment.HomeFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    private MainActivity main;

    /**
     * Looked up fresh on each call, because the tests expect the fragment in R.id.frame_container
     * to change after clicks and back presses.
     */
    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private void open() {
        storeConfig(false, false, false, false);
        main = open(MainActivity.class, null);
    }

    @Test
    public void controlsSwitchHomeFavouritesAndOpenPrivacy() {
        open();
        assertTrue(shown() instanceof HomeFragment);

        main.findViewById(R.id.btn_favorite).performClick();
        // The switch is not assumed to happen at once, so the check goes through waitUntil rather
        // than a single assertion.
        waitUntil(() -> shown() instanceof FavoriteFragment);
        main.findViewById(R.id.btn_home).performClick();
        waitUntil(() -> shown() instanceof HomeFragment);

        main.findViewById(R.id.btn_privacy).performClick();
        startNext(main, PrivacyActivity.class);
    }

    @Test
    public void tappedGameOpensStoredGamesSite() {
        open();
        RecyclerView games = main.findViewById(R.id.best_games_recyclerview);
        waitUntil(() -> games.getChildCount() > 0);

        games.getChildAt(0).performClick();
        // A tapped game must start an ACTION_VIEW intent carrying the GAMES_SITE url.
        Intent site = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals(GAMES_SITE, site.getDataString());
    }

    @Test
    public void backClosesOpenSheetBeforeLeaving() {
        open();
        Fragment home = shown();
        main.findViewById(R.id.text_view_all).performClick();
        // Passing onBackPressed as the condition invokes it on each check; the test relies on it
        // returning true while the sheet opened by text_view_all is up.
        waitUntil(((HomeFragment) home)::onBackPressed);

        // On the first back the test expects a new HomeFragment in place of the old one, with the
        // activity still running; only the second back finishes it.
        main.onBackPressed();
        waitUntil(() -> shown() != home);
        assertTrue(shown() instanceof HomeFragment);
        assertNotSame(home, shown());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
