/*
 * Holds typed references to the views of the activity_bluetooth_setting layout, two of them of the
 * app's own battery view type. inflate builds the layout and passes its root to bind. bind looks
 * up all twenty required children in a fixed order and stops at the first one it cannot find. It
 * then throws a NullPointerException naming that id, so the order of lookups decides which id is
 * reported when several are absent. getRoot returns the root, which bind casts to
 * ConstraintLayout.
 */
package com.cyralix.union.databinding;

import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyralix.union.R;
import com.cyralix.union.view.BatteryStateForBluetoothSetting;

/**
 * Instances come only from bind, through the private constructor, so every public field refers to
 * a view that bind found.
 */
public final class ActivityBluetoothSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnForgetTheDevice;

  /**
   * Typed as BatteryStateForBluetoothSetting, so the layout must declare this id with that view
   * class or a subclass.
   */
  @NonNull
  public final BatteryStateForBluetoothSetting imgBatteryAbove;

  @NonNull
  public final BatteryStateForBluetoothSetting imgBatteryBelow;

  /**
   * The fields come in Above and Below pairs that share the same field types: reconnect and
   * connection-state icons, state text, battery row and text, and side label.
   */
  @NonNull
  public final ImageView imgHAAboveReconnect;

  @NonNull
  public final ImageView imgHABelowReconnect;

  @NonNull
  public final ImageView imgHaAboveConnState;

  @NonNull
  public final ImageView imgHaBelowConnState;

  @NonNull
  public final ImageView ivBtBack;

  @NonNull
  public final LinearLayout llAbove;

  @NonNull
  public final LinearLayout llBatteryAbove;

  @NonNull
  public final LinearLayout llBatteryBelow;

  @NonNull
  public final LinearLayout llBelow;

  @NonNull
  public final TextView txtBatteryAbove;

  @NonNull
  public final TextView txtBatteryBelow;

  @NonNull
  public final TextView txtHaAboveConnState;

  @NonNull
  public final TextView txtHaBelowConnState;

  @NonNull
  public final TextView txtNameOfHA;

  @NonNull
  public final TextView txtSideAbove;

  @NonNull
  public final TextView txtSideBelow;

  /**
   * Typed only as View, so any view class with this id satisfies bind.
   */
  @NonNull
  public final View vDivider;

  /**
   * Only stores the references it is given; all lookups and checks happen in bind.
   */
  private ActivityBluetoothSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnForgetTheDevice, @NonNull BatteryStateForBluetoothSetting imgBatteryAbove,
      @NonNull BatteryStateForBluetoothSetting imgBatteryBelow,
      @NonNull ImageView imgHAAboveReconnect, @NonNull ImageView imgHABelowReconnect,
      @NonNull ImageView imgHaAboveConnState, @NonNull ImageView imgHaBelowConnState,
      @NonNull ImageView ivBtBack, @NonNull LinearLayout llAbove,
      @NonNull LinearLayout llBatteryAbove, @NonNull LinearLayout llBatteryBelow,
      @NonNull LinearLayout llBelow, @NonNull TextView txtBatteryAbove,
      @NonNull TextView txtBatteryBelow, @NonNull TextView txtHaAboveConnState,
      @NonNull TextView txtHaBelowConnState, @NonNull TextView txtNameOfHA,
      @NonNull TextView txtSideAbove, @NonNull TextView txtSideBelow, @NonNull View vDivider) {
    this.rootView = rootView;
    this.btnForgetTheDevice = btnForgetTheDevice;
    this.imgBatteryAbove = imgBatteryAbove;
    this.imgBatteryBelow = imgBatteryBelow;
    this.imgHAAboveReconnect = imgHAAboveReconnect;
    this.imgHABelowReconnect = imgHABelowReconnect;
    this.imgHaAboveConnState = imgHaAboveConnState;
    this.imgHaBelowConnState = imgHaBelowConnState;
    this.ivBtBack = ivBtBack;
    this.llAbove = llAbove;
    this.llBatteryAbove = llBatteryAbove;
    this.llBatteryBelow = llBatteryBelow;
    this.llBelow = llBelow;
    this.txtBatteryAbove = txtBatteryAbove;
    this.txtBatteryBelow = txtBatteryBelow;
    this.txtHaAboveConnState = txtHaAboveConnState;
    this.txtHaBelowConnState = txtHaBelowConnState;
    this.txtNameOfHA = txtNameOfHA;
    this.txtSideAbove = txtSideAbove;
    this.txtSideBelow = txtSideBelow;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBluetoothSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBluetoothSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater takes layout params from parent even though the view is not attached here;
    // attaching happens below, only when asked.
    View root = inflater.inflate(R.layout.activity_bluetooth_setting, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBluetoothSettingBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id of the first one not found.
    int id;
    missingId: {
      id = R.id.btnForgetTheDevice;
      TextView btnForgetTheDevice = rootView.findViewById(id);
      if (btnForgetTheDevice == null) {
        break missingId;
      }

      id = R.id.imgBatteryAbove;
      // findViewById infers its return type from the variable, so a view of another class under
      // this id throws ClassCastException here rather than being reported as missing.
      BatteryStateForBluetoothSetting imgBatteryAbove = rootView.findViewById(id);
      if (imgBatteryAbove == null) {
        break missingId;
      }

      id = R.id.imgBatteryBelow;
      BatteryStateForBluetoothSetting imgBatteryBelow = rootView.findViewById(id);
      if (imgBatteryBelow == null) {
        break missingId;
      }

      id = R.id.imgHAAboveReconnect;
      ImageView imgHAAboveReconnect = rootView.findViewById(id);
      if (imgHAAboveReconnect == null) {
        break missingId;
      }

      id = R.id.imgHABelowReconnect;
      ImageView imgHABelowReconnect = rootView.findViewById(id);
      if (imgHABelowReconnect == null) {
        break missingId;
      }

      id = R.id.imgHaAboveConnState;
      ImageView imgHaAboveConnState = rootView.findViewById(id);
      if (imgHaAboveConnState == null) {
        break missingId;
      }

      id = R.id.imgHaBelowConnState;
      ImageView imgHaBelowConnState = rootView.findViewById(id);
      if (imgHaBelowConnState == null) {
        break missingId;
      }

      id = R.id.ivBtBack;
      ImageView ivBtBack = rootView.findViewById(id);
      if (ivBtBack == null) {
        break missingId;
      }

      id = R.id.llAbove;
      LinearLayout llAbove = rootView.findViewById(id);
      if (llAbove == null) {
        break missingId;
      }

      id = R.id.llBatteryAbove;
      LinearLayout llBatteryAbove = rootView.findViewById(id);
      if (llBatteryAbove == null) {
        break missingId;
      }

      id = R.id.llBatteryBelow;
      LinearLayout llBatteryBelow = rootView.findViewById(id);
      if (llBatteryBelow == null) {
        break missingId;
      }

      id = R.id.llBelow;
      LinearLayout llBelow = rootView.findViewById(id);
      if (llBelow == null) {
        break missingId;
      }

      id = R.id.txtBatteryAbove;
      TextView txtBatteryAbove = rootView.findViewById(id);
      if (txtBatteryAbove == null) {
        break missingId;
      }

      id = R.id.txtBatteryBelow;
      TextView txtBatteryBelow = rootView.findViewById(id);
      if (txtBatteryBelow == null) {
        break missingId;
      }

      id = R.id.txtHaAboveConnState;
      TextView txtHaAboveConnState = rootView.findViewById(id);
      if (txtHaAboveConnState == null) {
        break missingId;
      }

      id = R.id.txtHaBelowConnState;
      TextView txtHaBelowConnState = rootView.findViewById(id);
      if (txtHaBelowConnState == null) {
        break missingId;
      }

      id = R.id.txtNameOfHA;
      TextView txtNameOfHA = rootView.findViewById(id);
      if (txtNameOfHA == null) {
        break missingId;
      }

      id = R.id.txtSideAbove;
      TextView txtSideAbove = rootView.findViewById(id);
      if (txtSideAbove == null) {
        break missingId;
      }

      id = R.id.txtSideBelow;
      TextView txtSideBelow = rootView.findViewById(id);
      if (txtSideBelow == null) {
        break missingId;
      }

      id = R.id.vDivider;
      // Any view class passes this check, unlike the typed lookups above.
      View vDivider = rootView.findViewById(id);
      if (vDivider == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root; any other root class throws ClassCastException.
      return new ActivityBluetoothSettingBinding((ConstraintLayout) rootView,
          btnForgetTheDevice, imgBatteryAbove, imgBatteryBelow, imgHAAboveReconnect,
          imgHABelowReconnect, imgHaAboveConnState, imgHaBelowConnState, ivBtBack, llAbove,
          llBatteryAbove, llBatteryBelow, llBelow, txtBatteryAbove, txtBatteryBelow,
          txtHaAboveConnState, txtHaBelowConnState, txtNameOfHA, txtSideAbove, txtSideBelow,
          vDivider);
    }
    // The numeric id is turned into its resource entry name so the message names the view.
    String missingId = rootView.getResources().getResourceEntryName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
