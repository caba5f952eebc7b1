package shop.cubix.anmol.rajgharana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import shop.cubix.anmol.rajgharana.others.OnlineShopingOpenHelper;
import shopserver.ShopServer;

/**
 * Runs the app under Robolectric against the shop server stand-in, reset to its seed data for each
 * test. The splash screen runs first, as at the app's start, so that the base URLs are set. All
 * tests share one graphics mode, so that they share one sandbox and so one server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    private static boolean splashShown;

    @Before
    public void startApp() throws Exception {
        ShopServer.start();
        ShopServer.reset();
        MainActivity.cartItemMap.clear();
        MainActivity.user_id = "";
        MainActivity.taxBeanArrayList.clear();
        ShadowConnectionUtillity.offline = false;
        if (!splashShown) {
            // once: the URLs that WebServices takes from the splash are fixed for the whole run
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            waitFor(() -> shadowOf(splash).getNextStartedActivity() != null);
            splashShown = true;
        }
    }

    /** Idles the main looper until the condition holds, or fails after ten seconds. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits until the list shows at least one row. */
    static RecyclerView waitForRows(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    /** Builds the screen that the activity started last, which must be of the given class. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Builds a screen as another screen would open it. */
    static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup();
    }

    static View row(RecyclerView list, int position, int viewId) {
        return list.getChildAt(position).findViewById(viewId);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Stores a user in the local database, as login and registration do. */
    static void storeUser(String userId, String name, String mobile, String email, String address) {
        OnlineShopingOpenHelper ooh = new OnlineShopingOpenHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = ooh.getWritableDatabase();
        ooh.addUser(name, mobile, email, address, "", userId, db);
        db.close();
        MainActivity.user_id = userId;
    }
}
