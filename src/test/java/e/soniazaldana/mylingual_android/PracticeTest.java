/*
 * Covers practice from a category's selection through the practice sheet to the flip cards, and
 * the Review tab built from saved phrases. Saving and removing reviews goes through DataQueries,
 * which sends a local broadcast on each change; receivers are registered before acting and the
 * main looper is idled before counting. Card pages are found by their "n of m" label rather than
 * by child position in the pager.
 */
package e.soniazaldana.mylingual_android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;

import e.soniazaldana.mylingual_android.Activities.MainActivity;
import e.soniazaldana.mylingual_android.Activities.PracticeActivity;
import e.soniazaldana.mylingual_android.Activities.ui.languageselect.LanguageAdapter;
import e.soniazaldana.mylingual_android.Fragments.CategoryActivity;
import e.soniazaldana.mylingual_android.Fragments.ReviewFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 7, 8 and 9: the practice sheet, the practice cards and the Review tab.
 */
public class PracticeTest extends AppTest {

    @Test
    public void sheetButtonsShuffleCardsInTheirDirections() {
        pastFirstRun("[\"Korean\",\"Spanish\"]");
        // Selecting all of Greetings > Basics and choosing review opens the sheet.
        CategoryActivity category = openCategory("Greetings", "Basics");
        row(category, "Select All").performClick();
        category.<Toolbar>findViewById(R.id.selection_toolbar).getMenu()
                .performIdentifierAction(R.id.review_selected_menu_item, 0);

        // Each button starts a practice from the same selection: guess-translation puts all 6
        // cards English side up, guess-English all 6 translation side up, and guess-both yields
        // 12, 6 each way.
        assertEquals(Arrays.asList(6, 0), directions(practice(category, R.id.guessTranslationButton)));
        assertEquals(Arrays.asList(0, 6), directions(practice(category, R.id.guessEnglishButton)));
        assertEquals(Arrays.asList(6, 6), directions(practice(category, R.id.guessBothButton)));
        // Leaves the category with nothing selected.
        category.<Toolbar>findViewById(R.id.selection_toolbar).getMenu()
                .performIdentifierAction(R.id.deselect_menu_item, 0);
    }

    /** How many cards start English side up, and how many translation side up. */
    private static List<Integer> directions(List<PracticePhrase> cards) {
        int english = 0;
        for (PracticePhrase card : cards) {
            // A card counts as English side up when practiceTranslationToEnglish is false.
            english += card.practiceTranslationToEnglish ? 0 : 1;
        }
        // E.g. 6 cards all with the flag false give [6, 0].
        return Arrays.asList(english, cards.size() - english);
    }

    @Test
    public void cardsShowTheirSideFlipAndSaveReviews() {
        List<String> broadcasts = new ArrayList<>();
        // Registered before any review change so both broadcasts are caught.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, new IntentFilter(DataQueries.REVIEW_PHRASES_CHANGED_BROADCAST));
        // The first Korean Medical phrase, "Where does it hurt?".
        Phrase hurt = DataQueries.getItemsForLanguage(app, "Korean", "Medical").get(0);
        // The same phrase as two cards, first with the flag false, then true.
        PracticeActivity practice = start(PracticeActivity.class, PracticeActivity.ShowPracticeQuesions(app,
                new ArrayList<>(Arrays.asList(hurt.getPracticePhrase(false), hurt.getPracticePhrase(true)))));
        View first = page(practice, "1 of 2"), second = page(practice, "2 of 2");
        // The title is the category, then the language on the next line.
        assertEquals("Symptoms - Pain\nKorean", text(first, R.id.cardTitle));
        assertEquals("Where does it hurt?", text(first, R.id.frontText));
        assertEquals("어디가 아프세요?", text(first, R.id.backText));
        // A false card starts front side up; a true one starts back side up with the back card
        // turned 180 degrees.
        assertEquals(1f, first.findViewById(R.id.front).getAlpha(), 0);
        assertEquals(1f, second.findViewById(R.id.back).getAlpha(), 0);
        assertEquals(180f, second.findViewById(R.id.cardViewBack).getRotationY(), 0);

        // Tapping flips the card; idling a second lets the flip animation finish.
        first.findViewById(R.id.cardViewBack).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, first.findViewById(R.id.front).getAlpha(), 0);
        assertEquals(1f, first.findViewById(R.id.back).getAlpha(), 0);
        assertEquals(180f, first.findViewById(R.id.cardViewBack).getRotationY(), 0);

