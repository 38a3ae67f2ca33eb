/*
 * Keeps the practice phrase list in an activity-scoped ViewModel so it outlives configuration
 * changes. getPhrases returns the same reference that was passed to init.
 */
package e.soniazaldana.mylingual_android.Activities;

import androidx.lifecycle.ViewModel;

import e.soniazaldana.mylingual_android.PracticePhrase;

import java.util.List;

public class PracticeActivityViewModel extends ViewModel {
    private List<PracticePhrase> phrases;

    public void init(final List<PracticePhrase> phrases) {
        this.phrases = phrases;
    }

    List<PracticePhrase> getPhrases() {
        return this.phrases;
    }
}
