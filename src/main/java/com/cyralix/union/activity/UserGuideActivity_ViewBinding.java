/*
 * Looks up UserGuideActivity's back button and two guide text buttons by id and stores them in the
 * activity's fields, then nulls those fields on unbind. The one-argument constructor searches the
 * window's decor view, so the content view must already be set. Unbind works once.
 */
package com.cyralix.union.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyralix.union.R;

public class UserGuideActivity_ViewBinding implements Unbinder {
  private UserGuideActivity target;

  public UserGuideActivity_ViewBinding(UserGuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserGuideActivity_ViewBinding(UserGuideActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not the given class; the
    // quoted text names the field in that error.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", ImageView.class);
    target.btnHAUserGuide = Utils.findRequiredViewAsType(source, R.id.btnHAUserGuide, "field 'btnHAUserGuide'", TextView.class);
    target.btnAppUserGuide = Utils.findRequiredViewAsType(source, R.id.btnAppUserGuide, "field 'btnAppUserGuide'", TextView.class);
  }

  @Override
  public void unbind() {
    UserGuideActivity target = this.target;
    // A second unbind lands here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.btnHAUserGuide = null;
    target.btnAppUserGuide = null;
  }
}