        Button review = first.findViewById(R.id.reviewButton);
        assertEquals("Add to Reviews", review.getText().toString());
        // Adding saves the phrase as the only review; a second tap removes it again.
        review.performClick();
        assertEquals("Remove from Reviews", review.getText().toString());
        assertEquals(Arrays.asList(hurt), DataQueries.getReviewPhrases(app));
        review.performClick();
        assertEquals("Add to Reviews", review.getText().toString());
        assertTrue(DataQueries.getReviewPhrases(app).isEmpty());
        // Idling delivers the queued broadcasts, one per change.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, broadcasts.size());
    }

    private static View page(PracticeActivity practice, String number) {
        // Only pages the pager has created are its children, which covers every page of these one-
        // and two-card practices.
        ViewPager pager = practice.findViewById(R.id.viewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (text(pager.getChildAt(i), R.id.pageNumber).equals(number)) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + number);
    }

    @Test
    public void reviewTabFollowsSavedPhrasesAndSwipesGroupsAway() {
        pastFirstRun("[\"Korean\",\"Spanish\"]");
        // MainActivity opens on Home; the bottom bar then switches it to the Review tab.
        MainActivity main = start(MainActivity.class, null);
        ((BottomNavigationView) main.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.reviewFragment);
        // With nothing saved the list shows a no-reviews cell.
        assertEquals(LanguageAdapter.TYPE_NO_REVIEWS, list(main).getAdapter().getItemViewType(0));
        assertEquals("Review", main.getTitle());

        // Saving straight through DataQueries refreshes the tab: the Practice Phrases row, then
        // one row per English group.
        DataQueries.saveReviewPhrases(app, DataQueries.getItemsForLanguage(app, "Korean", "Greetings"));
        assertEquals(Arrays.asList("Practice Phrases", "Hello", "Thank you", "Goodbye"), rows(main));
        Phrase hello = DataQueries.getItemsForLanguage(app, "Spanish", "Greetings").get(0);
        // Adding the Spanish hello from a practice card joins the existing Hello group.
        PracticeActivity practice = start(PracticeActivity.class, PracticeActivity.ShowPracticeQuesions(app,
                new ArrayList<>(Arrays.asList(hello.getPracticePhrase(false)))));
        page(practice, "1 of 1").findViewById(R.id.reviewButton).performClick();
        String translations = text(row(main, "Hello"), R.id.contact_title);
        assertTrue(translations, translations.contains("안녕하세요") && translations.contains("Hola"));

        row(main, "Practice Phrases").performClick();
        // The saved Korean greetings plus the Spanish hello give 4 cards.
        assertEquals(4, practice(main, R.id.guessTranslationButton).size());

        ((ReviewFragment) shownTab(main)).getItemTouchHelperCallback().onSwiped(bound(list(main), 1), ItemTouchHelper.LEFT);
        // The swipe callback was called directly with a holder bound at position 1, the Hello row,
        // as a left swipe would call it.
        assertEquals(Arrays.asList("Practice Phrases", "Thank you", "Goodbye"), rows(main));
        // Swiping removes every phrase of the group: the Korean and Spanish hello go, leaving 2
        // saved.
        assertEquals(2, DataQueries.getReviewPhrases(app).size());
    }

    @Test
    public void reviewListIsSavedAndReadBack() {
        // A fresh app state starts with no reviews.
        assertTrue(DataQueries.getReviewPhrases(app).isEmpty());
        List<Phrase> saved = DataQueries.getItemsForLanguage(app, "Korean", "Greetings");
        DataQueries.saveReviewPhrases(app, saved);
        List<Phrase> read = DataQueries.getReviewPhrases(app);
        // Read back equal by Phrase equality, in the same order.
        assertEquals(saved, read);
        // The accented field survives the save and read.
        assertEquals("ánnyenghaseyyo", read.get(0).getYaleAccent());
    }

    @Test
    public void phrasesMatchByEnglishTranslationAndLanguage() {
        Phrase hello = new Phrase.Builder().setEnglish("Hello").setTranslation("Hola").setLanguage("Spanish").build();
        // Category and sort index are ignored by equality.
        assertEquals(hello, new Phrase.Builder().setEnglish("Hello").setTranslation("Hola").setLanguage("Spanish")
                .setCategoryE("Basics").setSortindex(4).build());
        // Changing any one of English, translation or language makes phrases unequal.
        assertNotEquals(hello, new Phrase.Builder().setEnglish("Hi").setTranslation("Hola").setLanguage("Spanish").build());
        assertNotEquals(hello, new Phrase.Builder().setEnglish("Hello").setTranslation("Buenas").setLanguage("Spanish").build());
        assertNotEquals(hello, new Phrase.Builder().setEnglish("Hello").setTranslation("Hola").setLanguage("Tagalog").build());
    }
}
