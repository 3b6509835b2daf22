/*
 * Gives typed access to the three child views of the view_progress_bar layout. inflate hands the
 * inflated root to bind, which finds layoutProgressBar, progressBar and tvTips by ID in that order
 * and throws a NullPointerException naming the first one that is missing. A returned instance
 * therefore has all three fields set, and the root must be a ConstraintLayout for the cast in bind
 * to succeed.
 */
package com.cyralix.union.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyralix.union.R;

public final class ViewProgressBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layoutProgressBar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvTips;

  private ViewProgressBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutProgressBar, @NonNull ProgressBar progressBar,
      @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.layoutProgressBar = layoutProgressBar;
    this.progressBar = progressBar;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned root is the layout and not the parent;
    // attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.view_progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProgressBarBinding bind(@NonNull View rootView) {
    String missingId;
    missingView: {
      missingId = "layoutProgressBar";
      ConstraintLayout layoutProgressBar = rootView.findViewById(R.id.layoutProgressBar);
      if (layoutProgressBar == null) {
        break missingView;
      }

      missingId = "progressBar";
      ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
      if (progressBar == null) {
        break missingView;
      }

      missingId = "tvTips";
      TextView tvTips = rootView.findViewById(R.id.tvTips);
      if (tvTips == null) {
        break missingView;
      }

      return new ViewProgressBarBinding((ConstraintLayout) rootView, layoutProgressBar, progressBar,
          tvTips);
    }
    // For example, if progressBar is absent, missingId is "progressBar" and tvTips is never looked
    // up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
