/*
 * Binds the activity_my_binaural layout to four typed fields: an ImageView, a ListView and two
 * TextViews. The inflate overloads create the tree and pass its root to bind. bind finds each view
 * by ID under that root and builds the binding only when all four exist; otherwise it throws a
 * NullPointerException naming the first absent view.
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

public final class ActivityMyBinauralBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivMyBinauralBack;

  @NonNull
  public final ListView lvMyBinaural;

  @NonNull
  public final TextView tvBinauralPairing;

  @NonNull
  public final TextView tvMyBinauralTitle;

  /**
   * Reached only from bind, after every view has passed its null check.
   */
  private ActivityMyBinauralBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivMyBinauralBack, @NonNull ListView lvMyBinaural,
      @NonNull TextView tvBinauralPairing, @NonNull TextView tvMyBinauralTitle) {
    this.rootView = rootView;
    this.ivMyBinauralBack = ivMyBinauralBack;
    this.lvMyBinaural = lvMyBinaural;
    this.tvBinauralPairing = tvBinauralPairing;
    this.tvMyBinauralTitle = tvMyBinauralTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyBinauralBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is left detached and gets no LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyBinauralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done manually below, not by the inflater; attachToParent true with a null
    // parent fails in addView.
    View root = inflater.inflate(R.layout.activity_my_binaural, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyBinauralBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the name of the first view that is missing.
    String missingId;
    // Order matters for the error: if lvMyBinaural is absent, tvBinauralPairing and
    // tvMyBinauralTitle are never looked up, and only lvMyBinaural is named.
    missingId: {
      missingId = "ivMyBinauralBack";
      ImageView ivMyBinauralBack = rootView.findViewById(R.id.ivMyBinauralBack);
      if (ivMyBinauralBack == null) {
        break missingId;
      }

      missingId = "lvMyBinaural";
      ListView lvMyBinaural = rootView.findViewById(R.id.lvMyBinaural);
      if (lvMyBinaural == null) {
        break missingId;
      }

      missingId = "tvBinauralPairing";
      TextView tvBinauralPairing = rootView.findViewById(R.id.tvBinauralPairing);
      if (tvBinauralPairing == null) {
        break missingId;
      }

      missingId = "tvMyBinauralTitle";
      TextView tvMyBinauralTitle = rootView.findViewById(R.id.tvMyBinauralTitle);
      if (tvMyBinauralTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityMyBinauralBinding((ConstraintLayout) rootView, ivMyBinauralBack,
          lvMyBinaural, tvBinauralPairing, tvMyBinauralTitle);
    }
    // missingId is always set here, since only a break reaches this line.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
