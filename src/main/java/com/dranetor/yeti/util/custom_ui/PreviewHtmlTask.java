/*
 * Wraps a PreviewHtmlView and an HTML string in a Runnable whose run passes the string to
 * showPreviewState, so that call can be handed to any Runnable executor.
 */
package com.dranetor.yeti.util.custom_ui;

final class PreviewHtmlTask implements Runnable{
  private final PreviewHtmlView previewView;
  private final String html;

  private PreviewHtmlTask(PreviewHtmlView previewView, String html) {
    this.previewView = previewView;
    this.html = html;
  }

  @Override public void run() {
    previewView.showPreviewState(html);
  }

  public static Runnable create(PreviewHtmlView previewView, String html) {
    return new PreviewHtmlTask(previewView, html);
  }
}
