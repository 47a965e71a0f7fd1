/*
 * Shows notification cards in a RecyclerView. addNotification appends to the backing list,
 * onBindViewHolder fills each row's icon, title, description and time from that list, and a row
 * tap reports its position and the whole list to the registered listener.
 */
package com.zennetor.rummytip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zennetor.rummytip.R;
import com.zennetor.rummytip.model.Notification;

import java.util.ArrayList;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.NotificationsHolder> {
    private static final String TAG = "NotificationsAdapter";
    /**
     * Must be set through setOnItemClickListener before any row can be tapped, since the click
     * handler calls it directly.
     */
    OnItemClickListener mListener;
    ArrayList<Notification> notificationArrayList = new ArrayList<>();
    Context context;
    public NotificationsAdapter(Context context){
        this.context=context;
    }

    /**
     * Appends to the list; this method sends no change notification, so refreshing an already
     * attached list is left to the caller.
     */
    public void addNotification(ArrayList<Notification> notification){
        notificationArrayList.addAll(notification);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ArrayList<Notification> notificationArrayList);
    }

    public static class NotificationsHolder extends RecyclerView.ViewHolder {
        public ImageView imageNotification;
        public TextView titleNotification;
        public TextView descriptionNotification;
        public TextView timeNotification;
        public NotificationsHolder(@NonNull View itemView) {
            super(itemView);
            imageNotification = itemView.findViewById(R.id.image_notification);
            titleNotification = itemView.findViewById(R.id.text_title_notification);
            descriptionNotification = itemView.findViewById(R.id.text_description_notification);
            timeNotification = itemView.findViewById(R.id.text_time_notification);
        }
    }

    @NonNull
    @Override
    public NotificationsAdapter.NotificationsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_notification, parent, false);
        return new NotificationsHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationsAdapter.NotificationsHolder holder, int position) {
        Notification notification = notificationArrayList.get(position);
        // Non-empty icons containing an http or https scheme load through Glide; other values
        // resolve as drawable names in the app package, where getIdentifier yields 0 for an
        // unknown name. With an empty icon the image view is not touched, so a recycled row keeps
        // whatever image it showed before.
        if (!notification.getNotificationIcon().isEmpty()) {
            if (notification.getNotificationIcon().contains("https://") || notification.getNotificationIcon().contains("http://")) {
                Glide.with(context).load(notification.getNotificationIcon()).centerInside().into(holder.imageNotification);
            } else {
                // Shadows the context field with the application context for the resource lookup.
                Context context = this.context.getApplicationContext();
                int id = context.getResources().getIdentifier("drawable/" + notification.getNotificationIcon(), null, context.getPackageName());
                holder.imageNotification.setImageResource(id);
            }
        }

        holder.titleNotification.setText(notification.getNotificationTitle());
        holder.descriptionNotification.setText(notification.getNotificationDescription());
        // The time is shown as the model provides it; no formatting happens here.
        holder.timeNotification.setText(notification.getNotificationTime());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one captured at bind time.
                mListener.onItemClick(position,notificationArrayList);
            }
        });
    }

    @Override
    public int getItemCount() {
        return notificationArrayList.size();
    }

}
