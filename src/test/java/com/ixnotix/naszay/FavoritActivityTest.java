/*
 * Drives the favourites screen through the real start. Favourites are made with the song list's
 * hearts, then FavoritActivity is opened from home, and its rows, buttons and notification actions
 * are clicked. Two helpers read a row's title and the actions of the posted notification. The
 * tests cover a full play and removal walk, a jump to the last row, and an empty table where
 * nothing may load.
 */
package com.ixnotix.naszay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The favourites screen, FavoritActivity. */
public class FavoritActivityTest extends AppTest {
    /**
     * Reads the title of a bound row, so the position must already be laid out on screen.
     */
    private static String name(Activity screen, int position) {
        return ((TextView) row(screen, position, R.id.tv_name)).getText().toString();
    }

    /**
     * Every post uses the same notification id, so the first one is the latest; the channel check
     * holds because CreateNotification picks CANNEL2_ID whenever its context is a FavoritActivity.
     */
    private static Notification.Action[] actions() {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(App.CANNEL2_ID, notification.getChannelId());
        return notification.actions;
    }

    @Test
    public void playsTheFavouritesMadeFromTheSongList() throws Exception {
        Activity home = home();
        PlayActivity play = open(home, R.id.btn_songs, PlayActivity.class);
        // Hearts song-list rows 0, 2 and 3; idle(0) runs the work each click posted before the
        // next click.
        for (int position : new int[] {0, 2, 3}) {
            row(play, position, R.id.ib_fav).performClick();
            idle(0);
        }

        FavoritActivity fav = open(home, R.id.btn_favorites, FavoritActivity.class);
        // The favourites appear in the order they were inserted: song-list rows 0, 2 and 3.
        assertEquals(3, list(fav).getAdapter().getItemCount());
        assertEquals("بالمجد معمرها", name(fav, 0));
        assertEquals("خلص استحي", name(fav, 1));
        assertEquals("يا طير الحريه", name(fav, 2));

        // playSong is still null, so OnClickPlay(1) goes to PlayAt(1); next then goes (1+1)%3 = 2
        // and (2+1)%3 = 0, and prev from index 0 wraps to size-1 = 2.
        row(fav, 1, R.id.ib_play).performClick();
        assertTrue(fav.mediaPlayer.isPlaying());
        assertEquals("خلص استحي", fav.songname.getText().toString());
        fav.btnnext.performClick();
        fav.btnnext.performClick();
        assertEquals("بالمجد معمرها", fav.songname.getText().toString());
        fav.btnprev.performClick();
        assertEquals("يا طير الحريه", fav.songname.getText().toString());

        // Actions are prev, play, next in CreateNotification's order; next from index 2 wraps to
        // 0, and play then pauses it.
        actions()[2].actionIntent.send();
        idle(0);
        assertEquals("بالمجد معمرها", fav.songname.getText().toString());
        actions()[1].actionIntent.send();
        idle(0);
        assertFalse(fav.mediaPlayer.isPlaying());

        // Removes index 1 while index 0 is loaded and paused, leaving two rows; next then goes
        // (0+1)%2 = 1, the former third favourite.
        row(fav, 1, R.id.ib_fav).performClick();
        idle(0);
        assertEquals("تمت الإزالة من المفضلة", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list(fav).getAdapter().getItemCount());
        assertEquals("يا طير الحريه", name(fav, 1));
        assertFalse(play.dataBaseFAV.isSongHere(play.songList.get(2)));
        fav.btnnext.performClick();
        assertEquals("يا طير الحريه", fav.songname.getText().toString());
    }

    @Test
    public void aJumpToTheLastFavouriteShowsAndPlaysIt() throws Exception {
        Activity home = home();
        PlayActivity play = open(home, R.id.btn_songs, PlayActivity.class);
        for (Song song : play.songList)
            play.dataBaseFAV.insertData(song);
        FavoritActivity fav = open(home, R.id.btn_favorites, FavoritActivity.class);
        // idle(100) lets the scroll lay out row 37, the last of the song list's 38, so its holder
        // exists.
        list(fav).scrollToPosition(37);
        idle(100);
        assertEquals("ماودعتك", name(fav, 37));
        row(fav, 37, R.id.ib_play).performClick();
        assertEquals("ماودعتك", fav.songname.getText().toString());
    }

    @Test
    public void opensEmptyWithNoFavouritesAndTheControlsWait() throws Exception {
        // With no row tapped, mediaPlayer stays null, and the play, next and prev handlers all
        // check it before doing anything.
        FavoritActivity fav = open(home(), R.id.btn_favorites, FavoritActivity.class);
        assertEquals(0, list(fav).getAdapter().getItemCount());
        fav.btnplay.performClick();
        fav.btnnext.performClick();
        fav.btnprev.performClick();
        assertEquals(null, fav.mediaPlayer);
    }
}
