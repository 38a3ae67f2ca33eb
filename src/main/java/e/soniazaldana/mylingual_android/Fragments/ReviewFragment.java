/*
 * Review screen built on HomeFragment that shows saved review phrases instead of topics, hides
 * search and enables the inherited touch helper. Practising groups all review phrases and opens
 * the practice-type sheet. Removing a group deletes its phrases from the stored reviews. Besides
 * the inherited language broadcast, it listens for REVIEW_PHRASES_CHANGED_BROADCAST, and both
 * reload the list through the overridden getInitialAdapterCellFactory.
 */
package e.soniazaldana.mylingual_android.Fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import e.soniazaldana.mylingual_android.Activities.ui.languageselect.LanguageAdapter;
import e.soniazaldana.mylingual_android.DataQueries;
import e.soniazaldana.mylingual_android.EnglishToTranslationGroup;
import e.soniazaldana.mylingual_android.Phrase;

import java.util.ArrayList;
import java.util.List;

public class ReviewFragment extends HomeFragment {

    /**
     * Reloads the review list when the stored review phrases change; unlike the parent's receiver,
     * it leaves the options menu alone.
     */
    private class ReviewFragmentBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            languageAdapter.updateList(getInitialAdapterCellFactory());
        }
    }

    private ReviewFragmentBroadcastReceiver reviewChangesBroadcastReceiver;

    @Override
    protected String getTitle() {
        return "Review";
    }

    @Override
    protected int getTopPadding() {
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered after the parent's receiver and, like it, only once per instance until
        // onDestroy.
        if(reviewChangesBroadcastReceiver == null) {
            reviewChangesBroadcastReceiver = new ReviewFragmentBroadcastReceiver();
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(reviewChangesBroadcastReceiver, new IntentFilter("REVIEW_PHRASES_CHANGED_BROADCAST"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(reviewChangesBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(reviewChangesBroadcastReceiver);
            reviewChangesBroadcastReceiver = null;
        }
    }

    @Override
    public LanguageAdapter.AdapterCellFactory getInitialAdapterCellFactory() {
        // Phrases are read from storage on each rebuild.
        List<Phrase> reviewPhares = DataQueries.getReviewPhrases(getContext());
        return new ReviewCellFactory(reviewPhares);
    }

    @Override
    public Boolean shouldShowSearchItem() {
        return false;
    }

    @Override
    public void practicePhrasesButtonClicked() {
        // The sheet gets every review phrase, not the current selection.
        List<Phrase> items = DataQueries.getReviewPhrases(getContext());
        PracticeTypeDialogFragment sheet = PracticeTypeDialogFragment.newInstance(new ArrayList<>(EnglishToTranslationGroup.GetGroupedPhrases(items)));
        sheet.show(getFragmentManager(), sheet.getTag());
    }

    @Override
    protected void removePhraseFromList(EnglishToTranslationGroup group) {
        // Loads the stored list, removes each phrase of the group (List.remove drops the first
        // equal element per call) and saves the result back.
        List<Phrase> items = DataQueries.getReviewPhrases(getContext());
        for (Phrase p : group.getPhrases()) {
            items.remove(p);
        }

        DataQueries.saveReviewPhrases(getContext(), items);
    }

    @Override
    public boolean shouldInstallTouchHelper() {
        return true;
    }
}
