/*
 * Base fragment for StackManager stacks: startFragment pushes through the BaseActivity's
 * navigator, and onHiddenChanged turns being shown again into onVisible.
 */
package com.dranetor.yeti.util.stacklibrary;

import android.support.v4.app.Fragment;

import com.dranetor.yeti.ui.base.BaseActivity;

/**
 * A fragment on its activity's stack: it can push another one over itself, and hears when it is
 * shown again after the one above it is popped.
 */
public abstract class StackFragment extends Fragment {

    public void startFragment(StackFragment fragment) {
        getBaseActivity().navigator.push(fragment);
    }

    public BaseActivity getBaseActivity() {
        // The fragment must be hosted by a BaseActivity or the cast fails, and it gives null once
        // the fragment is detached.
        return (BaseActivity) getActivity();
    }

    /**
     * Loads the page's data; pages that reload whenever they are shown override it.
     */
    protected void loadData() {
    }

    /**
     * Called when the fragment above this one is popped.
     */
    protected void onVisible() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A pop shows the fragment that push hid, which fires this with false; the first add
        // doesn't fire it.
        if (!hidden) {
            onVisible();
        }
    }
}
