/*
 * Opens PlayActivity from home before each test, so every test starts with the first song loaded
 * but not playing. The tests cover the list and its icons, play toggling with the 100 ms time
 * ticker, seeking on release, row taps, and wrapping next and previous. They also cover moving on
 * when a track finishes, the heart and its database row, and back with the ad stub. Looper time is
 * moved with idle, and the shadow player takes the song length from AppTest.
 */
package com.ixnotix.naszay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.widget.ImageButton;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The song list, PlayActivity. */
public class SongListTest extends AppTest {
    PlayActivity play;

    @Before
    public void openSongList() throws Exception {
        play = open(home(), R.id.btn_songs, PlayActivity.class);
    }

    /**
     * The title of the song that is loaded now.
     */
    private String name() {
        return play.songname.getText().toString();
    }

    @Test
    public void listsTheSongsAndLoadsTheFirst() {
        assertEquals(38, list(play).getAdapter().getItemCount());
        assertEquals("بالمجد معمرها", name());
        // 185000 ms is 3 whole minutes, since 185 s − 180 s leaves 5, and it is printed unpadded
        // with a trailing space, as "3:5 ".
        assertEquals("3:5 ", play.endtime.getText().toString());
        assertEquals(DURATION, play.seekBar.getMax());
        // Row 0 is the loaded song, so it shows the pause icon before anything plays.
        assertEquals(R.drawable.ic_pause_circle_outline_black_24dp, icon(row(play, 0, R.id.ib_play)));
        assertEquals(R.drawable.ic_play_arrow_black_24dp, icon(row(play, 1, R.id.ib_play)));
        assertEquals(R.drawable.ic_favorite_border_black_24dp, icon(row(play, 1, R.id.ib_fav)));
    }

    @Test
    public void playButtonAndLoadedRowToggle() {
        play.btnplay.performClick();
        assertTrue(play.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_pause_circle_outline_black_24dp, icon(play.btnplay));
        // After 2500 ms of looper time, the ticker last wrote a position of at least 2000 ms,
        // which shows as 0 minutes and 2 whole seconds.
        idle(2500);
        assertEquals("0:2 ", play.currenttime.getText().toString());
        assertTrue(play.seekBar.getProgress() >= 2000);

        play.btnplay.performClick();
        idle(0);
        assertFalse(play.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_play_arrow_black_24dp, icon(play.btnplay));
        // Pausing also sets the loaded row back to the play icon.
        assertEquals(R.drawable.ic_play_arrow_black_24dp, icon(row(play, 0, R.id.ib_play)));

        // Tapping the loaded row is expected to resume it rather than reload it.
        row(play, 0, R.id.ib_play).performClick();
        idle(0);
        assertTrue(play.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_pause_circle_outline_black_24dp, icon(row(play, 0, R.id.ib_play)));
    }

    @Test
    public void releasingTheSeekBarSeeks() {
        // A progress set from code does not reach onStopTrackingTouch, so the listener is called
        // by hand; 60000 is within the 185000 maximum.
        play.seekBar.setProgress(60000);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(play.seekBar).getOnSeekBarChangeListener();
        listener.onStopTrackingTouch(play.seekBar);
        idle(0);
        assertEquals(60000, play.mediaPlayer.getCurrentPosition());
    }

    @Test
    public void aTappedRowPlaysAndIsTheOnlyOneMarked() {
        // The old player is kept so the test can check that it reached END, which the shadow
        // reports after release.
        MediaPlayer old = play.mediaPlayer;
        row(play, 2, R.id.ib_play).performClick();
        idle(0);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(old).getState());
        assertTrue(play.mediaPlayer.isPlaying());
        assertEquals("خلص استحي", name());
        for (int i = 0; i < play.songList.size(); i++)
            assertEquals(i == 2, play.songList.get(i).isPlaying());
        assertEquals(R.drawable.ic_play_arrow_black_24dp, icon(row(play, 0, R.id.ib_play)));
        assertEquals(R.drawable.ic_pause_circle_outline_black_24dp, icon(row(play, 2, R.id.ib_play)));
    }

    @Test
    public void nextAndPreviousWrapAndAFinishedTrackMovesOn() {
        // Prev from the first song wraps to index 37, and the new song plays from the start: 2500
        // ms shows "0:2 ".
        idle(200);
        play.btnprev.performClick();
        assertSame(play.songList.get(37), play.playSong);
        idle(2500);
        assertEquals("0:2 ", play.currenttime.getText().toString());
        play.btnplay.performClick();
        idle(200);
        // Next from 37 wraps to 0 and starts playing even though the last song was paused.
        play.btnnext.performClick();
        assertSame(play.songList.get(0), play.playSong);
        idle(1500);
        assertEquals("0:1 ", play.currenttime.getText().toString());
        // Song 0 ends about 183.5 s into this wait, and completion plays index 1.
        idle(DURATION + 100);
        assertSame(play.songList.get(1), play.playSong);
        assertTrue(play.mediaPlayer.isPlaying());
    }

    @Test
    public void heartAddsAndRemovesAFavourite() {
        ImageButton heart = row(play, 3, R.id.ib_fav);
        heart.performClick();
        idle(0);
        assertTrue(play.dataBaseFAV.isSongHere(play.songList.get(3)));
        assertEquals("تم إضافة الأغنية الى المفضلة", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorite2, icon(row(play, 3, R.id.ib_fav)));

        // The row is looked up again after idle because the adapter may have rebound it.
        row(play, 3, R.id.ib_fav).performClick();
        idle(0);
        assertFalse(play.dataBaseFAV.isSongHere(play.songList.get(3)));
        assertEquals("تمت الإزالة من المفضلة", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorite_border_black_24dp, icon(row(play, 3, R.id.ib_fav)));
    }

    @Test
    public void backShowsALoadedInterstitialAndLoadsTheNext() {
        // The stub's show() clears loaded and calls onAdClosed at once, so isLoaded being true
        // again after back means a new ad was requested.
        assertTrue(play.interstitialAd.isLoaded());
        play.onBackPressed();
        assertTrue(play.isFinishing());
        assertTrue(play.interstitialAd.isLoaded());
    }
}
