/*
 * Click listener that captures one MineDataListener and one Broadcast when created, and on each
 * click forwards both, with the clicked view, to the static MineDataViewHolder.onBroadcastClick.
 */
package com.dranetor.yeti.ui.vh;

import android.view.View;

import com.dranetor.yeti.bean.Broadcast;

final class BroadcastClickListener implements View.OnClickListener {
  private final MineDataViewHolder.MineDataListener listener;
  private final Broadcast broadcast;

  private BroadcastClickListener(MineDataViewHolder.MineDataListener listener, Broadcast broadcast) {
    this.listener = listener;
    this.broadcast = broadcast;
  }

  @Override
  public void onClick(View view) {
    MineDataViewHolder.onBroadcastClick(listener, broadcast, view);
  }

  /**
   * The constructor is private, so this factory is the way in; every call builds a new instance,
   * so each bound row keeps its own broadcast.
   */
  public static View.OnClickListener create(MineDataViewHolder.MineDataListener listener,
      Broadcast broadcast) {
    return new BroadcastClickListener(listener, broadcast);
  }
}
