/*
 * Gives typed access to the nine child views of the activity_privacy layout and to its
 * ConstraintLayout root. Callers either inflate the layout with one of the two inflate methods or
 * hand an existing view tree to bind, and both paths end in bind. bind looks up each view by
 * resource ID and calls the private constructor only once all of them are found. An instance is
 * therefore never built with an empty field, and because the fields are final they keep pointing
 * at the same view objects for the life of the binding.
 */
package com.cyralix.union.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralix.union.R;

public final class ActivityPrivacyBinding implements ViewBinding {
  /**
   * Root of the bound tree, exposed through getRoot; after inflate it is the layout's own root,
   * never the parent passed in.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final Button btnDeny;

  @NonNull
  public final Button btnOK;

  @NonNull
  public final CheckBox cbPrivacyAgreement;

  @NonNull
  public final ConstraintLayout llAgreement;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final TextView tvAgree;

  @NonNull
  public final TextView tvtitle;

  @NonNull
  public final WebView wvPrivacy;

  private ActivityPrivacyBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnBack,
      @NonNull Button btnDeny, @NonNull Button btnOK, @NonNull CheckBox cbPrivacyAgreement,
      @NonNull ConstraintLayout llAgreement, @NonNull LinearLayout llTitle, @NonNull TextView tvAgree,
      @NonNull TextView tvtitle, @NonNull WebView wvPrivacy) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnDeny = btnDeny;
    this.btnOK = btnOK;
    this.cbPrivacyAgreement = cbPrivacyAgreement;
    this.llAgreement = llAgreement;
    this.llTitle = llTitle;
    this.tvAgree = tvAgree;
    this.tvtitle = tvtitle;
    this.wvPrivacy = wvPrivacy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false even when the caller asked to attach. That
    // way parent only supplies layout parameters and the call returns the layout root rather than
    // the parent, which is what bind needs; the attach happens in the addView call below.
    View root = inflater.inflate(R.layout.activity_privacy, parent, false);
    // When attachToParent is true, parent must be non-null because it is dereferenced here; the
    // one-argument inflate passes null and false, so it never gets here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacyBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Each lookup either keeps its view or records the field name and breaks out of this labeled
    // block to the throw below it, so reaching the return means all nine views exist. The lookups
    // run in field order, so when several views are absent only the first is reported; if btnOK
    // and wvPrivacy are both missing, the message names btnOK.
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        missingId = "btnBack";
        break missingId;
      }

      id = R.id.btnDeny;
      Button btnDeny = rootView.findViewById(id);
      if (btnDeny == null) {
        missingId = "btnDeny";
        break missingId;
      }

      id = R.id.btnOK;
      Button btnOK = rootView.findViewById(id);
      if (btnOK == null) {
        missingId = "btnOK";
        break missingId;
      }

      id = R.id.cbPrivacyAgreement;
      CheckBox cbPrivacyAgreement = rootView.findViewById(id);
      if (cbPrivacyAgreement == null) {
        missingId = "cbPrivacyAgreement";
        break missingId;
      }

      id = R.id.llAgreement;
      ConstraintLayout llAgreement = rootView.findViewById(id);
      if (llAgreement == null) {
        missingId = "llAgreement";
        break missingId;
      }

      id = R.id.llTitle;
      LinearLayout llTitle = rootView.findViewById(id);
      if (llTitle == null) {
        missingId = "llTitle";
        break missingId;
      }

      // The resource is named tv_agree, but the error text uses the field name, so a failure here
      // reports "tvAgree".
      id = R.id.tv_agree;
      TextView tvAgree = rootView.findViewById(id);
      if (tvAgree == null) {
        missingId = "tvAgree";
        break missingId;
      }

      id = R.id.tvtitle;
      TextView tvtitle = rootView.findViewById(id);
      if (tvtitle == null) {
        missingId = "tvtitle";
        break missingId;
      }

      id = R.id.wvPrivacy;
      WebView wvPrivacy = rootView.findViewById(id);
      if (wvPrivacy == null) {
        missingId = "wvPrivacy";
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a tree whose root is another type fails with
      // ClassCastException even when all nine children are present.
      return new ActivityPrivacyBinding((ConstraintLayout) rootView, btnBack, btnDeny, btnOK,
          cbPrivacyAgreement, llAgreement, llTitle, tvAgree, tvtitle, wvPrivacy);
    }
    // Reached only through a break; a tree without wvPrivacy ends with "Missing required view with
    // ID: wvPrivacy".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
