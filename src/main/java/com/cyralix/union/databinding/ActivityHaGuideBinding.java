/*
 * Binds the activity_ha_guide layout to ten typed fields: btnNext, btnPrevious and btnSkip, three
 * ImageViews imgDot1 to imgDot3, two TextViews, a LinearLayout and a GuideViewPager. The inflate
 * overloads create the tree from that layout and pass the root to bind. bind searches for each ID
 * under the root in declaration order and builds the binding only after all are found. Otherwise
 * it throws a NullPointerException that names the first absent view.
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
import android.widget.TextView;

import com.cyralix.union.R;
import com.cyralix.union.view.GuideViewPager;

public final class ActivityHaGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnNext;

  @NonNull
  public final ImageView btnPrevious;

  @NonNull
  public final TextView btnSkip;

  @NonNull
  public final ImageView imgDot1;

  @NonNull
  public final ImageView imgDot2;

  @NonNull
  public final ImageView imgDot3;

  @NonNull
  public final TextView txtLottieContent;

  @NonNull
  public final TextView txtLottieTitle;

  @NonNull
  public final LinearLayout viewGroup;

  @NonNull
  public final GuideViewPager viewpagerLauncher;

  /**
   * Only bind calls this, so every argument has already passed a null check.
   */
  private ActivityHaGuideBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnNext,
      @NonNull ImageView btnPrevious, @NonNull TextView btnSkip, @NonNull ImageView imgDot1,
      @NonNull ImageView imgDot2, @NonNull ImageView imgDot3, @NonNull TextView txtLottieContent,
      @NonNull TextView txtLottieTitle, @NonNull LinearLayout viewGroup,
      @NonNull GuideViewPager viewpagerLauncher) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnPrevious = btnPrevious;
    this.btnSkip = btnSkip;
    this.imgDot1 = imgDot1;
    this.imgDot2 = imgDot2;
    this.imgDot3 = imgDot3;
    this.txtLottieContent = txtLottieContent;
    this.txtLottieTitle = txtLottieTitle;
    this.viewGroup = viewGroup;
    this.viewpagerLauncher = viewpagerLauncher;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHaGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root detached and without parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHaGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches; when attachToParent is true the root is added to parent by
    // hand, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_ha_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHaGuideBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the name of the first view that is missing.
    String missingId;
    // The search order fixes which view is reported: if imgDot2 and imgDot3 were both missing,
    // bind stops at imgDot2 and never looks for imgDot3.
    missingId: {
      missingId = "btnNext";
      ImageView btnNext = rootView.findViewById(R.id.btnNext);
      if (btnNext == null) {
        break missingId;
      }

      missingId = "btnPrevious";
      ImageView btnPrevious = rootView.findViewById(R.id.btnPrevious);
      if (btnPrevious == null) {
        break missingId;
      }

      missingId = "btnSkip";
      TextView btnSkip = rootView.findViewById(R.id.btnSkip);
      if (btnSkip == null) {
        break missingId;
      }

      missingId = "imgDot1";
      ImageView imgDot1 = rootView.findViewById(R.id.imgDot1);
      if (imgDot1 == null) {
        break missingId;
      }

      missingId = "imgDot2";
      ImageView imgDot2 = rootView.findViewById(R.id.imgDot2);
      if (imgDot2 == null) {
        break missingId;
      }

      missingId = "imgDot3";
      ImageView imgDot3 = rootView.findViewById(R.id.imgDot3);
      if (imgDot3 == null) {
        break missingId;
      }

      missingId = "txtLottieContent";
      TextView txtLottieContent = rootView.findViewById(R.id.txtLottieContent);
      if (txtLottieContent == null) {
        break missingId;
      }

      missingId = "txtLottieTitle";
      TextView txtLottieTitle = rootView.findViewById(R.id.txtLottieTitle);
      if (txtLottieTitle == null) {
        break missingId;
      }

      missingId = "viewGroup";
      LinearLayout viewGroup = rootView.findViewById(R.id.viewGroup);
      if (viewGroup == null) {
        break missingId;
      }

      missingId = "viewpagerLauncher";
      // The label in missingId is the camel-case field name, not the resource name, so a missing
      // viewpager_launcher is reported as viewpagerLauncher.
      GuideViewPager viewpagerLauncher = rootView.findViewById(R.id.viewpager_launcher);
      if (viewpagerLauncher == null) {
        break missingId;
      }

      // All ten views exist at this point; the cast still requires the inflated root to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new ActivityHaGuideBinding((ConstraintLayout) rootView, btnNext, btnPrevious, btnSkip,
          imgDot1, imgDot2, imgDot3, txtLottieContent, txtLottieTitle, viewGroup, viewpagerLauncher);
    }
    // Only reachable by a break, so missingId is always set here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
