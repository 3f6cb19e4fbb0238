package com.weigan.loopview;

/**
 * Stand-in for LoopView's selection callback.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
