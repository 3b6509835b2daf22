/*
 * Exposes the timed progress dialog layout as typed fields: the ConstraintLayout root, a nested
 * ConstraintLayout, a ProgressBar and a time text view. inflate builds the view tree from the
 * layout resource and hands it to bind, which looks up the three children by ID in a fixed order.
 * The binding is constructed only when all three are found, and getRoot returns the same root that
 * bind received.
 */
package com.cyralix.union.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyralix.union.R;

public final class DialogProgressBarTimerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clProgressBar;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView tvTime;

    private DialogProgressBarTimerBinding(@NonNull ConstraintLayout rootView,
                                          @NonNull ConstraintLayout clProgressBar,
                                          @NonNull ProgressBar progressBar,
                                          @NonNull TextView tvTime) {
        this.rootView = rootView;
        this.clProgressBar = clProgressBar;
        this.progressBar = progressBar;
        this.tvTime = tvTime;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static DialogProgressBarTimerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only informs the root's layout parameters during inflation; it gains the child
     * only through the explicit addView, which needs a non-null parent when attachToParent is
     * true.
     */
    public static DialogProgressBarTimerBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent,
                                                        boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_progress_bar_timer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up clProgressBar, progressBar and tvTime in that order, then casts rootView to
     * ConstraintLayout, so a root of another type throws ClassCastException once all three are
     * found.
     */
    public static DialogProgressBarTimerBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its ID name.
        String missingId;
        missingId: {
            missingId = "clProgressBar";
            ConstraintLayout clProgressBar = rootView.findViewById(R.id.clProgressBar);
            if (clProgressBar == null) {
                break missingId;
            }

            missingId = "progressBar";
            ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
            if (progressBar == null) {
                break missingId;
            }

            missingId = "tvTime";
            TextView tvTime = rootView.findViewById(R.id.tvTime);
            if (tvTime == null) {
                break missingId;
            }

            return new DialogProgressBarTimerBinding((ConstraintLayout) rootView, clProgressBar,
                    progressBar, tvTime);
        }
        // With clProgressBar and progressBar present but tvTime absent, the thrown message is
        // "Missing required view with ID: tvTime".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
