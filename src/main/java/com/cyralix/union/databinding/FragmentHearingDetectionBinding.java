/*
 * Wraps the hearing-detection layout, rooted at a ScrollView, with direct references to one
 * ImageView, a SoundDiscView and two TextViews. Both inflate overloads end in bind, which looks up
 * each required child and either builds the holder or throws, naming the first ID it could not
 * find.
 */
package com.cyralix.union.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyralix.union.R;
import com.cyralix.union.hearing.SoundDiscView;

public final class FragmentHearingDetectionBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it is given to ScrollView, so the top element of the
   * layout must be a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final SoundDiscView soundDiscView;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvResult;

  private FragmentHearingDetectionBinding(@NonNull ScrollView rootView, @NonNull ImageView ivBack,
      @NonNull SoundDiscView soundDiscView, @NonNull TextView tvNext, @NonNull TextView tvResult) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.soundDiscView = soundDiscView;
    this.tvNext = tvNext;
    this.tvResult = tvResult;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHearingDetectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHearingDetectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout's own root rather than the parent,
    // and the parent still supplies layout params. When attachToParent is true, parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_hearing_detection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHearingDetectionBinding bind(@NonNull View rootView) {
    // Each lookup records its ID name first, so a missing view can be reported by name.
    String missingId;
    missingId: {
      missingId = "ivBack";
      ImageView ivBack = rootView.findViewById(R.id.ivBack);
      if (ivBack == null) {
        break missingId;
      }

      missingId = "soundDiscView";
      SoundDiscView soundDiscView = rootView.findViewById(R.id.soundDiscView);
      if (soundDiscView == null) {
        break missingId;
      }

      missingId = "tvNext";
      TextView tvNext = rootView.findViewById(R.id.tvNext);
      if (tvNext == null) {
        break missingId;
      }

      missingId = "tvResult";
      TextView tvResult = rootView.findViewById(R.id.tvResult);
      if (tvResult == null) {
        break missingId;
      }

      return new FragmentHearingDetectionBinding((ScrollView) rootView, ivBack, soundDiscView,
          tvNext, tvResult);
    }
    // Reached only through a break, with missingId naming the first lookup that returned null; the
    // IDs after it are never searched.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
