/*
 * Wraps a YeLinkEditView and an HTML string in a Runnable whose run passes the string to
 * showErrorIfTagged, so that call can be handed to any Runnable executor.
 */
package com.dranetor.yeti.util.custom_ui;

final class YeLinkEditRunTask implements Runnable{
  private final YeLinkEditView linkEditView;
  private final String html;

  private YeLinkEditRunTask(YeLinkEditView linkEditView, String html) {
    this.linkEditView = linkEditView;
    this.html = html;
  }

  @Override
  public void run() {
    linkEditView.showErrorIfTagged(html);
  }

  public static Runnable create(YeLinkEditView previewView, String html) {
    return new YeLinkEditRunTask(previewView,html);
  }

}
