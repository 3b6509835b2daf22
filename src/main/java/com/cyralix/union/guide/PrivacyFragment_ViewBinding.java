/*
 * Connects PrivacyFragment to its layout. The constructor finds R.id.wbvPrivacy in the inflated
 * view and assigns it to the fragment's WebView field; unbind nulls that field and throws
 * IllegalStateException on a second call.
 */
package com.cyralix.union.guide;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyralix.union.R;

public class PrivacyFragment_ViewBinding implements Unbinder {
  private PrivacyFragment target;

  public PrivacyFragment_ViewBinding(PrivacyFragment target, View source) {
    this.target = target;

    target.wbvPrivacy = Utils.findRequiredViewAsType(source, R.id.wbvPrivacy, "field 'wbvPrivacy'", WebView.class);
  }

  @Override
  public void unbind() {
    PrivacyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wbvPrivacy = null;
  }
}
