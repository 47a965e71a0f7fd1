/*
 * Shows game icon cards in a RecyclerView: addGames appends to the backing list and refreshes it,
 * onBindViewHolder loads each icon with Glide, and a row tap reports its position and the whole
 * list to the registered listener.
 */
package com.zennetor.rummytip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zennetor.rummytip.R;
import com.zennetor.rummytip.model.Games;

import java.util.ArrayList;

public class BestGamesAdapter extends RecyclerView.Adapter<BestGamesAdapter.BestGamesHolder> {
    private ArrayList<Games> mGames = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener mListener;

    public BestGamesAdapter(Context context) {
        mContext = context;
    }

    /**
     * Appends instead of replacing, so passing the same data twice shows every game twice.
     */
    public void addGames(ArrayList<Games> games) {
        mGames.addAll(games);
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ArrayList<Games> games);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public static class BestGamesHolder extends RecyclerView.ViewHolder {
        public ImageView gameImage;

        public BestGamesHolder(View itemView) {
            super(itemView);

            gameImage = itemView.findViewById(R.id.game_icon);
        }
    }

    @NonNull
    @Override
    public BestGamesAdapter.BestGamesHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_best_games, parent, false);
        return new BestGamesHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull BestGamesAdapter.BestGamesHolder holder, int position) {
        Games currentGames = mGames.get(position);

        // A game with an empty icon string keeps its adapter position, but its row is hidden, so
        // it takes no space and cannot be tapped.
        if (!currentGames.getGameIcon().isEmpty()) {
            Glide.with(mContext).load(currentGames.getGameIcon()).centerInside().into(holder.gameImage);
            // A recycled row may have been hidden for an earlier game without an icon.
            holder.itemView.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mListener must be set before the first tap; the position is the one captured
                // when the row was bound.
                mListener.onItemClick(position, mGames);
            }
        });
    }

    /**
     * The count includes games whose rows are hidden for lack of an icon.
     */
    @Override
    public int getItemCount() { return mGames.size(); }
}
