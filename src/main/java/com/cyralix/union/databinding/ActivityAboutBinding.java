/*
 * Holds typed references to the views of the activity_about layout. inflate builds the layout and
 * passes its root to bind, which looks up each required child by id. If a child is absent, bind
 * throws a NullPointerException naming the first id it could not find. getRoot returns the root,
 * which bind casts to ConstraintLayout.
 */
package com.cyralix.union.databinding;

import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyralix.union.R;

public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnOtc;

  @NonNull
  public final TextView btnPrivacyPolicy;

  @NonNull
  public final LinearLayout llOtc;

  private ActivityAboutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnBack,
      @NonNull TextView btnOtc, @NonNull TextView btnPrivacyPolicy,
      @NonNull LinearLayout llOtc) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnOtc = btnOtc;
    this.btnPrivacyPolicy = btnPrivacyPolicy;
    this.llOtc = llOtc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false still lets the inflater take layout params from parent, and
    // the view is added only on request; attachToParent true with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id of the first one not found.
    int id;
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnOtc;
      TextView btnOtc = rootView.findViewById(id);
      if (btnOtc == null) {
        break missingId;
      }

      id = R.id.btnPrivacyPolicy;
      TextView btnPrivacyPolicy = rootView.findViewById(id);
      if (btnPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.llOtc;
      LinearLayout llOtc = rootView.findViewById(id);
      if (llOtc == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root; any other root class throws ClassCastException.
      return new ActivityAboutBinding((ConstraintLayout) rootView, btnBack, btnOtc,
          btnPrivacyPolicy, llOtc);
    }
    // The numeric id is turned into its resource entry name so the message names the view.
    String missingId = rootView.getResources().getResourceEntryName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
