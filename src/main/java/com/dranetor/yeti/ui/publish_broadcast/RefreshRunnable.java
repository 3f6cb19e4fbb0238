package com.dranetor.yeti.ui.publish_broadcast;

/**
 * Calls refreshKeyboardLayout when run. While queued, it keeps the fragment reachable.
 */
final class RefreshRunnable implements Runnable {
  private final PublishBroadcastFragment fragment;

  private RefreshRunnable(PublishBroadcastFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.refreshKeyboardLayout();
  }

  public static Runnable create(PublishBroadcastFragment fragment) {
    return new RefreshRunnable(fragment);
  }
}
