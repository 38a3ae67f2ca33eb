/*
 * Follows a first run: MainActivity sends the user to the disclaimer, then to language selection,
 * whose Done saves the choice, broadcasts it and refreshes the Home topics, while Back keeps the
 * saved choice. Further tests check the disclaimer flag, the selection view model and the welcome
 * cell shown with no languages. The content provider is queried over both phrase databases, and
 * both database helpers are made to fail copying their asset file to check that no file is left
 * behind.
 */
package e.soniazaldana.mylingual_android;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;

import e.soniazaldana.mylingual_android.Activities.DisclaimerActivity;
import e.soniazaldana.mylingual_android.Activities.LanguageSelect;
import e.soniazaldana.mylingual_android.Activities.MainActivity;
import e.soniazaldana.mylingual_android.Activities.ui.languageselect.LanguageAdapter;
import e.soniazaldana.mylingual_android.Activities.ui.languageselect.LanguageSelectFragment;
import e.soniazaldana.mylingual_android.Activities.ui.languageselect.LanguageSelectViewModel;
import e.soniazaldana.mylingual_android.Fragments.HomeFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 1, 2, 3 and 13: the disclaimer, the language choice, the Home topics and the provider.
 */
public class FirstRunTest extends AppTest {

    @Test
    public void disclaimerShowsOnceAndAcceptGoesOn() {
        // With no preferences stored, MainActivity launches the disclaimer.
        start(MainActivity.class, null);
        DisclaimerActivity disclaimer = follow(DisclaimerActivity.class);
        WebView page = disclaimer.findViewById(R.id.webview);
        // The page is loaded from the app's assets.
        assertEquals("file:///android_asset/Disclaimer.html", shadowOf(page).getLastLoadedUrl());

        // Accept finishes the disclaimer and launches MainActivity again.
        disclaimer.findViewById(R.id.acceptButton).performClick();
        assertTrue(disclaimer.isFinishing());
        follow(MainActivity.class);
        // The next start skips the disclaimer and, with no languages saved, asks for them.
        follow(LanguageSelect.class);
    }

    @Test
    public void chosenLanguagesAreSavedAndBroadcast() {
        pastFirstRun(null);
        // With the languages key removed, MainActivity asks LanguageSelect for a result.
        MainActivity main = start(MainActivity.class, null);
        // Peeking leaves the intent queued for follow and keeps the request needed to route the
        // result back.
        Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
        LanguageSelect select = follow(LanguageSelect.class);
        // The choice lists each language of the new database.
        assertEquals(Arrays.asList("Korean", "Spanish"), rows(select));

        View spanish = row(select, "Spanish");
        spanish.findViewById(R.id.view_foreground).performClick();
        assertTrue(((CheckBox) spanish.findViewById(R.id.check_box)).isChecked());
        // A selected language's label turns bold.
        assertEquals(Typeface.BOLD, ((TextView) spanish.findViewById(R.id.contact_name)).getTypeface().getStyle());

        List<Intent> broadcasts = new ArrayList<>();
        // The receiver is registered before Done so the broadcast is caught; local broadcasts are
        // delivered on the main looper, which rows idles before the count is read.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter(MainActivity.LANGUAGES_SELECTED_BROADCAST));
        shadowOf(select).clickMenuItem(R.id.done);
        assertTrue(select.isFinishing());
        // Robolectric does not pass results between activities on its own, so LanguageSelect's
        // result is handed to MainActivity here.
        shadowOf(main).receiveResult(request, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        // Only Spanish is saved where the key was missing.
        assertEquals(Arrays.asList("Spanish"), HomeFragment.getLanguagesFromSettings(app));
        // Spanish alone still lists all three topics.
        assertEquals(Arrays.asList("Medical", "Greetings", "Directions"), rows(main));
        assertEquals(1, broadcasts.size());
    }

    @Test
    public void homeListsTopicsOfEveryLanguageOnceInTopicOrder() {
        pastFirstRun("[\"Korean\",\"Spanish\"]");
        MainActivity main = start(MainActivity.class, null);
        assertEquals(Arrays.asList("Medical", "Greetings", "Directions"), rows(main));
    }

    @Test
    public void disclaimerShowsUnlessStoredAsTrue() {
        // Nothing stored means the disclaimer shows.
        assertTrue(DisclaimerActivity.ShouldShowDisclaimer(app));
        app.getSharedPreferences("DISCLAIMER_VIEWED", 0).edit().putString("DISCLAIMER_VIEWED", "yes").commit();
        // Any text other than "true", such as "yes", still shows it.
        assertTrue(DisclaimerActivity.ShouldShowDisclaimer(app));
        app.getSharedPreferences("DISCLAIMER_VIEWED", 0).edit().putString("DISCLAIMER_VIEWED", "true").commit();
        assertFalse(DisclaimerActivity.ShouldShowDisclaimer(app));
    }

    @Test
    public void aTapAfterTheListReloadsSelectsTheLanguageShown() {
        // No languages saved, so MainActivity opens LanguageSelect.
        pastFirstRun(null);
        start(MainActivity.class, null);
        LanguageSelect select = follow(LanguageSelect.class);
        LanguageSelectFragment fragment = (LanguageSelectFragment) select.getSupportFragmentManager().findFragmentById(R.id.fragment);
        LanguageAdapter adapter = (LanguageAdapter) list(select).getAdapter();
        // Replacing the adapter's cells with fresh initial ones reproduces a reload of the list.
        adapter.updateList(fragment.getInitialAdapterCellFactory());
        // The click goes through the holder laid out at position 1, not a freshly bound copy, so
        // it uses the list's own views after the reload.
        list(select).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.view_foreground).performClick();
        // Exactly one cell ends up selected.
        assertEquals(1, adapter.getSelectedAdapterCells().size());
    }

