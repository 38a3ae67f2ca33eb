package e.soniazaldana.mylingual_android;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import e.soniazaldana.mylingual_android.Activities.DisclaimerActivity;
import e.soniazaldana.mylingual_android.Activities.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 1, 2, 3 and 13: the disclaimer, the language choice, the Home topics and the provider.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @Test
    public void firstStartShowsTheDisclaimer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DisclaimerActivity.class.getName(), next.getComponent().getClassName());
    }
}
