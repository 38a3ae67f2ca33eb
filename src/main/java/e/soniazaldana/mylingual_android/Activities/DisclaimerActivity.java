/*
 * Gates the app behind a one-time disclaimer. MainActivity calls ShouldShowDisclaimer at startup,
 * and when it returns true this screen is shown. Tapping accept stores the flag, reopens
 * MainActivity and closes this screen, so the next check returns false.
 */
package e.soniazaldana.mylingual_android.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import e.soniazaldana.mylingual_android.R;

public class DisclaimerActivity extends AppCompatActivity {

    /**
     * Used both as the preferences file name and as the key inside it. The stored value is the
     * text "true" or "false", not a boolean.
     */
    private static String DISCLAIMER_VIEWED = "DISCLAIMER_VIEWED";

    public static boolean ShouldShowDisclaimer(final Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(DISCLAIMER_VIEWED, Context.MODE_PRIVATE);
        // An absent entry yields the default "false", so a fresh install shows the disclaimer. Any
        // stored text other than "true" also shows it.
        String disclaimerViewedValue = sharedPreferences.getString(DISCLAIMER_VIEWED, "false");
        if (disclaimerViewedValue != null) {
            return !disclaimerViewedValue.equals("true");
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);
        WebView webView = findViewById(R.id.webview);
        Button acceptButton = findViewById(R.id.acceptButton);
        webView.loadUrl("file:///android_asset/Disclaimer.html");
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedPreferences = getSharedPreferences(DISCLAIMER_VIEWED, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString(DISCLAIMER_VIEWED, "true");
                // apply writes to disk in the background but updates the in-memory preferences at
                // once, so the MainActivity started next already reads "true".
                editor.apply();

                Intent intent = new Intent();
                intent.setClass(getBaseContext(), MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
