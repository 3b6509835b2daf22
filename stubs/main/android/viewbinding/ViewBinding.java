// Stand-in: Android's view binding interface comes with the Android Gradle plugin and no package serves it.
package android.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
