/*
 * Checks that the app's start creates both notification channels and that home opens both screens.
 * It then follows the notification that CreateNotification posts while the song list plays, and
 * how each of its three actions drives PlayActivity. posted() requires exactly one notification,
 * because every post reuses one id and replaces the previous notification.
 */
package com.ixnotix.naszay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The start, the notification and its buttons. */
public class MainActivityTest extends AppTest {
    private static NotificationManager notifications() {
        return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    }

    /**
     * A second id, or a post that failed to replace the old one, would make this count 2.
     */
    private static Notification posted() {
        assertEquals(1, shadowOf(notifications()).size());
        return shadowOf(notifications()).getAllNotifications().get(0);
    }

    @Test
    public void startRegistersChannelsAndOpensHomeLeadingToBothScreens() throws Exception {
        // The channels are checked before home() builds any activity, so they must already exist
        // from the application's start.
        assertNotNull(notifications().getNotificationChannel(App.CANNEL1_ID));
        assertNotNull(notifications().getNotificationChannel(App.CANNEL2_ID));
        Activity home = home();
        assertTrue(home instanceof MainActivity);
        open(home, R.id.btn_songs, PlayActivity.class);
        open(home, R.id.btn_favorites, FavoritActivity.class);
    }

    @Test
    public void playingPostsTheSongsNotificationAndLeavingRemovesIt() throws Exception {
        Activity home = home();
        home.findViewById(R.id.btn_songs).performClick();
        // The controller is built here rather than through open(), so the test can later run the
        // lifecycle through to destroy.
        ActivityController<PlayActivity> controller =
                Robolectric.buildActivity(PlayActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        PlayActivity play = controller.get();

        play.btnplay.performClick();
        Notification notification = posted();
        assertEquals(App.CANNEL1_ID, notification.getChannelId());
        assertEquals("بالمجد معمرها", shadowOf(notification).getContentTitle().toString());
        assertEquals(3, notification.actions.length);
        // The middle action's label follows song.isPlaying(), so a playing song gets the pause
        // label.
        assertEquals("إيقاف", notification.actions[1].title.toString());

        play.btnnext.performClick();
        assertEquals("يا ريت عنا كوخ", shadowOf(posted()).getContentTitle().toString());

        // Destroying the screen is expected to cancel the single notification.
        controller.pause().stop().destroy();
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void notificationButtonsDriveTheSongList() throws Exception {
        PlayActivity play = open(home(), R.id.btn_songs, PlayActivity.class);
        play.btnplay.performClick();
        Notification.Action[] actions = posted().actions;

        // Next goes from 0 to 1, and two prevs go 1 to 0, then wrap to 37, the last of the 38
        // songs; posted() is read again before each send, which also rechecks the count.
        actions[2].actionIntent.send();
        idle(0);
        assertSame(play.songList.get(1), play.playSong);
        posted().actions[0].actionIntent.send();
        idle(0);
        posted().actions[0].actionIntent.send();
        idle(0);
        assertSame(play.songList.get(37), play.playSong);
        // The play action on a playing song is expected to pause it.
        posted().actions[1].actionIntent.send();
        idle(0);
        assertFalse(play.mediaPlayer.isPlaying());
    }
}
