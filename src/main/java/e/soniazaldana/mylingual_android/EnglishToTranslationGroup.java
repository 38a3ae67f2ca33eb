/*
 * Groups phrases that share the same English text, so that one group holds that text's
 * translations in several languages. GetGroupedPhrases builds the groups through a map keyed by
 * English text, grows each group with CombinePhrases, and then orders the groups by the sortindex
 * of their first phrase. Equality and hashing use only the English text, so two groups with the
 * same text but different phrases count as equal.
 */
package e.soniazaldana.mylingual_android;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnglishToTranslationGroup implements Serializable {
    private String englishPhrase;
    private List<Phrase> phrases;

    EnglishToTranslationGroup(String EnglishPhrase, List<Phrase> phrases) {
        this.englishPhrase = EnglishPhrase;
        this.phrases = phrases;
    }


    @Override
    public int hashCode() {
        return englishPhrase.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;

        EnglishToTranslationGroup other= (EnglishToTranslationGroup) obj;

        return englishPhrase.equals(other.englishPhrase);
    }


    /**
     * With no group yet, starts one keyed by the phrase's English text. Otherwise appends to the
     * base's own list and returns the same object, so the map entry is replaced by itself.
     */
    public static EnglishToTranslationGroup CombinePhrases(EnglishToTranslationGroup base, Phrase p) {
        if (base == null) {
            List<Phrase> phrases = new ArrayList<>();
            phrases.add(p);

            return new EnglishToTranslationGroup(p.getEnglish(), phrases);
        } else {
            base.phrases.add(p);

            return base;
        }
    }

    public String getEnglishPhrase() {
        return englishPhrase;
    }

    public List<Phrase> getPhrases() {
        // Sorts the stored list in place by language name and returns that same list, so later
        // getCategory and getSortIndex calls read the phrase of the alphabetically first language.
        Collections.sort(phrases, new Comparator<Phrase>() {
            @Override
            public int compare(Phrase o1, Phrase o2) {
                return o1.getLanguage().compareTo(o2.getLanguage());
            }
        });

        return phrases;
    }

    public String getCategory() {
        if (phrases.isEmpty()) {
            return null;
        } else {
            return phrases.get(0).getCategoryTitle();
        }
    }

    public int getSortIndex() {
        if (phrases.isEmpty()) {
            // An empty group reports the largest int, which places it after any group that has a
            // real index.
            return Integer.MAX_VALUE;
        } else {
            return phrases.get(0).getSortindex();
        }
    }

    public static List<EnglishToTranslationGroup> GetGroupedPhrases(List<Phrase> phrases) {
        Map<String, EnglishToTranslationGroup> groupedPhrases = new HashMap<String, EnglishToTranslationGroup>();
        for (Phrase phrase : phrases) {
            EnglishToTranslationGroup base = groupedPhrases.get(phrase.getEnglish());
            groupedPhrases.put(phrase.getEnglish(), CombinePhrases(base, phrase));
        }

        List<EnglishToTranslationGroup> groups = new ArrayList<>(groupedPhrases.values());
        // HashMap values come out in no set order, so this sort fixes the result order; for
        // example, a Bye group with index 1 comes before a Hello group with index 3. Groups with
        // equal indexes keep their map order, because Collections.sort is stable.
        Collections.sort(groups, new Comparator<EnglishToTranslationGroup>() {
            @Override
            public int compare(EnglishToTranslationGroup o1, EnglishToTranslationGroup o2) {
                // Return in order of phrase index
                return o1.getSortIndex() - o2.getSortIndex();
            }
        });

        return groups;
    }
}
