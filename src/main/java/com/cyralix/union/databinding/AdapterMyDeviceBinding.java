/*
 * Binds the adapter_my_device layout's ConstraintLayout root and its eight named children (one
 * ConstraintLayout, two ImageViews and five TextViews) to public final fields. Both inflate
 * overloads inflate the layout and end in bind, which is also the entry point for a tree that has
 * already been inflated. bind resolves each view by ID in field order and reaches the private
 * constructor only when all eight are found, so every field of a returned binding refers to a real
 * view. tvDeviceInfoL and tvDeviceInfoR are looked up as separate IDs and checked independently.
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

public final class AdapterMyDeviceBinding implements ViewBinding {
  /**
   * Root passed to bind and returned by getRoot, which for inflate is the layout root rather than
   * the parent group.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clStatus;

  @NonNull
  public final ImageView ivDeviceType;

  @NonNull
  public final ImageView ivEnable;

  @NonNull
  public final TextView tvConnect;

  @NonNull
  public final TextView tvConnected;

  @NonNull
  public final TextView tvDeviceInfoL;

  @NonNull
  public final TextView tvDeviceInfoR;

  @NonNull
  public final TextView tvDeviceName;

  private AdapterMyDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clStatus, @NonNull ImageView ivDeviceType,
      @NonNull ImageView ivEnable, @NonNull TextView tvConnect, @NonNull TextView tvConnected,
      @NonNull TextView tvDeviceInfoL, @NonNull TextView tvDeviceInfoR,
      @NonNull TextView tvDeviceName) {
    this.rootView = rootView;
    this.clStatus = clStatus;
    this.ivDeviceType = ivDeviceType;
    this.ivEnable = ivEnable;
    this.tvConnect = tvConnect;
    this.tvConnected = tvConnected;
    this.tvDeviceInfoL = tvDeviceInfoL;
    this.tvDeviceInfoR = tvDeviceInfoR;
    this.tvDeviceName = tvDeviceName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterMyDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with a null parent and no attach, so the root gets no layout parameters
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterMyDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false so that the inflater returns the layout root;
    // parent only supplies layout parameters here.
    View root = inflater.inflate(R.layout.adapter_my_device, parent, false);
    // Attaching is done here and not by the inflater, which would otherwise have returned the
    // parent. This path dereferences parent, so it must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterMyDeviceBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Each of the eight lookups either keeps its view or records the field name and breaks to the
    // throw below the block. Because the checks run in field order, a tree missing tvConnected and
    // tvDeviceName reports only tvConnected, which is checked fifth, before tvDeviceName, which is
    // checked eighth.
    missingId: {
      id = R.id.clStatus;
      ConstraintLayout clStatus = rootView.findViewById(id);
      if (clStatus == null) {
        missingId = "clStatus";
        break missingId;
      }

      id = R.id.ivDeviceType;
      ImageView ivDeviceType = rootView.findViewById(id);
      if (ivDeviceType == null) {
        missingId = "ivDeviceType";
        break missingId;
      }

      id = R.id.ivEnable;
      ImageView ivEnable = rootView.findViewById(id);
      if (ivEnable == null) {
        missingId = "ivEnable";
        break missingId;
      }

      id = R.id.tvConnect;
      TextView tvConnect = rootView.findViewById(id);
      if (tvConnect == null) {
        missingId = "tvConnect";
        break missingId;
      }

      id = R.id.tvConnected;
      TextView tvConnected = rootView.findViewById(id);
      if (tvConnected == null) {
        missingId = "tvConnected";
        break missingId;
      }

      id = R.id.tvDeviceInfoL;
      TextView tvDeviceInfoL = rootView.findViewById(id);
      if (tvDeviceInfoL == null) {
        missingId = "tvDeviceInfoL";
        break missingId;
      }

      id = R.id.tvDeviceInfoR;
      TextView tvDeviceInfoR = rootView.findViewById(id);
      if (tvDeviceInfoR == null) {
        missingId = "tvDeviceInfoR";
        break missingId;
      }

      id = R.id.tvDeviceName;
      TextView tvDeviceName = rootView.findViewById(id);
      if (tvDeviceName == null) {
        missingId = "tvDeviceName";
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException even after all eight children are found.
      return new AdapterMyDeviceBinding((ConstraintLayout) rootView, clStatus, ivDeviceType,
          ivEnable, tvConnect, tvConnected, tvDeviceInfoL, tvDeviceInfoR, tvDeviceName);
    }
    // Reached only by a break, so missingId always holds a field name, for example "Missing
    // required view with ID: tvDeviceInfoR".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
