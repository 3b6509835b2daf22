/*
 * Binds the fragment_scene layout, rooted at a ConstraintLayout, to two LinearLayouts, a GridView
 * and four TextViews. The inflate overloads inflate the layout and pass its root to bind. bind
 * resolves the seven IDs in field order and either returns the holder or throws, naming the first
 * ID that is absent. The fields are final and set once in the private constructor, so a holder
 * always refers to the views of the root it was bound from.
 */
package com.cyralix.union.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralix.union.R;

public final class FragmentSceneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as LinearLayout, so the element with this ID in the layout must be a LinearLayout or a
   * subclass; the same applies to btnQuiet.
   */
  @NonNull
  public final LinearLayout btnNoise;

  @NonNull
  public final LinearLayout btnQuiet;

  /**
   * Only located by bind; this class sets no adapter on it.
   */
  @NonNull
  public final GridView gvCustom;

  @NonNull
  public final TextView tvAdaptive;

  @NonNull
  public final TextView tvCustom;

  @NonNull
  public final TextView tvNoise;

  @NonNull
  public final TextView tvQuiet;

  private FragmentSceneBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout btnNoise,
      @NonNull LinearLayout btnQuiet, @NonNull GridView gvCustom, @NonNull TextView tvAdaptive,
      @NonNull TextView tvCustom, @NonNull TextView tvNoise, @NonNull TextView tvQuiet) {
    this.rootView = rootView;
    this.btnNoise = btnNoise;
    this.btnQuiet = btnQuiet;
    this.gvCustom = gvCustom;
    this.tvAdaptive = tvAdaptive;
    this.tvCustom = tvCustom;
    this.tvNoise = tvNoise;
    this.tvQuiet = tvQuiet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSceneBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the attach step below is skipped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that bind gets the layout root rather than parent. With attachToParent
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSceneBinding bind(@NonNull View rootView) {
    // Each lookup records its ID name first, so a missing view can be reported by name.
    String missingId;
    missingId: {
      missingId = "btnNoise";
      LinearLayout btnNoise = rootView.findViewById(R.id.btnNoise);
      if (btnNoise == null) {
        break missingId;
      }

      missingId = "btnQuiet";
      LinearLayout btnQuiet = rootView.findViewById(R.id.btnQuiet);
      if (btnQuiet == null) {
        break missingId;
      }

      missingId = "gvCustom";
      GridView gvCustom = rootView.findViewById(R.id.gvCustom);
      if (gvCustom == null) {
        break missingId;
      }

      missingId = "tvAdaptive";
      TextView tvAdaptive = rootView.findViewById(R.id.tvAdaptive);
      if (tvAdaptive == null) {
        break missingId;
      }

      missingId = "tvCustom";
      TextView tvCustom = rootView.findViewById(R.id.tvCustom);
      if (tvCustom == null) {
        break missingId;
      }

      missingId = "tvNoise";
      TextView tvNoise = rootView.findViewById(R.id.tvNoise);
      if (tvNoise == null) {
        break missingId;
      }

      missingId = "tvQuiet";
      TextView tvQuiet = rootView.findViewById(R.id.tvQuiet);
      if (tvQuiet == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the root must be a ConstraintLayout for the
      // cast to succeed.
      return new FragmentSceneBinding((ConstraintLayout) rootView, btnNoise, btnQuiet, gvCustom,
          tvAdaptive, tvCustom, tvNoise, tvQuiet);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
