/*
 * Shows missed videos in a RecyclerView with one row layout for every item. onCreateViewHolder
 * inflates fragment_miss_call_item into a MissCallViewHolder, and onBindViewHolder hands the video
 * at that position, with the shared listener, to the holder's bind. The list is kept as the
 * reference passed in, not copied.
 */
package com.dranetor.yeti.ui.home.mine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dranetor.yeti.R;
import com.dranetor.yeti.bean.MissedVideo;
import com.dranetor.yeti.ui.vh.MineMissedListViewHolder;
import com.dranetor.yeti.ui.vh.MissCallViewHolder;

import java.util.List;

public class MissedCallAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * Read again on every getItemCount and bind, so items added to or cleared from this same list
     * show once the adapter is notified.
     */
    List<MissedVideo> missedVideos;

    MineMissedListViewHolder.MissedVideoListener listener;

    public MissedCallAdapter(Context context, List<MissedVideo> missedVideos, MineMissedListViewHolder.MissedVideoListener listener) {
        this.context = context;
        this.missedVideos = missedVideos;
        this.listener = listener;
    }


    public MissCallViewHolder createItemView(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_miss_call_item, parent, false);
        return new MissCallViewHolder(root);
    }

    public void bindItemView(MissCallViewHolder holder, int pos) {
        holder.bind(missedVideos.get(pos), listener);
     }

    @Override
    public int getItemCount() {
        return missedVideos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever makes a MissCallViewHolder; viewType
        // is ignored.
        bindItemView((MissCallViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }
}
