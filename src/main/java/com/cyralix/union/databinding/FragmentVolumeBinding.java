/*
 * Gives typed access to the views of the fragment_volume layout. Either inflate overload inflates
 * the layout and hands its root to bind, or a caller passes an already inflated root to bind
 * directly. bind looks up every child by ID in a fixed order and passes them all to the private
 * constructor. If any lookup returns null, bind throws instead of returning, so a returned
 * instance has every public field set. The root itself must be a ConstraintLayout because bind
 * casts it.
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
import com.cyralix.union.widget.ArcSeekBar;
import com.cyralix.union.widget.ArcSeekBar2;

public final class FragmentVolumeBinding implements ViewBinding {
  /**
   * The view given to bind, kept only so getRoot can return it; unlike the child views it is not
   * public.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBatteryLeft;

  @NonNull
  public final ConstraintLayout clBatteryRight;

  @NonNull
  public final ConstraintLayout clSingle;

  @NonNull
  public final ConstraintLayout clSync;

  @NonNull
  public final ImageView ivBatteryLeft;

  @NonNull
  public final ImageView ivBatteryRight;

  @NonNull
  public final ImageView ivMuteBoth;

  @NonNull
  public final ImageView ivMuteLeft;

  @NonNull
  public final ImageView ivMuteRight;

  @NonNull
  public final ImageView ivMuteSingle;

  @NonNull
  public final ImageView ivMuteSync;

  @NonNull
  public final ImageView ivProgram;

  @NonNull
  public final ArcSeekBar sbLeft;

  /**
   * Declared as ArcSeekBar2 while sbLeft and sbSync are ArcSeekBar, so the view under this ID in
   * the layout must be of that class, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ArcSeekBar2 sbRight;

  @NonNull
  public final ArcSeekBar sbSync;

  @NonNull
  public final TextView tvBatteryLeft;

  @NonNull
  public final TextView tvBatteryRight;

  @NonNull
  public final TextView tvDemo;

  @NonNull
  public final TextView tvProgramName;

  /**
   * Private, so bind is the only way to create an instance, and the fields are set only after
   * every lookup has succeeded.
   */
  private FragmentVolumeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBatteryLeft, @NonNull ConstraintLayout clBatteryRight,
      @NonNull ConstraintLayout clSingle, @NonNull ConstraintLayout clSync,
      @NonNull ImageView ivBatteryLeft, @NonNull ImageView ivBatteryRight,
      @NonNull ImageView ivMuteBoth, @NonNull ImageView ivMuteLeft, @NonNull ImageView ivMuteRight,
      @NonNull ImageView ivMuteSingle, @NonNull ImageView ivMuteSync, @NonNull ImageView ivProgram,
      @NonNull ArcSeekBar sbLeft, @NonNull ArcSeekBar2 sbRight, @NonNull ArcSeekBar sbSync,
      @NonNull TextView tvBatteryLeft, @NonNull TextView tvBatteryRight, @NonNull TextView tvDemo,
      @NonNull TextView tvProgramName) {
    this.rootView = rootView;
    this.clBatteryLeft = clBatteryLeft;
    this.clBatteryRight = clBatteryRight;
    this.clSingle = clSingle;
    this.clSync = clSync;
    this.ivBatteryLeft = ivBatteryLeft;
    this.ivBatteryRight = ivBatteryRight;
    this.ivMuteBoth = ivMuteBoth;
    this.ivMuteLeft = ivMuteLeft;
    this.ivMuteRight = ivMuteRight;
    this.ivMuteSingle = ivMuteSingle;
    this.ivMuteSync = ivMuteSync;
    this.ivProgram = ivProgram;
    this.sbLeft = sbLeft;
    this.sbRight = sbRight;
    this.sbSync = sbSync;
    this.tvBatteryLeft = tvBatteryLeft;
    this.tvBatteryRight = tvBatteryRight;
    this.tvDemo = tvDemo;
    this.tvProgramName = tvProgramName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVolumeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller has to place getRoot into a
    // view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVolumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the returned view is the layout root and not the
    // parent, then adds it by hand when asked. attachToParent true therefore needs a non-null
    // parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_volume, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVolumeBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so when a check breaks out of the labeled block it still holds
    // the ID that failed. All nineteen checks share the single throw after the block.
    String missingId;
    missingView: {
      missingId = "clBatteryLeft";
      ConstraintLayout clBatteryLeft = rootView.findViewById(R.id.clBatteryLeft);
      if (clBatteryLeft == null) {
        break missingView;
      }

      missingId = "clBatteryRight";
      ConstraintLayout clBatteryRight = rootView.findViewById(R.id.clBatteryRight);
      if (clBatteryRight == null) {
        break missingView;
      }

      missingId = "clSingle";
      ConstraintLayout clSingle = rootView.findViewById(R.id.clSingle);
      if (clSingle == null) {
        break missingView;
      }

      missingId = "clSync";
      ConstraintLayout clSync = rootView.findViewById(R.id.clSync);
      if (clSync == null) {
        break missingView;
      }

      missingId = "ivBatteryLeft";
      ImageView ivBatteryLeft = rootView.findViewById(R.id.ivBatteryLeft);
      if (ivBatteryLeft == null) {
        break missingView;
      }

      missingId = "ivBatteryRight";
      ImageView ivBatteryRight = rootView.findViewById(R.id.ivBatteryRight);
      if (ivBatteryRight == null) {
        break missingView;
      }

      missingId = "ivMuteBoth";
      ImageView ivMuteBoth = rootView.findViewById(R.id.ivMuteBoth);
      if (ivMuteBoth == null) {
        break missingView;
      }

      missingId = "ivMuteLeft";
      ImageView ivMuteLeft = rootView.findViewById(R.id.ivMuteLeft);
      if (ivMuteLeft == null) {
        break missingView;
      }

      missingId = "ivMuteRight";
      ImageView ivMuteRight = rootView.findViewById(R.id.ivMuteRight);
      if (ivMuteRight == null) {
        break missingView;
      }

      missingId = "ivMuteSingle";
      ImageView ivMuteSingle = rootView.findViewById(R.id.ivMuteSingle);
      if (ivMuteSingle == null) {
        break missingView;
      }

      missingId = "ivMuteSync";
      ImageView ivMuteSync = rootView.findViewById(R.id.ivMuteSync);
      if (ivMuteSync == null) {
        break missingView;
      }

      missingId = "ivProgram";
      ImageView ivProgram = rootView.findViewById(R.id.ivProgram);
      if (ivProgram == null) {
        break missingView;
      }

      missingId = "sbLeft";
      ArcSeekBar sbLeft = rootView.findViewById(R.id.sbLeft);
      if (sbLeft == null) {
        break missingView;
      }

      missingId = "sbRight";
      ArcSeekBar2 sbRight = rootView.findViewById(R.id.sbRight);
      if (sbRight == null) {
        break missingView;
      }

      missingId = "sbSync";
      ArcSeekBar sbSync = rootView.findViewById(R.id.sbSync);
      if (sbSync == null) {
        break missingView;
      }

      missingId = "tvBatteryLeft";
      TextView tvBatteryLeft = rootView.findViewById(R.id.tvBatteryLeft);
      if (tvBatteryLeft == null) {
        break missingView;
      }

      missingId = "tvBatteryRight";
      TextView tvBatteryRight = rootView.findViewById(R.id.tvBatteryRight);
      if (tvBatteryRight == null) {
        break missingView;
      }

      missingId = "tvDemo";
      TextView tvDemo = rootView.findViewById(R.id.tvDemo);
      if (tvDemo == null) {
        break missingView;
      }

      missingId = "tvProgramName";
      TextView tvProgramName = rootView.findViewById(R.id.tvProgramName);
      if (tvProgramName == null) {
        break missingView;
      }

      // Reached only when all nineteen lookups succeeded; the cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new FragmentVolumeBinding((ConstraintLayout) rootView, clBatteryLeft, clBatteryRight,
          clSingle, clSync, ivBatteryLeft, ivBatteryRight, ivMuteBoth, ivMuteLeft, ivMuteRight,
          ivMuteSingle, ivMuteSync, ivProgram, sbLeft, sbRight, sbSync, tvBatteryLeft,
          tvBatteryRight, tvDemo, tvProgramName);
    }
    // Reached only through a break, and the views found before the failing one are discarded. For
    // example, a layout without tvDemo leaves missingId as "tvDemo", giving the message "Missing
    // required view with ID: tvDemo", and tvProgramName is never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
