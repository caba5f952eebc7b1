/*
 * Application subclass that stores itself in a static field when created, so other code can reach
 * it. It lazily builds one shared Volley request queue whose HTTPS connections use a socket
 * factory from the inner class. Requests are tagged before queueing, with the caller's tag or the
 * class's simple name, so cancelPendingRequests can drop them by tag. A pair of timer methods
 * tracks a ten-second absence: starting schedules a task that sets the static wasInBackground
 * flag, and stopping cancels that task and clears the flag.
 */
package shop.cubix.anmol.rajgharana.others;

import android.app.Application;
import android.net.SSLCertificateSocketFactory;
import android.net.SSLSessionCache;
import android.os.StrictMode;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class OnlineShopingApplication extends Application {
    public static final String TAG = OnlineShopingApplication.class
            .getSimpleName();

    private RequestQueue requestQueue;
    private static OnlineShopingApplication instance;
    private Timer mActivityTransitionTimer;
    private TimerTask mActivityTransitionTimerTask;

    public static boolean wasInBackground;
    private final long MAX_ACTIVITY_TRANSITION_TIME_MS = 10000;


    @Override
    public void onCreate() {
        super.onCreate();
        // Until onCreate runs, getOnlineShopingApplicationInstance returns null.
        instance = this;
        // A builder with no detect calls builds a policy that checks nothing, and it replaces any
        // VM policy set earlier.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
    }

    public RequestQueue getRequestQueue() {
        // The queue is built on the first call and reused afterwards. A null URL rewriter leaves
        // URLs unchanged, and if sf is null, HTTPS connections keep their default factory.
        if (requestQueue == null) {
            SSLSocketFactory sf = new ClientSSLSocketFactory(10000).getSocketFactory();
            requestQueue = Volley.newRequestQueue(this, new HurlStack(null, sf));
        }
        return requestQueue;
    }

    public static OnlineShopingApplication getOnlineShopingApplicationInstance() {
        return instance;
    }

    /**
     * A null or empty tag falls back to TAG, so those requests are cancelled together with the
     * ones added through the one-argument overload.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);

        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);

        getRequestQueue().add(req);
    }

    /**
     * Does nothing if no queue has been built yet, and never creates one.
     */
    public void cancelPendingRequests(Object tag) {
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

    /**
     * Each call stores a new Timer and task; an earlier pair is not cancelled here. After 10000 ms
     * the task sets wasInBackground on the timer's own thread.
     */
    public void startActivityTransitionTimer() {
        this.mActivityTransitionTimer = new Timer();
        this.mActivityTransitionTimerTask = new TimerTask() {
            public void run() {
                OnlineShopingApplication.wasInBackground = true;
            }
        };

        this.mActivityTransitionTimer.schedule(mActivityTransitionTimerTask,
                this.MAX_ACTIVITY_TRANSITION_TIME_MS);
    }

    /**
     * The null checks allow a call before any start. The flag is cleared even if the task has
     * already fired, and the fields keep the cancelled objects.
     */
    public void stopActivityTransitionTimer() {
        if (this.mActivityTransitionTimerTask != null) {
            this.mActivityTransitionTimerTask.cancel();
        }

        if (this.mActivityTransitionTimer != null) {
            this.mActivityTransitionTimer.cancel();
        }

        OnlineShopingApplication.wasInBackground = false;
    }


    /**
     * Non-static inner class, so it needs the enclosing application, which getSocketFactory passes
     * to the session cache.
     */
    public class ClientSSLSocketFactory extends SSLCertificateSocketFactory {
        private SSLContext sslContext;

        public ClientSSLSocketFactory(int handshakeTimeoutMillis) {
            super(handshakeTimeoutMillis);
        }

        /**
         * Sets sslContext to TLS with the default key managers, trust managers and random source.
         * It then returns a separate default factory with a 10000 ms handshake timeout and a
         * session cache tied to this application. Any exception yields null.
         */
        public SSLSocketFactory getSocketFactory() {
            try {

                sslContext = SSLContext.getInstance("TLS");
                // default trust managers verify the server certificate chain
                sslContext.init(null, null, null);

                return SSLCertificateSocketFactory.getDefault(10000,
                        new SSLSessionCache(OnlineShopingApplication.this));
            } catch (Exception e) {
                return null;
            }

        }

        /**
         * Both overrides build sockets from sslContext, which stays null until getSocketFactory
         * has run.
         */
        @Override
        public Socket createSocket(Socket s, String host, int port,
                                   boolean autoClose) throws IOException, UnknownHostException {
            return sslContext.getSocketFactory().createSocket(s, host, port,
                    autoClose);
        }

        @Override
        public Socket createSocket() throws IOException {
            return sslContext.getSocketFactory().createSocket();
        }

    }

}
