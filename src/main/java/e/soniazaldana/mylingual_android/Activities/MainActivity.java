/*
 * Hosts the main screen: a toolbar with a navigation drawer, a bottom bar wired to the navigation
 * controller, and the fragments it shows. At startup it first routes to the disclaimer. Only when
 * the disclaimer is already accepted does it open language selection, and only if no languages are
 * saved. Chosen languages come back through onActivityResult, are saved as JSON and announced by a
 * local broadcast. The bottom bar is hidden while the home screen reports an active search.
 */
package e.soniazaldana.mylingual_android.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import e.soniazaldana.mylingual_android.BuildConfig;
import e.soniazaldana.mylingual_android.Fragments.HomeFragment;
import e.soniazaldana.mylingual_android.R;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, HomeFragment.OnSearchInteraction {

        public static final int LANGUAGES_SETTINGS_REQUEST_CODE = 0;
        public static final int SHOW_DISCLAIMER_REQUEST_CODE = 1;
        public static final String LANGUAGES_SELECTED_BROADCAST = "LANGUAGES_SELECTED_BROADCAST";

        /**
         * Device details are filled once, in the static block, when the class loads. versionName
         * and versionCode come from the build configuration.
         */
        public static final String deviceName;
        public static final String systemName;
        public static final String systemVersion;
        public static final String deviceModel;
        public static final String versionName = BuildConfig.VERSION_NAME;
        public static final int versionCode = BuildConfig.VERSION_CODE;
        public static final String identifier;

        static {
            deviceName = "";
            systemName = "Android";
            systemVersion = android.os.Build.VERSION.RELEASE;
            deviceModel = android.os.Build.MODEL;
            identifier = android.os.Build.MANUFACTURER;
        }

    private NavController navController;
    private BottomNavigationView bottomNav;
    private HomeFragment homeFragment;

    @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main);
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
            // The toggle ties the drawer to the toolbar's icon. syncState sets the icon to match
            // whether the drawer is currently open or closed.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawerLayout.addDrawerListener(toggle);
            toggle.syncState();

            NavigationView navigationView = findViewById(R.id.nav_view);
            TextView header = navigationView.getHeaderView(0).findViewById(R.id.titleView);
            // With versionName "2.1" and versionCode 12, the header reads the app name followed by
            // " 2.1 Build:12".
            header.setText(getString(R.string.app_name) + " " + versionName + " Build:" + versionCode);
            navigationView.setNavigationItemSelectedListener(this);

            // R.id.fragment must be a navigation host in activity_main. The bottom bar then
            // switches destinations and highlights the current one.
            navController = Navigation.findNavController(this, R.id.fragment);
            bottomNav = findViewById(R.id.bottomNav);
            NavigationUI.setupWithNavController(bottomNav, navController);

            // Only one screen is launched at startup. When the disclaimer is shown the language
            // check is skipped; it runs instead when MainActivity is recreated after the
            // disclaimer is accepted.
            if (!showDisclaimerIfNecessary()) {
                showLanguageSelectIfNecessary();
            }
        }

        /// Returns True if the disclaimer is shown, otherwise returns False
        private boolean showDisclaimerIfNecessary() {
            if (DisclaimerActivity.ShouldShowDisclaimer(this)) {
                Intent intent = new Intent();
                intent.setClass(this, DisclaimerActivity.class);
                // Clearing the task removes this activity, so back from the disclaimer cannot
                // return to the main screen before the disclaimer is accepted.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                return true;
            }

            return false;
        }

        private void showLanguageSelectIfNecessary() {
            List<String> languagesFromSettings = HomeFragment.getLanguagesFromSettings(this);
            // A null or empty saved list means no languages were chosen yet. The result arrives in
            // onActivityResult under LANGUAGES_SETTINGS_REQUEST_CODE.
            if (languagesFromSettings == null || languagesFromSettings.size() == 0) {
                Intent intent = new Intent();
                intent.setClass(this, LanguageSelect.class);
                startActivityForResult(intent, LANGUAGES_SETTINGS_REQUEST_CODE);
            }
        }

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            int id = item.getItemId();

            if (id == R.id.contact_support) {
                String to = getResources().getString(R.string.supportEmailAddress);
                String[] receiptents = {to};
                String subject = "Support request for " +
                        getString(R.string.app_name) + " " +
                        versionName + " Build:" +
                        versionCode;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setData(Uri.parse("mailto:"));
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_EMAIL, receiptents);
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                // resolveActivity returns null when no installed app can handle the send, and in
                // that case nothing is started.
                if (intent.resolveActivity(getPackageManager()) !=null) {
                    startActivity(intent);
                }

            } else if (id == R.id.visit_support) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(getResources().getString(R.string.supportWebsite)));
                startActivity(browserIntent);
            } else if (id == R.id.language_select) {
                Intent intent = new Intent();
                intent.setClass(this, LanguageSelect.class);
                startActivityForResult(intent, LANGUAGES_SETTINGS_REQUEST_CODE);
            }
            // Every drawer item, handled or not, closes the drawer and is reported as handled by
            // returning true.
            DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
            drawerLayout.closeDrawer(GravityCompat.START); /*Closes the navigation drawer after the user hits navigation item */
            return true;
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data)
        {
            super.onActivityResult(requestCode, resultCode, data);
            // Back or home in LanguageSelect finishes with no data, so cancelled selections stop
            // here without touching saved settings.
            if(data==null) {
                return;
            }
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                if (requestCode == LANGUAGES_SETTINGS_REQUEST_CODE) {
                    if (resultCode == LanguageSelect.CONFIRM_SETTINGS) {

                        ArrayList<String> newLanguages = bundle.getStringArrayList(LanguageSelect.SELECTED_LANGUAGES);
                        if (newLanguages != null) {
                            SharedPreferences sharedPreferences = getSharedPreferences(LanguageSelect.SELECTED_LANGUAGES, Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            // Stored as a JSON array string, for example ["French","Spanish"], in
                            // a preferences file and under a key both named SELECTED_LANGUAGES. An
                            // empty list is saved as [].
                            editor.putString(LanguageSelect.SELECTED_LANGUAGES, new Gson().toJson(newLanguages));
                            editor.apply();

                            // notify listeners that the language selection changed
                            Intent reminderIntent = new Intent(LANGUAGES_SELECTED_BROADCAST);
                            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
                            manager.sendBroadcast(reminderIntent);
                        }
                    }
                }
            }
        }

    @Override
    public void searchInitiated() {
            // GONE rather than INVISIBLE, so the bar gives up its layout space while the search
            // runs. searchEnded restores it.
            bottomNav.setVisibility(View.GONE);
    }

    @Override
    public void searchEnded() {
        bottomNav.setVisibility(View.VISIBLE);
    }
}
