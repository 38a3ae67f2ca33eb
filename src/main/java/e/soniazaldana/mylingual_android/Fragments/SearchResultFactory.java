/*
 * Turns search result groups into one adapter cell each, numbered from zero in list order, with no
 * header cell; an empty result list gives no cells.
 */
package e.soniazaldana.mylingual_android.Fragments;

import e.soniazaldana.mylingual_android.Activities.ui.languageselect.LanguageAdapter;
import e.soniazaldana.mylingual_android.EnglishToTranslationGroup;

import java.util.ArrayList;
import java.util.List;

class SearchResultFactory extends LanguageAdapter.AdapterCellFactory {

    /**
     * Stored by reference, as passed in.
     */
    private List<EnglishToTranslationGroup> results;

    SearchResultFactory(List<EnglishToTranslationGroup> groups) {
        this.results = groups;
    }

    @Override
    public List<LanguageAdapter.AdapterCell> makeAdapterCellList() {
        List<LanguageAdapter.AdapterCell> newItems = new ArrayList<>();

        int resultIndex = 0;
        for (EnglishToTranslationGroup group: results) {
            LanguageAdapter.AdapterCell newCell = new LanguageAdapter.AdapterCell(group, resultIndex);
            newItems.add(newCell);
            resultIndex++;
        }

        return newItems;
    }
}
