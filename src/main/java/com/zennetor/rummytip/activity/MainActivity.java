/*
 * Hosts the home and favourites screens in one container and opens the privacy screen. Each bottom
 * button swaps in a new fragment instance, so a screen never keeps its state when the user leaves
 * it and comes back. HomeFragment calls back through GameInterface to open the games link that the
 * splash stored in Shared. Back is first offered to the home fragment before the activity handles
 * it.
 */
package com.zennetor.rummytip.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zennetor.rummytip.Config;
import com.zennetor.rummytip.R;
import com.zennetor.rummytip.fragment.FavoriteFragment;
import com.zennetor.rummytip.fragment.HomeFragment;
import com.zennetor.rummytip.utils.Shared;

/**
 * The main screen: home and favourites in one container, and the privacy page.
 */
public class MainActivity extends AppCompatActivity implements HomeFragment.GameInterface {

    private static final String TAG = "MainActivity";
    /**
     * Created in onCreate; goToGame reads the games link through it.
     */
    Shared shared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        shared = new Shared(this);

        // Each click builds a new fragment, so scroll position and open sheets on the old screen
        // are lost.
        findViewById(R.id.btn_home).setOnClickListener(v -> showFragment(new HomeFragment()));
        findViewById(R.id.btn_favorite).setOnClickListener(v -> showFragment(new FavoriteFragment()));
        findViewById(R.id.btn_privacy).setOnClickListener(v -> startActivity(new Intent(this, PrivacyActivity.class)));

        // On recreation the fragment manager restores the container's fragment itself, so only a
        // fresh start puts in the home screen.
        if (savedInstanceState == null) {
            showFragment(new HomeFragment());
        }
    }

    private void showFragment(Fragment fragment) {
        // Replace drops whatever fragment the container held. Nothing goes on the back stack, so
        // Back leaves the activity instead of stepping back through screens.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
    }

    /**
     * Opens the games site that the splash stored; a value that isn't a valid link is only logged.
     */
    @Override
    public void goToGame() {
        // A missing key gives the empty default, which fails the validity check and is only
        // logged.
        String url = shared.getString(Config.WebSiteGames, "");
        if (!URLUtil.isValidUrl(url)) {
            Log.e(TAG, " This is not a valid link");
            return;
        }
        try {
            // Any installed app that handles http links can take this, not only a browser.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, " You don't have any browser to open web page", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * While the home screen's all-tips sheet is open, Back closes it instead of leaving.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        if (fragment instanceof HomeFragment && ((HomeFragment) fragment).onBackPressed()) {
            // The fragment reported that it used Back, so a fresh HomeFragment replaces it and
            // shows the home screen from its start.
            showFragment(new HomeFragment());
        } else {
            // With no back stack, the default Back finishes the activity.
            super.onBackPressed();
        }
    }
}
