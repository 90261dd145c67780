/*
 * Lists the favourite songs stored through DataBaseFAV. The row count is read fresh from the table
 * on each getItemCount call, and each bind opens a new cursor and reads the bound row. songList is
 * filled lazily and serves as the store for play state. SetPlayingNow flags one entry and rebinds
 * all rows, whose pause icon and highlighted background follow that flag. Clicks reach the
 * ClickEvnt callback with the adapter position.
 */
package com.ixnotix.naszay;

import android.app.Activity;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows come straight from the favourites table instead of a passed list; songList is filled with
 * the table's rows, in order, when a row is first bound.
 */
public class AdapterSongs2 extends RecyclerView.Adapter<AdapterSongs2.ViewHolder> {
    private static final String TAG = "AdapterSongs";
    List<Song> songList = new ArrayList<>();
    Activity activity;
    ClickEvnt clickEvnt;
    DataBaseFAV dataBaseFAV;
    /**
     * Shared by onBindViewHolder and getItemCount; each opens its own query into this field and
     * closes it before returning.
     */
    Cursor cursor;
    public interface ClickEvnt{
        public  void OnClickPlay(int position);
        public void OnClickAddToFav(int position);
    }
    public AdapterSongs2( ClickEvnt clickEvnt, Activity activity) {
        this.activity = activity;

        this.clickEvnt = clickEvnt;
        dataBaseFAV = new DataBaseFAV(activity);
    }

    /**
     * Holds the songs built during binding: every row of the table, in order, once any row has
     * been bound.
     */
    public  List<Song> GetSongsFromDataBase(){
        return songList;
    }



    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.song_itmes_1, parent, false);

        return new ViewHolder(view,clickEvnt);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Song song = new Song();
         // Columns are read by index in the table's declared order: 1 is name, 2 is duration, 3 is
         // src.
         cursor = dataBaseFAV.getAllData();
         cursor.moveToPosition(position);
        holder.tv_name.setText(cursor.getString(1));
        song.setName(cursor.getString(1));
        song.setDiration(cursor.getString(2));
        song.setSrc(cursor.getInt(3));
        // Appends every row not listed yet, in table order, this one as song, so list index
        // equals cursor position however the rows are first bound.
        for (int i = songList.size(); i < cursor.getCount() && cursor.moveToPosition(i); i++)
            songList.add(i == position ? song : new Song(cursor.getString(1), cursor.getString(2), cursor.getInt(3), false));
        // For example, with 4 rows and row 2 bound first, entries 0, 1 and 3 are built from the
        // cursor and entry 2 is song. Later binds find a size of 4 and add nothing, so the song
        // built above is dropped and the stored entries keep their isPlaying flags across rebinds.
        cursor.close();

            // Every row comes from the favourites table, so the filled icon is set without a
            // lookup.
            holder.ib_fav.setImageResource(R.drawable.ic_favorite2);
        // The flag is read from songList rather than from the freshly built song, so a flag set by
        // SetPlayingNow shows after rebinding.
        if (songList.get(position).isPlaying){
            holder.ib_play.setImageResource(R.drawable.ic_pause_circle_outline_black_24dp);
            holder.relativeLayout.setBackground(activity.getResources().getDrawable(R.drawable.style_recycler4));
        }
        else {
            holder.ib_play.setImageResource(R.drawable.ic_play_arrow_black_24dp);
            holder.relativeLayout.setBackground(activity.getResources().getDrawable(R.drawable.style_recycler3));
        }
    }
    public void SetPlayingNow(int position){
        // position must be below songList.size(), which stays zero until at least one row has been
        // bound.
        songList.get(position).setPlaying(true);

        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // The count is queried on every call, so inserts and deletes in the table show up after
        // the next notify.
        cursor = dataBaseFAV.getAllData();
        Log.d(TAG, "getItemCount: " + cursor.getCount());
        Log.d(TAG, "getItemList: " + songList.size());
        int count = cursor == null ? 0 : cursor.getCount();
        cursor.close();
        return count;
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
                    // The raw adapter position is passed on, and the callback maps it to a row of
                    // the table.
                    clickEvnt.OnClickAddToFav(getAdapterPosition());
                    break;
                case (R.id.ib_play):
                    clickEvnt.OnClickPlay(getAdapterPosition());
                    break;
            }

        }
    }


}
