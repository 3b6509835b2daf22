/*
 * Binds the activity_language_setting layout to six typed fields: an ImageView, a TextView, a
 * LinearLayout and three RadioButtons. Either inflate overload inflates that layout and passes the
 * root to bind. bind finds each view by ID under the root and builds the immutable binding only
 * when none is missing; the first missing one is reported in a NullPointerException.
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
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyralix.union.R;

public final class ActivityLanguageSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnOK;

  @NonNull
  public final LinearLayout context;

  @NonNull
  public final RadioButton rbEnglish;

  @NonNull
  public final RadioButton rbSimplifiedChinese;

  @NonNull
  public final RadioButton rbTraditionalChinese;

  /**
   * Private constructor; an instance can only come from bind or inflate, so all fields are
   * non-null.
   */
  private ActivityLanguageSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnBack, @NonNull TextView btnOK, @NonNull LinearLayout context,
      @NonNull RadioButton rbEnglish, @NonNull RadioButton rbSimplifiedChinese,
      @NonNull RadioButton rbTraditionalChinese) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnOK = btnOK;
    this.context = context;
    this.rbEnglish = rbEnglish;
    this.rbSimplifiedChinese = rbSimplifiedChinese;
    this.rbTraditionalChinese = rbTraditionalChinese;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLanguageSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no parent LayoutParams and stays detached until the caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLanguageSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, and addView does it instead when asked; with
    // attachToParent true, a null parent throws.
    View root = inflater.inflate(R.layout.activity_language_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLanguageSettingBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the name of the first view that is missing.
    String missingId;
    // Views are checked in this order and the first miss wins: without rbEnglish and
    // rbTraditionalChinese, only rbEnglish appears in the message.
    missingId: {
      missingId = "btnBack";
      ImageView btnBack = rootView.findViewById(R.id.btnBack);
      if (btnBack == null) {
        break missingId;
      }

      missingId = "btnOK";
      TextView btnOK = rootView.findViewById(R.id.btnOK);
      if (btnOK == null) {
        break missingId;
      }

      missingId = "context";
      LinearLayout context = rootView.findViewById(R.id.context);
      if (context == null) {
        break missingId;
      }

      missingId = "rbEnglish";
      RadioButton rbEnglish = rootView.findViewById(R.id.rbEnglish);
      if (rbEnglish == null) {
        break missingId;
      }

      missingId = "rbSimplifiedChinese";
      RadioButton rbSimplifiedChinese = rootView.findViewById(R.id.rbSimplifiedChinese);
      if (rbSimplifiedChinese == null) {
        break missingId;
      }

      missingId = "rbTraditionalChinese";
      RadioButton rbTraditionalChinese = rootView.findViewById(R.id.rbTraditionalChinese);
      if (rbTraditionalChinese == null) {
        break missingId;
      }

      // Only reached when all six views were found; a root that is not a ConstraintLayout fails
      // this cast.
      return new ActivityLanguageSettingBinding((ConstraintLayout) rootView, btnBack, btnOK,
          context, rbEnglish, rbSimplifiedChinese, rbTraditionalChinese);
    }
    // Every path to this line is a break, so missingId always holds one of the six names set
    // above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
