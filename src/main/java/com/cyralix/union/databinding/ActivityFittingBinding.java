/*
 * Binds the activity_fitting layout to typed fields for fifteen views: five ConstraintLayout
 * containers, a FrameLayout, five ImageViews and four TextViews. Either inflate overload builds
 * the tree and hands its root to bind. bind resolves every ID beneath that root before calling the
 * private constructor, so a returned binding never holds a null field. The first absent view stops
 * the lookups and becomes the NullPointerException message. Otherwise the object is immutable, and
 * getRoot returns the same root the fields were found under.
 */
package com.cyralix.union.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyralix.union.R;

public final class ActivityFittingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clAdjust;

  @NonNull
  public final ConstraintLayout clHearing;

  @NonNull
  public final ConstraintLayout clMore;

  @NonNull
  public final ConstraintLayout clScene;

  @NonNull
  public final ConstraintLayout clVolume;

  @NonNull
  public final FrameLayout frameFitting;

  @NonNull
  public final ImageView ivAdjust;

  @NonNull
  public final ImageView ivHearing;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivScene;

  @NonNull
  public final ImageView ivVolume;

  @NonNull
  public final TextView tvAdjust;

  @NonNull
  public final TextView tvHearing;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvScene;

  /**
   * Private; bind is the only caller, and it passes the views in the same order they are declared
   * and looked up.
   */
  private ActivityFittingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAdjust, @NonNull ConstraintLayout clHearing,
      @NonNull ConstraintLayout clMore, @NonNull ConstraintLayout clScene,
      @NonNull ConstraintLayout clVolume, @NonNull FrameLayout frameFitting,
      @NonNull ImageView ivAdjust, @NonNull ImageView ivHearing, @NonNull ImageView ivMore,
      @NonNull ImageView ivScene, @NonNull ImageView ivVolume, @NonNull TextView tvAdjust,
      @NonNull TextView tvHearing, @NonNull TextView tvMore, @NonNull TextView tvScene) {
    this.rootView = rootView;
    this.clAdjust = clAdjust;
    this.clHearing = clHearing;
    this.clMore = clMore;
    this.clScene = clScene;
    this.clVolume = clVolume;
    this.frameFitting = frameFitting;
    this.ivAdjust = ivAdjust;
    this.ivHearing = ivHearing;
    this.ivMore = ivMore;
    this.ivScene = ivScene;
    this.ivVolume = ivVolume;
    this.tvAdjust = tvAdjust;
    this.tvHearing = tvHearing;
    this.tvMore = tvMore;
    this.tvScene = tvScene;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFittingBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no container: the root gets no LayoutParams from a parent and
    // is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFittingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand rather than by the inflater, so parent only provides LayoutParams
    // here; a true attachToParent with a null parent fails in addView.
    View root = inflater.inflate(R.layout.activity_fitting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFittingBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the name of the first view that is missing.
    String missingId;
    // Each step records a name before its lookup, so the label always holds the view being
    // searched for when a break happens. With clMore missing, the message names clMore even if
    // later views are missing too.
    missingId: {
      missingId = "clAdjust";
      ConstraintLayout clAdjust = rootView.findViewById(R.id.clAdjust);
      if (clAdjust == null) {
        break missingId;
      }

      missingId = "clHearing";
      ConstraintLayout clHearing = rootView.findViewById(R.id.clHearing);
      if (clHearing == null) {
        break missingId;
      }

      missingId = "clMore";
      ConstraintLayout clMore = rootView.findViewById(R.id.clMore);
      if (clMore == null) {
        break missingId;
      }

      missingId = "clScene";
      ConstraintLayout clScene = rootView.findViewById(R.id.clScene);
      if (clScene == null) {
        break missingId;
      }

      missingId = "clVolume";
      ConstraintLayout clVolume = rootView.findViewById(R.id.clVolume);
      if (clVolume == null) {
        break missingId;
      }

      missingId = "frameFitting";
      // findViewById is generic and its result is cast on assignment, so an ID bound to a view of
      // another class throws ClassCastException here instead of reaching the null check.
      FrameLayout frameFitting = rootView.findViewById(R.id.frameFitting);
      if (frameFitting == null) {
        break missingId;
      }

      missingId = "ivAdjust";
      ImageView ivAdjust = rootView.findViewById(R.id.ivAdjust);
      if (ivAdjust == null) {
        break missingId;
      }

      missingId = "ivHearing";
      ImageView ivHearing = rootView.findViewById(R.id.ivHearing);
      if (ivHearing == null) {
        break missingId;
      }

      missingId = "ivMore";
      ImageView ivMore = rootView.findViewById(R.id.ivMore);
      if (ivMore == null) {
        break missingId;
      }

      missingId = "ivScene";
      ImageView ivScene = rootView.findViewById(R.id.ivScene);
      if (ivScene == null) {
        break missingId;
      }

      missingId = "ivVolume";
      ImageView ivVolume = rootView.findViewById(R.id.ivVolume);
      if (ivVolume == null) {
        break missingId;
      }

      missingId = "tvAdjust";
      TextView tvAdjust = rootView.findViewById(R.id.tvAdjust);
      if (tvAdjust == null) {
        break missingId;
      }

      missingId = "tvHearing";
      TextView tvHearing = rootView.findViewById(R.id.tvHearing);
      if (tvHearing == null) {
        break missingId;
      }

      missingId = "tvMore";
      TextView tvMore = rootView.findViewById(R.id.tvMore);
      if (tvMore == null) {
        break missingId;
      }

      missingId = "tvScene";
      TextView tvScene = rootView.findViewById(R.id.tvScene);
      if (tvScene == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups found a view; the cast means the layout's root must
      // itself be a ConstraintLayout.
      return new ActivityFittingBinding((ConstraintLayout) rootView, clAdjust, clHearing, clMore,
          clScene, clVolume, frameFitting, ivAdjust, ivHearing, ivMore, ivScene, ivVolume, tvAdjust,
          tvHearing, tvMore, tvScene);
    }
    // Only a break lands here; for a layout without tvScene the message reads "Missing required
    // view with ID: tvScene".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
