/*
 * Holds one track's display name, duration text, raw resource id and a flag that PlayActivity uses
 * to mark the song currently playing.
 */
package com.ixnotix.naszay;

public class Song {
    String Name ,Diration;
    /**
     * Raw resource id passed to MediaPlayer.create.
     */
    int Src;
    /**
     * Cleared on every song by PlayActivity before each track switch.
     */
    boolean isPlaying;

    public Song() {
    }

    public Song(String name, String diration, int src, boolean isPlaying)
    {
        Name = name;
        Src = src;
        Diration = diration;
        this.isPlaying = isPlaying;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getSrc() {
        return Src;
    }

    public void setSrc(int src) {
        Src = src;
    }

    public String getDiration() {
        return Diration;
    }

    public void setDiration(String diration) {
        Diration = diration;
    }
}
