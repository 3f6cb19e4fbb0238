/*
 * Shows a nested RecyclerView of missed videos when any exist and hides the section otherwise.
 * bind installs the caller's layout manager, a new MissedCallAdapter over the list and the
 * caller's endless scroll listener, and video selections are meant to reach MissedVideoListener
 * through that adapter.
 */
package com.dranetor.yeti.ui.vh;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranetor.yeti.R;
import com.dranetor.yeti.bean.MissedVideo;
import com.dranetor.yeti.ui.base.BaseViewHolder;
import com.dranetor.yeti.ui.base.EndlessScrollListener;
import com.dranetor.yeti.ui.home.mine.MissedCallAdapter;
import com.dranetor.yeti.util.ViewUtils2;

import java.util.List;

public class MineMissedListViewHolder extends BaseViewHolder {

    @BindView(R.id.show_miss_call)
    LinearLayout mShowMissCall;
    @BindView(R.id.miss_call_list) RecyclerView mList;

    public MineMissedListViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Null and empty lists are handled the same way: the section is hidden and the RecyclerView is
     * left untouched, so it keeps any adapter from an earlier bind.
     */
    public void bind(List<MissedVideo> videoList, MissedVideoListener listener,
                     LinearLayoutManager layoutManager, EndlessScrollListener scrollListener) {
        if (videoList == null || videoList.size() == 0) {
            ViewUtils2.setGone(mShowMissCall, true);
        }else {
            ViewUtils2.setVisible(mShowMissCall, true);

            // A LayoutManager can be attached to only one RecyclerView at a time, so the caller
            // must pass one that is not already in use elsewhere.
            mList.setLayoutManager(layoutManager);
            // A new adapter is built on every bind, so the list reloads from videoList each time.
            mList.setAdapter(new MissedCallAdapter(itemView.getContext(), videoList, listener));
            // Removed first, so a bind again does not attach the same listener twice.
            mList.removeOnScrollListener(scrollListener);
            mList.addOnScrollListener(scrollListener);
        }
    }

    public interface MissedVideoListener {
        void onVideoSelected(MissedVideo missedVideo);
    }
}
