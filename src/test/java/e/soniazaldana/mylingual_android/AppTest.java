/*
 * Shared base for the Robolectric test classes: each test works through the application context,
 * can store the preferences the first-run screens leave, starts activities fully set up and
 * launches whatever intent an action queued. List helpers idle the main looper, then create and
 * bind a fresh holder for every adapter position, so rows can be read or clicked without depending
 * on which ones are laid out. A row's title comes from its category view or else its contact_name
 * view, which lets the same helpers serve Home, topic, category, search, review and language
 * lists.
 */
package e.soniazaldana.mylingual_android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import e.soniazaldana.mylingual_android.Activities.MainActivity;
import e.soniazaldana.mylingual_android.Activities.PracticeActivity;
import e.soniazaldana.mylingual_android.Fragments.CategoryActivity;
import e.soniazaldana.mylingual_android.Fragments.PracticeTypeDialogFragment;
import e.soniazaldana.mylingual_android.Fragments.TopicActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
        // commit() writes before returning, so the values are in place before any activity reads
        // them; only the exact text "true" stops the disclaimer.
        app.getSharedPreferences("DISCLAIMER_VIEWED", 0).edit().putString("DISCLAIMER_VIEWED", "true").commit();
        // languages is array text such as ["Korean","Spanish"]; null removes the key and "[]"
        // stores an empty choice, and with either MainActivity opens LanguageSelect.
        app.getSharedPreferences("SELECTED_LANGUAGES", 0).edit().putString("SELECTED_LANGUAGES", languages).commit();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so views and menus exist on
        // return; a null intent lets Robolectric build a plain one for the class.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Checks that the next activity started is of the given type, and brings it up. */
    protected static <T extends Activity> T follow(Class<T> type) {
        // Takes the next launch from the application's started-activity queue, so each follow
        // consumes one intent and calls must come in launch order.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Only the target class is checked; the intent goes on with its extras, so the started
        // screen sees what the caller sent.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** The category screen that a tap on its header in the topic's screen opens. */
    protected CategoryActivity openCategory(String topic, String category) {
        // The topic screen is started directly rather than through Home; clicking the bound row
        // queues the CategoryActivity launch that follow then runs.
        row(start(TopicActivity.class, TopicActivity.ShowTopic(app, topic)), category).performClick();
        return follow(CategoryActivity.class);
    }

    /** The fragment of the bottom-bar tab that MainActivity shows. */
    protected static Fragment shownTab(MainActivity main) {
        // Idling first lets pending fragment and navigation work attach the tab; the lookup goes
        // two levels down, through the activity's primary navigation fragment to that of its child
        // manager.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The phrases of the practice that the shown sheet's button starts. */
    @SuppressWarnings("unchecked")
    protected static List<PracticePhrase> practice(FragmentActivity activity, int button) {
        // The sheet is shown through a fragment transaction, so the looper must idle before it can
        // be found.
        shadowOf(Looper.getMainLooper()).idle();
        PracticeTypeDialogFragment sheet = sheet(activity.getSupportFragmentManager());
        assertTrue(sheet.getDialog().isShowing());
        sheet.getView().findViewById(button).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PracticeActivity.class.getName(), intent.getComponent().getClassName());
        // The phrases travel as a serializable extra; the cast is unchecked, hence the suppressed
        // warning.
        return (List<PracticePhrase>) intent.getSerializableExtra("EXTRA_PRACTICE_PHRASES");
    }

    /**
     * Depth-first search of fragments and their children, returning the first sheet found or null
     * when none exists at any depth.
     */
    private static PracticeTypeDialogFragment sheet(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            PracticeTypeDialogFragment sheet = fragment instanceof PracticeTypeDialogFragment
                    ? (PracticeTypeDialogFragment) fragment : sheet(fragment.getChildFragmentManager());
            if (sheet != null) {
                return sheet;
            }
        }
        return null;
    }

    protected static RecyclerView list(Activity activity) {
        // Idling lets adapter updates posted to the main looper land before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.recyclerView);
    }

    /** The title of each row of the list, bound as the list binds it. */
    protected static List<String> rows(Activity activity) {
        List<String> titles = new ArrayList<>();
        for (View row : boundRows(activity)) {
            titles.add(title(row));
        }
        return titles;
    }

    /**
     * Every adapter position is bound, so rows outside the laid-out area count too; each call
     * binds anew and reflects the adapter at that moment.
     */
    private static List<View> boundRows(Activity activity) {
        RecyclerView list = list(activity);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(bound(list, i).itemView);
        }
        return rows;
    }

    /** The holder of a position, created and bound as the list does it. */
    protected static RecyclerView.ViewHolder bound(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // Passing the position's view type gives rows of each kind their own layout before
        // binding.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static String title(View row) {
        // Phrase and language rows carry their title in contact_name instead of category.
        TextView title = row.findViewById(R.id.category);
        if (title == null) {
            title = row.findViewById(R.id.contact_name);
        }
        // A row with neither view yields an empty title.
        return title == null ? "" : title.getText().toString();
    }

    protected static View row(Activity activity, String title) {
        // If titles repeat, the first matching row wins.
        for (View row : boundRows(activity)) {
            if (title(row).equals(title)) {
                return row;
            }
        }
        // The message lists every title so a failure shows what the list held.
        throw new AssertionError("no row " + title + " in " + rows(activity));
    }
}
