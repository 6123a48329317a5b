/*
 * Turns incoming Firebase messages that carry a notification part into system notifications. For a
 * logged-in user, sendPushNotification chooses the screen to open from the data field statusCode
 * and attaches a PushNotification holding that code. For a logged-out user, only status code 105
 * is shown, through buildNotification, which opens the splash screen flagged as a new version.
 * Both builders stack the target intent above DefaultPage's parents, use the default notification
 * sound, and post under the same id.
 */
package com.rennoro.application.broadcastreceivers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.rennoro.application.R;
import com.rennoro.application.activity.ApplicationStatus;
import com.rennoro.application.activity.DefaultPage;
import com.rennoro.application.activity.JobejeeBrowser;
import com.rennoro.application.activity.JobsForYou;
import com.rennoro.application.activity.ReferFriend;
import com.rennoro.application.activity.SplashScreenActivity;
import com.rennoro.application.model.PushNotification;
import com.rennoro.application.utils.ApplicationInitializer;
import com.rennoro.application.utils.Utility;

public class FirebaseServiceMessaging extends FirebaseMessagingService {

    private static final String TAG = "FirebaseMessaginService";
    /**
     * Replaced on every shown message; only sendPushNotification fills it and passes it to the
     * opened screen.
     */
    PushNotification pushNotification;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Only NullPointerException is caught; one thrown while building drops the message with no
        // notification shown.
        try {
            //Displaying data in log
            if (remoteMessage.getData().size() > 0) {
                Log.d(TAG, "MessageData :: " + remoteMessage.getData());
            }
            // Data-only messages stop here after logging; the builders below read title and body
            // from this notification part.
            if (remoteMessage.getNotification() != null) {
                if (Utility.isLoggedIn(ApplicationInitializer.getContext())) {
                    sendPushNotification(remoteMessage);
                }else{
                    // Logged-out users only get the new version notification
                    pushNotification = new PushNotification();
                    // Checking for null first keeps equalsIgnoreCase off a missing key; any code
                    // other than 105, or none at all, shows nothing.
                    if(remoteMessage.getData().get("statusCode")!=null&&(remoteMessage.getData().get("statusCode")).equalsIgnoreCase("105")){
                        buildNotification(remoteMessage);
                    }
                }

            }
        }catch(NullPointerException e){

        }
    }

    private void startBrowser() {

    }

    private void buildNotification(RemoteMessage remoteMessage){
        Intent intent;
        // Always opens the splash screen with NEW_VERSION true and an empty bundle, whatever the
        // message data holds.
        intent = new Intent(this, SplashScreenActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        intent.putExtra("NEW_VERSION",true);
        // DefaultPage's declared parent activities go under the target intent, so Back from the
        // opened screen walks that chain.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(DefaultPage.class);
        stackBuilder.addNextIntent(intent);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching pending intent and replaces
        // its extras with these.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(remoteMessage.getNotification().getTitle())
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(remoteMessage.getNotification().getBody()))
                        .setSound(alarmSound)
                        .setAutoCancel(true)
                        .setContentText(remoteMessage.getNotification().getBody());
        // The pattern starts with a 500 ms wait, then alternates 500 ms of vibration and 500 ms of
        // pause.
        mBuilder.setVibrate(new long[]{500, 500, 500, 500, 500, 500});
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Id 0 is shared with sendPushNotification, so each notification replaces the one shown
        // before.
        mNotificationManager.notify(0, mBuilder.build());

    }
    private void sendPushNotification(RemoteMessage remoteMessage) {

        Intent intent;
        pushNotification = new PushNotification();
        // A missing statusCode falls back to 0, which reaches the default branch; for example, no
        // key opens SplashScreenActivity, while 103 opens ApplicationStatus.
        String statusCode = "0";
        if (remoteMessage.getData().get("statusCode") != null) {
            statusCode = remoteMessage.getData().get("statusCode");
            pushNotification.setStatusCode(remoteMessage.getData().get("statusCode"));
        }else{
            pushNotification.setStatusCode("0");
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // The status code decides which screen the notification opens
        switch (statusCode) {
            // The string switch matches exactly and case-sensitively, unlike the equalsIgnoreCase
            // check below; 101 and 102 both open JobsForYou.
            case "101":
                intent = new Intent(this, JobsForYou.class);
                break;
            case "102":
                intent = new Intent(this, JobsForYou.class);
                break;
            case "103":
                intent = new Intent(this, ApplicationStatus.class);
                break;
            case "104":
                intent = new Intent(this, ReferFriend.class);
                break;
            case "105":
                intent = new Intent(this, DefaultPage.class);
                break;
            case "106":
                intent = new Intent(this, JobejeeBrowser.class);
                // The ad link is copied into the url extra only when the data carries adUrl.
                if (remoteMessage.getData().get("adUrl") != null) {
                    intent.putExtra("url", remoteMessage.getData().get("adUrl"));
                }
                break;
            default:
                intent = new Intent(this, SplashScreenActivity.class);

                break;
        }
        Bundle bundle = new Bundle();
        // Every target screen receives the PushNotification under NOTIFICATION, holding the raw
        // status code or 0.
        bundle.putParcelable("NOTIFICATION", pushNotification);
        intent.putExtras(bundle);
        // Exactly one launch flag is set: NEW_VERSION for 105, EXTRA_LAUNCHED_BY_NOTIFICATION for
        // every other code.
        if(statusCode.equalsIgnoreCase("105")){
            intent.putExtra("NEW_VERSION",true);
        }else {
            intent.putExtra("EXTRA_LAUNCHED_BY_NOTIFICATION", true);
        }
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(DefaultPage.class);
        stackBuilder.addNextIntent(intent);

        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Uri alarmSound2 = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(remoteMessage.getNotification().getTitle())
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(remoteMessage.getNotification().getBody()))
                        .setSound(alarmSound2)
                        .setAutoCancel(true)
                        .setContentText(remoteMessage.getNotification().getBody());
        mBuilder.setVibrate(new long[]{500, 500, 500, 500, 500, 500});
        mBuilder.setContentIntent(resultPendingIntent);
        notificationManager.notify(0, mBuilder.build());
    }

}
