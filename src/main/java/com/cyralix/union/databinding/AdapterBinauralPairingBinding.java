/*
 * Binds the adapter_binaural_pairing layout's ConstraintLayout root and its four children, two
 * ImageViews and two TextViews, to public final fields. Both inflate overloads inflate the layout
 * and end in bind. bind resolves each ID in turn and creates the binding only once all four views
 * are present; otherwise it throws with the name of the first absent field.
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

public final class AdapterBinauralPairingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDeviceType;

  @NonNull
  public final ImageView ivEnable;

  @NonNull
  public final TextView tvDeviceInfoL;

  @NonNull
  public final TextView tvDeviceName;

  private AdapterBinauralPairingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDeviceType, @NonNull ImageView ivEnable,
      @NonNull TextView tvDeviceInfoL, @NonNull TextView tvDeviceName) {
    this.rootView = rootView;
    this.ivDeviceType = ivDeviceType;
    this.ivEnable = ivEnable;
    this.tvDeviceInfoL = tvDeviceInfoL;
    this.tvDeviceName = tvDeviceName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterBinauralPairingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root is created without parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterBinauralPairingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns the layout root itself; when
    // attachToParent is true, the addView below does the attach and requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.adapter_binaural_pairing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterBinauralPairingBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Lookups go ivDeviceType, ivEnable, tvDeviceInfoL, tvDeviceName; the first null records its
    // name and breaks out to the throw, skipping the rest.
    missingId: {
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

      id = R.id.tvDeviceInfoL;
      TextView tvDeviceInfoL = rootView.findViewById(id);
      if (tvDeviceInfoL == null) {
        missingId = "tvDeviceInfoL";
        break missingId;
      }

      id = R.id.tvDeviceName;
      TextView tvDeviceName = rootView.findViewById(id);
      if (tvDeviceName == null) {
        missingId = "tvDeviceName";
        break missingId;
      }

      // Casts the root to ConstraintLayout, so a differently typed root throws ClassCastException
      // after the four lookups succeed.
      return new AdapterBinauralPairingBinding((ConstraintLayout) rootView, ivDeviceType, ivEnable,
          tvDeviceInfoL, tvDeviceName);
    }
    // Always preceded by a break that set missingId, for example giving "Missing required view
    // with ID: ivEnable".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
