/*
 * Binds the hearing-note layout, rooted at a ConstraintLayout, to eleven typed fields: three
 * nested ConstraintLayouts, an ImageView, a TextView and six plain Views. Both inflate overloads
 * end in bind. bind resolves every field by ID in declaration order and returns a holder only when
 * all eleven are found; otherwise it throws, naming the first ID that is absent.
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

public final class FragmentHearingNoteBinding implements ViewBinding {
  /**
   * Kept private, so callers reach it only through getRoot, which narrows the ViewBinding return
   * type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cl1;

  @NonNull
  public final ConstraintLayout cl2;

  @NonNull
  public final ConstraintLayout cl3;

  @NonNull
  public final ImageView ivBack;

  /**
   * Typed only as View, so any widget class may carry this ID in the layout; the same holds for
   * lineV1, lineV2 and view1 to view3.
   */
  @NonNull
  public final View lineH4;

  @NonNull
  public final View lineV1;

  @NonNull
  public final View lineV2;

  @NonNull
  public final TextView tvStartTest;

  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; that is why each
   * field can be marked non-null.
   */
  private FragmentHearingNoteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cl1, @NonNull ConstraintLayout cl2, @NonNull ConstraintLayout cl3,
      @NonNull ImageView ivBack, @NonNull View lineH4, @NonNull View lineV1, @NonNull View lineV2,
      @NonNull TextView tvStartTest, @NonNull View view1, @NonNull View view2,
      @NonNull View view3) {
    this.rootView = rootView;
    this.cl1 = cl1;
    this.cl2 = cl2;
    this.cl3 = cl3;
    this.ivBack = ivBack;
    this.lineH4 = lineH4;
    this.lineV1 = lineV1;
    this.lineV2 = lineV2;
    this.tvStartTest = tvStartTest;
    this.view1 = view1;
    this.view2 = view2;
    this.view3 = view3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHearingNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHearingNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is requested, so the inflater returns the layout
    // root rather than the parent, and bind needs that root for its cast.
    View root = inflater.inflate(R.layout.fragment_hearing_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHearingNoteBinding bind(@NonNull View rootView) {
    // Each lookup records its ID name first, so a missing view can be reported by name.
    String missingId;
    // In this labelled block, a null lookup breaks out past the return, so control reaches the
    // throw with missingId still holding that lookup's name. For example, if cl1 and cl2 exist but
    // cl3 does not, the message ends in cl3 and no later ID is searched.
    missingId: {
      missingId = "cl1";
      ConstraintLayout cl1 = rootView.findViewById(R.id.cl1);
      if (cl1 == null) {
        break missingId;
      }

      missingId = "cl2";
      ConstraintLayout cl2 = rootView.findViewById(R.id.cl2);
      if (cl2 == null) {
        break missingId;
      }

      missingId = "cl3";
      ConstraintLayout cl3 = rootView.findViewById(R.id.cl3);
      if (cl3 == null) {
        break missingId;
      }

      missingId = "ivBack";
      ImageView ivBack = rootView.findViewById(R.id.ivBack);
      if (ivBack == null) {
        break missingId;
      }

      missingId = "lineH4";
      View lineH4 = rootView.findViewById(R.id.lineH4);
      if (lineH4 == null) {
        break missingId;
      }

      missingId = "lineV1";
      View lineV1 = rootView.findViewById(R.id.lineV1);
      if (lineV1 == null) {
        break missingId;
      }

      missingId = "lineV2";
      View lineV2 = rootView.findViewById(R.id.lineV2);
      if (lineV2 == null) {
        break missingId;
      }

      missingId = "tvStartTest";
      TextView tvStartTest = rootView.findViewById(R.id.tvStartTest);
      if (tvStartTest == null) {
        break missingId;
      }

      missingId = "view1";
      View view1 = rootView.findViewById(R.id.view1);
      if (view1 == null) {
        break missingId;
      }

      missingId = "view2";
      View view2 = rootView.findViewById(R.id.view2);
      if (view2 == null) {
        break missingId;
      }

      missingId = "view3";
      View view3 = rootView.findViewById(R.id.view3);
      if (view3 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a ConstraintLayout, even
      // when all children were found.
      return new FragmentHearingNoteBinding((ConstraintLayout) rootView, cl1, cl2, cl3, ivBack,
          lineH4, lineV1, lineV2, tvStartTest, view1, view2, view3);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
