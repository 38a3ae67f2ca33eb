package e.soniazaldana.mylingual_android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the job tests share: starting activities as the app starts them, and reading the rows a
 * list shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected final Context app = RuntimeEnvironment.getApplication();

    /** Saves the state that the disclaimer's Accept and LanguageSelect's Done leave behind. */
    protected void pastFirstRun(String languages) {
        app.getSharedPreferences("DISCLAIMER_VIEWED", 0).edit().putString("DISCLAIMER_VIEWED", "true").commit();
        app.getSharedPreferences("SELECTED_LANGUAGES", 0).edit().putString("SELECTED_LANGUAGES", languages).commit();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Checks that the next activity started is of the given type, and brings it up. */
    protected static <T extends Activity> T follow(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    protected static RecyclerView list(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.recyclerView);
    }

    /** The title of each row the list shows. */
    protected static List<String> rows(Activity activity) {
        RecyclerView list = list(activity);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(title(list.getChildAt(i)));
        }
        return titles;
    }

    protected static String title(View row) {
        TextView title = row.findViewById(R.id.category);
        if (title == null) {
            title = row.findViewById(R.id.contact_name);
        }
        return title == null ? "" : title.getText().toString();
    }

    protected static View row(Activity activity, String title) {
        RecyclerView list = list(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title(list.getChildAt(i)).equals(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title + " in " + rows(activity));
    }
}
