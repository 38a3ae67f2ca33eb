/*
 * Exercises browsing with Korean and Spanish chosen: search from Home and from a topic, a topic's
 * category list and practice, and phrase selection in a category leading to a practice sheet.
 * Expected titles, counts and translations come from the app's phrase databases. The remaining
 * tests call the grouping, cell equality and search query code directly, building phrases with the
 * local helper.
 */
package e.soniazaldana.mylingual_android;

import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import org.junit.Test;

import e.soniazaldana.mylingual_android.Activities.MainActivity;
import e.soniazaldana.mylingual_android.Activities.ui.languageselect.LanguageAdapter.AdapterCell;
import e.soniazaldana.mylingual_android.Fragments.CategoryActivity;
import e.soniazaldana.mylingual_android.Fragments.TopicActivity;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 4, 5 and 6: search, the topic screen and the category screen with its selection.
 */
public class BrowseTest extends AppTest {

    @Test
    public void searchListsMatchingGroupsAndClosingBringsTopicsBack() {
        // With the disclaimer accepted and two languages saved, MainActivity opens straight on
        // Home.
        pastFirstRun("[\"Korean\",\"Spanish\"]");
        MainActivity main = start(MainActivity.class, null);
        MenuItem search = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search);
        search.expandActionView();
        // Expanding search hides the bottom bar and empties the list until a query is typed.
        assertEquals(View.GONE, main.findViewById(R.id.bottomNav).getVisibility());
        assertTrue(rows(main).isEmpty());

        SearchView searchView = (SearchView) search.getActionView();
        // The Spanish word finds its English group, so search matches translations and lists one
        // row per English phrase.
        searchView.setQuery("gracias", false);
        assertEquals(Arrays.asList("Thank you"), rows(main));
        searchView.setQuery("where", false);
        assertEquals(Arrays.asList("Where does it hurt?", "Where is the hospital?"), rows(main));
        // A result row's contact_title holds the translation in each selected language.
        String translations = text(row(main, "Where is the hospital?"), R.id.contact_title);
        assertTrue(translations, translations.contains("병원이 어디예요?") && translations.contains("¿Dónde está el hospital?"));
        // An empty query clears the results instead of listing every phrase.
        searchView.setQuery("", false);
        assertTrue(rows(main).isEmpty());

        search.collapseActionView();
        // Collapsing search restores the topics and the bottom bar.
        assertEquals(Arrays.asList("Medical", "Greetings", "Directions"), rows(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottomNav).getVisibility());

        TopicActivity topic = start(TopicActivity.class, TopicActivity.ShowTopic(app, "Directions"));
        search = ((Toolbar) topic.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("where", false);
        // The same query on the Directions screen keeps only that topic's match and drops the
        // Medical one.
        assertEquals(Arrays.asList("Where is the hospital?"), rows(topic));
    }

    @Test
    public void topicListsItsCategoriesAndPractisesThem() {
        pastFirstRun("[\"Korean\",\"Spanish\"]");
        MainActivity main = start(MainActivity.class, null);
        // Tapping a topic row on Home queues the TopicActivity launch.
        row(main, "Medical").performClick();
        TopicActivity topic = follow(TopicActivity.class);
        assertEquals("Medical", topic.getTitle());
        // A Practice Phrases row comes first; a category with a tertiary part reads "Symptoms -
        // Pain".
        assertEquals(Arrays.asList("Practice Phrases", "Symptoms - Pain", "Symptoms", "Emergency"), rows(topic));

        row(topic, "Practice Phrases").performClick();
        // The sheet opened from Practice Phrases starts a practice of 8 cards.
        assertEquals(8, practice(topic, R.id.guessTranslationButton).size());

        row(topic, "Emergency").performClick();
        CategoryActivity category = follow(CategoryActivity.class);
        // A category screen starts with a Select All row ahead of its phrases.
        assertEquals(Arrays.asList("Select All", "Call an ambulance"), rows(category));
    }

    @Test
    public void categoryShowsTranslationsAndSelectsGroups() {
        pastFirstRun("[\"Korean\",\"Spanish\"]");
        CategoryActivity category = openCategory("Medical", "Symptoms - Pain");
        assertEquals(Arrays.asList("Select All", "Where does it hurt?", "I have a headache"), rows(category));
        // Runs of whitespace are collapsed so the check reads labels and translations as one line
        // whatever the layout's spacing; the Korean entry also carries a phonetic line.
        assertEquals("Korean 어디가 아프세요? Korean Phonetic eti ka aphuseyyo? Spanish ¿Dónde le duele?",
                text(row(category, "Where does it hurt?"), R.id.contact_title).replaceAll("\\s+", " ").trim());

        Toolbar selection = category.findViewById(R.id.selection_toolbar);
        // The selection toolbar stays hidden until a phrase is selected.
        assertEquals(View.GONE, selection.getVisibility());
        View hurt = row(category, "Where does it hurt?");
        // Tapping the row's foreground toggles its check box and shows the toolbar.
        hurt.findViewById(R.id.view_foreground).performClick();
        assertTrue(((CheckBox) hurt.findViewById(R.id.check_box)).isChecked());
        assertEquals(View.VISIBLE, selection.getVisibility());
        selection.getMenu().performIdentifierAction(R.id.review_selected_menu_item, 0);
        // The one selected group yields 2 cards here.
        assertEquals(2, practice(category, R.id.guessTranslationButton).size());

        // Deselect hides the toolbar and unchecks the rows, read back through a fresh binding.
        selection.getMenu().performIdentifierAction(R.id.deselect_menu_item, 0);
        assertEquals(View.GONE, selection.getVisibility());
        assertFalse(((CheckBox) row(category, "Where does it hurt?").findViewById(R.id.check_box)).isChecked());

        // Select All checks every phrase row, shown here by the last one.
        row(category, "Select All").performClick();
        assertEquals(View.VISIBLE, selection.getVisibility());
        assertTrue(((CheckBox) row(category, "I have a headache").findViewById(R.id.check_box)).isChecked());
        // Leaves the category with nothing selected.
        selection.getMenu().performIdentifierAction(R.id.deselect_menu_item, 0);
    }

