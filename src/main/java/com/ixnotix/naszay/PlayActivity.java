/*
 * Runs a single-screen audio player over a fixed in-memory list of bundled raw songs, shown in a
 * RecyclerView whose row taps come back through the AdapterSongs.ClickEvnt callbacks. One
 * MediaPlayer at a time plays the song held in playSong. Each switch of song (row tap, next,
 * previous or track completion) releases that player, creates a new one, re-registers the
 * completion listener and refreshes the title, seek bar range and end time. A self-reposting
 * Runnable on the main Handler moves the seek bar and current time every 100 ms while playback
 * runs, and each play state change is passed to MainActivity's CreateNotification.
 */
package com.ixnotix.naszay;

import android.database.Cursor;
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PlayActivity extends AppCompatActivity implements AdapterSongs.ClickEvnt{
    MediaPlayer mediaPlayer;
    ImageButton btnplay ,btnnext,btnprev;
    TextView songname , currenttime,endtime;
    SeekBar seekBar;
    /**
     * Playback position in milliseconds, refreshed by r while playing and read again whenever a
     * new player is created.
     */
    private double startTime = 0;
    /**
     * Duration in milliseconds of the loaded track; it becomes the seek bar maximum, so seek bar
     * progress and player position use the same unit.
     */
    private double finalTime = 0;
    AdapterSongs adapterSongs;
    private Handler myHandler = new Handler();
    /**
     * The order of this list fixes the adapter row positions and the order that playnext and
     * playprev step through.
     */
    List<Song> songList;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;

    /**
     * The song the player is loaded with; OnClickPlay compares it by reference to choose between
     * toggling and switching tracks.
     */
    Song playSong;
    DataBaseFAV dataBaseFAV;
    /**
     * Set in onCreate to the newest instance, so getInstance returns null until an activity has
     * been created.
     */
    private static PlayActivity instans;

    private AdView mAdView;
    InterstitialAd interstitialAd;


    public static PlayActivity getInstance() {
        return instans;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        songList = new ArrayList<Song>();
        instans =this;
///////////////////////Ads///////////////////////////////////////////

        MobileAds.initialize(this,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // The banner is requested once at creation; nothing in this activity requests it again.
        mAdView = findViewById(R.id.adView1);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest1);

        MobileAds.initialize(this,"ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
//Interstitial ads
        interstitialAd=new InterstitialAd(PlayActivity.this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY");
        AdRequest request=new AdRequest.Builder().build();
        interstitialAd.loadAd(request);
        // Requesting a new interstitial after each close means the next back press can find one
        // loaded.
        interstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        // Order matters here: songList must be filled before get(0) below, and SET_IDS must bind
        // the views before the seek bar and text views are used.
        ADDSongs();
        SET_IDS();

        dataBaseFAV =new DataBaseFAV(this);
        playSong=songList.get(0);
        recyclerView=findViewById(R.id.recycler0);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapterSongs =new AdapterSongs(songList,this,this);
        recyclerView.setAdapter(adapterSongs);

        // The first song is loaded here but not started; the play button or a row tap starts it.
        mediaPlayer = MediaPlayer.create(this,playSong.getSrc() );
        finalTime = mediaPlayer.getDuration();
        startTime = mediaPlayer.getCurrentPosition();
        seekBar.setMax((int) finalTime);
        songname.setText(playSong.getName());
        // Splits milliseconds into whole minutes and leftover seconds, e.g. finalTime 200000 gives
        // 3 minutes and 200 - 180 = 20 seconds, shown as "3:20 ".
        endtime.setText(String.format("%d:%d ",
                TimeUnit.MILLISECONDS.toMinutes((long) finalTime),
                TimeUnit.MILLISECONDS.toSeconds((long) finalTime) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) finalTime))));

        btnplay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Toggles the current player and keeps the Song flag in step with it, so the list
                // refreshed below redraws from the new flag.
                if (mediaPlayer.isPlaying())
                {
                    playSong.setPlaying(false);
                    mediaPlayer.pause();
                    btnplay.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                }else
                {
                    mediaPlayer.start();
                    playSong.setPlaying(true);
                    // Restarts the progress loop, which ends by itself whenever r finds the player
                    // not playing.
                    myHandler.postDelayed(r, 100);
                    btnplay.setImageResource(R.drawable.ic_pause_circle_outline_black_24dp);
                }
                adapterSongs.notifyDataSetChanged();
                MainActivity.getInstance().CreateNotification(PlayActivity.this,playSong);

            }
        });
        seekBar.setProgress((int)startTime);
        // Posted before playback has started, so r runs once, finds the player idle and stops
        // until playback is started.
        myHandler.postDelayed(r,100);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            // Seeking happens only when the finger lifts; the progress that r sets every 100 ms
            // does not seek, because onProgressChanged does nothing.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mediaPlayer.seekTo(seekBar.getProgress());

            }
        });
        btnnext.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)   { playnext();
            }
        });
        // Completion moves to the next song, so the list plays through and wraps from the last
        // song back to the first.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mp) {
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
    }



    /**
     * Handles a row tap: tapping the loaded song toggles pause and play, while tapping another
     * song switches the player to it and starts it at once.
     */
    @Override
    public void OnClickPlay(int pos) {

        // A reference comparison is enough because playSong is always taken from songList, so the
        // same Song object is found at its position.
        if (playSong==songList.get(pos) )
        {
            if (mediaPlayer.isPlaying())
            {
                playSong.setPlaying(false);
                mediaPlayer.pause();
                btnplay.setImageResource(R.drawable.ic_play_arrow_black_24dp);
            }else
            {
                mediaPlayer.start();
                playSong.setPlaying(true);
                btnplay.setImageResource(R.drawable.ic_pause_circle_outline_black_24dp);
                myHandler.postDelayed(r, 100);
            }
            MainActivity.getInstance().CreateNotification(PlayActivity.this,playSong);
            adapterSongs.notifyDataSetChanged();

        }else {
            // The old player is released before a new one is created for the tapped song; its
            // completion listener does not carry over, which is why a new one is attached below.
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            playSong=songList.get(pos);
            mediaPlayer = MediaPlayer.create(this, playSong.getSrc());
            mediaPlayer.start();
            btnplay.setImageResource(R.drawable.ic_pause_circle_outline_black_24dp);
            finalTime = mediaPlayer.getDuration();
            startTime = mediaPlayer.getCurrentPosition();
            seekBar.setMax((int)finalTime);
            songname.setText(playSong.getName());
            endtime.setText(String.format("%d:%d ",
                    TimeUnit.MILLISECONDS.toMinutes((long) finalTime),
                    TimeUnit.MILLISECONDS.toSeconds((long) finalTime) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) finalTime))));
            // Clearing pending posts first keeps a single progress loop running.
            myHandler.removeCallbacks(r);
            myHandler.postDelayed(r, 100);
            // Every flag is cleared first so no earlier song keeps its playing flag before the
            // adapter is given the new position.
            SetAllFalss();
            adapterSongs.SetPlayingNow(pos);

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playnext();
                }
            });

            MainActivity.getInstance().CreateNotification(PlayActivity.this,playSong);
        }
    }

    /**
     * Clears the playing flag on every song in the list.
     */
    public void SetAllFalss()
    {
        for (int i=0; i<songList.size() ; i++)
        {
            songList.get(i).setPlaying(false);
        }
    }

    /**
     * Toggles favourite membership for the tapped song: the check and the delete go through
     * MainActivity's database, the insert through this activity's own DataBaseFAV, and the list is
     * refreshed afterwards.
     */
    @Override
    public void OnClickAddToFav(int pos) {

        if (MainActivity.getInstance().dataBaseFAV.isSongHere(songList.get(pos))){
            Toast.makeText(this,"تمت الإزالة من المفضلة",Toast.LENGTH_SHORT).show();

            MainActivity.getInstance().dataBaseFAV.deleteDataFromTable1(songList.get(pos));

        }else {
            dataBaseFAV.insertData(songList.get(pos));
            Toast.makeText(this,"تم إضافة الأغنية الى المفضلة",Toast.LENGTH_SHORT).show();

        }
        adapterSongs.notifyDataSetChanged();
    }
    /**
     * Returns the int in column 0 of row pos of MainActivity's favourites data; pos has to be a
     * valid row index for the returned cursor.
     */
    private int GETID(int pos){
        Cursor data = MainActivity.getInstance().dataBaseFAV.getAllData();
        data.moveToPosition(pos);
        return data.getInt(0);
    }

     /**
      * Builds the 38 songs in display order; only the first starts with its playing flag set,
      * matching the song that onCreate loads.
      */
     private void ADDSongs(){

    Song SONG01 = new Song( "بالمجد معمرها","20:1",R.raw.a1,true );
    songList.add(SONG01);
    Song SONG02 = new Song( "يا ريت عنا كوخ","20:1",R.raw.a2,false );
    songList.add(SONG02);
    Song SONG03 = new Song( "خلص استحي","20:1",R.raw.a3,false );
    songList.add(SONG03);
    Song SONG04 = new Song( "يا طير الحريه","20:1",R.raw.a4,false );
    songList.add(SONG04);
    Song SONG05 = new Song( "يا طير الغربة","20:1",R.raw.a5,false );
    songList.add(SONG05);
    Song SONG06 = new Song( "ماني زعلان","20:1",R.raw.a6,false );
    songList.add(SONG06);
    Song SONG07 = new Song( "وطن السلام مع عاصي","20:1",R.raw.a7,false );
    songList.add(SONG07);
    Song SONG08 = new Song( "نسيتي مين","20:1",R.raw.a8,false );
    songList.add(SONG08);
    Song SONG09 = new Song( "بعدو رقمك","20:1",R.raw.a9,false );
    songList.add(SONG09);
    Song SONG010 = new Song( "شو بيشبهك تشرين","20:1",R.raw.a10,false );
    songList.add(SONG010);
    Song SONG011 = new Song( "يا صمت","20:1",R.raw.a11,false );
    songList.add(SONG011);
    Song SONG012 = new Song( "الارض اللي بتمشي عليها","20:1",R.raw.a12,false );
    songList.add(SONG012);
    Song SONG013 = new Song( "صوت ربابة","20:1",R.raw.a13,false );
    songList.add(SONG013);
    Song SONG014 = new Song( "هي اللي غمزتلي","20:1",R.raw.a14,false );
    songList.add(SONG014);
    Song SONG015 = new Song( "عاشقه الورد","20:1",R.raw.a15,false );
    songList.add(SONG015);
    Song SONG016 = new Song( "يا عاشقة الوردة","20:1",R.raw.a17,false );
    songList.add(SONG016);
    Song SONG017= new Song( "مبروك عليكي","20:1",R.raw.a18,false );
    songList.add(SONG017);
    Song SONG018= new Song( "صبرك علي","20:1",R.raw.a19,false );
    songList.add(SONG018);
    Song SONG019 = new Song( "انا جايي","20:1",R.raw.a20,false );
    songList.add(SONG019);
    Song SONG020 = new Song( "لبنان يرجع","20:1",R.raw.a21,false );
    songList.add(SONG020);
    Song SONG021= new Song( "علواه","20:1",R.raw.a22,false );
    songList.add(SONG021);
    Song SONG022 = new Song( "ونويت","20:1",R.raw.a23,false );
    songList.add(SONG022);
    Song SONG023 = new Song( "على اى اساس","20:1",R.raw.a24,false );
    songList.add(SONG023);
    Song SONG024 = new Song( "عندي قناعة","20:1",R.raw.a25,false );
    songList.add(SONG024);
    Song SONG025 = new Song( "شو حلو","20:1",R.raw.a26,false );
    songList.add(SONG025);
    Song SONG026 = new Song( "مش عم تزبط معي","20:1",R.raw.a27,false );
    songList.add(SONG026);
    Song SONG027 = new Song( "كينج كونج مع ابو الليف","20:1",R.raw.a28,false );
    songList.add(SONG027);
    Song SONG028 = new Song( "كلو كذب","20:1",R.raw.a29,false );
    songList.add(SONG028);
    Song SONG029 = new Song( "عندك بحريه","20:1",R.raw.a30,false );
    songList.add(SONG029);
    Song SONG030 = new Song( "تجاوزتي حدودك","20:1",R.raw.a31,false );
    songList.add(SONG030);
    Song SONG031 = new Song( "لرميك ببلاش","20:1",R.raw.a32,false );
    songList.add(SONG031);
    Song SONG032 = new Song( "لزرعلك بستان ورود","20:1",R.raw.a33,false );
    songList.add(SONG032);
    Song SONG033 = new Song( "بى ربك","20:1",R.raw.a34,false );
    songList.add(SONG033);
    Song SONG034 = new Song( "طلو حبابنا طلو","20:1",R.raw.a35,false );
    songList.add(SONG034);
    Song SONG035 = new Song( "طول اليوم","20:1",R.raw.a36,false );
    songList.add(SONG035);
    Song SONG036 = new Song( "أزمة ثقة","20:1", R.raw.a37,false );
    songList.add(SONG036);
    Song SONG037 = new Song( "مجبور","20:1",R.raw.a38,false );
    songList.add(SONG037);
    Song SONG038 = new Song( "ماودعتك","20:1",R.raw.a39,false );
    songList.add(SONG038);



}

    /**
     * Stops playback if it is running and releases the player before the activity goes away, then
     * calls MainActivity's DestroiNotification.
     */
    @Override
    protected void onDestroy() {

        if (mediaPlayer.isPlaying()){
            mediaPlayer.stop();
        }
        mediaPlayer.release();
        MainActivity.getInstance().DestroiNotification();
        super.onDestroy();
    }

    /**
     * Finds the current song's index by name and moves one forward, wrapping at the end: with 38
     * songs, index 37 goes to 0; if no name matches, position stays 0.
     */
    public void playnext() {

        int position = 0 ;
        for (int j = 0; j <songList.size() ; j++){

            if (songList.get(j).getName().equals(playSong.getName())){

                if (j == songList.size()-1){
                    position = 0;
                }else {
                    position = j+1;
                }

            }
        }

        // The button shows pause because the new track starts straight away.
        btnplay.setImageResource(R.drawable.ic_pause_circle_outline_black_24dp);
        playSong = songList.get(position);
        mediaPlayer.stop();
        mediaPlayer.reset();
        mediaPlayer.release();
        mediaPlayer = MediaPlayer.create(PlayActivity.this, playSong.getSrc());
        mediaPlayer.start();
        // r stopped if playback was paused, so it is posted again; removed first so one loop runs.
        myHandler.removeCallbacks(r);
        myHandler.postDelayed(r, 100);
        SetAllFalss();
        // Same clear-then-mark step as in OnClickPlay, so only the new position is flagged.
        adapterSongs.SetPlayingNow(position);

        finalTime = mediaPlayer.getDuration();
        startTime = mediaPlayer.getCurrentPosition();
        seekBar.setMax((int) finalTime);
        songname.setText(playSong.getName());
        endtime.setText(String.format("%d:%d ",
                TimeUnit.MILLISECONDS.toMinutes((long) finalTime),
                TimeUnit.MILLISECONDS.toSeconds((long) finalTime) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) finalTime))));

        // Attached again because the listener belonged to the released player.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playnext();
                }
            });
        MainActivity.getInstance().CreateNotification(PlayActivity.this,playSong);
    }
    /**
     * Mirror of playnext going backward: index 0 wraps to size - 1, so with 38 songs it goes to
     * 37, and any other index j goes to j - 1.
     */
    public void playprev() {
        int position = 0 ;
        for (int j = 0; j <songList.size() ; j++) {

            if (songList.get(j).getName().equals(playSong.getName())) {
                if (j == 0) {
                    position = songList.size() - 1;
                } else {
                    position = j - 1;
                }

            }
        }
        playSong = songList.get(position);
        btnplay.setImageResource(R.drawable.ic_pause_circle_outline_black_24dp);
        mediaPlayer.reset();
        mediaPlayer.release();
        mediaPlayer =MediaPlayer.create(PlayActivity.this,playSong.getSrc()
        );
        mediaPlayer.start();
        myHandler.removeCallbacks(r);
        myHandler.postDelayed(r, 100);
        SetAllFalss();
        adapterSongs.SetPlayingNow(position);
        finalTime = mediaPlayer.getDuration();
        startTime = mediaPlayer.getCurrentPosition();
        seekBar.setMax((int) finalTime);
        songname.setText(playSong.getName());
        endtime.setText(String.format("%d:%d ",
                TimeUnit.MILLISECONDS.toMinutes((long) finalTime),
                TimeUnit.MILLISECONDS.toSeconds((long) finalTime) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) finalTime))));

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playnext();
                }
            });
         MainActivity.getInstance().CreateNotification(PlayActivity.this,playSong);
    }
    private void SET_IDS(){
        songname = findViewById(R.id.tv_music_activity_music_name);
        currenttime = findViewById(R.id.tv_music_currenttime);
        endtime = findViewById(R.id.tv_music_endtime);
        btnnext = findViewById(R.id.btn_next);
        seekBar = findViewById(R.id.seekBar_music);
        btnprev = findViewById(R.id.btn_prev);
        btnplay = findViewById(R.id.btn_play_puse);
    }

    /**
     * Progress loop: while the player is playing it reads the position, updates the current time
     * text and the seek bar, and reposts itself after 100 ms; once playback is paused or finished
     * it returns without reposting, so the loop stops.
     */
    private Runnable r = new Runnable() {
        @Override
        public void run() {

            try{
                if (mediaPlayer.isPlaying()){


                    startTime = mediaPlayer.getCurrentPosition();

                    currenttime.setText(String.format("%d:%d ",
                            TimeUnit.MILLISECONDS.toMinutes((long) startTime),
                            TimeUnit.MILLISECONDS.toSeconds((long) startTime) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) startTime))));
                    seekBar.setProgress((int) startTime);
                    myHandler.postDelayed(this, 100);

                }
            }catch (Exception e){
                // An exception, for instance from a player in an invalid state, is printed and the
                // loop is not reposted.
                e.printStackTrace();
            }


        }
    };

    /**
     * When an interstitial is loaded it is shown and back handling goes on at once; otherwise back
     * is handled directly.
     */
    @Override
    public void onBackPressed() {
        if (interstitialAd.isLoaded()){
            interstitialAd.show();
            super.onBackPressed();
        }else {
            super.onBackPressed();
        }
    }

}
