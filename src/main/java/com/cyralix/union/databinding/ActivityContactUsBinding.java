/*
 * Binds the activity_contact_us layout to typed fields. Both inflate overloads build the tree from
 * that layout and pass its root to bind. bind looks up seven views by ID and, only when every one
 * exists, hands them with the root to the private constructor. Instances never change after that,
 * and each public field points at a view inside the tree that getRoot returns.
 */
package com.cyralix.union.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyralix.union.R;

public final class ActivityContactUsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnLegalDisclaimer;

  @NonNull
  public final TextView btnPrivacyPolicy;

  @NonNull
  public final TextView txtId;

  @NonNull
  public final TextView txtPhoneNum;

  @NonNull
  public final TextView txtWeChat;

  @NonNull
  public final View viewLine;

  /**
   * Private, so every instance comes from bind with all eight views already found and non-null.
   */
  private ActivityContactUsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnBack,
      @NonNull TextView btnLegalDisclaimer, @NonNull TextView btnPrivacyPolicy,
      @NonNull TextView txtId, @NonNull TextView txtPhoneNum, @NonNull TextView txtWeChat,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnLegalDisclaimer = btnLegalDisclaimer;
    this.btnPrivacyPolicy = btnPrivacyPolicy;
    this.txtId = txtId;
    this.txtPhoneNum = txtPhoneNum;
    this.txtWeChat = txtWeChat;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactUsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes have no container to form LayoutParams
    // from, and the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only shapes the root's LayoutParams, and addView below
    // does the attaching. So parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_contact_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactUsBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the name of the first view that is missing.
    String missingId;
    // Lookups run in this fixed order and stop at the first miss: if txtId and viewLine were both
    // absent, only txtId is reported, because viewLine is never searched for.
    missingId: {
      missingId = "btnBack";
      ImageView btnBack = rootView.findViewById(R.id.btnBack);
      if (btnBack == null) {
        break missingId;
      }

      missingId = "btnLegalDisclaimer";
      TextView btnLegalDisclaimer = rootView.findViewById(R.id.btnLegalDisclaimer);
      if (btnLegalDisclaimer == null) {
        break missingId;
      }

      missingId = "btnPrivacyPolicy";
      TextView btnPrivacyPolicy = rootView.findViewById(R.id.btnPrivacyPolicy);
      if (btnPrivacyPolicy == null) {
        break missingId;
      }

      missingId = "txtId";
      TextView txtId = rootView.findViewById(R.id.txtId);
      if (txtId == null) {
        break missingId;
      }

      missingId = "txtPhoneNum";
      TextView txtPhoneNum = rootView.findViewById(R.id.txtPhoneNum);
      if (txtPhoneNum == null) {
        break missingId;
      }

      missingId = "txtWeChat";
      TextView txtWeChat = rootView.findViewById(R.id.txtWeChat);
      if (txtWeChat == null) {
        break missingId;
      }

      missingId = "viewLine";
      View viewLine = rootView.findViewById(R.id.viewLine);
      if (viewLine == null) {
        break missingId;
      }

      // Runs only after all seven lookups succeed; the root itself must be a ConstraintLayout, or
      // this cast throws ClassCastException.
      return new ActivityContactUsBinding((ConstraintLayout) rootView, btnBack, btnLegalDisclaimer,
          btnPrivacyPolicy, txtId, txtPhoneNum, txtWeChat, viewLine);
    }
    // Reached only through a break, so missingId names the absent view, giving for example
    // "Missing required view with ID: btnPrivacyPolicy".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
