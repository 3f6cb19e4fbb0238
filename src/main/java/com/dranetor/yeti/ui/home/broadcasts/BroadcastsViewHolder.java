/*
 * Renders one row of the broadcasts list, either as a broadcast or as the publish entry, and
 * forwards its clicks to an ItemActionListener. Because rows are recycled, each bind method sets
 * the backgrounds, images, overlay visibility and click listeners that the other one changes. The
 * static handle methods are the one place where each click reaches the listener.
 */
package com.dranetor.yeti.ui.home.broadcasts;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranetor.yeti.R;
import com.dranetor.yeti.bean.Broadcast;
import com.dranetor.yeti.bean.Category;
import com.dranetor.yeti.session.UserManager;
import com.dranetor.yeti.ui.base.BaseViewHolder;
import com.dranetor.yeti.util.StringUtils;
import com.dranetor.yeti.util.ViewUtils2;

import java.util.ArrayList;
import java.util.List;

public class BroadcastsViewHolder extends BaseViewHolder {

    @BindView(R.id.broadcast_cover)
    ImageView mBroadcastCover;
    @BindView(R.id.broadcast_content)
    TextView mBroadcastContent;
    @BindView(R.id.send_broadcast)
    ImageView mSendBroadcast;
    @BindView(R.id.hidden_edge)
    View mHiddenEdge;
    @BindView(R.id.broadcast_info)
    RelativeLayout mBroadcastInfo;
    @BindView(R.id.broadcast_operation)
    ImageButton mBroadcastOperation;
    @BindView(R.id.broadcast_root)
    LinearLayout mBroadcastRoot;
    @BindView(R.id.cover_gradient)
    ImageView mCoverGradient;
    /**
     * Reset on every bind, then set to the name of the last category whose id matches the
     * broadcast.
     */
    String categoryName;


    public BroadcastsViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindBroadcast(final Broadcast broadcast, boolean current, final ItemActionListener listener) {
        // With a null broadcast the row keeps whatever it showed last.
        if (broadcast != null) {
            ViewUtils2.setGone(mHiddenEdge, true);
            // A row recycled from the publish entry drops that entry's background.
            mBroadcastInfo.setBackgroundResource(0);
            // With an image, the gradient overlay is shown and the image loaded into the cover.
            // Without one, the cover image is cleared, a color background is set and the gradient
            // is hidden.
            if (!StringUtils.isEmpty(broadcast.getImage())) {

                ViewUtils2.setVisible(mCoverGradient, true);
                ViewUtils2.loadImage(itemView.getContext(), broadcast.getImage(), mBroadcastCover);
            } else {
                mBroadcastCover.setImageResource(0);
                mBroadcastCover.setBackgroundResource(R.color.color_33FFFFFF);
                ViewUtils2.setGone(mCoverGradient, true);
            }
            // Every broadcast row gets the same icon; only the button's background color tells the
            // current broadcast apart.
            mBroadcastOperation.setImageResource(R.mipmap.btn_ok);
            if (current) {
                mBroadcastOperation.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.color_EE7600));
            } else {
                mBroadcastOperation.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.color_D8D8D8));
            }


            List<Category> categories = new ArrayList<>();
            categories.addAll(UserManager.getCategories());
            categoryName = null;
            // The loop has no break, so if ids repeat the last match wins. With no match the
            // content is shown without a tag. For example, a category named Music gives
            // "#Music#hello" for the content "hello".
            for (Category c : categories) {
                if (c.getId() == broadcast.getCategories_id()) {
                    categoryName = c.getName();
                }
            }
            if (StringUtils.isEmpty(categoryName)) {
                mBroadcastContent.setText(broadcast.getContent());
            } else {
                mBroadcastContent.setText("#" + categoryName + "#" + broadcast.getContent());
            }

            // Listeners are rebound on every bind so that they capture this row's broadcast, not a
            // previous one.
            mBroadcastOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleOperationClick(listener, broadcast, v);
                }
            });

            mBroadcastCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleCoverClick(listener, broadcast, v);
                }
            });

            mBroadcastCover.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returns true, which consumes the long press so no click follows it.
                    return handleCoverLongClick(listener, broadcast, v);
                }
            });

        }
    }

    static void handleOperationClick(ItemActionListener listener, final Broadcast broadcast, View v) {
        listener.onOperationClick(broadcast);
    }

    static void handleCoverClick(ItemActionListener listener, final Broadcast broadcast, View v) {
        listener.onCoverClick(broadcast);
    }

    static boolean handleCoverLongClick(ItemActionListener listener, final Broadcast broadcast, View v) {
        listener.onDeleteRequested(broadcast);
        return true;
    }

    public void bindAddItem(Broadcast broadcast, final ItemActionListener listener) {


        ViewUtils2.setGone(mCoverGradient, true);
        ViewUtils2.setVisible(mSendBroadcast, false);
        mBroadcastOperation.setImageResource(R.mipmap.btn_lianjie_20);
        mBroadcastOperation.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.color_EE7600));
        mBroadcastCover.setImageResource(0);
        mBroadcastContent.setText("");
        mBroadcastInfo.setBackgroundResource(R.drawable.bg_angle_fillet_l);
        ViewUtils2.setVisible(mHiddenEdge, true);
        // A recycled row must not open or delete the broadcast it showed before.
        mBroadcastCover.setOnClickListener(null);
        mBroadcastCover.setOnLongClickListener(null);

        // In the publish entry the operation button becomes the publish action.
        mBroadcastOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlePublishClick(listener, v);
            }
        });

    }

    static void handlePublishClick(ItemActionListener listener, View v) {
        listener.onPublishClick();
    }



    /**
     * Implemented by the fragment. The holder's click handlers call onOperationClick,
     * onCoverClick, onDeleteRequested and onPublishClick.
     */
    public interface ItemActionListener {
        void onItemSelected(Broadcast broadcast);

        void onCoverClick(final Broadcast broadcast);

        void onPublishClick();

        void onOperationClick(final Broadcast broadcast);

        void onDeleteRequested(final Broadcast broadcast);

    }
}
