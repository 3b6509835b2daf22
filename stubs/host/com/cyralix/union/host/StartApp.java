// Host part (not the app): starts the app under Robolectric as Android does, prints the visible screen and saves its screenshot.
package com.cyralix.union.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Run with {@code mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}. The name
 * keeps surefire's default test patterns from picking it up in a plain {@code mvn test}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.freshInstall();
        AidHost.putInRange(app);
        Activity top = launch(app);
        System.out.println("=== " + top.getClass().getName());
        for (String text : texts(top.getWindow().getDecorView())) {
            System.out.println(text);
        }
        File png = new File("target/start-screen.png");
        screenshot(top, png);
        System.out.println("=== screenshot: " + png.getAbsolutePath());
    }

    /**
     * Starts the manifest's LAUNCHER activity, then every activity the app starts in turn, as the
     * system would; returns the one on top.
     */
    public static Activity launch(Application app) throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<Activity> stack = new ArrayList<>();
        stack.add(start(launch));
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Activity top = stack.get(stack.size() - 1);
            Intent next = shadowOf(top).getNextStartedActivity();
            if (next != null) {
                stack.add(start(next));
            } else if (top.isFinishing() && stack.size() > 1) {
                stack.remove(stack.size() - 1);
            } else {
                break;
            }
        }
        return stack.get(stack.size() - 1);
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The visible texts of a view tree, in drawing order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (!view.isShown()) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof WebView && ((WebView) view).getUrl() != null) {
            out.add(pageText(view, ((WebView) view).getUrl()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Robolectric's WebView draws nothing: a bundled page's text, read from the asset. */
    private static String pageText(View view, String url) {
        String asset = "file:///android_asset/";
        if (!url.startsWith(asset)) {
            return "[page " + url + "]";
        }
        try (Scanner scanner = new Scanner(view.getContext().getAssets().open(url.substring(asset.length())), "UTF-8")) {
            String html = scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
            return "[page " + url + "] " + html.replaceAll("(?s)<head.*?</head>", "").replaceAll("<[^>]*>", " ")
                    .replaceAll("\\s+", " ").trim();
        } catch (IOException e) {
            return "[page " + url + " missing]";
        }
    }

    /** Draws the activity's window into a PNG (needs {@code @GraphicsMode(NATIVE)}). */
    public static void screenshot(Activity activity, File png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        if (decor.getWidth() == 0) {
            int w = activity.getResources().getDisplayMetrics().widthPixels;
            int h = activity.getResources().getDisplayMetrics().heightPixels;
            decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
