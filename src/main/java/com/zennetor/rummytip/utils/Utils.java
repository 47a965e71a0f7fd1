/*
 * Holds static helpers for screens. One maps the active network to a small code, one builds the
 * update dialog from the values the splash stored in Shared, and one returns the privacy text as
 * fixed HTML. Each helper reads only what it is passed.
 */
package com.zennetor.rummytip.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.zennetor.rummytip.Config;

public class Utils {

    /**
     * 0 when there is no active connection, 1 for Wi-Fi, 2 for mobile data and 3 for any other kind.
     */
    public static int getConnectionType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which the next check maps
        // to 0.
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        // Other kinds, for example Ethernet, fall through to 3.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 3;
    }

    /**
     * The update prompt, with the title, message and action that the splash stored. Its button
     * opens the app's own store page; UpdateClosed decides whether it can be closed without it.
     */
    public static void showDialogUpdate(Activity activity, Shared shared) {
        // With UpdateClosed true the dialog can be cancelled and gets a cancel button. With false
        // it cannot be dismissed by Back or an outside tap, only through the update button.
        boolean closed = shared.getBoolean(Config.UpdateClosed, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(shared.getString(Config.UpdateTitle, ""))
                .setMessage(shared.getString(Config.UpdateMsg, ""))
                .setCancelable(closed)
                .setPositiveButton(shared.getString(Config.UpdateAction, ""), (dialog, which) ->
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(Config.AppUrl + activity.getPackageName()))));
        if (closed) {
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        builder.show();
    }

    public static String getPrivacyPolicy() {
        // Returned as HTML markup, so it needs an HTML-aware view to show headings and paragraphs.
        return "<h2>Privacy Policy</h2>"
                + "<p>This app shows rummy tips and games. It asks for no account and collects no name, "
                + "e-mail address or contacts.</p>"
                + "<h3>Kept on your device</h3>"
                + "<p>Your favourite tips, the app's settings and the notifications it shows are kept on "
                + "this device only, and are removed when you uninstall the app.</p>"
                + "<h3>Outside services</h3>"
                + "<p>The app loads its settings and tips from its own host, and the games list from the "
                + "games site. At start it asks an IP lookup service for the country and city of your "
                + "network address, to tell real visitors from automated traffic. Ads come from an ad "
                + "network, which may use your device's advertising identifier. Push notifications come "
                + "through a push service, which keeps a device identifier to reach you.</p>"
                + "<p>Each of these services handles the data under its own privacy policy.</p>";
    }
}
