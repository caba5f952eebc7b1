package shop.cubix.anmol.rajgharana;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Splash screen with no action bar. It sets the shared base URLs, then opens MainActivity after a
 * fixed delay.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * The delay is in milliseconds: 2000 ms is 2 seconds.
     */
    long Delay = 2000;
    public static String webU;
    public static String webImg;
    public static String sldrImg;
    public static String catImg;
    Timer timer = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        getSupportActionBar().hide();

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));

        // Every API level gets the https base URLs.
        webU = "https://shop.example/";
        webImg = "https://shop.example/assets/uploads/";
        sldrImg = "https://shop.example/assets/slider/";
        catImg = "https://shop.example/assets/images/";

        // The Timer task runs on the timer's own thread after Delay. It finishes the splash so
        // that back does not return to it, then starts MainActivity. onDestroy cancels it, so a
        // splash made again on rotation starts MainActivity once.
        timer.schedule(new TimerTask() {

                                 @Override
                                 public void run() {
                                     finish();
                                     Intent i1 = new Intent(getApplication(), MainActivity.class);
                                     startActivity(i1);
                                 }
                             },
                Delay
        );

    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }
}
