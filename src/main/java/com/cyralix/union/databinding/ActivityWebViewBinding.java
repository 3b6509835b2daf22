/*
 * Binds the activity_web_view layout, whose root is a LinearLayout, to typed references to its
 * ImageView, TextView and WebView children. inflate creates the tree, optionally adds it to a
 * parent and delegates to bind. bind resolves all three IDs before calling the private
 * constructor, so a binding never exists with a missing child.
 */
package com.cyralix.union.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralix.union.R;

public final class ActivityWebViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final WebView wbvPrivacy;

  private ActivityWebViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose,
      @NonNull TextView txtTitle, @NonNull WebView wbvPrivacy) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.txtTitle = txtTitle;
    this.wbvPrivacy = wbvPrivacy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the layout root; parent only contributes
    // layout parameters, and the later addView needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Checks btnClose, txtTitle and wbvPrivacy in that order and breaks to the throw on the first
    // null, so when two are missing only the earlier one is named.
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        missingId = "btnClose";
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        missingId = "txtTitle";
        break missingId;
      }

      id = R.id.wbvPrivacy;
      WebView wbvPrivacy = rootView.findViewById(id);
      if (wbvPrivacy == null) {
        missingId = "wbvPrivacy";
        break missingId;
      }

      // Unlike the ConstraintLayout-rooted bindings, this cast requires a LinearLayout root; any
      // other root type throws ClassCastException.
      return new ActivityWebViewBinding((LinearLayout) rootView, btnClose, txtTitle, wbvPrivacy);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
