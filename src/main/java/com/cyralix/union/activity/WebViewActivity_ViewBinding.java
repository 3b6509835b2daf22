/*
 * Looks up WebViewActivity's WebView, title text and close button by id and stores them in the
 * activity's fields, then nulls them on unbind. The one-argument constructor searches the window's
 * decor view, so setContentView must run first, as onCreate does before ButterKnife.bind.
 */
package com.cyralix.union.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyralix.union.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  public WebViewActivity_ViewBinding(WebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    this.target = target;

    target.wbvPrivacy = Utils.findRequiredViewAsType(source, R.id.wbvPrivacy, "field 'wbvPrivacy'", WebView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btnClose, "field 'btnClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    // Unbind may run only once, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wbvPrivacy = null;
    target.txtTitle = null;
    target.btnClose = null;
  }
}
