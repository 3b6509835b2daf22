/*
 * Connects HearingDetectionFragment's annotated fields to the views of its inflated layout and
 * clears them again. The constructor looks up each view by id and type, and unbind nulls the same
 * fields, after which the fragment's refreshView guard sees a null disc view.
 */
package com.cyralix.union.fitting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyralix.union.R;
import com.cyralix.union.hearing.SoundDiscView;

public class HearingDetectionFragment_ViewBinding implements Unbinder {
  private HearingDetectionFragment target;

  @UiThread
  public HearingDetectionFragment_ViewBinding(HearingDetectionFragment target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is absent from the layout or the view has another
    // type.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.soundDiscView = Utils.findRequiredViewAsType(source, R.id.soundDiscView, "field 'soundDiscView'", SoundDiscView.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tvResult, "field 'tvResult'", TextView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tvNext, "field 'tvNext'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HearingDetectionFragment target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.soundDiscView = null;
    target.tvResult = null;
    target.tvNext = null;
  }
}
