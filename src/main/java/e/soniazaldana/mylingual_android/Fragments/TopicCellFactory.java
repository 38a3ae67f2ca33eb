/*
 * Turns a list of topic names into adapter cells, one per topic in list order, and gives a single
 * welcome cell when the list is empty.
 */
package e.soniazaldana.mylingual_android.Fragments;

import e.soniazaldana.mylingual_android.Activities.ui.languageselect.LanguageAdapter;

import java.util.ArrayList;
import java.util.List;

class TopicCellFactory extends LanguageAdapter.AdapterCellFactory {

    private List<String> topics;

    TopicCellFactory(List<String> topics) {
        this.topics = topics;
    }

    @Override
    public List<LanguageAdapter.AdapterCell> makeAdapterCellList() {
        List<LanguageAdapter.AdapterCell> cellsList = new ArrayList<>();

        // An empty list yields exactly one welcome cell rather than an empty cell list.
        if (topics.isEmpty()) {
            cellsList.add(LanguageAdapter.AdapterCell.WelcomeScreenCell());

            return cellsList;
        }

        for (String topic : topics) {
            cellsList.add(LanguageAdapter.AdapterCell.TopicAdapterCell(topic));
        }

        return cellsList;
    }
}
