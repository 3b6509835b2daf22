/*
 * Binds the activity_user_guide layout's ConstraintLayout root and its three named children, two
 * TextViews and one ImageView, to typed fields. inflate builds the view tree and passes it to
 * bind, which looks up each child by ID and builds the binding only when all three are found.
 * Otherwise it throws a NullPointerException that names the missing field.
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

public final class ActivityUserGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnAppUserGuide;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnHAUserGuide;

  private ActivityUserGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnAppUserGuide, @NonNull ImageView btnBack,
      @NonNull TextView btnHAUserGuide) {
    this.rootView = rootView;
    this.btnAppUserGuide = btnAppUserGuide;
    this.btnBack = btnBack;
    this.btnHAUserGuide = btnHAUserGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false so that the returned view is its own root;
    // attaching to parent, which must then be non-null, is done separately by addView.
    View root = inflater.inflate(R.layout.activity_user_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserGuideBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Lookups run in the order btnAppUserGuide, btnBack, btnHAUserGuide, and the first one that is
    // null breaks to the throw, so only that name is reported.
    missingId: {
      id = R.id.btnAppUserGuide;
      TextView btnAppUserGuide = rootView.findViewById(id);
      if (btnAppUserGuide == null) {
        missingId = "btnAppUserGuide";
        break missingId;
      }

      id = R.id.btnBack;
      ImageView btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        missingId = "btnBack";
        break missingId;
      }

      id = R.id.btnHAUserGuide;
      TextView btnHAUserGuide = rootView.findViewById(id);
      if (btnHAUserGuide == null) {
        missingId = "btnHAUserGuide";
        break missingId;
      }

      // The root must itself be a ConstraintLayout, otherwise the cast throws ClassCastException.
      return new ActivityUserGuideBinding((ConstraintLayout) rootView, btnAppUserGuide, btnBack,
          btnHAUserGuide);
    }
    // missingId is set on every path that reaches this line, for example "Missing required view
    // with ID: btnBack".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
