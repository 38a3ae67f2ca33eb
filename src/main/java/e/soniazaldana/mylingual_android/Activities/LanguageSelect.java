/*
 * Lets the user pick languages and hands the picks back to the caller. onCreate reads every
 * language from the content provider and the saved selection, seeds an activity-scoped view model
 * with both, and shows the fragment. The done menu item reads the view model's selection and
 * returns it as the result. Home and back finish with no result.
 */
package e.soniazaldana.mylingual_android.Activities;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import e.soniazaldana.mylingual_android.Activities.ui.languageselect.LanguageSelectFragment;
import e.soniazaldana.mylingual_android.Activities.ui.languageselect.LanguageSelectViewModel;
import e.soniazaldana.mylingual_android.Fragments.HomeFragment;
import e.soniazaldana.mylingual_android.MainContentProvider;
import e.soniazaldana.mylingual_android.R;

import java.util.ArrayList;
import java.util.List;

public class LanguageSelect extends AppCompatActivity {

    public static final String SELECTED_LANGUAGES = "SELECTED_LANGUAGES";
    /**
     * Sent as the result code instead of Activity.RESULT_OK. MainActivity only saves a selection
     * when it receives this exact value.
     */
    public static final int CONFIRM_SETTINGS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.language_select_activity);
        this.setTitle("Language Selection");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        List<String> languages = new ArrayList<>();
        ContentResolver contentResolver = this.getContentResolver();
        Cursor phraseLookup = contentResolver.query(MainContentProvider.NEWTRANSLATIONS.ALL_LANGUAGES_URI, null,null,null,null);
        while (phraseLookup.moveToNext()) {
            // Only the first column is read, and null entries are dropped so the view model never
            // receives a null language.
            String language = phraseLookup.getString(0);
            if (language != null) {
                languages.add(language);
            }
        }
        phraseLookup.close();

        // ViewModelProviders scopes the model to this activity, so the lookup in
        // returnActivityResult returns this same, initialised instance.
        LanguageSelectViewModel viewModel = ViewModelProviders.of(this).get(LanguageSelectViewModel.class);
        List<String> languagesFromSettings = HomeFragment.getLanguagesFromSettings(this);
        // init is called on every onCreate, including after a configuration change, with freshly
        // queried lists.
        viewModel.init(languages, languagesFromSettings);

        // After a recreation the fragment manager restores the existing fragment, so a new one is
        // added only on first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment, LanguageSelectFragment.newInstance())
                    .commitNow();
        }
    }

    protected void returnActivityResult() {
        Intent output = new Intent();
        LanguageSelectViewModel viewModel = ViewModelProviders.of(this).get(LanguageSelectViewModel.class);
        List<String> languages = viewModel.getSelectedLanguages();
        // Copied into an ArrayList so it can be passed as a Serializable extra. MainActivity reads
        // it back with getStringArrayList.
        output.putExtra(SELECTED_LANGUAGES, new ArrayList<>(languages));
        this.setResult(CONFIRM_SETTINGS, output);
        this.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            case R.id.done:
                this.returnActivityResult();
                return true;
            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);

        }
    }

    @Override
    public void onBackPressed() {
        // Back skips returnActivityResult, so the caller gets RESULT_CANCELED with no data and the
        // saved selection stays as it was.
        this.finish();
    }
}
