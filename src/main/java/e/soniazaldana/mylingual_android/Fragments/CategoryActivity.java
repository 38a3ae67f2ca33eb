/*
 * Screen that shows the phrases of one category. Callers build its launch intent with ShowPhrases,
 * which puts the category and its topic into extras. onCreate reads them back and stores them in
 * the activity-scoped CategoryViewModel before inflating the layout, so any fragment that reads
 * that ViewModel finds them already set. The toolbar's up button closes the activity.
 */
package e.soniazaldana.mylingual_android.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import e.soniazaldana.mylingual_android.PhraseCategory;
import e.soniazaldana.mylingual_android.R;

public class CategoryActivity extends AppCompatActivity {
    
    private static final String EXTRA_CATEGORY_PHRASES = "EXTRA_CATEGORY_PHRASES";
    private static final String EXTRA_CATEGORY_TOPIC = "EXTRA_CATEGORY_TOPIC";
    
    /**
     * The category goes in as a Serializable extra, matching the getSerializable cast in onCreate.
     */
    public static Intent ShowPhrases(Context context, PhraseCategory category,
                                     String topic) {
        Intent intent = new Intent();
        intent.setClass(context, CategoryActivity.class);
        intent.putExtra(EXTRA_CATEGORY_PHRASES, category);
        intent.putExtra(EXTRA_CATEGORY_TOPIC, topic);
        return intent;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are expected to exist; launching without the ShowPhrases intent leaves them null
        // and onCreate fails here.
        Bundle extras = getIntent().getExtras();
        PhraseCategory phraseCategory = (PhraseCategory) extras.getSerializable(
                EXTRA_CATEGORY_PHRASES);
        String topic = extras.getString(EXTRA_CATEGORY_TOPIC);
        CategoryViewModel viewModel = ViewModelProviders.of(this).get(CategoryViewModel.class);
        // Runs before setContentView so that anything created while the layout inflates can read
        // the category and topic.
        viewModel.init(phraseCategory, topic);
        setContentView(R.layout.activity_category);
        Toolbar toolBar = findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        // Shows the back arrow, which reports android.R.id.home to onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:{
                // The up arrow just closes this screen and returns to whatever started it.
                finish();
                return true;
            }
        }
        
        return super.onOptionsItemSelected(item);
    }
    
    /**
     * Keeps one fragment in the container under the tag "current": it adds one when none exists,
     * replaces a different one, and does nothing when the same instance is already there.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().popBackStack();
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag("current");
        
        if (currentFragment == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,
                                                               fragment,
                                                               "current").commit();
        } else if (currentFragment != fragment) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                                                                   fragment,
                                                                   "current").commit();
        }
        
    }
}
