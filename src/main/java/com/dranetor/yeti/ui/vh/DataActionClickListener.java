/*
 * Click listener holding only a MineDataListener; each click is passed, with the clicked view, to
 * the static MineDataViewHolder.onCoverClick, which decides what the tap does.
 */
package com.dranetor.yeti.ui.vh;

import android.view.View;

final class DataActionClickListener implements View.OnClickListener {
  private final MineDataViewHolder.MineDataListener listener;

  private DataActionClickListener(MineDataViewHolder.MineDataListener listener) {
    this.listener = listener;
  }

  @Override
  public void onClick(View view) {
    MineDataViewHolder.onCoverClick(listener, view);
  }

  public static View.OnClickListener create(MineDataViewHolder.MineDataListener listener) {
    return new DataActionClickListener(listener);
  }
}
