// Stand-in for Firebase (com.google.firebase), a sign-in and messaging service that is not rebuilt
// here: initialising it does nothing.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    public static FirebaseApp initializeApp(Context context) {
        return new FirebaseApp();
    }
}
