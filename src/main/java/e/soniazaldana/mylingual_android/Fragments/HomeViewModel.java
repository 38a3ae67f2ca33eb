/*
 * Holds the set of phrase groups the user has marked, which feeds HomeFragment's selection toolbar
 * and practice sheet. The set is a static field, so every instance and every activity in the
 * process sees the same selection. Until init runs, the single-group writes do nothing and reads
 * report no selection.
 */
package e.soniazaldana.mylingual_android.Fragments;

import androidx.lifecycle.ViewModel;

import e.soniazaldana.mylingual_android.EnglishToTranslationGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class HomeViewModel extends ViewModel {

    /**
     * Membership depends on EnglishToTranslationGroup's equals and hashCode.
     */
    private static HashSet<EnglishToTranslationGroup> selectedGroups;

    public void init() {
        if (selectedGroups == null) {
            selectedGroups = new HashSet<>();
        }
    }

    public void setSelected(EnglishToTranslationGroup group, boolean selected) {
        if (selectedGroups == null) { return; }

        if (selected) {
            selectedGroups.add(group);
        } else {
            selectedGroups.remove(group);
        }
    }

    public void setSelected(List<EnglishToTranslationGroup> groups, boolean selected) {
        if(selected) {
            selectedGroups.addAll(groups);
        } else {
            selectedGroups.removeAll(groups);
        }
    }

    /**
     * Adds the group if it is absent or removes it if present, returning true when the group ends
     * up selected.
     */
    public boolean toggleSelected(EnglishToTranslationGroup group) {
        if (selectedGroups == null) { return false; }

        if (selectedGroups.add(group)) {
            return true;
        } else {
            selectedGroups.remove(group);
            return false;
        }
    }

    public boolean isSelected(EnglishToTranslationGroup group) {
        if (selectedGroups == null) {
            return false;
        }

        return selectedGroups.contains(group);
    }

    public void clearSelection() {
        if (selectedGroups == null) { return; }

        selectedGroups.clear();
    }

    /**
     * Returns a new list in HashSet order, so callers can change it without touching the
     * selection.
     */
    public List<EnglishToTranslationGroup> getSelectedGroups() {
        if (selectedGroups == null) {
            return new ArrayList<>();
        }

        return new ArrayList<>(selectedGroups);
    }
}
