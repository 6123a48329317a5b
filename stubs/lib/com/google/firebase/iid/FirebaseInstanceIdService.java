// Stand-in for Firebase Instance ID's legacy token service (com.google.firebase:firebase-iid, the
// FirebaseInstanceIdService API, not served), written for this project. Nothing here calls
// onTokenRefresh by itself; a host or test does.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
