/*
 * Binds the add-by-type fragment layout to eleven final view fields under a ConstraintLayout root:
 * four ConstraintLayout groups, two images, two RecyclerViews and three text views. The inflate
 * overloads create the tree from the layout resource and pass it to bind, while a caller that
 * already has the view can call bind directly. bind checks the eleven IDs one after another in
 * declaration order and only then builds the binding, so a successful result carries no null
 * fields and a failed one names the first absent ID.
 */
package com.cyralix.union.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyralix.union.R;

public final class FragmentAddByTypeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clAddDevice1;

    @NonNull
    public final ConstraintLayout clAddDevice2;

    @NonNull
    public final ConstraintLayout clAddDeviceScan;

    @NonNull
    public final ConstraintLayout clAddDeviceType;

    @NonNull
    public final ImageView ivAddDeviceScan;

    @NonNull
    public final ImageView ivAddDeviceType;

    /**
     * RecyclerViews from the support library; this binding only hands them over, so setting their
     * adapters and layout managers is left to the caller.
     */
    @NonNull
    public final RecyclerView rvBte;

    @NonNull
    public final RecyclerView rvIte;

    @NonNull
    public final TextView tvAddDevice1;

    @NonNull
    public final TextView tvAddDevice2;

    @NonNull
    public final TextView tvEnterDemo;

    /**
     * Takes its eleven views positionally after the root, so the argument order at the call in
     * bind must match this parameter list; swapping two views of the same type, such as rvBte and
     * rvIte, would still compile.
     */
    private FragmentAddByTypeBinding(@NonNull ConstraintLayout rootView,
                                     @NonNull ConstraintLayout clAddDevice1,
                                     @NonNull ConstraintLayout clAddDevice2,
                                     @NonNull ConstraintLayout clAddDeviceScan,
                                     @NonNull ConstraintLayout clAddDeviceType,
                                     @NonNull ImageView ivAddDeviceScan,
                                     @NonNull ImageView ivAddDeviceType,
                                     @NonNull RecyclerView rvBte,
                                     @NonNull RecyclerView rvIte,
                                     @NonNull TextView tvAddDevice1,
                                     @NonNull TextView tvAddDevice2,
                                     @NonNull TextView tvEnterDemo) {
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
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut for inflating with no parent, giving a root without container layout parameters and
     * leaving it unattached.
     */
    public static FragmentAddByTypeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentAddByTypeBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // attachToParent is never forwarded to the inflater; the root is added afterwards with
        // addView, which requires parent to be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_add_by_type, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentAddByTypeBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its ID name.
        String missingId;
        // The labeled block lets any failed lookup jump straight to the throw below with missingId
        // holding the name set just before it, instead of nesting eleven if statements.
        missingId: {
            missingId = "clAddDevice1";
            ConstraintLayout clAddDevice1 = rootView.findViewById(R.id.clAddDevice1);
            if (clAddDevice1 == null) {
                break missingId;
            }

            missingId = "clAddDevice2";
            ConstraintLayout clAddDevice2 = rootView.findViewById(R.id.clAddDevice2);
            if (clAddDevice2 == null) {
                break missingId;
            }

            missingId = "clAddDeviceScan";
            ConstraintLayout clAddDeviceScan = rootView.findViewById(R.id.clAddDeviceScan);
            if (clAddDeviceScan == null) {
                break missingId;
            }

            missingId = "clAddDeviceType";
            ConstraintLayout clAddDeviceType = rootView.findViewById(R.id.clAddDeviceType);
            if (clAddDeviceType == null) {
                break missingId;
            }

            missingId = "ivAddDeviceScan";
            ImageView ivAddDeviceScan = rootView.findViewById(R.id.ivAddDeviceScan);
            if (ivAddDeviceScan == null) {
                break missingId;
            }

            missingId = "ivAddDeviceType";
            ImageView ivAddDeviceType = rootView.findViewById(R.id.ivAddDeviceType);
            if (ivAddDeviceType == null) {
                break missingId;
            }

            // Lookups follow the same order as the fields, so adding a view means adding a step
            // here, a constructor parameter and an argument in the return.
            missingId = "rvBte";
            RecyclerView rvBte = rootView.findViewById(R.id.rvBte);
            if (rvBte == null) {
                break missingId;
            }

            missingId = "rvIte";
            RecyclerView rvIte = rootView.findViewById(R.id.rvIte);
            if (rvIte == null) {
                break missingId;
            }

            missingId = "tvAddDevice1";
            TextView tvAddDevice1 = rootView.findViewById(R.id.tvAddDevice1);
            if (tvAddDevice1 == null) {
                break missingId;
            }

            missingId = "tvAddDevice2";
            TextView tvAddDevice2 = rootView.findViewById(R.id.tvAddDevice2);
            if (tvAddDevice2 == null) {
                break missingId;
            }

            missingId = "tvEnterDemo";
            TextView tvEnterDemo = rootView.findViewById(R.id.tvEnterDemo);
            if (tvEnterDemo == null) {
                break missingId;
            }

            // Reached only when all eleven lookups returned non-null; the cast requires the
            // inflated root to be a ConstraintLayout.
            return new FragmentAddByTypeBinding((ConstraintLayout) rootView, clAddDevice1,
                    clAddDevice2, clAddDeviceScan, clAddDeviceType, ivAddDeviceScan,
                    ivAddDeviceType, rvBte, rvIte, tvAddDevice1, tvAddDevice2, tvEnterDemo);
        }
        // If clAddDevice1 through rvBte are all found and rvIte is absent, the message is "Missing
        // required view with ID: rvIte" and the last three TextViews are never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
