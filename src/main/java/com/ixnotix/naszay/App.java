/*
 * Registers two notification channels, each with high importance, when the application process
 * starts, so that notifications posted with CANNEL1_ID or CANNEL2_ID can appear on Android 8.0 and
 * later.
 */
package com.ixnotix.naszay;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

public class App extends Application {

    public static final String CANNEL1_ID = "channel1";
    public static final String CANNEL2_ID = "channel2";
    @Override
    public void onCreate() {
        super.onCreate();
        CreatNotificationChannel();
    }

    private void CreatNotificationChannel() {
        // Notification channels exist only from API 26, and older versions post notifications
        // without them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationChannel cannel1 = new NotificationChannel(CANNEL1_ID,"Channel 1", NotificationManager.IMPORTANCE_HIGH);
            cannel1.setDescription("This is Channel 1");

            NotificationChannel cannel2 = new NotificationChannel(CANNEL2_ID,"Channel 2", NotificationManager.IMPORTANCE_HIGH);
            cannel2.setDescription("This is Channel 2");

            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            // Registering an id that already exists keeps the channel, so this is repeated
            // harmlessly on every start.
            notificationManager.createNotificationChannel(cannel1);
            notificationManager.createNotificationChannel(cannel2);

        }
    }
}
