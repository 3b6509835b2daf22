/*
 * Assigns HearingNoteFragment's back arrow and start button from its inflated layout by id and
 * type. unbind clears both fields once; a second unbind throws because the stored target is
 * already null.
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

public class HearingNoteFragment_ViewBinding implements Unbinder {
  private HearingNoteFragment target;

  @UiThread
  public HearingNoteFragment_ViewBinding(HearingNoteFragment target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    // The field tvNext takes the view whose id is tvStartTest.
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tvStartTest, "field 'tvNext'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HearingNoteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvNext = null;
  }
}
