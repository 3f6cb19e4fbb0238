/*
 * Click listener holding only a MineDataListener; each click is passed, with the clicked view, to
 * the static MineDataViewHolder.onProfileClick, which handles the tap.
 */
package com.dranetor.yeti.ui.vh;

import android.view.View;

final class DataShareClickListener implements View.OnClickListener {
  private final MineDataViewHolder.MineDataListener listener;

  private DataShareClickListener(MineDataViewHolder.MineDataListener listener) {
    this.listener = listener;
  }

  @Override
  public void onClick(View view) {
    MineDataViewHolder.onProfileClick(listener, view);
  }

  public static View.OnClickListener create(MineDataViewHolder.MineDataListener listener) {
    return new DataShareClickListener(listener);
  }
}
