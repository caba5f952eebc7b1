package shop.cubix.anmol.rajgharana;

import static org.robolectric.util.reflector.Reflector.reflector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import shop.cubix.anmol.rajgharana.others.ConnectionUtillity;

/**
 * Test-only shadow that lets a test take the device offline: the app's connectivity check then
 * answers false. Otherwise the app's own check runs.
 */
@Implements(ConnectionUtillity.class)
public class ShadowConnectionUtillity {
    static volatile boolean offline;

    @Implementation
    protected static boolean isInternetAvailable() {
        return !offline && reflector(ConnectionReflector.class).isInternetAvailable();
    }

    @ForType(ConnectionUtillity.class)
    interface ConnectionReflector {
        @Static
        @Direct
        boolean isInternetAvailable();
    }
}
