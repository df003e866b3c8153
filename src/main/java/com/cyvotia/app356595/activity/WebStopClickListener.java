/*
 * Click handler that hides the audio bar when it is shown; clicks while the bar is hidden are
 * ignored.
 */
package com.cyvotia.app356595.activity;

import android.view.View;

final class WebStopClickListener implements View.OnClickListener {
  private WebViewActivity activity;

  WebStopClickListener(final WebViewActivity activity) {
    this.activity = activity;
  }

  public final void onClick(final View view) {
    if(activity.audioShown) {
      activity.hideAudioPlayer();
    }
  }
}
