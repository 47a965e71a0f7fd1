/*
 * Robolectric tests of the notifications list. Each test writes rows straight into Shared under
 * indexed keys plus a count, then opens the activity with the main looper drained so the list is
 * laid out. The tests check the number of rows, that a row with a link opens it in a browser
 * intent while a row with an empty link starts nothing, and that the empty-state layout is visible
 * when nothing is stored.
 */
package com.zennetor.rummytip.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zennetor.rummytip.AppTestBase;
import com.zennetor.rummytip.R;
import com.zennetor.rummytip.utils.Shared;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class NotificationsActivityTest extends AppTestBase {

    private static final String LINK = "http://instagram.com/example.user";

    /** Stores entries under the indexed keys HomeFragment.createInstaNotification writes. */
    private static void store(String... links) {
        Shared shared = new Shared(RuntimeEnvironment.getApplication());
        // Key suffixes run from 0 while the stored id is i + 1, so two links give ids "1" and "2"
        // under suffixes 0 and 1; the count is written last as links.length.
        for (int i = 0; i < links.length; i++) {
            shared.putString("SharedNotificationId" + i, String.valueOf(i + 1));
            shared.putString("SharedNotificationTitle" + i, "Title " + i);
            shared.putString("SharedNotificationDescription" + i, "Description " + i);
            shared.putString("SharedNotificationIcon" + i, "ic_instagram");
            shared.putString("SharedNotificationTime" + i, "01-01-2024");
            shared.putString("SharedNotificationLink" + i, links[i]);
        }
        shared.putInt("SharedNotificationCount", links.length);
    }

    private static NotificationsActivity open() {
        NotificationsActivity activity = open(NotificationsActivity.class, null);
        // Running the queued main-looper tasks lets the RecyclerView lay out its rows before the
        // tests read its children.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void twoStoredNotificationsListAsExactlyTwoRows() {
        store(LINK, "");
        RecyclerView list = open().findViewById(R.id.recycler_view_notification);

        assertEquals(2, list.getAdapter().getItemCount());
        // Both the adapter count and the laid-out child count are checked, so a list that holds
        // two items but shows only one fails.
        assertEquals(2, list.getChildCount());
    }

    @Test
    public void tappingARowOpensItsLinkAndARowWithoutOneOpensNothing() {
        store(LINK, "");
        NotificationsActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recycler_view_notification);

        list.getChildAt(0).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(LINK, browser.getDataString());

        list.getChildAt(1).performClick();
        // The earlier getNextStartedActivity call took the first intent off the queue, so null
        // here means the tap on the row with the empty link started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withNoneStoredTheEmptyStateShows() {
        // No store call precedes opening in this test.
        NotificationsActivity activity = open();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_no_notification).getVisibility());
    }
}
