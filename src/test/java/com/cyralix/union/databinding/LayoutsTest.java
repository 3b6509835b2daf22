/*
 * Loads each generated view binding named in BINDINGS by reflection, calls its static inflate with
 * a themed inflater, and checks that a root view came back. Inflate fails if a view the binding
 * needs is missing from its layout, so a missing id fails the test. The second part binds the
 * progress-bar overlay binding to the roots of five activity layouts, which fails if any of them
 * lacks the overlay's views.
 */
package com.cyralix.union.databinding;

import static org.junit.Assert.assertNotNull;

import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.viewbinding.ViewBinding;

import com.cyralix.union.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Every binding inflates its own layout and finds all its views there: a screen that lacks one of
 * them cannot open.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
    /**
     * Class names without the Binding suffix; a binding left off this list is not checked.
     */
    private static final String[] BINDINGS = {"ActivityAbout", "ActivityBluetoothSetting",
            "ActivityChannelMulti", "ActivityContactUs", "ActivityFitting", "ActivityHaGuide",
            "ActivityLanguageSetting", "ActivityMain", "ActivityMyBinaural", "ActivityMyDevice",
            "ActivityPrivacy", "ActivityProductSetting", "ActivityUserGuide", "ActivityWebView",
            "AdapterBinauralPairing", "AdapterBle", "AdapterDeviceType", "AdapterLogcat",
            "AdapterMyDevice", "AdapterProgram", "DialogAlertText", "DialogProgressBarTimer",
            "FragmentAddByType", "FragmentAddDevice", "FragmentAdjust", "FragmentGuide",
            "FragmentGuideMp4", "FragmentHearingChart", "FragmentHearingDetection",
            "FragmentHearingNote", "FragmentMore", "FragmentPrivacy", "FragmentQrcode",
            "FragmentScene", "FragmentVolume", "ViewProgressBar"};

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        // Wrapping the application in AppTheme lets theme attributes used in the layouts resolve
        // during inflation.
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        for (String name : BINDINGS) {
            // A misspelt name fails here with ClassNotFoundException, before any inflation.
            Class<?> c = Class.forName("com.cyralix.union.databinding." + name + "Binding");
            // The receiver is null because inflate is static; the inflater is the only argument.
            ViewBinding binding = (ViewBinding) c.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
            // The binding's name is the failure message, so a failing layout can be found at once.
            assertNotNull(name, binding.getRoot());
        }
        // the five screens with a loading overlay carry view_progress_bar in their own layout
        ViewProgressBarBinding.bind(ActivityChannelMultiBinding.inflate(inflater).getRoot());
        // bind searches the given root for the overlay's views and throws if one is not there.
        ViewProgressBarBinding.bind(ActivityFittingBinding.inflate(inflater).getRoot());
        ViewProgressBarBinding.bind(ActivityMyBinauralBinding.inflate(inflater).getRoot());
        ViewProgressBarBinding.bind(ActivityMyDeviceBinding.inflate(inflater).getRoot());
        ViewProgressBarBinding.bind(ActivityProductSettingBinding.inflate(inflater).getRoot());
    }
}
