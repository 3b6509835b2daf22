/*
 * Binds the fragment_qrcode layout: a ConstraintLayout root holding two TextViews and a ZBarView
 * from the bingoogolapple qrcode library. Both inflate overloads end in bind. bind looks up
 * tvLight, tvlamp and zbarview in that order and builds the holder only when all three are found;
 * otherwise it throws with the first ID that is absent.
 */
package com.cyralix.union.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.cyralix.union.R;

public final class FragmentQrcodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvLight;

  @NonNull
  public final TextView tvlamp;

  @NonNull
  public final ZBarView zbarview;

  private FragmentQrcodeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvLight,
      @NonNull TextView tvlamp, @NonNull ZBarView zbarview) {
    this.rootView = rootView;
    this.tvLight = tvLight;
    this.tvlamp = tvlamp;
    this.zbarview = zbarview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout root, then adds it to parent
    // only on request; parent must be non-null in that case.
    View root = inflater.inflate(R.layout.fragment_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQrcodeBinding bind(@NonNull View rootView) {
    // Each lookup records its ID name first, so a missing view can be reported by name.
    String missingId;
    // For example, if zbarview is missing, tvLight and tvlamp are found, missingId becomes
    // zbarview, and the break leads to the throw with that name.
    missingId: {
      missingId = "tvLight";
      TextView tvLight = rootView.findViewById(R.id.tvLight);
      if (tvLight == null) {
        break missingId;
      }

      missingId = "tvlamp";
      TextView tvlamp = rootView.findViewById(R.id.tvlamp);
      if (tvlamp == null) {
        break missingId;
      }

      missingId = "zbarview";
      ZBarView zbarview = rootView.findViewById(R.id.zbarview);
      if (zbarview == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout, or it throws ClassCastException.
      return new FragmentQrcodeBinding((ConstraintLayout) rootView, tvLight, tvlamp, zbarview);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
