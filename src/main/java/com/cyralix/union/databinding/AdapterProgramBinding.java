/*
 * Holds typed references to the views of the program item layout: a root LinearLayout, an image,
 * an inner LinearLayout and a text view. Both inflate overloads end in bind, and a caller that
 * already has an inflated view can pass it to bind directly. bind resolves every child once by ID,
 * so later code reads the public fields instead of searching the tree again.
 */
package com.cyralix.union.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralix.union.R;

public final class AdapterProgramBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivProgram;

    @NonNull
    public final LinearLayout llProgram;

    @NonNull
    public final TextView tvProgram;

    /**
     * Private, so instances come only from bind, which passes a non-null view for every argument.
     */
    private AdapterProgramBinding(@NonNull LinearLayout rootView,
                                  @NonNull ImageView ivProgram,
                                  @NonNull LinearLayout llProgram,
                                  @NonNull TextView tvProgram) {
        this.rootView = rootView;
        this.ivProgram = ivProgram;
        this.llProgram = llProgram;
        this.tvProgram = tvProgram;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    public static AdapterProgramBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static AdapterProgramBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // Passing parent while forcing attach to false lets the inflater give the root the
        // parent's layout parameters without adding it; a true attachToParent then needs a
        // non-null parent for the addView below.
        View root = inflater.inflate(R.layout.adapter_program, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AdapterProgramBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its ID name.
        String missingId;
        missingId: {
            missingId = "ivProgram";
            ImageView ivProgram = rootView.findViewById(R.id.ivProgram);
            if (ivProgram == null) {
                break missingId;
            }

            missingId = "llProgram";
            LinearLayout llProgram = rootView.findViewById(R.id.llProgram);
            if (llProgram == null) {
                break missingId;
            }

            missingId = "tvProgram";
            TextView tvProgram = rootView.findViewById(R.id.tvProgram);
            if (tvProgram == null) {
                break missingId;
            }

            return new AdapterProgramBinding((LinearLayout) rootView, ivProgram, llProgram,
                    tvProgram);
        }
        // Reached only through a break, so missingId names the lookup that failed; with ivProgram
        // found and llProgram absent, the message ends in "llProgram".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
