/*
 * Narrows the home phrase list to one topic, read from the TopicViewModel shared with the hosting
 * activity. Phrases are gathered by querying every language in the settings for that topic. For
 * the list they are grouped into sorted categories, and for practice they are grouped by English
 * phrase. Tapping a category opens CategoryActivity with that category and the same topic.
 */
package e.soniazaldana.mylingual_android.Fragments;

import android.content.Intent;

import androidx.lifecycle.ViewModelProviders;

import e.soniazaldana.mylingual_android.Activities.ui.languageselect.LanguageAdapter;
import e.soniazaldana.mylingual_android.DataQueries;
import e.soniazaldana.mylingual_android.EnglishToTranslationGroup;
import e.soniazaldana.mylingual_android.Phrase;
import e.soniazaldana.mylingual_android.PhraseCategory;

import java.util.ArrayList;
import java.util.List;

public class TopicFragment extends HomeFragment {

    @Override
    public LanguageAdapter.AdapterCellFactory getInitialAdapterCellFactory() {
        List<String> languages = HomeFragment.getLanguagesFromSettings(getContext());
        List<Phrase> translations = new ArrayList<>();
        // Scoping the view model to the activity returns the instance TopicActivity initialised,
        // so the topic is the one passed in its intent.
        TopicViewModel model = ViewModelProviders.of(getActivity()).get(TopicViewModel.class);
        String topic = model.getTopic();
        for (String language: languages) {
            // Results are appended language by language, so with two languages set the list holds
            // the first language's phrases followed by the second's.
            translations.addAll(DataQueries.getItemsForLanguage(getActivity(), language, topic));
        }

        List<PhraseCategory> categories = PhraseCategory.getGroupedAndSortedTranslations(translations);

        return new PhraseCellFactory(categories);
    }

    @Override
    protected String getTitle() {
        TopicViewModel model = ViewModelProviders.of(getActivity()).get(TopicViewModel.class);
        return model.getTopic();
    }

    @Override
    String getTopicForSearch() {
        TopicViewModel model = ViewModelProviders.of(getActivity()).get(TopicViewModel.class);
        return model.getTopic();
    }

    @Override
    protected int getTopPadding() {
        return 0;
    }

    @Override
    public void categorySelected(PhraseCategory category) {
        Intent intent = CategoryActivity.ShowPhrases(getActivity(),
                category,
                ViewModelProviders.of(getActivity()).get(TopicViewModel.class).getTopic());
        startActivity(intent);
    }

    @Override
    public void practicePhrasesButtonClicked() {
        TopicViewModel model = ViewModelProviders.of(getActivity()).get(TopicViewModel.class);
        String topic = model.getTopic();
        List<String> languages = HomeFragment.getLanguagesFromSettings(getContext());
        List<Phrase> translations = new ArrayList<>();
        for (String language: languages) {
            translations.addAll(DataQueries.getItemsForLanguage(getActivity(), language, topic));
        }

        // The same per-language query as the initial list runs again here, so practice uses the
        // phrases as they are when the button is pressed.
        List groupedTranslations = EnglishToTranslationGroup.GetGroupedPhrases(translations);
        PracticeTypeDialogFragment frag =
                PracticeTypeDialogFragment.newInstance(new ArrayList<>(groupedTranslations));
        frag.show(getFragmentManager(), frag.getTag());
    }
}
