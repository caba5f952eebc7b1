/*
 * Runs the launch path: the splash screen starts the main screen, which fills its category grid
 * from the server.
 */
package shop.cubix.anmol.rajgharana;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {

    @Test
    public void splashOpensTheMainScreenWithTheCategories() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // peek leaves the started intent in place, so follow can still take it below.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);

        MainActivity main = follow(splash, MainActivity.class);
        RecyclerView categories = waitForRows(main, R.id.recTopCategory);
        // The server has three top categories, Sarees first.
        assertEquals(3, categories.getAdapter().getItemCount());
        assertEquals("Sarees", ((TextView) row(categories, 0, R.id.txtTitleG)).getText().toString());
    }
}
