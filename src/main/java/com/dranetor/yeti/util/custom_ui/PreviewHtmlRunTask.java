/*
 * Wraps a PreviewHtmlView and an HTML string in a Runnable whose run passes the string to
 * showErrorState, so that call can be handed to any Runnable executor.
 */
package com.dranetor.yeti.util.custom_ui;

final class PreviewHtmlRunTask implements Runnable{
  private final PreviewHtmlView previewView;
  private final String html;

  private PreviewHtmlRunTask(PreviewHtmlView previewView, String html) {
    this.previewView = previewView;
    this.html = html;
  }

  @Override
  public void run() {
    previewView.showErrorState(html);
  }

  public static Runnable create(PreviewHtmlView previewView, String html) {
    return new PreviewHtmlRunTask(previewView,html);
  }

}
