/*
 * Shows a list of songs, each row with the song name, a play button and a favourite button. The
 * favourite icon reflects whether the song is in the favourites database, and the play icon and
 * background follow the song's isPlaying flag. The ViewHolder forwards button clicks to the
 * ClickEvnt callback with the row's adapter position, and the caller decides what happens.
 * SetPlayingNow only ever sets a flag to true and then redraws every row.
 */
package com.ixnotix.naszay;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class AdapterSongs extends RecyclerView.Adapter<AdapterSongs.ViewHolder> {
    private static final String TAG = "AdapterSongs";
    List<Song> songList;
    Activity activity;
    ClickEvnt clickEvnt;
    DataBaseFAV dataBaseFAV;
    public interface ClickEvnt{
        public  void OnClickPlay(int position);
        public void OnClickAddToFav(int position);
    }
    public AdapterSongs( List<Song> songList, ClickEvnt clickEvnt, Activity activity) {
        this.activity = activity;
        this.songList = songList;
        this.clickEvnt = clickEvnt;
        // One database helper is created per adapter and reused on every bind to check favourite
        // membership.
        dataBaseFAV = new DataBaseFAV(activity);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.song_itmes_1, parent, false);

        return new ViewHolder(view,clickEvnt);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Song song = songList.get(position);

        holder.tv_name.setText(song.getName());
        // isSongHere scans the whole favourites table and matches on src, so each bind runs a full
        // query.
        if (dataBaseFAV.isSongHere(songList.get(position)))
            holder.ib_fav.setImageResource(R.drawable.ic_favorite2);
        else
            holder.ib_fav.setImageResource(R.drawable.ic_favorite_border_black_24dp);
        // Both branches set the icon and the background because a recycled holder still shows the
        // images of the row it held before.
        if (song.isPlaying){
            holder.ib_play.setImageResource(R.drawable.ic_pause_circle_outline_black_24dp);
            holder.relativeLayout.setBackground(activity.getResources().getDrawable(R.drawable.style_recycler4));
        }
        else {
            holder.ib_play.setImageResource(R.drawable.ic_play_arrow_black_24dp);
            holder.relativeLayout.setBackground(activity.getResources().getDrawable(R.drawable.style_recycler3));
        }
    }
        public void SetPlayingNow(int position){
            songList.get(position).setPlaying(true);
            // A full rebind is used, so every row re-reads its isPlaying flag and its favourite
            // state.
            notifyDataSetChanged();
        }
    @Override
    public int getItemCount() {
        return songList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener{

        ImageButton ib_play ;
        ImageButton ib_fav;
        RelativeLayout relativeLayout;
        TextView tv_name;
        ClickEvnt clickEvnt;
        public ViewHolder(@NonNull View itemView,ClickEvnt clickEvnt) {
            super(itemView);
            this.clickEvnt = clickEvnt;
            relativeLayout = itemView.findViewById(R.id.rel0);
            ib_fav = itemView.findViewById(R.id.ib_fav);
            ib_play = itemView.findViewById(R.id.ib_play);
            tv_name = itemView.findViewById(R.id.tv_name);

            // Both buttons share this holder as their listener, and onClick tells them apart by
            // view id.
            ib_play.setOnClickListener(ViewHolder.this);
            ib_fav.setOnClickListener(ViewHolder.this);

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case (R.id.ib_fav):
                    // The callback receives getAdapterPosition unchanged, so it must handle
                    // whatever position the RecyclerView reports.
                    clickEvnt.OnClickAddToFav(getAdapterPosition());
                    break;
                case (R.id.ib_play):
                    clickEvnt.OnClickPlay(getAdapterPosition());
                    break;
            }

        }
    }


}
