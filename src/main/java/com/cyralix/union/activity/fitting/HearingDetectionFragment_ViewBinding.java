/*
 * Binds the four view fields of HearingDetectionFragment by id when the constructor runs and nulls
 * them again in unbind. The target is held only until unbind, so a second unbind throws instead of
 * clearing twice.
 */
package com.cyralix.union.activity.fitting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyralix.union.R;
import com.cyralix.union.hearing.SoundDiscView;

public class HearingDetectionFragment_ViewBinding implements Unbinder {
    private HearingDetectionFragment target;

    public HearingDetectionFragment_ViewBinding(HearingDetectionFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type, naming the field in its message.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
        target.soundDiscView = Utils.findRequiredViewAsType(source, R.id.soundDiscView, "field 'soundDiscView'", SoundDiscView.class);
        target.tvResult = Utils.findRequiredViewAsType(source, R.id.tvResult, "field 'tvResult'", TextView.class);
        target.tvNext = Utils.findRequiredViewAsType(source, R.id.tvNext, "field 'tvNext'", TextView.class);
    }

    @Override
    public void unbind() {
        HearingDetectionFragment target = this.target;
        // Clearing target before the fields marks this binding as used up.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.soundDiscView = null;
        target.tvResult = null;
        target.tvNext = null;
    }
}
