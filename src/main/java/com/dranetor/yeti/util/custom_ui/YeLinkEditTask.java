/*
 * Wraps a YeLinkEditView and an HTML string in a Runnable whose run passes the string to
 * showProgressIfTagged, so that call can be handed to any Runnable executor.
 */
package com.dranetor.yeti.util.custom_ui;

final class YeLinkEditTask implements Runnable {
  private final YeLinkEditView linkEditView;
  private final String html;

  private YeLinkEditTask(YeLinkEditView previewView, String html) {
    this.linkEditView = previewView;
    this.html = html;
  }

  @Override public void run() {
    linkEditView.showProgressIfTagged(html);
  }

  public static Runnable create(YeLinkEditView previewView, String html) {
    return new YeLinkEditTask(previewView, html);
  }
}
