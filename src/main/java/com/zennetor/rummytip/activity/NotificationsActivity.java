/*
 * Lists notifications kept in Shared and opens their links. Entries are stored as a count plus six
 * strings per index, which loadNotifications turns into Notification objects and passes to the
 * adapter in one batch; with no entries it shows the empty-state layout instead. The adapter's
 * click callback hands back the list and a position, and a non-empty link is opened in a browser
 * after a URL check.
 */
package com.zennetor.rummytip.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennetor.rummytip.R;
import com.zennetor.rummytip.adapter.NotificationsAdapter;
import com.zennetor.rummytip.model.Notification;
import com.zennetor.rummytip.utils.Shared;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;

public class NotificationsActivity extends AppCompatActivity {

    private static final String TAG = "NotificationsActivity";
    private NotificationsAdapter notificationsAdapter;
    private RecyclerView recyclerViewNotification;
    private ImageView imageBack;
    private ArrayList<Notification> notificationArrayList;
    private RelativeLayout layoutNoNotification;
    Shared shared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        recyclerViewNotification = findViewById(R.id.recycler_view_notification);
        imageBack = findViewById(R.id.image_back);
        layoutNoNotification = findViewById(R.id.layout_no_notification);
        imageBack.setOnClickListener(v -> {
            finish();
        });
        shared = new Shared(this);
        // The adapter must be created before loadNotifications, which hands its list to it.
        buildTipsRecycleView();
        loadNotifications();
    }

    private void buildTipsRecycleView() {
        // Fixed size tells RecyclerView that changes to the adapter's items do not resize the list
        // view itself.
        recyclerViewNotification.setHasFixedSize(true);
        recyclerViewNotification.setLayoutManager(new LinearLayoutManager(this));
        notificationsAdapter = new NotificationsAdapter(NotificationsActivity.this);
        recyclerViewNotification.setAdapter(notificationsAdapter);
        notificationsAdapter.setOnItemClickListener(new NotificationsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ArrayList<Notification> arrayList) {
                // The position indexes the list the adapter passes back, not this activity's
                // field.
                Notification notification = arrayList.get(position);
                // A stored entry without a link reads as "0", which is not empty, so it reaches
                // openWebPage and fails the URL check there.
                if (!notification.getNotificationLink().isEmpty()) {
                    openWebPage(notification.getNotificationLink());
                }
            }
        });
    }

    private void loadNotifications() {
        notificationArrayList = new ArrayList<>();

        // The count decides how many indexed key sets are read; a zero or negative count shows the
        // empty layout instead.
        int size = shared.getInt("SharedNotificationCount", 0);
        Log.e(TAG, "loadNotifications size: " + size);
        if (size >= 1) {

            // For a count of 3 the keys SharedNotificationId0 through SharedNotificationId2 are
            // read, and likewise for the other five fields; any missing key defaults to "0".
            for (int i = 0; i < size; i++) {
                notificationArrayList.add(new Notification(
                        shared.getString("SharedNotificationId" + i, "0"),
                        shared.getString("SharedNotificationTitle" + i, "0"),
                        shared.getString("SharedNotificationDescription" + i, "0"),
                        shared.getString("SharedNotificationIcon" + i, "0"),
                        shared.getString("SharedNotificationTime" + i, "0"),
                        shared.getString("SharedNotificationLink" + i, "0")
                ));
                Log.e(TAG, "loadNotifications: " + notificationArrayList.size());
            }
            // The whole list goes to the adapter once, after the loop.
            notificationsAdapter.addNotification(notificationArrayList);

        } else {
            layoutNoNotification.setVisibility(View.VISIBLE);
        }
    }

    private void openWebPage(String url) {
        try {
            // Strings without a recognised scheme are only logged, so nothing opens for them.
            if (!URLUtil.isValidUrl(url)) {
                Log.e(TAG, " This is not a valid link");
            } else {
                Intent intentBrowser = new Intent(Intent.ACTION_VIEW);
                intentBrowser.setData(Uri.parse(url));
                safedk_NotificationsActivity_startActivity(this, intentBrowser);
            }

        } catch (android.content.ActivityNotFoundException ex) {

            // Thrown by startActivity when no installed app handles the view intent.
            Toast.makeText(this, " You don't have any browser to open web page", Toast.LENGTH_LONG).show();

        }

    }

    // Logs the call before starting the activity; a null intent is ignored.
    public static void safedk_NotificationsActivity_startActivity(NotificationsActivity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/zennetor/rummytip/activity/NotificationsActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }


}
