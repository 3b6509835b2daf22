/*
 * Binds the adapter_device_type layout's ConstraintLayout root and its children clType, ivType and
 * tvProductType to public final fields. inflate inflates and optionally attaches the layout, then
 * delegates to bind. bind looks up each child by ID and builds the binding only when none is
 * missing.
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

public final class AdapterDeviceTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clType;

  @NonNull
  public final ImageView ivType;

  @NonNull
  public final TextView tvProductType;

  private AdapterDeviceTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clType, @NonNull ImageView ivType,
      @NonNull TextView tvProductType) {
    this.rootView = rootView;
    this.clType = clType;
    this.ivType = ivType;
    this.tvProductType = tvProductType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterDeviceTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterDeviceTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that the result is the layout root itself; the addView
    // below performs any requested attach and needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_device_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterDeviceTypeBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // clType is itself a ConstraintLayout inside the ConstraintLayout root, and it is found by its
    // own ID, so the root and clType are separate views. The first lookup that returns null breaks
    // to the throw, so only that name is reported.
    missingId: {
      id = R.id.clType;
      ConstraintLayout clType = rootView.findViewById(id);
      if (clType == null) {
        missingId = "clType";
        break missingId;
      }

      id = R.id.ivType;
      ImageView ivType = rootView.findViewById(id);
      if (ivType == null) {
        missingId = "ivType";
        break missingId;
      }

      id = R.id.tvProductType;
      TextView tvProductType = rootView.findViewById(id);
      if (tvProductType == null) {
        missingId = "tvProductType";
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; another root type throws
      // ClassCastException.
      return new AdapterDeviceTypeBinding((ConstraintLayout) rootView, clType, ivType,
          tvProductType);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
