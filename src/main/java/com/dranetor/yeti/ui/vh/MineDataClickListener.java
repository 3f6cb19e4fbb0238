/*
 * Click listener that keeps a MineDataViewHolder instance with a MineDataListener. Unlike the
 * other MineDataViewHolder listeners here, it calls an instance method, onSendBroadcastClick, so
 * the handler can reach that holder's own state.
 */
package com.dranetor.yeti.ui.vh;

import android.view.View;

final class MineDataClickListener implements View.OnClickListener {
  private final MineDataViewHolder holder;
  private final MineDataViewHolder.MineDataListener listener;

  private MineDataClickListener(MineDataViewHolder holder,
      MineDataViewHolder.MineDataListener listener) {
    this.holder = holder;
    this.listener = listener;
  }

  @Override
  public void onClick(View view) {
    holder.onSendBroadcastClick(listener, view);
  }

  public static View.OnClickListener create(MineDataViewHolder holder,
      MineDataViewHolder.MineDataListener listener) {
    return new MineDataClickListener(holder, listener);
  }
}
