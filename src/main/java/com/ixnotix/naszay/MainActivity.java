/*
 * Serves as both the entry screen and a shared notification helper: onCreate stores the activity
 * in a static field, and the player screens reach it through getInstance() to post or cancel the
 * player notification, so this screen must be created before they call it, or getInstance()
 * returns null. Every notification carries three broadcast actions built by GetAction, and all
 * posts share one id.
 */
package com.ixnotix.naszay;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * The launcher screen: opens the song list or the favourites, holds the favourites database and
 * posts the player's notification for both screens.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * One fixed id means each post replaces the previous notification, and DestroiNotification
     * removes it whichever screen posted it.
     */
    private static final int NOTIFICATION_ID = 1;
    DataBaseFAV dataBaseFAV;
    private static MainActivity instans;

    public static MainActivity getInstance() {
        return instans;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instans = this;
        dataBaseFAV = new DataBaseFAV(this);

        findViewById(R.id.btn_songs).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, PlayActivity.class));
            }
        });
        findViewById(R.id.btn_favorites).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, FavoritActivity.class));
            }
        });
    }

    /**
     * Posts the player's notification for song, replacing the last one. Its buttons reach
     * DirectReplyRecever with "call" = "fav" when context is the favourites screen, so they drive
     * the screen that posted it.
     */
    public void CreateNotification(Context context, Song song) {
        // The context's class picks both the channel and the "call" extra: a FavoritActivity gives
        // CANNEL2_ID and "fav", and any other context gives CANNEL1_ID and "songs".
        boolean fav = context instanceof FavoritActivity;
        String call = fav ? "fav" : "songs";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, fav ? App.CANNEL2_ID : App.CANNEL1_ID)
                .setSmallIcon(R.drawable.ic_play_arrow_black_24dp)
                .setContentTitle(song.getName())
                .addAction(R.drawable.ic_skip_previous, "السابق", GetAction(context, DirectReplyRecever.ACTION_PREV, call))
                .addAction(song.isPlaying() ? R.drawable.ic_pause_circle_outline_black_24dp : R.drawable.ic_play_arrow_black_24dp,
                        song.isPlaying() ? "إيقاف" : "تشغيل", GetAction(context, DirectReplyRecever.ACTION_PLAY, call))
                .addAction(R.drawable.ic_skip_next, "التالي", GetAction(context, DirectReplyRecever.ACTION_NEXT, call));
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, builder.build());
    }

    private PendingIntent GetAction(Context context, String action, String call) {
        Intent intent = new Intent(context, DirectReplyRecever.class).setAction(action).putExtra("call", call);
        // All three actions use request code 0, but they stay separate pending intents because
        // their actions differ, while extras don't count toward that match; so FLAG_UPDATE_CURRENT
        // overwrites "call" with the value from the latest post.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void DestroiNotification() {
        NotificationManagerCompat.from(this).cancel(NOTIFICATION_ID);
    }
}