    @Test
    public void backFromLanguageSelectKeepsTheSavedLanguages() {
        pastFirstRun("[\"Korean\"]");
        MainActivity main = start(MainActivity.class, null);
        NavigationView drawer = main.findViewById(R.id.nav_view);
        // The drawer's language item opens LanguageSelect for a result.
        drawer.getMenu().performIdentifierAction(R.id.language_select, 0);
        Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
        LanguageSelect select = follow(LanguageSelect.class);
        // The screen starts from the saved choice.
        assertEquals(Arrays.asList("Korean"), HomeFragment.getLanguagesFromSettings(select));
        row(select, "Spanish").findViewById(R.id.view_foreground).performClick();

        // Spanish was toggled, but Back finishes without saving it.
        select.onBackPressed();
        assertTrue(select.isFinishing());
        shadowOf(main).receiveResult(request, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals(Arrays.asList("Korean"), HomeFragment.getLanguagesFromSettings(app));
    }

    @Test
    public void languageSelectionStartsOnceAndToggles() {
        LanguageSelectViewModel model = new LanguageSelectViewModel();
        model.init(Arrays.asList("Korean", "Spanish"), new ArrayList<>(Arrays.asList("Korean")));
        // A second init is ignored: the languages and selection from the first call stay.
        model.init(Arrays.asList("Tagalog"), null);
        assertEquals(Arrays.asList("Korean", "Spanish"), model.getAllLanguages());
        assertEquals(Arrays.asList("Korean"), model.getSelectedLanguages());

        model.toggleLanguageSelected("Spanish");
        // Toggling adds an unselected language and removes a selected one, leaving Spanish alone.
        model.toggleLanguageSelected("Korean");
        assertEquals(Arrays.asList("Spanish"), model.getSelectedLanguages());
    }

    @Test
    public void homeWithNoLanguagesWelcomesAndOpensLanguageSelect() {
        // An empty saved list still sends MainActivity to LanguageSelect.
        pastFirstRun("[]");
        MainActivity main = start(MainActivity.class, null);
        follow(LanguageSelect.class);
        // Home then shows a single welcome cell whose language button opens the choice again.
        assertEquals(1, list(main).getAdapter().getItemCount());
        list(main).getChildAt(0).findViewById(R.id.languageButton).performClick();
        follow(LanguageSelect.class);
    }

    @Test
    public void providerServesBothDatabases() {
        ContentResolver resolver = app.getContentResolver();
        // The two databases carry different languages: Korean and Spanish in the new one, Korean
        // and Tagalog in the old.
        assertEquals(Arrays.asList("Korean", "Spanish"), column(resolver.query(MainContentProvider.NEWTRANSLATIONS.ALL_LANGUAGES_URI, null, null, null, null)));
        assertEquals(Arrays.asList("Korean", "Tagalog"), column(resolver.query(MainContentProvider.TRANSLATIONS.ALL_LANGUAGES_URI, null, null, null, null)));
        // Projection, selection arguments and sort order pass through to the database: Spanish
        // phrases with sort index below 3, in sort order.
        assertEquals(Arrays.asList("Hola", "Gracias"), column(resolver.query(MainContentProvider.NEWTRANSLATIONS.ALL_PHRASES_URI,
                new String[]{"translation"}, "language = ? AND sortindex < ?", new String[]{"Spanish", "3"}, "sortindex")));
        assertEquals(Arrays.asList("Saan masakit?"), column(resolver.query(MainContentProvider.TRANSLATIONS.ALL_PHRASES_URI,
                new String[]{"translation"}, "topic = ?", new String[]{"Medical"}, null)));
        // A path the provider does not recognise yields null instead of an exception.
        assertNull(resolver.query(Uri.parse("content://" + MainContentProvider.AUTHORITY + "/words"), null, null, null, null));
    }

    @Test
    public void aFailedCopyLeavesNoEmptyDatabaseBehind() {
        // The wrapper hands the helper the system's assets, which lack the phrase database, so the
        // copy fails.
        Context noAssets = new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        };
        File file = app.getDatabasePath(MyLingualNewDBHelper.getDbName());
        // Deleting first forces the helper to copy again.
        file.delete();
        assertThrows(RuntimeException.class, () -> new MyLingualNewDBHelper(noAssets, 1).getReadableDatabase());
        // The failed open leaves no file behind, so the next open copies afresh.
        assertFalse(file.exists());
        // With the app's own assets the copy succeeds and the database holds two languages.
        assertEquals(2, column(new MyLingualNewDBHelper(app, 1).getReadableDatabase().rawQuery("SELECT DISTINCT language FROM translations", null)).size());

        // The old database is checked the same way through its file name.
        file = app.getDatabasePath("translations.db");
        file.delete();
        assertThrows(RuntimeException.class, () -> new TranslationDBHelper(noAssets, 1).getReadableDatabase());
        assertFalse(file.exists());
        assertEquals(2, column(new TranslationDBHelper(app, 1).getReadableDatabase().rawQuery("SELECT DISTINCT language FROM translations", null)).size());
    }

    /**
     * Reads the first column of each row, then closes the cursor.
     */
    private static List<String> column(Cursor cursor) {
        List<String> values = new ArrayList<>();
        while (cursor.moveToNext()) {
            values.add(cursor.getString(0));
        }
        cursor.close();
        return values;
    }
}
