/*
 * Common setup for the main screen's fragment tests: openHome stores a config in which only the
 * native ad flag varies and opens MainActivity, while list and row wait for a RecyclerView to
 * reach a row count and for a position's holder to exist. FIRST, SECOND and THIRD are the titles
 * of the three tips, in index order.
 */
package com.zennetor.rummytip.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennetor.rummytip.AppTestBase;
import com.zennetor.rummytip.R;
import com.zennetor.rummytip.activity.MainActivity;


/**
 * Opens the main screen, as the start button does, and finds the rows of its lists.
 */
public abstract class MainScreenTestBase extends AppTestBase {

    static final String FIRST = "Sort your cards early";
    static final String SECOND = "Discard high cards first";
    static final String THIRD = "Watch your opponent's picks";

    MainActivity main;

    void openHome(boolean nativeAds) {
        storeConfig(false, false, nativeAds, false);
        main = open(MainActivity.class, null);
    }

    RecyclerView list(int id, int rows) {
        RecyclerView list = main.findViewById(id);
        // Both conditions are needed, because the adapter count can already be right before any
        // child has been laid out.
        waitUntil(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() > 0);
        return list;
    }

    static View row(RecyclerView list, int position) {
        // A position with no bound holder keeps this waiting, so rows off screen need a scroll
        // first.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String title(View row) {
        return ((TextView) row.findViewById(R.id.text_title_tips)).getText().toString();
    }
}
