/*
 * Groups translation groups by category name and orders both the categories and the groups inside
 * them by sort index. getGroupedAndSortedTranslations builds groups from phrases, merges each one
 * into a per-category entry via CombineCategories, then sorts the categories.
 */
package e.soniazaldana.mylingual_android;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhraseCategory implements Serializable {
    private String category;
    private List<EnglishToTranslationGroup> translationsInCategory;

    public PhraseCategory(final String category, final List<EnglishToTranslationGroup> translationsInCategory) {
        this.category = category;
        this.translationsInCategory = translationsInCategory;
    }

    public String getCategory() {
        return this.category;
    }

    public int getSortIndex() {
        // An empty category reports Integer.MAX_VALUE in place of a group's index.
        if (translationsInCategory.isEmpty()) {
            return Integer.MAX_VALUE;
        }
        // The category's index is its first group's index. That is the first group added, unless
        // getTranslationsInCategory has already sorted the list.
        return translationsInCategory.get(0).getSortIndex();
    }

    public List<EnglishToTranslationGroup> getTranslationsInCategory() {
        // Sorts the stored list in place, ascending by sort index, on every call, and returns that
        // same list rather than a copy.
        Collections.sort(translationsInCategory, new Comparator<EnglishToTranslationGroup>() {
            @Override
            public int compare(EnglishToTranslationGroup lhs, EnglishToTranslationGroup rhs) {
                return lhs.getSortIndex() - rhs.getSortIndex();
            }
        });
        return translationsInCategory;
    }

    public static PhraseCategory CombineCategories(final PhraseCategory category, final EnglishToTranslationGroup translation) {
        // A null category means the key is not in the map yet, so a new category is created and
        // named after the translation's category. Otherwise the translation is appended in place
        // and the same object is returned.
        if (category == null) {
            List<EnglishToTranslationGroup> translationsInCategory = new ArrayList<EnglishToTranslationGroup>();
            translationsInCategory.add(translation);
            return new PhraseCategory(translation.getCategory(), translationsInCategory);
        }
        category.translationsInCategory.add(translation);
        return category;
    }

    protected void appendTranslations(final List<EnglishToTranslationGroup> translations) {
        this.translationsInCategory.addAll(translations);
    }

    public static List<PhraseCategory> getGroupedAndSortedTranslations(List<Phrase> phrases) {
        List<EnglishToTranslationGroup> translations = EnglishToTranslationGroup.GetGroupedPhrases(phrases);
        Map<String,PhraseCategory> categoryMap = new HashMap<String,PhraseCategory>();
        for (EnglishToTranslationGroup translation : translations) {
            PhraseCategory category = PhraseCategory.CombineCategories(categoryMap.get(translation.getCategory()), translation);
            categoryMap.put(translation.getCategory(), category);
        }

        List<PhraseCategory> sortedTranslations = new ArrayList<PhraseCategory>(categoryMap.values());
        // Example: groups A(index 5), B(index 2), A(index 1), in that order, give A with first
        // index 5 and B with 2, so the result is [B, A].
        Collections.sort(sortedTranslations, new Comparator<PhraseCategory>() {
            @Override
            public int compare(PhraseCategory lhs, PhraseCategory rhs) {
                return lhs.getSortIndex() - rhs.getSortIndex();
            }
        });

        return sortedTranslations;
    }
}
