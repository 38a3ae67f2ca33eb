/*
 * Builds the review list cells from saved review phrases, which are grouped when the factory is
 * constructed using EnglishToTranslationGroup.GetGroupedPhrases.
 */
package e.soniazaldana.mylingual_android.Fragments;

import e.soniazaldana.mylingual_android.Activities.ui.languageselect.LanguageAdapter;
import e.soniazaldana.mylingual_android.EnglishToTranslationGroup;
import e.soniazaldana.mylingual_android.Phrase;

import java.util.ArrayList;
import java.util.List;

class ReviewCellFactory extends LanguageAdapter.AdapterCellFactory {

    private List<EnglishToTranslationGroup> groups;

    ReviewCellFactory(List<Phrase> items) {
        this.groups = EnglishToTranslationGroup.GetGroupedPhrases(items);
    }

    @Override
    public List<LanguageAdapter.AdapterCell> makeAdapterCellList() {
        List<LanguageAdapter.AdapterCell> newItems = new ArrayList<>();

        // Add initial message
        if (groups.size() == 0) {
            // With no groups, the list holds only a no-reviews message cell and has no practice
            // button.
            LanguageAdapter.AdapterCell noPhrasesCell = LanguageAdapter.AdapterCell.NoReviewsCell();
            newItems.add(noPhrasesCell);
            return newItems;
        } else {
            // Otherwise a practice button heads the list, followed by one cell per group.
            LanguageAdapter.AdapterCell practiceCell = LanguageAdapter.AdapterCell.PracticeButtonCell("Practice Phrases");
            newItems.add(practiceCell);
        }

        // Group cells are numbered from zero in grouping order; the button cell takes no index.
        int groupIndex = 0;
        for (EnglishToTranslationGroup group: groups) {
            LanguageAdapter.AdapterCell newCell = new LanguageAdapter.AdapterCell(group, groupIndex);
            newItems.add(newCell);
            groupIndex++;
        }

        return newItems;
    }
}
