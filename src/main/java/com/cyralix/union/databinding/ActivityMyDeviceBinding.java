/*
 * Binds the activity_my_device layout to five typed fields: an ImageView, a ListView and three
 * TextViews. Either inflate overload inflates the layout and hands its root to bind. bind looks up
 * each view by ID under that root in declaration order and builds the immutable binding only after
 * all five are found. The first missing view ends the search with a NullPointerException.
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
import android.widget.ListView;
import android.widget.TextView;

import com.cyralix.union.R;

public final class ActivityMyDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivMyDeviceBack;

  @NonNull
  public final ListView lvMyDevice;

  @NonNull
  public final TextView tvAddDevice;

  @NonNull
  public final TextView tvBinauralPairing;

  @NonNull
  public final TextView tvMyDeviceTitle;

  /**
   * Private, so instances exist only after bind has found every view.
   */
  private ActivityMyDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivMyDeviceBack, @NonNull ListView lvMyDevice,
      @NonNull TextView tvAddDevice, @NonNull TextView tvBinauralPairing,
      @NonNull TextView tvMyDeviceTitle) {
    this.rootView = rootView;
    this.ivMyDeviceBack = ivMyDeviceBack;
    this.lvMyDevice = lvMyDevice;
    this.tvAddDevice = tvAddDevice;
    this.tvBinauralPairing = tvBinauralPairing;
    this.tvMyDeviceTitle = tvMyDeviceTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container: the root stays detached and gets no parent-based LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent shapes the root's LayoutParams but is attached to only by the addView below, so it
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_my_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyDeviceBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the name of the first view that is missing.
    String missingId;
    // Stops at the first absent view: a tree lacking both tvAddDevice and tvMyDeviceTitle yields a
    // message naming tvAddDevice.
    missingId: {
      missingId = "ivMyDeviceBack";
      ImageView ivMyDeviceBack = rootView.findViewById(R.id.ivMyDeviceBack);
      if (ivMyDeviceBack == null) {
        break missingId;
      }

      missingId = "lvMyDevice";
      ListView lvMyDevice = rootView.findViewById(R.id.lvMyDevice);
      if (lvMyDevice == null) {
        break missingId;
      }

      missingId = "tvAddDevice";
      TextView tvAddDevice = rootView.findViewById(R.id.tvAddDevice);
      if (tvAddDevice == null) {
        break missingId;
      }

      missingId = "tvBinauralPairing";
      // ActivityMyBinauralBinding looks up the same R.id.tvBinauralPairing; each binding searches
      // for it only within its own root.
      TextView tvBinauralPairing = rootView.findViewById(R.id.tvBinauralPairing);
      if (tvBinauralPairing == null) {
        break missingId;
      }

      missingId = "tvMyDeviceTitle";
      TextView tvMyDeviceTitle = rootView.findViewById(R.id.tvMyDeviceTitle);
      if (tvMyDeviceTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout.
      return new ActivityMyDeviceBinding((ConstraintLayout) rootView, ivMyDeviceBack, lvMyDevice,
          tvAddDevice, tvBinauralPairing, tvMyDeviceTitle);
    }
    // Only a break leads here, so missingId names one of the five views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
