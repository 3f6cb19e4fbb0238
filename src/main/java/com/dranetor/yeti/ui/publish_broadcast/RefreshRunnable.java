package com.dranetor.yeti.ui.publish_broadcast;

/**
 * Calls showBackLayout when run. While queued, it keeps the fragment reachable.
 */
final class RefreshRunnable implements Runnable {
  private final PublishBroadcastFragment fragment;

  private RefreshRunnable(PublishBroadcastFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.showBackLayout();
  }

  public static Runnable create(PublishBroadcastFragment fragment) {
    return new RefreshRunnable(fragment);
  }
}
