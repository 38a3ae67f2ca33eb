/*
 * Tests the About and Favourites tabs and the navigation drawer of the main screen. Each test
 * records a past first run with Korean chosen and starts MainActivity. It then either selects a
 * bottom-navigation item or fires a drawer menu action. It checks what the shown tab displays and
 * which intents the activity starts, through Robolectric shadows of the activity, WebView and
 * package manager.
 */
package e.soniazaldana.mylingual_android;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import e.soniazaldana.mylingual_android.Activities.LanguageSelect;
import e.soniazaldana.mylingual_android.Activities.MainActivity;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 10, 11 and 12: the About and Favourites tabs and the navigation drawer.
 */
public class TabsTest extends AppTest {

    /**
     * Selects the tab by menu item id on the bottom navigation view, as a tap would, and returns
     * the activity with that tab showing.
     */
    private MainActivity tab(int item) {
        pastFirstRun("[\"Korean\"]");
        MainActivity main = start(MainActivity.class, null);
        ((BottomNavigationView) main.findViewById(R.id.bottomNav)).setSelectedItemId(item);
        return main;
    }

    /**
     * Casts the shown tab's view to WebView, so it only suits tabs whose view is a page; any other
     * view throws ClassCastException.
     */
    private static WebView page(MainActivity main) {
        return (WebView) shownTab(main).getView();
    }

    @Test
    public void aboutTabShowsTheDayPage() {
        MainActivity main = tab(R.id.aboutFragment);
        assertEquals("file:///android_asset/About.html", shadowOf(page(main)).getLastLoadedUrl());
        assertEquals("About MyLingualMD", main.getTitle());
    }

    @Test
    @Config(qualifiers = "+night")
    public void aboutTabShowsTheNightPageByNight() {
        // The added night qualifier switches the app to the dark-mode asset in place of
        // About.html.
        assertEquals("file:///android_asset/About_dark_mode.html", shadowOf(page(tab(R.id.aboutFragment))).getLastLoadedUrl());
    }

    @Test
    public void webAndMailLinksLeaveTheAppAndPagesStay() {
        MainActivity main = tab(R.id.aboutFragment);
        WebView page = page(main);
        WebViewClient client = shadowOf(page).getWebViewClient();
        // A true return means the client handled the link itself, here by starting a view activity
        // whose data is the same URL.
        assertTrue(client.shouldOverrideUrlLoading(page, "https://www.example.com/support"));
        assertEquals("https://www.example.com/support", shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(page, "mailto:support@example.com"));
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:support@example.com", mail.getDataString());
        // A false return leaves loading to the WebView, so bundled asset pages open in place and
        // no activity is queued, as the next assert confirms.
        assertFalse(client.shouldOverrideUrlLoading(page, "file:///android_asset/Disclaimer.html"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void favouritesTabShowsItsLayout() {
        MainActivity main = tab(R.id.favouritesFragment);
        TextView favourites = (TextView) shownTab(main).getView();
        assertTrue(favourites.isShown());
        assertEquals("Favourites", favourites.getText().toString());
    }

    @Test
    public void drawerItemsReachSupportAndLanguageSelect() throws Exception {
        pastFirstRun("[\"Korean\"]");
        MainActivity main = start(MainActivity.class, null);
        NavigationView navigation = main.findViewById(R.id.nav_view);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        assertEquals("MyLingual 1.2 Build:15", ((TextView) navigation.getHeaderView(0).findViewById(R.id.titleView)).getText().toString());

        ComponentName mailApp = new ComponentName("org.example.mail", "org.example.mail.Compose");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mailApp);
        IntentFilter sends = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        sends.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mailApp, sends);
        // Opens the drawer with animation off, so it reports open at once.
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // The mail intent must carry the support address as an array extra and a subject built
        // from the same version text as the header.
        navigation.getMenu().performIdentifierAction(R.id.contact_support, 0);
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"support@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Support request for MyLingual 1.2 Build:15", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The drawer slides shut as frames are drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // 30 frames of 20 ms each give 600 ms of main-looper time, and each draw of the decor view
        // advances the drawer's closing slide.
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            main.getWindow().getDecorView().draw(canvas);
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        navigation.getMenu().performIdentifierAction(R.id.visit_support, 0);
        Intent site = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://www.example.com/support", site.getDataString());

        navigation.getMenu().performIdentifierAction(R.id.language_select, 0);
        // Peeking reads the request code without removing the intent from the queue, so the next
        // step still finds it.
        assertEquals(MainActivity.LANGUAGES_SETTINGS_REQUEST_CODE, shadowOf(main).peekNextStartedActivityForResult().requestCode);
        follow(LanguageSelect.class);
    }

    @Test
    public void contactSupportStartsNothingWithoutAMailApp() {
        // No ACTION_SEND handler is registered in this test, unlike the drawer test, and the
        // support item must then start nothing.
        pastFirstRun("[\"Korean\"]");
        MainActivity main = start(MainActivity.class, null);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.contact_support, 0);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
