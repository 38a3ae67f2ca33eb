/*
 * Turns a list of language names into one language cell per name, in the same order, for a
 * LanguageAdapter. The stored list is read again on each call, so a later refresh sees its current
 * contents.
 */
package e.soniazaldana.mylingual_android.Activities.ui.languageselect;

import java.util.ArrayList;
import java.util.List;

public class LanguageCellFactory extends LanguageAdapter.AdapterCellFactory {
    private List<String> languages;

    LanguageCellFactory(List<String> languages) {
        this.languages = languages;
    }

    @Override
    public List<LanguageAdapter.AdapterCell> makeAdapterCellList() {
        List<LanguageAdapter.AdapterCell> cells = new ArrayList<>();
        for (String language : languages) {
            LanguageAdapter.AdapterCell cell = new LanguageAdapter.AdapterCell(language);
            cells.add(cell);
        }

        return cells;
    }
}
