/*
 * Shows a list of practice phrases as swipeable pages. Callers build the launch intent with
 * ShowPracticeQuesions, which packs the list into an extra. onCreate unpacks the list, stores it
 * in the activity-scoped view model and hands it to the pager adapter.
 */
package e.soniazaldana.mylingual_android.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import e.soniazaldana.mylingual_android.PagerViewAdapter;
import e.soniazaldana.mylingual_android.PracticePhrase;
import e.soniazaldana.mylingual_android.R;

import java.io.Serializable;
import java.util.List;

public class PracticeActivity extends AppCompatActivity {

    private static String EXTRA_PRACTICE_PHRASES = "EXTRA_PRACTICE_PHRASES";

    /**
     * The cast needs a Serializable list implementation such as ArrayList, or it throws
     * ClassCastException. Every element must be serializable too, which PracticePhrase and Phrase
     * are.
     */
    public static Intent ShowPracticeQuesions(Context context, final List<PracticePhrase> phrases) {
        Intent intent = new Intent();
        intent.setClass(context, PracticeActivity.class);
        intent.putExtra(EXTRA_PRACTICE_PHRASES, (Serializable) phrases);
        return intent;
    }

    ViewPager viewPager;
    PagerViewAdapter adapter;
    String numbers[] = {"1", "2", "3", "4", "5", "6"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Add back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.setTitle("Practice");

        // Assumes the activity was started with the intent from ShowPracticeQuesions. Without
        // extras, getExtras returns null and this line throws.
        List<PracticePhrase> phrases = (List<PracticePhrase>)getIntent().getExtras().getSerializable(EXTRA_PRACTICE_PHRASES);
        PracticeActivityViewModel viewModel = ViewModelProviders.of(this).get(PracticeActivityViewModel.class);
        viewModel.init(phrases);

        adapter = new PagerViewAdapter(phrases, this);
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);
        // setPadding takes raw pixels, so the 130-pixel side padding covers a different physical
        // width on each screen density.
        viewPager.setPadding(130, 0, 130, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);

        }
    }
}
