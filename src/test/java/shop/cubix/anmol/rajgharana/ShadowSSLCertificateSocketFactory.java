/*
 * Passes every socket and cipher-suite call of the platform's certificate socket factory to the
 * JVM's default HTTPS socket factory, so HTTPS code in the app can reach a TLS server in tests.
 */
package shop.cubix.anmol.rajgharana;

import android.net.SSLCertificateSocketFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Test-only shadow. The real android.net.SSLCertificateSocketFactory asks for the "AndroidOpenSSL"
 * provider (absent under Robolectric) and casts every socket to
 * com.android.org.conscrypt.OpenSSLSocketImpl, which no JVM TLS provider returns. This hands the
 * socket calls to the JVM's default factory (trust store from -Djavax.net.ssl.trustStore).
 */
@Implements(SSLCertificateSocketFactory.class)
public class ShadowSSLCertificateSocketFactory {
    /**
     * Asked on each call rather than kept, so a default set later through
     * HttpsURLConnection.setDefaultSSLSocketFactory is still used.
     */
    private static SSLSocketFactory jvm() {
        return HttpsURLConnection.getDefaultSSLSocketFactory();
    }

    @Implementation
    protected Socket createSocket() throws IOException {
        return jvm().createSocket();
    }

    @Implementation
    protected Socket createSocket(Socket k, String host, int port, boolean close) throws IOException {
        return jvm().createSocket(k, host, port, close);
    }

    @Implementation
    protected Socket createSocket(String host, int port) throws IOException {
        return jvm().createSocket(host, port);
    }

    @Implementation
    protected Socket createSocket(String host, int port, InetAddress localAddr, int localPort) throws IOException {
        return jvm().createSocket(host, port, localAddr, localPort);
    }

    @Implementation
    protected Socket createSocket(InetAddress addr, int port) throws IOException {
        return jvm().createSocket(addr, port);
    }

    @Implementation
    protected Socket createSocket(InetAddress addr, int port, InetAddress localAddr, int localPort) throws IOException {
        return jvm().createSocket(addr, port, localAddr, localPort);
    }

    @Implementation
    protected String[] getDefaultCipherSuites() {
        return jvm().getDefaultCipherSuites();
    }

    @Implementation
    protected String[] getSupportedCipherSuites() {
        return jvm().getSupportedCipherSuites();
    }
}
