/*
 * Wraps DrawerLayout so callers open, close and toggle the start-edge drawer by name, without
 * picking a gravity.
 */
package com.dranetor.yeti.ui.base;

import android.content.Context;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

/**
 * A drawer whose menu slides in from the start edge.
 */
public class SideMenu extends DrawerLayout {
    public SideMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isOpen() {
        return isDrawerOpen(GravityCompat.START);
    }

    public void open() {
        // false opens with no animation; close does the same.
        openDrawer(GravityCompat.START, false);
    }

    public void close() {
        closeDrawer(GravityCompat.START, false);
    }

    public void toggle() {
        // Decides from isOpen, so toggling twice returns the drawer to where it was.
        if (isOpen()) {
            close();
        } else {
            open();
        }
    }
}
