/*
 * Binds ivBack and tvNext of HearingNoteFragment from the inflated view and nulls them in unbind,
 * which may run only once before it throws.
 */
package com.cyralix.union.activity.fitting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyralix.union.R;

public class HearingNoteFragment_ViewBinding implements Unbinder {
    private HearingNoteFragment target;

    public HearingNoteFragment_ViewBinding(HearingNoteFragment target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
        // The tvNext field is filled from the view with id tvStartTest, not from an id named
        // tvNext.
        target.tvNext = Utils.findRequiredViewAsType(source, R.id.tvStartTest, "field 'tvNext'", TextView.class);
    }

    @Override
    public void unbind() {
        HearingNoteFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvNext = null;
    }
}
