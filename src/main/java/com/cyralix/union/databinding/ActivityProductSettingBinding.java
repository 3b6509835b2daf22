/*
 * Binds the ten named child views of the activity_product_setting layout, some of them
 * ConstraintLayout rows and some Switch controls, to public final fields, along with a
 * ConstraintLayout root. Both inflate overloads inflate the layout, optionally add it to a parent
 * and then delegate to bind. bind finds every view by ID before it calls the private constructor,
 * so a returned binding always has all ten references set. If a lookup fails, bind throws instead
 * of returning a binding that is partly empty.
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
import android.widget.Switch;
import android.widget.TextView;

import com.cyralix.union.R;

public final class ActivityProductSettingBinding implements ViewBinding {
  /**
   * Stored root returned by getRoot; it is the inflated layout root, even when inflate attached it
   * to a parent.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clAdjustVolume;

  @NonNull
  public final ConstraintLayout clBinauralVolumeSynchronization;

  @NonNull
  public final ConstraintLayout clInEar;

  @NonNull
  public final ConstraintLayout clReset;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llProductSettings;

  @NonNull
  public final Switch swAdjustVolume;

  @NonNull
  public final Switch swInEar;

  @NonNull
  public final Switch swSynchronizationVolume;

  @NonNull
  public final TextView tvReset;

  private ActivityProductSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAdjustVolume,
      @NonNull ConstraintLayout clBinauralVolumeSynchronization,
      @NonNull ConstraintLayout clInEar, @NonNull ConstraintLayout clReset,
      @NonNull ImageView ivBack, @NonNull LinearLayout llProductSettings,
      @NonNull Switch swAdjustVolume, @NonNull Switch swInEar,
      @NonNull Switch swSynchronizationVolume, @NonNull TextView tvReset) {
    this.rootView = rootView;
    this.clAdjustVolume = clAdjustVolume;
    this.clBinauralVolumeSynchronization = clBinauralVolumeSynchronization;
    this.clInEar = clInEar;
    this.clReset = clReset;
    this.ivBack = ivBack;
    this.llProductSettings = llProductSettings;
    this.swAdjustVolume = swAdjustVolume;
    this.swInEar = swInEar;
    this.swSynchronizationVolume = swSynchronizationVolume;
    this.tvReset = tvReset;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProductSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates without a parent, so the layout root gets no parent-supplied layout
    // parameters and is not added to any view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here so that the returned view is the layout root rather than the
    // parent; attaching is done by the explicit addView below when the caller asks for it.
    View root = inflater.inflate(R.layout.activity_product_setting, parent, false);
    // A true attachToParent needs a non-null parent, since parent.addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProductSettingBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // The labeled block runs ten lookups in field order; the first one that returns null stores
    // that field's name and breaks to the throw, so later views are not looked up at all. For
    // example, a tree missing both clInEar and tvReset reports only clInEar, because clInEar is
    // checked third and tvReset tenth.
    missingId: {
      id = R.id.clAdjustVolume;
      ConstraintLayout clAdjustVolume = rootView.findViewById(id);
      if (clAdjustVolume == null) {
        missingId = "clAdjustVolume";
        break missingId;
      }

      id = R.id.clBinauralVolumeSynchronization;
      ConstraintLayout clBinauralVolumeSynchronization = rootView.findViewById(id);
      if (clBinauralVolumeSynchronization == null) {
        missingId = "clBinauralVolumeSynchronization";
        break missingId;
      }

      id = R.id.clInEar;
      ConstraintLayout clInEar = rootView.findViewById(id);
      if (clInEar == null) {
        missingId = "clInEar";
        break missingId;
      }

      id = R.id.clReset;
      ConstraintLayout clReset = rootView.findViewById(id);
      if (clReset == null) {
        missingId = "clReset";
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        missingId = "ivBack";
        break missingId;
      }

      id = R.id.llProductSettings;
      LinearLayout llProductSettings = rootView.findViewById(id);
      if (llProductSettings == null) {
        missingId = "llProductSettings";
        break missingId;
      }

      // The three Switch lookups below are typed by assignment, so a view with one of these IDs
      // that is not a Switch fails with ClassCastException rather than the missing-view message.
      id = R.id.swAdjustVolume;
      Switch swAdjustVolume = rootView.findViewById(id);
      if (swAdjustVolume == null) {
        missingId = "swAdjustVolume";
        break missingId;
      }

      id = R.id.swInEar;
      Switch swInEar = rootView.findViewById(id);
      if (swInEar == null) {
        missingId = "swInEar";
        break missingId;
      }

      id = R.id.swSynchronizationVolume;
      Switch swSynchronizationVolume = rootView.findViewById(id);
      if (swSynchronizationVolume == null) {
        missingId = "swSynchronizationVolume";
        break missingId;
      }

      id = R.id.tvReset;
      TextView tvReset = rootView.findViewById(id);
      if (tvReset == null) {
        missingId = "tvReset";
        break missingId;
      }

      // The cast requires the root itself to be a ConstraintLayout; any other root type throws
      // ClassCastException after all ten lookups have already succeeded.
      return new ActivityProductSettingBinding((ConstraintLayout) rootView, clAdjustVolume,
          clBinauralVolumeSynchronization, clInEar, clReset, ivBack, llProductSettings,
          swAdjustVolume, swInEar, swSynchronizationVolume, tvReset);
    }
    // Only reachable through a break, so missingId is always assigned here; a tree without swInEar
    // gives "Missing required view with ID: swInEar".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
