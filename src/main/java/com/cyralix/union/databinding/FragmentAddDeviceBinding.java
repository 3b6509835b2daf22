/*
 * Inflates or wraps the fragment_add_device layout and holds typed references to its root
 * ConstraintLayout and eleven child views. Instances come only from bind, which both inflate
 * methods end in. bind looks up every required ID in turn and fails fast, naming the first one
 * that is absent, so a returned binding never has a null view field.
 */
package com.cyralix.union.databinding;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyralix.union.R;

/**
 * A view binding class for the layout file R.layout.fragment_add_device.
 */
public final class FragmentAddDeviceBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the passed view to ConstraintLayout, so a layout whose root
     * has a different type fails with ClassCastException.
     */
    private final ConstraintLayout rootView;

    public final ConstraintLayout clAddDevice1;

    public final ConstraintLayout clAddDevice2;

    public final ConstraintLayout clAddDeviceScan;

    public final ConstraintLayout clAddDeviceType;

    public final ImageView ivAddDeviceScan;

    public final ImageView ivAddDeviceType;

    public final RecyclerView rvBte;

    public final RecyclerView rvIte;

    public final TextView tvAddDevice1;

    public final TextView tvAddDevice2;

    public final TextView tvEnterDemo;

    /**
     * Private, so only bind constructs instances, and only after every lookup has succeeded.
     */
    private FragmentAddDeviceBinding(ConstraintLayout rootView,
            ConstraintLayout clAddDevice1, ConstraintLayout clAddDevice2,
            ConstraintLayout clAddDeviceScan, ConstraintLayout clAddDeviceType,
            ImageView ivAddDeviceScan, ImageView ivAddDeviceType,
            RecyclerView rvBte, RecyclerView rvIte,
            TextView tvAddDevice1, TextView tvAddDevice2,
            TextView tvEnterDemo) {
        this.rootView = rootView;
        this.clAddDevice1 = clAddDevice1;
        this.clAddDevice2 = clAddDevice2;
        this.clAddDeviceScan = clAddDeviceScan;
        this.clAddDeviceType = clAddDeviceType;
        this.ivAddDeviceScan = ivAddDeviceScan;
        this.ivAddDeviceType = ivAddDeviceType;
        this.rvBte = rvBte;
        this.rvIte = rvIte;
        this.tvAddDevice1 = tvAddDevice1;
        this.tvAddDevice2 = tvAddDevice2;
        this.tvEnterDemo = tvEnterDemo;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience form with no parent: no parent layout params are applied and nothing is
     * attached.
     */
    public static FragmentAddDeviceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentAddDeviceBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false and adds the view itself afterwards, so root is
        // the layout's own root rather than the parent. When attachToParent is true, parent must
        // be non-null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.fragment_add_device, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentAddDeviceBinding bind(View rootView) {
        // Name of the first required view that is missing from the layout
        String missingId;
        // Each lookup sets missingId first and breaks out of the labelled block on null, so the
        // throw below names the view that failed. Example: if rvBte is absent, the first six
        // lookups succeed, missingId is "rvBte", and the exception reads "Missing required view
        // with ID: rvBte".
        missingView: {
            missingId = "clAddDevice1";
            ConstraintLayout clAddDevice1 = rootView.findViewById(R.id.clAddDevice1);
            if (clAddDevice1 == null) {
                break missingView;
            }

            missingId = "clAddDevice2";
            ConstraintLayout clAddDevice2 = rootView.findViewById(R.id.clAddDevice2);
            if (clAddDevice2 == null) {
                break missingView;
            }

            missingId = "clAddDeviceScan";
            ConstraintLayout clAddDeviceScan = rootView.findViewById(R.id.clAddDeviceScan);
            if (clAddDeviceScan == null) {
                break missingView;
            }

            missingId = "clAddDeviceType";
            ConstraintLayout clAddDeviceType = rootView.findViewById(R.id.clAddDeviceType);
            if (clAddDeviceType == null) {
                break missingView;
            }

            missingId = "ivAddDeviceScan";
            ImageView ivAddDeviceScan = rootView.findViewById(R.id.ivAddDeviceScan);
            if (ivAddDeviceScan == null) {
                break missingView;
            }

            missingId = "ivAddDeviceType";
            ImageView ivAddDeviceType = rootView.findViewById(R.id.ivAddDeviceType);
            if (ivAddDeviceType == null) {
                break missingView;
            }

            missingId = "rvBte";
            RecyclerView rvBte = rootView.findViewById(R.id.rvBte);
            if (rvBte == null) {
                break missingView;
            }

            missingId = "rvIte";
            RecyclerView rvIte = rootView.findViewById(R.id.rvIte);
            if (rvIte == null) {
                break missingView;
            }

            missingId = "tvAddDevice1";
            TextView tvAddDevice1 = rootView.findViewById(R.id.tvAddDevice1);
            if (tvAddDevice1 == null) {
                break missingView;
            }

            missingId = "tvAddDevice2";
            TextView tvAddDevice2 = rootView.findViewById(R.id.tvAddDevice2);
            if (tvAddDevice2 == null) {
                break missingView;
            }

            missingId = "tvEnterDemo";
            TextView tvEnterDemo = rootView.findViewById(R.id.tvEnterDemo);
            if (tvEnterDemo == null) {
                break missingView;
            }

            // Reached only when all eleven lookups returned non-null views.
            return new FragmentAddDeviceBinding((ConstraintLayout) rootView, clAddDevice1,
                    clAddDevice2, clAddDeviceScan, clAddDeviceType, ivAddDeviceScan,
                    ivAddDeviceType, rvBte, rvIte, tvAddDevice1, tvAddDevice2, tvEnterDemo);
        }
        // Reachable only through a break, so missingId always holds the name of a view that was
        // not found.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
