/*
 * Holds typed references to the views of the activity_channel_multi layout, including one of the
 * app's ChannelSeekBar type. inflate builds the layout and passes its root to bind, which looks up
 * each of the six required children in order. If one is absent, bind throws a NullPointerException
 * naming the first id it could not find. getRoot returns the root, which bind casts to
 * ConstraintLayout.
 */
package com.cyralix.union.databinding;

import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyralix.union.R;
import com.cyralix.union.widget.ChannelSeekBar;

public final class ActivityChannelMultiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivChannelSync;

  @NonNull
  public final ChannelSeekBar sbChannelMulti;

  @NonNull
  public final TextView tvChannelLeft;

  @NonNull
  public final TextView tvChannelRight;

  @NonNull
  public final TextView tvProgramName;

  /**
   * Private, so instances come only from bind, after every reference has been checked for null.
   */
  private ActivityChannelMultiBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBack, @NonNull ImageView ivChannelSync,
      @NonNull ChannelSeekBar sbChannelMulti, @NonNull TextView tvChannelLeft,
      @NonNull TextView tvChannelRight, @NonNull TextView tvProgramName) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivChannelSync = ivChannelSync;
    this.sbChannelMulti = sbChannelMulti;
    this.tvChannelLeft = tvChannelLeft;
    this.tvChannelRight = tvChannelRight;
    this.tvProgramName = tvProgramName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChannelMultiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChannelMultiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater takes layout params from parent without attaching, and attachToParent decides
    // whether the view is added; true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_channel_multi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChannelMultiBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id of the first one not found.
    int id;
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivChannelSync;
      ImageView ivChannelSync = rootView.findViewById(id);
      if (ivChannelSync == null) {
        break missingId;
      }

      id = R.id.sbChannelMulti;
      // The inferred return type means a non-ChannelSeekBar view under this id throws
      // ClassCastException rather than being reported as missing.
      ChannelSeekBar sbChannelMulti = rootView.findViewById(id);
      if (sbChannelMulti == null) {
        break missingId;
      }

      id = R.id.tvChannelLeft;
      TextView tvChannelLeft = rootView.findViewById(id);
      if (tvChannelLeft == null) {
        break missingId;
      }

      id = R.id.tvChannelRight;
      TextView tvChannelRight = rootView.findViewById(id);
      if (tvChannelRight == null) {
        break missingId;
      }

      id = R.id.tvProgramName;
      TextView tvProgramName = rootView.findViewById(id);
      if (tvProgramName == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root; any other root class throws ClassCastException.
      return new ActivityChannelMultiBinding((ConstraintLayout) rootView, ivBack, ivChannelSync,
          sbChannelMulti, tvChannelLeft, tvChannelRight, tvProgramName);
    }
    // The numeric id is turned into its resource entry name so the message names the view.
    String missingId = rootView.getResources().getResourceEntryName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
