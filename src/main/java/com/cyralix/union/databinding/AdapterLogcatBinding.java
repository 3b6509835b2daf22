/*
 * Binds the adapter_logcat layout's ConstraintLayout root and its single TextView, tvLogcat.
 * inflate creates the tree and passes it to bind, which throws if tvLogcat is absent and otherwise
 * builds the binding.
 */
package com.cyralix.union.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.TextView;

import com.cyralix.union.R;

public final class AdapterLogcatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvLogcat;

  private AdapterLogcatBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvLogcat) {
    this.rootView = rootView;
    this.tvLogcat = tvLogcat;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterLogcatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterLogcatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives the layout root, not the parent; a requested
    // attach is done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_logcat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterLogcatBinding bind(@NonNull View rootView) {
    // With only one view to find, no labeled block is needed; the missing-view error is thrown in
    // place.
    int id = R.id.tvLogcat;
    TextView tvLogcat = rootView.findViewById(id);
    if (tvLogcat == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("tvLogcat"));
    }

    // The root must be a ConstraintLayout, or the cast throws ClassCastException.
    return new AdapterLogcatBinding((ConstraintLayout) rootView, tvLogcat);
  }
}
