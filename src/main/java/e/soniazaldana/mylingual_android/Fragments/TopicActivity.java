/*
 * Opens a screen for one topic. ShowTopic builds the launching intent with the topic name as an
 * extra. onCreate reads that extra back and stores it in the activity-scoped TopicViewModel, where
 * fragments hosted here read it. The toolbar's up arrow finishes the activity, and showFragment
 * swaps whatever fragment is tagged "current" in the container.
 */
package e.soniazaldana.mylingual_android.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import e.soniazaldana.mylingual_android.R;

// TopicActivity shows the phrases filtered for the topic.
public class TopicActivity extends AppCompatActivity {

    private static final String EXTRA_TOPIC_NAME = "EXTRA_TOPIC_NAME";

    /**
     * Launch the activity only through this intent, because onCreate expects the topic extra under
     * this key.
     */
    public static Intent ShowTopic(Context context, String topic) {
        Intent intent = new Intent();
        intent.setClass(context, TopicActivity.class);
        intent.putExtra(EXTRA_TOPIC_NAME, topic);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        String topic = extras.getString(EXTRA_TOPIC_NAME);

        // Storing the topic before setContentView lets fragments created while the layout inflates
        // read it right away.
        TopicViewModel model = ViewModelProviders.of(this).get(TopicViewModel.class);
        model.init(topic);

        setContentView(R.layout.activity_details);

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void showFragment(Fragment frag) {
        // Pops the last back-stack entry first. If the new fragment is the same instance as the
        // current one, it stays in place; otherwise it is added to the container or replaces the
        // current one.
        getSupportFragmentManager().popBackStack();
        Fragment curFrag = getSupportFragmentManager().findFragmentByTag("current");

        if (curFrag == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, frag, "current").commit();
        } else if (curFrag != frag) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, frag, "current").commit();
        }
    }
}
