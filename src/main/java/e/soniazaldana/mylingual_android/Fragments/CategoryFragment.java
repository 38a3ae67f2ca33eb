/*
 * Phrase list for a single category, reusing the inherited list screen but reading its rows, title
 * and search topic from the activity's CategoryViewModel. CategoryActivity must have initialized
 * that ViewModel before this fragment builds its view. Each lookup through
 * ViewModelProviders.of(getActivity()) returns the same instance for the activity, so all these
 * methods see one category.
 */
package e.soniazaldana.mylingual_android.Fragments;

import androidx.lifecycle.ViewModelProviders;

import e.soniazaldana.mylingual_android.Activities.ui.languageselect.LanguageAdapter;
import e.soniazaldana.mylingual_android.EnglishToTranslationGroup;
import e.soniazaldana.mylingual_android.PhraseCategory;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends HomeFragment {
    
    
    @Override public LanguageAdapter.AdapterCellFactory getInitialAdapterCellFactory() {
        PhraseCategory phraseCategory = ViewModelProviders.of(getActivity())
                .get(CategoryViewModel.class).getPhraseCategory();
        return new CategoryCellFactory(phraseCategory);
    }
    /**
     * Returning the activity's CategoryViewModel makes the inherited viewModel field the same
     * object that CategoryActivity initialized.
     */
    @Override protected HomeViewModel createViewModel() {
        return ViewModelProviders.of(getActivity()).get(CategoryViewModel.class);
    }
    
    @Override protected String getTitle() {
        return ViewModelProviders.of(getActivity()).get(CategoryViewModel.class).getPhraseCategory().getCategory();
    }
    
    @Override String getTopicForSearch() {
        return ViewModelProviders.of(getActivity()).get(CategoryViewModel.class).getTopic();
    }
    
    @Override public void practicePhrasesButtonClicked() {
        PhraseCategory phraseCategory = ViewModelProviders.of(getActivity())
                .get(CategoryViewModel.class).getPhraseCategory();
        // Passes a copy so that setSelected receives its own list rather than the category's list.
        List<EnglishToTranslationGroup> groupsToPractice = new ArrayList<>(phraseCategory.getTranslationsInCategory());
        viewModel.setSelected(groupsToPractice, true);
        
        // After every phrase is marked selected, the toolbar visibility is worked out again and
        // all rows are rebound to show their checks.
        selectionToolbar.setVisibility(getSelectionToolbarVisible());
        languageAdapter.notifyDataSetChanged();
    }
    
    
    
    @Override protected int getTopPadding() {
        return 0;
    }
    
}
