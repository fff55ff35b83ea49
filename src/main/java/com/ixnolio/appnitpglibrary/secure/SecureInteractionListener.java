package com.ixnolio.appnitpglibrary.secure;

import android.view.View;

/**
 * Callback the host activity must implement. v is the tapped view, which identifies the action.
 */
public interface SecureInteractionListener {
  public void OnSecureInteraction(View v);
}
