/*
 * Click listener holding only a MineDataListener; each click is passed, with the clicked view, to
 * the static MineDataViewHolder.onLinkButtonClick, which handles the tap.
 */
package com.dranetor.yeti.ui.vh;

import android.view.View;

final class DataEditClickListener implements View.OnClickListener {
  private final MineDataViewHolder.MineDataListener listener;

  private DataEditClickListener(MineDataViewHolder.MineDataListener listener) {
    this.listener = listener;
  }

  @Override
  public void onClick(View view) {
    MineDataViewHolder.onLinkButtonClick(listener, view);
  }

  public static View.OnClickListener create(MineDataViewHolder.MineDataListener listener) {
    return new DataEditClickListener(listener);
  }
}
