package shop.cubix.anmol.rajgharana;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start, as the README runs it (not part of the test run): the splash screen under the
 * manifest's Application, then the main screen with the categories from the shop server stand-in,
 * saved as a screenshot whose path is printed.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = follow(splash, MainActivity.class);
        RecyclerView categories = waitForRows(main, R.id.recTopCategory);
        waitFor(() -> ((ImageView) row(categories, 0, R.id.imgFrG)).getDrawable() != null);
        // let Picasso's fade-in finish
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen saved to " + png);
    }
}
