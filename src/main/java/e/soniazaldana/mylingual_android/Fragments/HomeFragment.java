/*
 * Home screen that lists topics from the user's selected languages and supports phrase search and
 * multi-select practice. Selected languages are read from shared preferences as a JSON list. Their
 * topics are merged, deduplicated and sorted by a rank loaded once from a bundled asset. Expanding
 * the search item swaps the adapter to EmptySearchFactory, each query change replaces it with
 * grouped results, and collapsing restores the topics. Selections live in an activity-scoped
 * HomeViewModel and drive a selection toolbar whose review action opens the practice-type sheet.
 */
package e.soniazaldana.mylingual_android.Fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArraySet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import e.soniazaldana.mylingual_android.Activities.PracticeActivity;
import e.soniazaldana.mylingual_android.Activities.ui.languageselect.LanguageAdapter;
import e.soniazaldana.mylingual_android.Activities.ui.languageselect.LanguageSelectFragment;
import e.soniazaldana.mylingual_android.DataQueries;
import e.soniazaldana.mylingual_android.EnglishToTranslationGroup;
import e.soniazaldana.mylingual_android.Phrase;
import e.soniazaldana.mylingual_android.PracticePhrase;
import e.soniazaldana.mylingual_android.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HomeFragment extends LanguageSelectFragment implements SearchView.OnQueryTextListener {


    /**
     * Reacts to the language-selection broadcast by rebuilding the topic list, then flipping the
     * options-menu flag off and on. Each change of that flag invalidates the host's menu, so
     * onCreateOptionsMenu runs again and shows or hides search to match the new languages.
     */
    private class HomeFragmentBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            languageAdapter.updateList(getInitialAdapterCellFactory());
            setHasOptionsMenu(false);
            setHasOptionsMenu(true);
        }
    }

    /**
     * Created and registered in onResume only while null, and released in onDestroy, so each
     * fragment instance holds at most one registration.
     */
    private HomeFragmentBroadcastReceiver broadcastReceiver;
    HomeViewModel viewModel;

    /**
     * True while the search action view is expanded; onQueryTextChange ignores text events while
     * it is false.
     */
    boolean isSearchActive = false;

    /**
     * Optional callback for the host activity, told when the search view expands and collapses; an
     * activity that does not implement it is simply not told.
     */
    public interface OnSearchInteraction {
        void searchInitiated();
        void searchEnded();
    }

    /**
     * Maps a lower-cased topic name to its rank, read lazily from the topic_order asset and shared
     * by all instances. It stays null after a failed read, so the next call tries again.
     */
    static Map<String, Double> topic_order;
    /**
     * Returns a topic's rank truncated to an int, or Integer.MAX_VALUE when the map lacks the
     * topic or a read or lookup fails, so unranked topics sort after ranked ones. For example,
     * with ranks greetings 1.0 and food 3.0, "Greetings" gives 1 and "Food" gives 3.
     */
    private static Integer getTopicOrder(String topicName, Context context) {
        if (topic_order == null) {
            Gson gson = new Gson();
            Type topic_t = new TypeToken<Map<String, Map>>() {}.getType();

            try {
                InputStream is = context.getAssets().open("topic_order.json");
                int size = is.available();
                byte[] buffer = new byte[size];

                is.read(buffer);
                is.close();

                // The asset is decoded as UTF-8 JSON whose top-level "topic_order" key holds the
                // name-to-rank map.
                String json_string = new String(buffer, "UTF-8");
                Map<String, Map> js = gson.fromJson(json_string, topic_t);
                topic_order = js.get("topic_order");
            } catch (IOException e) {
                e.printStackTrace();
                return Integer.MAX_VALUE;
            }
        }

        Integer order;
        // A missing key makes intValue throw, and the catch turns that into MAX_VALUE.
        try {
            order = topic_order.get(topicName.toLowerCase()).intValue();
        } catch (Exception e) {
            return Integer.MAX_VALUE;
        }

        if (order == null) return Integer.MAX_VALUE;
        else return order;
    }

    protected String getTitle() {
        return "MyLingual";
    }

    /**
     * Search is offered only once at least one language has been chosen.
     */
    @Override
    public Boolean shouldShowSearchItem() {
        List<String> languages = getLanguagesFromSettings(getActivity());
        return !(languages == null || languages.isEmpty());
    }

    @Override
    protected int getTopPadding() {
        return 32;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        viewModel = createViewModel();
        // Set has options menu
        setHasOptionsMenu(true);
        getActivity().setTitle(getTitle());

        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Set up selection toolbar
        selectionToolbar.getMenu().findItem(R.id.deselect_menu_item).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Deselect clears every selected group, hides the toolbar through the visibility
                // check, and redraws all cells so their selected state updates.
                viewModel.clearSelection();
                selectionToolbar.setVisibility(getSelectionToolbarVisible());
                languageAdapter.notifyDataSetChanged();
                return true;
            }
        });

        selectionToolbar.getMenu().findItem(R.id.review_selected_menu_item).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Review copies the current selection into the sheet's arguments and leaves the
                // selection itself unchanged.
                List<EnglishToTranslationGroup> groups = viewModel.getSelectedGroups();
                PracticeTypeDialogFragment sheet = PracticeTypeDialogFragment.newInstance(new ArrayList<>(groups));
                sheet.show(getFragmentManager(), sheet.getTag());
                return true;
            }
        });

        return view;
    }

    @Override
    protected int getSelectionToolbarVisible() {
        // Visible when one or more groups are selected; otherwise GONE, so the toolbar takes no
        // layout space.
        return viewModel.getSelectedGroups().size() > 0 ? View.VISIBLE : View.GONE;
    }

    /**
     * Fetched from the activity's ViewModelProvider, so fragments in one activity share an
     * instance; init creates the static selection set on first use.
     */
    protected HomeViewModel createViewModel() {
        HomeViewModel _viewModel = ViewModelProviders.of(getActivity()).get(HomeViewModel.class);
        _viewModel.init();
        return _viewModel;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshed on every resume because the selection is shared and may have changed while
        // this fragment was away.
        selectionToolbar.setVisibility(getSelectionToolbarVisible());

        if(broadcastReceiver == null) {
            broadcastReceiver = new HomeFragmentBroadcastReceiver();
            // Listens for LANGUAGES_SELECTED_BROADCAST. The registration stays in force while the
            // fragment is paused and ends only in onDestroy.
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, new IntentFilter("LANGUAGES_SELECTED_BROADCAST"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
    }

    /**
     * Reads the selected languages, stored as a JSON string array under SELECTED_LANGUAGES. A
     * missing value, or one that parses to null, yields an empty list, so callers never get null.
     */
    public static List<String> getLanguagesFromSettings(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("SELECTED_LANGUAGES", Context.MODE_PRIVATE);
        Type type = new TypeToken<List<String>>() {}.getType();
        ArrayList<String> languages = new Gson().fromJson(sharedPref.getString("SELECTED_LANGUAGES", ""), type);
        if (languages == null) {
            languages = new ArrayList<>();
        }

        return languages;
    }

    /**
     * Builds the topic list from the topics of every selected language, collected in a set so a
     * topic shared by two languages appears once. The topics are then sorted by getTopicOrder
     * rank; with no selected languages the list is empty.
     */
    @Override
    public LanguageAdapter.AdapterCellFactory getInitialAdapterCellFactory() {
        // Get selected languages from settings
        List<String> selectedLanguages = getLanguagesFromSettings(getContext());

        // Collect topics for all selected languages
        Set<String> setOfTopics = new ArraySet<>();
        List<String> topicsForLang;

        for (String lang : selectedLanguages) {
            topicsForLang = DataQueries.getTopicsForLanguage(getActivity(), lang);
            setOfTopics.addAll(topicsForLang);
        }

        List<String> topics = new ArrayList<>(setOfTopics);

        // sort by ascending topic order
        topics.sort(new Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                // Ranks are looked up on every comparison; after the first successful load they
                // come from the cached map.
                return getTopicOrder(s1, getContext()) - getTopicOrder(s2, getContext());
            }
        });

        return new TopicCellFactory(topics);
    }

    /**
     * Factory shown when search opens or when its text is cleared.
     */
    public LanguageAdapter.AdapterCellFactory getInitialSearchCellFactory() {
        return new EmptySearchFactory();
    }

    /**
     * Rebuilds the menu from scratch each time it is invalidated. Without selected languages the
     * menu stays empty; otherwise the search item is inflated and wired to this fragment's query
     * listener.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the old menu items so that we don't potentially end up with
        // overlapping or incorrect menu options.
        menu.clear();
        if (shouldShowSearchItem() == true) {
            // Add our menu items for this page
            inflater.inflate(R.menu.options_menu, menu);
            MenuItem searchItem = menu.findItem(R.id.search);
            SearchView searchView = (SearchView) searchItem.getActionView();
            searchView.setQueryHint("Search phrases");
            searchView.setOnQueryTextListener(this);

            SearchView.SearchAutoComplete edit_text = searchView.findViewById(R.id.search_src_text);

            // The hint colour follows the night-mode bits of the configuration; an undefined night
            // mode keeps the default hint colour.
            switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_NO:
                    edit_text.setHintTextColor(Color.BLACK);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    edit_text.setHintTextColor(Color.WHITE);
                    break;
            }

            searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    // Expanding search replaces the topics with the search start list and notifies
                    // a listening host activity.
                    isSearchActive = true;

                    // CLEAR OLD SEARCH RESULTS
                    languageAdapter.updateList(getInitialSearchCellFactory());

                    FragmentActivity activity = getActivity();
                    if (activity instanceof OnSearchInteraction) {
                        ((OnSearchInteraction)activity).searchInitiated();
                    }

                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    // Collapsing rebuilds the topic list from the current settings rather than
                    // restoring an earlier list.
                    isSearchActive = false;

                    // RELOAD TOPICS
                    languageAdapter.updateList(getInitialAdapterCellFactory());
                    
                    FragmentActivity activity = getActivity();
                    if (activity instanceof OnSearchInteraction) {
                        ((OnSearchInteraction)activity).searchEnded();
                    }

                    return true;
                }
            });
        }
    }

    @Override
    public void topicSelected(String topic) {
        Intent intent = TopicActivity.ShowTopic(getActivity(), topic);
        startActivity(intent);
    }

    @Override
    public void itemSelectionChanged(LanguageAdapter.AdapterCell item) {
        // Toggles the cell's phrase group in the shared selection and shows or hides the toolbar
        // to match.
        viewModel.toggleSelected(item.phrases);
        selectionToolbar.setVisibility(getSelectionToolbarVisible());
    }

    @Override
    public Boolean itemIsSelectable(LanguageAdapter.AdapterCell item) {
        // Only phrase cells can be selected.
        return item.itemType == LanguageAdapter.TYPE_PHRASE;
    }

    @Override
    public Boolean itemIsSelected(LanguageAdapter.AdapterCell item) {
        // Selection is read from the view model, so cells keep showing selections made before a
        // list rebuild.
        return viewModel.isSelected(item.phrases);
    }

    @Override
    public void practicePhrases(List<PracticePhrase> practicePhrases) {
        Intent intent = PracticeActivity.ShowPracticeQuesions(getActivity(), practicePhrases);
        getActivity().startActivity(intent);
    }

    /**
     * Runs on every text change while search is active. Empty text restores the start list; other
     * text searches each selected language, merges the hits, groups them with
     * EnglishToTranslationGroup.GetGroupedPhrases and shows the groups. It always returns false.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        if (isSearchActive == false) {
            return false;
        }

        if (TextUtils.isEmpty(newText)) {
            languageAdapter.updateList(getInitialSearchCellFactory());
            return false;
        }
        List<String> selectedLanguages = getLanguagesFromSettings(getContext());

        List<Phrase> items = new ArrayList<>();
        for (String language : selectedLanguages) {
            // getTopicForSearch supplies the topic argument; in this class it passes null.
            items.addAll(DataQueries.searchItemsForLanguage(getActivity(), language, newText, getTopicForSearch()));
        }

        List<EnglishToTranslationGroup> groups = EnglishToTranslationGroup.GetGroupedPhrases(items);

        languageAdapter.updateList(new SearchResultFactory(groups));

        return false;
    }

    /**
     * Topic argument for search. It is package-private, so a subclass in this package can override
     * it; this class returns null.
     */
    String getTopicForSearch() {
        return null;
    }

    /**
     * Returning false leaves submit handling to the SearchView, since results are already produced
     * as the text changes.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }
}