    @Test
    public void phrasesAreGroupedByEnglishAndOrderedBySortIndex() {
        // Input is shuffled: Turn left comes in Spanish before Korean, and Goodbye (sort index 3)
        // before Thank you (2).
        List<PhraseCategory> categories = PhraseCategory.getGroupedAndSortedTranslations(Arrays.asList(
                phrase("Turn left", "Spanish", "Turning", null, 31),
                phrase("Hello", "Korean", "Basics", null, 1),
                phrase("Turn left", "Korean", "Turning", null, 31),
                phrase("Where does it hurt?", "Korean", "Symptoms", "Pain", 10),
                phrase("Goodbye", "Korean", "Basics", null, 3),
                phrase("Thank you", "Korean", "Basics", null, 2)));
        // The category order here fits both their names and their lowest sort index (1, 10, 31),
        // so it does not tell which one decides.
        assertEquals(3, categories.size());
        assertEquals("Basics", categories.get(0).getCategory());
        // A tertiary category is joined to its category with " - ".
        assertEquals("Symptoms - Pain", categories.get(1).getCategory());
        assertEquals("Turning", categories.get(2).getCategory());
        List<EnglishToTranslationGroup> basics = categories.get(0).getTranslationsInCategory();
        // Within Basics the groups follow sort index 1, 2, 3, not input order.
        assertEquals(Arrays.asList("Hello", "Thank you", "Goodbye"), Arrays.asList(basics.get(0).getEnglishPhrase(),
                basics.get(1).getEnglishPhrase(), basics.get(2).getEnglishPhrase()));
        List<Phrase> turnLeft = categories.get(2).getTranslationsInCategory().get(0).getPhrases();
        // Both languages of Turn left share one group, Korean ahead of Spanish.
        assertEquals(Arrays.asList("Korean", "Spanish"), Arrays.asList(turnLeft.get(0).getLanguage(), turnLeft.get(1).getLanguage()));
    }

    @Test
    public void cellsEqualByTheirTypesFields() {
        // A language cell's equality includes isSelected.
        AdapterCell korean = new AdapterCell("Korean");
        AdapterCell selected = new AdapterCell("Korean");
        selected.isSelected = true;
        assertEquals(korean, new AdapterCell("Korean"));
        assertNotEquals(korean, selected);
        assertEquals(AdapterCell.TopicAdapterCell("Medical"), AdapterCell.TopicAdapterCell("Medical"));
        // Topic and practice-button cells with the same name differ, so the cell's kind counts.
        assertNotEquals(AdapterCell.TopicAdapterCell("Medical"), AdapterCell.PracticeButtonCell("Medical"));
        assertEquals(AdapterCell.WelcomeScreenCell(), AdapterCell.WelcomeScreenCell());
        // A null first argument starts a new group from the phrase.
        EnglishToTranslationGroup group = EnglishToTranslationGroup.CombinePhrases(null, phrase("Hello", "Korean", "Basics", null, 1));
        EnglishToTranslationGroup same = EnglishToTranslationGroup.CombinePhrases(null, phrase("Hello", "Korean", "Basics", null, 1));
        // Cells wrapping the same group are equal whatever the second argument, here 0 or 3.
        assertEquals(new AdapterCell(group, 0), new AdapterCell(group, 3));
        // A separately built group with identical content makes the cells unequal.
        assertNotEquals(new AdapterCell(group, 0), new AdapterCell(same, 0));
    }

    @Test
    public void searchNarrowsToTheTopicWhenGiven() {
        // A null topic searches every topic; "Where" finds two Korean phrases.
        assertEquals(2, DataQueries.searchItemsForLanguage(app, "Korean", "Where", null).size());
        List<Phrase> inDirections = DataQueries.searchItemsForLanguage(app, "Korean", "Where", "Directions");
        assertEquals(1, inDirections.size());
        assertEquals("pyengwen i etiyeyyo?", inDirections.get(0).getYale());
        // This phrase has no accented form, while the greeting found by its Korean text does.
        assertNull(inDirections.get(0).getYaleAccent());
        assertEquals("ánnyenghaseyyo", DataQueries.searchItemsForLanguage(app, "Korean", "안녕하세요", null).get(0).getYaleAccent());
    }

    static Phrase phrase(String english, String language, String category, String tertiary, int sortindex) {
        // The translation is derived from its inputs, e.g. "Hello in Korean", so phrases with the
        // same English text stay distinct per language.
        return new Phrase.Builder().setEnglish(english).setTranslation(english + " in " + language).setLanguage(language)
                .setCategoryE(category).setTertiaryCategory(tertiary).setSortindex(sortindex).build();
    }
}
