/*
 * Binds the alert text dialog layout, a ConstraintLayout root with a cancel button, an OK button
 * and a text view, to final fields. Inflation goes through inflate, which defers to bind, or a
 * caller passes an existing view straight to bind. Either way each child is found by ID once, and
 * the binding fails at creation if any is missing, so its fields never hold null.
 */
package com.cyralix.union.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.Button;
import android.widget.TextView;

import com.cyralix.union.R;

public final class DialogAlertTextBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnDialogCancel;

    @NonNull
    public final Button btnDialogOK;

    @NonNull
    public final TextView tvDialogText;

    /**
     * Reachable only from bind, after all three lookups have succeeded.
     */
    private DialogAlertTextBinding(@NonNull ConstraintLayout rootView,
                                   @NonNull Button btnDialogCancel,
                                   @NonNull Button btnDialogOK,
                                   @NonNull TextView tvDialogText) {
        this.rootView = rootView;
        this.btnDialogCancel = btnDialogCancel;
        this.btnDialogOK = btnDialogOK;
        this.tvDialogText = tvDialogText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Produces a detached root with no layout parameters from a container; the caller must attach
     * it wherever it is shown.
     */
    public static DialogAlertTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogAlertTextBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_alert_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be the ConstraintLayout root itself, since the constructor call below casts
     * it.
     */
    public static DialogAlertTextBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its ID name.
        String missingId;
        missingId: {
            missingId = "btnDialogCancel";
            Button btnDialogCancel = rootView.findViewById(R.id.btnDialogCancel);
            if (btnDialogCancel == null) {
                break missingId;
            }

            missingId = "btnDialogOK";
            Button btnDialogOK = rootView.findViewById(R.id.btnDialogOK);
            if (btnDialogOK == null) {
                break missingId;
            }

            missingId = "tvDialogText";
            TextView tvDialogText = rootView.findViewById(R.id.tvDialogText);
            if (tvDialogText == null) {
                break missingId;
            }

            return new DialogAlertTextBinding((ConstraintLayout) rootView, btnDialogCancel,
                    btnDialogOK, tvDialogText);
        }
        // Every null lookup breaks here with missingId already set, so a layout missing both
        // buttons reports only "btnDialogCancel", the first one checked.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
