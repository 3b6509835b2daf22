/*
 * Holds typed references to the views of the fragment_hearing_chart layout, so callers reach them
 * through fields rather than repeated lookups. Either inflate overload builds the tree from
 * R.layout.fragment_hearing_chart and passes its root to bind. bind checks thirteen ids one after
 * another and constructs the binding only when all are present; otherwise it throws
 * NullPointerException naming the first absent id, so no partly filled instance exists.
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
import com.cyralix.union.charts.LineChart;
import com.cyralix.union.view.WaveView;

public final class FragmentHearingChartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is set once by the private constructor from the lookup of the same name in
   * bind, so a held binding keeps these view objects reachable.
   */
  @NonNull
  public final ConstraintLayout clAgainFitting;

  @NonNull
  public final ConstraintLayout clAreaChart;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivEarLeft;

  @NonNull
  public final ImageView ivEarRight;

  /**
   * Declared with the project's LineChart type; findViewById's result is cast to it on assignment
   * in bind, so this id must use that class or a subclass, or a ClassCastException occurs before
   * the null check.
   */
  @NonNull
  public final LineChart lineChart;

  @NonNull
  public final TextView tvAgain;

  @NonNull
  public final TextView tvFrequency;

  @NonNull
  public final TextView tvHear;

  @NonNull
  public final TextView tvSmartFitting;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTimeString;

  @NonNull
  public final WaveView waveView;

  /**
   * Stores its fourteen arguments in the order bind passes them, without checks, leaving the
   * non-null guarantee to bind.
   */
  private FragmentHearingChartBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAgainFitting, @NonNull ConstraintLayout clAreaChart,
      @NonNull ImageView ivBack, @NonNull ImageView ivEarLeft, @NonNull ImageView ivEarRight,
      @NonNull LineChart lineChart, @NonNull TextView tvAgain, @NonNull TextView tvFrequency,
      @NonNull TextView tvHear, @NonNull TextView tvSmartFitting, @NonNull TextView tvTime,
      @NonNull TextView tvTimeString, @NonNull WaveView waveView) {
    this.rootView = rootView;
    this.clAgainFitting = clAgainFitting;
    this.clAreaChart = clAreaChart;
    this.ivBack = ivBack;
    this.ivEarLeft = ivEarLeft;
    this.ivEarRight = ivEarRight;
    this.lineChart = lineChart;
    this.tvAgain = tvAgain;
    this.tvFrequency = tvFrequency;
    this.tvHear = tvHear;
    this.tvSmartFitting = tvSmartFitting;
    this.tvTime = tvTime;
    this.tvTimeString = tvTimeString;
    this.waveView = waveView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHearingChartBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller must place getRoot into a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHearingChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the inflater returns the layout's own root, which bind
    // needs, while parent still supplies layout parameters; addView then attaches it and requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_hearing_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHearingChartBinding bind(@NonNull View rootView) {
    // Kept outside the block so the error path can read the id of the failed lookup.
    int id;
    missingId: {
      id = R.id.clAgainFitting;
      ConstraintLayout clAgainFitting = rootView.findViewById(id);
      if (clAgainFitting == null) {
        break missingId;
      }

      id = R.id.clAreaChart;
      ConstraintLayout clAreaChart = rootView.findViewById(id);
      if (clAreaChart == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivEarLeft;
      ImageView ivEarLeft = rootView.findViewById(id);
      if (ivEarLeft == null) {
        break missingId;
      }

      id = R.id.ivEarRight;
      ImageView ivEarRight = rootView.findViewById(id);
      if (ivEarRight == null) {
        break missingId;
      }

      id = R.id.lineChart;
      LineChart lineChart = rootView.findViewById(id);
      if (lineChart == null) {
        break missingId;
      }

      id = R.id.tvAgain;
      TextView tvAgain = rootView.findViewById(id);
      if (tvAgain == null) {
        break missingId;
      }

      id = R.id.tvFrequency;
      TextView tvFrequency = rootView.findViewById(id);
      if (tvFrequency == null) {
        break missingId;
      }

      id = R.id.tvHear;
      TextView tvHear = rootView.findViewById(id);
      if (tvHear == null) {
        break missingId;
      }

      id = R.id.tvSmartFitting;
      TextView tvSmartFitting = rootView.findViewById(id);
      if (tvSmartFitting == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTimeString;
      TextView tvTimeString = rootView.findViewById(id);
      if (tvTimeString == null) {
        break missingId;
      }

      id = R.id.waveView;
      WaveView waveView = rootView.findViewById(id);
      if (waveView == null) {
        break missingId;
      }

      // All thirteen views were found; the root is cast only now, so a wrong root class gives
      // ClassCastException rather than the missing-id error.
      return new FragmentHearingChartBinding((ConstraintLayout) rootView, clAgainFitting, clAreaChart,
          ivBack, ivEarLeft, ivEarRight, lineChart, tvAgain, tvFrequency, tvHear, tvSmartFitting,
          tvTime, tvTimeString, waveView);
    }
    // For example, if tvHear were absent, the checks through tvFrequency would pass, id would hold
    // R.id.tvHear, and the message would end with tvHear.
    String missingId = rootView.getResources().getResourceEntryName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
