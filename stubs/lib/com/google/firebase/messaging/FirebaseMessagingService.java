// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging, not served),
// written for this project: the service base class whose onMessageReceived a subclass overrides.
// There is no push channel here; a host or test hands a message to onMessageReceived itself.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
