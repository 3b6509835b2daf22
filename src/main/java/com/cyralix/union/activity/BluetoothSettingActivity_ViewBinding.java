/*
 * ButterKnife binding for BluetoothSettingActivity: the constructor finds ivBtBack in the window's
 * view tree and assigns it, and unbind clears it and drops the activity reference.
 */
package com.cyralix.union.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyralix.union.R;

public class BluetoothSettingActivity_ViewBinding implements Unbinder {
  private BluetoothSettingActivity target;

  public BluetoothSettingActivity_ViewBinding(BluetoothSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BluetoothSettingActivity_ViewBinding(BluetoothSettingActivity target, View source) {
    this.target = target;

    // Fails with an exception if the view is missing or is not an ImageView.
    target.ivBtBack = Utils.findRequiredViewAsType(source, R.id.ivBtBack, "field 'ivBtBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    BluetoothSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind hit the check above and throw.
    this.target = null;

    target.ivBtBack = null;
  }
}
