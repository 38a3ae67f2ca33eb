package e.soniazaldana.mylingual_android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, not a test: under Robolectric, as Android does, it starts the launcher
 * activity that the manifest names, then each activity that starts at launch, in turn. It prints
 * each one that comes up, then the title and visible texts of the last. README's start command
 * runs it; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private static final String ASSETS = "file:///android_asset/";

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        while (intent != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("Started " + type.getSimpleName());
            intent = shadowOf(app).getNextStartedActivity();
        }
        System.out.println("Title: " + activity.getTitle());
        show(activity.getWindow().getDecorView());
    }

    private static void show(View view) throws IOException {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof WebView) {
            String url = shadowOf((WebView) view).getLastLoadedUrl();
            System.out.println("Page: " + url);
            if (url.startsWith(ASSETS)) {
                try (InputStream page = view.getContext().getAssets().open(url.substring(ASSETS.length()))) {
                    System.out.println(new String(page.readAllBytes(), StandardCharsets.UTF_8).replaceAll("<[^>]*>", "").trim());
                }
            }
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                show(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
