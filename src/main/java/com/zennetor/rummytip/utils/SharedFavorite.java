/*
 * Keeps one boolean per tip in a private "favorites" file, keyed by the tip id as a decimal
 * string. For example, id 4 is stored under "4". An id that was never stored reads as false.
 */
package com.zennetor.rummytip.utils;

import android.content.Context;

/**
 * Which tips are favourites, by tip id, kept across restarts.
 */
public class SharedFavorite {

    private static final String PREFERENCES = "favorites";

    public static void addFavorite(Context context, int tipId, boolean favorite) {
        // Storing false writes an explicit false; it does not remove the key.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putBoolean(String.valueOf(tipId), favorite).apply();
    }

    public static boolean loadFavorites(Context context, int tipId) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getBoolean(String.valueOf(tipId), false);
    }
}
