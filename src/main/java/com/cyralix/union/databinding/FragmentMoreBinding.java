/*
 * Gives typed access to the views of the fragment_more layout, rooted at a ConstraintLayout: one
 * nested ConstraintLayout, one ImageView, six LinearLayouts and fifteen TextViews. Every instance
 * comes from bind, called directly or through the inflate overloads. bind resolves all
 * twenty-three IDs in field order and either returns a holder with all of them or throws, naming
 * the first ID that is absent. Beyond these lookups and getRoot, the holder has no behaviour of
 * its own.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralix.union.R;

public final class FragmentMoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout nested under the root. findViewById searches the whole subtree, so this
   * view may sit at any depth.
   */
  @NonNull
  public final ConstraintLayout clInfo;

  /**
   * Located as an ImageView only; nothing in this class sets its image.
   */
  @NonNull
  public final ImageView ivDeviceType;

  /**
   * The first of six LinearLayout fields. Each is assigned from findViewById as a LinearLayout, so
   * the element with this ID must be a LinearLayout or a subclass, or the assignment in bind fails
   * with ClassCastException.
   */
  @NonNull
  public final LinearLayout llAbout;

  @NonNull
  public final LinearLayout llContactUs;

  @NonNull
  public final LinearLayout llDemoMode;

  @NonNull
  public final LinearLayout llLanguageSetting;

  @NonNull
  public final LinearLayout llMyDevice;

  @NonNull
  public final LinearLayout llProductSetting;

  /**
   * The fifteen TextView fields follow in alphabetical order, which matches both the constructor
   * parameters and the lookups in bind.
   */
  @NonNull
  public final TextView tvAbout;

  @NonNull
  public final TextView tvAppVersion;

  @NonNull
  public final TextView tvAppVersionText;

  @NonNull
  public final TextView tvContactUs;

  @NonNull
  public final TextView tvDemoMode;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceSn1;

  @NonNull
  public final TextView tvDeviceSn2;

  @NonNull
  public final TextView tvDeviceSnText1;

  @NonNull
  public final TextView tvDeviceSnText2;

  @NonNull
  public final TextView tvFirmwareVersion;

  @NonNull
  public final TextView tvFirmwareVersionText;

  @NonNull
  public final TextView tvLanguageSetting;

  @NonNull
  public final TextView tvMyDevice;

  @NonNull
  public final TextView tvProductSetting;

  /**
   * Takes the root plus twenty-three views, in the same order as the fields. Adding a view to the
   * layout means adding a field, a parameter here, a lookup in bind and an argument in the
   * constructor call at the end of bind.
   */
  private FragmentMoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clInfo, @NonNull ImageView ivDeviceType,
      @NonNull LinearLayout llAbout, @NonNull LinearLayout llContactUs,
      @NonNull LinearLayout llDemoMode, @NonNull LinearLayout llLanguageSetting,
      @NonNull LinearLayout llMyDevice, @NonNull LinearLayout llProductSetting,
      @NonNull TextView tvAbout, @NonNull TextView tvAppVersion,
      @NonNull TextView tvAppVersionText, @NonNull TextView tvContactUs,
      @NonNull TextView tvDemoMode, @NonNull TextView tvDeviceName, @NonNull TextView tvDeviceSn1,
      @NonNull TextView tvDeviceSn2, @NonNull TextView tvDeviceSnText1,
      @NonNull TextView tvDeviceSnText2, @NonNull TextView tvFirmwareVersion,
      @NonNull TextView tvFirmwareVersionText, @NonNull TextView tvLanguageSetting,
      @NonNull TextView tvMyDevice, @NonNull TextView tvProductSetting) {
    this.rootView = rootView;
    this.clInfo = clInfo;
    this.ivDeviceType = ivDeviceType;
    this.llAbout = llAbout;
    this.llContactUs = llContactUs;
    this.llDemoMode = llDemoMode;
    this.llLanguageSetting = llLanguageSetting;
    this.llMyDevice = llMyDevice;
    this.llProductSetting = llProductSetting;
    this.tvAbout = tvAbout;
    this.tvAppVersion = tvAppVersion;
    this.tvAppVersionText = tvAppVersionText;
    this.tvContactUs = tvContactUs;
    this.tvDemoMode = tvDemoMode;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceSn1 = tvDeviceSn1;
    this.tvDeviceSn2 = tvDeviceSn2;
    this.tvDeviceSnText1 = tvDeviceSnText1;
    this.tvDeviceSnText2 = tvDeviceSnText2;
    this.tvFirmwareVersion = tvFirmwareVersion;
    this.tvFirmwareVersionText = tvFirmwareVersionText;
    this.tvLanguageSetting = tvLanguageSetting;
    this.tvMyDevice = tvMyDevice;
    this.tvProductSetting = tvProductSetting;
  }

  /**
   * Overrides the ViewBinding method with the narrower ConstraintLayout return type, so callers
   * get the root without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the inflated root carries no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is this layout's root. Attaching, when
    // requested, is done by the addView below, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoreBinding bind(@NonNull View rootView) {
    // Each lookup records its ID name first, so a missing view can be reported by name.
    String missingId;
    // A null lookup breaks out of this labelled block straight to the throw and skips every later
    // lookup. The string assigned just before that lookup names the ID in the exception.
    missingId: {
      missingId = "clInfo";
      ConstraintLayout clInfo = rootView.findViewById(R.id.clInfo);
      if (clInfo == null) {
        break missingId;
      }

      missingId = "ivDeviceType";
      ImageView ivDeviceType = rootView.findViewById(R.id.ivDeviceType);
      if (ivDeviceType == null) {
        break missingId;
      }

      missingId = "llAbout";
      LinearLayout llAbout = rootView.findViewById(R.id.llAbout);
      if (llAbout == null) {
        break missingId;
      }

      missingId = "llContactUs";
      LinearLayout llContactUs = rootView.findViewById(R.id.llContactUs);
      if (llContactUs == null) {
        break missingId;
      }

      // For example, if llDemoMode is absent, the first five lookups succeed, missingId is set to
      // llDemoMode, the null check breaks out, and the exception message ends in llDemoMode.
      missingId = "llDemoMode";
      LinearLayout llDemoMode = rootView.findViewById(R.id.llDemoMode);
      if (llDemoMode == null) {
        break missingId;
      }

      missingId = "llLanguageSetting";
      LinearLayout llLanguageSetting = rootView.findViewById(R.id.llLanguageSetting);
      if (llLanguageSetting == null) {
        break missingId;
      }

      missingId = "llMyDevice";
      LinearLayout llMyDevice = rootView.findViewById(R.id.llMyDevice);
      if (llMyDevice == null) {
        break missingId;
      }

      missingId = "llProductSetting";
      LinearLayout llProductSetting = rootView.findViewById(R.id.llProductSetting);
      if (llProductSetting == null) {
        break missingId;
      }

      missingId = "tvAbout";
      TextView tvAbout = rootView.findViewById(R.id.tvAbout);
      if (tvAbout == null) {
        break missingId;
      }

      missingId = "tvAppVersion";
      TextView tvAppVersion = rootView.findViewById(R.id.tvAppVersion);
      if (tvAppVersion == null) {
        break missingId;
      }

      missingId = "tvAppVersionText";
      TextView tvAppVersionText = rootView.findViewById(R.id.tvAppVersionText);
      if (tvAppVersionText == null) {
        break missingId;
      }

      missingId = "tvContactUs";
      TextView tvContactUs = rootView.findViewById(R.id.tvContactUs);
      if (tvContactUs == null) {
        break missingId;
      }

      missingId = "tvDemoMode";
      TextView tvDemoMode = rootView.findViewById(R.id.tvDemoMode);
      if (tvDemoMode == null) {
        break missingId;
      }

      missingId = "tvDeviceName";
      TextView tvDeviceName = rootView.findViewById(R.id.tvDeviceName);
      if (tvDeviceName == null) {
        break missingId;
      }

      missingId = "tvDeviceSn1";
      TextView tvDeviceSn1 = rootView.findViewById(R.id.tvDeviceSn1);
      if (tvDeviceSn1 == null) {
        break missingId;
      }

      missingId = "tvDeviceSn2";
      TextView tvDeviceSn2 = rootView.findViewById(R.id.tvDeviceSn2);
      if (tvDeviceSn2 == null) {
        break missingId;
      }

      missingId = "tvDeviceSnText1";
      TextView tvDeviceSnText1 = rootView.findViewById(R.id.tvDeviceSnText1);
      if (tvDeviceSnText1 == null) {
        break missingId;
      }

      missingId = "tvDeviceSnText2";
      TextView tvDeviceSnText2 = rootView.findViewById(R.id.tvDeviceSnText2);
      if (tvDeviceSnText2 == null) {
        break missingId;
      }

      missingId = "tvFirmwareVersion";
      TextView tvFirmwareVersion = rootView.findViewById(R.id.tvFirmwareVersion);
      if (tvFirmwareVersion == null) {
        break missingId;
      }

      missingId = "tvFirmwareVersionText";
      TextView tvFirmwareVersionText = rootView.findViewById(R.id.tvFirmwareVersionText);
      if (tvFirmwareVersionText == null) {
        break missingId;
      }

      missingId = "tvLanguageSetting";
      TextView tvLanguageSetting = rootView.findViewById(R.id.tvLanguageSetting);
      if (tvLanguageSetting == null) {
        break missingId;
      }

      missingId = "tvMyDevice";
      TextView tvMyDevice = rootView.findViewById(R.id.tvMyDevice);
      if (tvMyDevice == null) {
        break missingId;
      }

      missingId = "tvProductSetting";
      TextView tvProductSetting = rootView.findViewById(R.id.tvProductSetting);
      if (tvProductSetting == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups returned non-null. The cast of rootView to
      // ConstraintLayout throws ClassCastException if the root is of another type.
      return new FragmentMoreBinding((ConstraintLayout) rootView, clInfo, ivDeviceType, llAbout,
          llContactUs, llDemoMode, llLanguageSetting, llMyDevice, llProductSetting, tvAbout,
          tvAppVersion, tvAppVersionText, tvContactUs, tvDemoMode, tvDeviceName, tvDeviceSn1,
          tvDeviceSn2, tvDeviceSnText1, tvDeviceSnText2, tvFirmwareVersion,
          tvFirmwareVersionText, tvLanguageSetting, tvMyDevice, tvProductSetting);
    }
    // The message is the fixed prefix followed by the recorded ID name, for example ending in
    // tvDeviceName when that lookup failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
