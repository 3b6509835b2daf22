/*
 * Looks up five views of AboutActivity by ID and stores them in the activity's fields, then clears
 * those fields again on unbind. Each lookup is required and typed, so a missing or wrongly typed
 * view fails while the binding is being constructed.
 */
package com.cyralix.union.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyralix.union.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  public AboutActivity_ViewBinding(AboutActivity target) {
    // Without an explicit source view the window's decor view is searched, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", ImageView.class);
    target.btnLegalDisclaimer = Utils.findRequiredViewAsType(source, R.id.btnLegalDisclaimer, "field 'btnLegalDisclaimer'", TextView.class);
    target.btnPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.btnPrivacyPolicy, "field 'btnPrivacyPolicy'", TextView.class);
    target.btnTermsOfServices = Utils.findRequiredViewAsType(source, R.id.btnTermsOfServices, "field 'btnTermsOfServices'", TextView.class);
    target.btnContactUs = Utils.findRequiredViewAsType(source, R.id.btnContactUs, "field 'btnContactUs'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind throw instead of silently nulling
    // the fields again.
    this.target = null;

    target.btnBack = null;
    target.btnLegalDisclaimer = null;
    target.btnPrivacyPolicy = null;
    target.btnTermsOfServices = null;
    target.btnContactUs = null;
  }
}
