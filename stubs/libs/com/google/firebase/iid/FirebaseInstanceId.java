// Stand-in for Firebase instance ids (com.google.firebase.iid), part of a messaging service that is
// not rebuilt here: no token is ever issued, so getToken() answers null.
package com.google.firebase.iid;

public class FirebaseInstanceId {

    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId();
    }

    public String getToken() {
        return null;
    }
}
