/*
 * Builds one activity's fragment stack with FragmentManager transactions: setRoot adds without a
 * back-stack entry, push hides the top and adds the new fragment as an entry, and back pops one
 * entry or finishes the activity when none remain. The animations stay 0, meaning none, until
 * setAnimations is called.
 */
package com.dranetor.yeti.util.stacklibrary;

import android.support.annotation.AnimRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * The fragment stack of one activity: the root fragment, then fragments pushed over it with the
 * activity's transition animations. back() pops the top one, or finishes the activity at the root.
 */
public class StackManager {
    private final FragmentActivity activity;
    private final int containerId;
    private int nextIn;
    private int nextOut;
    private int quitIn;
    private int quitOut;

    public StackManager(FragmentActivity activity, int containerId) {
        this.activity = activity;
        this.containerId = containerId;
    }

    public void setAnimations(@AnimRes int nextIn, @AnimRes int nextOut, @AnimRes int quitIn, @AnimRes int quitOut) {
        this.nextIn = nextIn;
        this.nextOut = nextOut;
        this.quitIn = quitIn;
        this.quitOut = quitOut;
    }

    public void setRoot(StackFragment fragment) {
        activity.getSupportFragmentManager().beginTransaction().add(containerId, fragment).commit();
    }

    public void push(StackFragment fragment) {
        FragmentManager manager = activity.getSupportFragmentManager();
        // Animations apply to the operations added after them, so they are set before the hide and
        // the add.
        FragmentTransaction transaction = manager.beginTransaction()
                .setCustomAnimations(nextIn, nextOut, quitIn, quitOut);
        // findFragmentById gives the fragment most recently added to the container, the current
        // top.
        Fragment top = manager.findFragmentById(containerId);
        if (top != null) {
            // Hiding keeps the top's view and state; popping the entry reverses the hide, which
            // StackFragment hears as onVisible.
            transaction.hide(top);
        }
        transaction.add(containerId, fragment).addToBackStack(null).commit();
    }

    public void back() {
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else {
            activity.finish();
        }
    }
}
