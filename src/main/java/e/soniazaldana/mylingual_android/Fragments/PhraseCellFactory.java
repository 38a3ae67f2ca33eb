/*
 * Turns a list of phrase categories into adapter cells: a "Practice Phrases" button cell first,
 * then one cell per category in the given order.
 */
package e.soniazaldana.mylingual_android.Fragments;

import e.soniazaldana.mylingual_android.Activities.ui.languageselect.LanguageAdapter;
import e.soniazaldana.mylingual_android.PhraseCategory;

import java.util.ArrayList;
import java.util.List;

class PhraseCellFactory extends LanguageAdapter.AdapterCellFactory {

    /**
     * Kept by reference, so the cells reflect the list's contents at the time makeAdapterCellList
     * runs.
     */
    private List<PhraseCategory> groupedPhrases;

    PhraseCellFactory(List<PhraseCategory> groupedPhrases) {
        this.groupedPhrases = groupedPhrases;
    }

    @Override
    public List<LanguageAdapter.AdapterCell> makeAdapterCellList() {
        List<LanguageAdapter.AdapterCell> newItems = new ArrayList<>();

        // Add practice button
        LanguageAdapter.AdapterCell practiceCell =
                LanguageAdapter.AdapterCell.PracticeButtonCell("Practice Phrases");
        newItems.add(practiceCell);

        // Add all groups
        for (PhraseCategory group : groupedPhrases) {
            LanguageAdapter.AdapterCell newCell = new LanguageAdapter.AdapterCell(group, false);
            newItems.add(newCell);
        }

        return newItems;
    }
}
