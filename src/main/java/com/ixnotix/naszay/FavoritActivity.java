package com.ixnotix.naszay;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The favourites twin of PlayActivity: plays the songs that AdapterSongs2 reads from the
 * favourites table. Nothing is loaded until a row is tapped, and the controls wait for that.
 */
public class FavoritActivity extends AppCompatActivity implements AdapterSongs2.ClickEvnt {
    MediaPlayer mediaPlayer;
    ImageButton btnplay ,btnnext,btnprev;
    TextView songname , currenttime,endtime;
    SeekBar seekBar;
    AdapterSongs2 adapterSongs2;
    private Handler myHandler = new Handler();
    List<Song> songList;
    RecyclerView recyclerView;

    Song playSong;
    DataBaseFAV dataBaseFAV;
    private static FavoritActivity instans;

    /**
     * Returns the activity from the most recent onCreate, or null if none has been created yet.
     */
    public static FavoritActivity getInstance() {
        return instans;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        instans = this;
        songname = findViewById(R.id.tv_music_activity_music_name);
        currenttime = findViewById(R.id.tv_music_currenttime);
        endtime = findViewById(R.id.tv_music_endtime);
        btnnext = findViewById(R.id.btn_next);
        seekBar = findViewById(R.id.seekBar_music);
        btnprev = findViewById(R.id.btn_prev);
        btnplay = findViewById(R.id.btn_play_puse);

        dataBaseFAV = new DataBaseFAV(this);
        recyclerView = findViewById(R.id.recycler0);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapterSongs2 = new AdapterSongs2(this, this);
        recyclerView.setAdapter(adapterSongs2);
        // The adapter fills this list with the table's rows, in order, when it binds the first row.
        songList = adapterSongs2.GetSongsFromDataBase();

        btnplay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                if (mediaPlayer != null)
                    Toggle();
            }
        });
        btnnext.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                playnext();
            }
        });
        btnprev.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                playprev();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mediaPlayer != null)
                    mediaPlayer.seekTo(seekBar.getProgress());
            }
        });
    }

    @Override
    public void OnClickPlay(int pos) {
        if (playSong == songList.get(pos))
            Toggle();
        else
            PlayAt(pos);
    }

    /**
     * Removes the song at pos from the favourites, and from the adapter's list so that list
     * positions keep matching the table's rows.
     */
    @Override
    public void OnClickAddToFav(int pos) {
        dataBaseFAV.deleteDataFromTable1(songList.get(pos));
        songList.remove(pos);
        Toast.makeText(this,"تمت الإزالة من المفضلة",Toast.LENGTH_SHORT).show();
        adapterSongs2.notifyDataSetChanged();
    }

    private void Toggle() {
        if (mediaPlayer.isPlaying())
        {
            playSong.setPlaying(false);
            mediaPlayer.pause();
            btnplay.setImageResource(R.drawable.ic_play_arrow_black_24dp);
        }else
        {
            mediaPlayer.start();
            playSong.setPlaying(true);
            myHandler.postDelayed(r, 100);
            btnplay.setImageResource(R.drawable.ic_pause_circle_outline_black_24dp);
        }
        MainActivity.getInstance().CreateNotification(FavoritActivity.this,playSong);
        adapterSongs2.notifyDataSetChanged();
    }

    /**
     * Stops and releases the loaded player, then loads, starts and marks the song at pos.
     */
    private void PlayAt(int pos) {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
        }
        playSong = songList.get(pos);
        mediaPlayer = MediaPlayer.create(this, playSong.getSrc());
        mediaPlayer.start();
        btnplay.setImageResource(R.drawable.ic_pause_circle_outline_black_24dp);
        int finalTime = mediaPlayer.getDuration();
        seekBar.setMax(finalTime);
        songname.setText(playSong.getName());
        endtime.setText(FormatTime(finalTime));
        myHandler.removeCallbacks(r);
        myHandler.postDelayed(r, 100);
        for (Song song : songList)
            song.setPlaying(false);
        adapterSongs2.SetPlayingNow(pos);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playnext();
            }
        });
        MainActivity.getInstance().CreateNotification(FavoritActivity.this,playSong);
    }

    /**
     * Moves to the next favourite, wrapping after the last. A removed song has index -1, so it
     * moves to the first.
     */
    public void playnext() {
        if (mediaPlayer != null && !songList.isEmpty())
            PlayAt((songList.indexOf(playSong) + 1) % songList.size());
    }

    /**
     * Moves to the previous favourite; the first, or a removed song, wraps to the last.
     */
    public void playprev() {
        if (mediaPlayer != null && !songList.isEmpty()) {
            int position = songList.indexOf(playSong);
            PlayAt(position <= 0 ? songList.size() - 1 : position - 1);
        }
    }

    /**
     * Whole minutes and leftover seconds, as "m:s ", the format PlayActivity shows.
     */
    private static String FormatTime(long ms) {
        return String.format("%d:%d ", TimeUnit.MILLISECONDS.toMinutes(ms),
                TimeUnit.MILLISECONDS.toSeconds(ms) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(ms)));
    }

    /**
     * While playing, r updates the current time and the seek bar every 100 ms, as PlayActivity's.
     */
    private Runnable r = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                int startTime = mediaPlayer.getCurrentPosition();
                currenttime.setText(FormatTime(startTime));
                seekBar.setProgress(startTime);
                myHandler.postDelayed(this, 100);
            }
        }
    };

    @Override
    protected void onDestroy() {
        myHandler.removeCallbacks(r);
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
            mediaPlayer.release();
        }
        MainActivity.getInstance().DestroiNotification();
        super.onDestroy();
    }
}
