/*
 * Stand-in for BlankApp's org.blankapp.widget.PullToRefreshLayout (not served): the app uses it as
 * a SwipeRefreshLayout (setOnRefreshListener, setRefreshing), so it is one.
 */
package org.blankapp.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class PullToRefreshLayout extends SwipeRefreshLayout {
    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
