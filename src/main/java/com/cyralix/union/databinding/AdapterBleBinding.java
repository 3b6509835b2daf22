/*
 * Binds the adapter_ble layout, a LinearLayout root with three TextViews named address, name and
 * uuid, to typed fields. inflate produces the tree and passes it to bind, which finds each view by
 * ID and constructs the binding only when all three exist.
 */
package com.cyralix.union.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralix.union.R;

public final class AdapterBleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView uuid;

  private AdapterBleBinding(@NonNull LinearLayout rootView, @NonNull TextView address,
      @NonNull TextView name, @NonNull TextView uuid) {
    this.rootView = rootView;
    this.address = address;
    this.name = name;
    this.uuid = uuid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterBleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterBleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root; with attachToParent true,
    // parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.adapter_ble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterBleBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // The three lookups run in field order, and the first null breaks to the throw with that
    // field's name; a tree lacking both name and uuid reports "name".
    missingId: {
      id = R.id.address;
      TextView address = rootView.findViewById(id);
      if (address == null) {
        missingId = "address";
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        missingId = "name";
        break missingId;
      }

      id = R.id.uuid;
      TextView uuid = rootView.findViewById(id);
      if (uuid == null) {
        missingId = "uuid";
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new AdapterBleBinding((LinearLayout) rootView, address, name, uuid);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
