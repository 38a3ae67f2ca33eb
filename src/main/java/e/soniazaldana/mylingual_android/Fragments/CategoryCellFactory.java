/*
 * Turns a phrase category into the rows of the adapter: a "Select All" practice button comes
 * first, then one cell for each translation group in category order. Each group cell is given its
 * index within the category, so a cell's index is its list position minus one; a category with
 * three groups yields four cells, with groups 0, 1 and 2 at positions 1 to 3.
 */
package e.soniazaldana.mylingual_android.Fragments;

import e.soniazaldana.mylingual_android.Activities.ui.languageselect.LanguageAdapter;
import e.soniazaldana.mylingual_android.EnglishToTranslationGroup;
import e.soniazaldana.mylingual_android.PhraseCategory;

import java.util.ArrayList;
import java.util.List;

class CategoryCellFactory extends LanguageAdapter.AdapterCellFactory {
    private PhraseCategory phraseCategory;
    
    CategoryCellFactory(PhraseCategory phraseCategory) {
        this.phraseCategory = phraseCategory;
    }
    
    @Override public List<LanguageAdapter.AdapterCell> makeAdapterCellList() {
        int i = 0;
        List<LanguageAdapter.AdapterCell> categoryAdapterCells = new ArrayList<>();
        categoryAdapterCells.add(LanguageAdapter.AdapterCell.PracticeButtonCell("Select All"));
        for (EnglishToTranslationGroup group : phraseCategory.getTranslationsInCategory()) {
            LanguageAdapter.AdapterCell newCell = new LanguageAdapter.AdapterCell(group , i);
            categoryAdapterCells.add(newCell);
            i++;
        }
        
        return categoryAdapterCells;
    }
    
}
