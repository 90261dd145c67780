/*
 * Handles broadcasts from notification buttons and routes the previous, play and next actions to a
 * screen. A "call" extra equal to "fav" sends them to FavoritActivity, and any other value sends
 * them to PlayActivity. The intent must carry that extra, since equals is called on it directly.
 * Play simulates a tap on the screen's play button, so the button's own toggle logic runs.
 */
package com.ixnotix.naszay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DirectReplyRecever extends BroadcastReceiver {
    public static final String ACTION_PLAY = "play";
    public static final String ACTION_NEXT = "next";
    public static final String ACTION_PREV = "priv";
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (intent.getStringExtra("call").equals("fav")){
            // An action other than the three constants is ignored.
            switch (action){
                case ACTION_PREV:
                    FavoritActivity.getInstance().playprev();
                    break;
                case ACTION_PLAY:
                    // callOnClick runs the button's attached click listener directly, without a
                    // real touch.
                    FavoritActivity.getInstance().btnplay.callOnClick();
                    break;
                case  ACTION_NEXT:
                    FavoritActivity.getInstance().playnext();
                    break;
            }

        }
        else {
            switch (action){
                case ACTION_PREV:
                    PlayActivity.getInstance().playprev();
                    break;
                case ACTION_PLAY:
                    PlayActivity.getInstance().btnplay.callOnClick();
                    break;
                case  ACTION_NEXT:
                    PlayActivity.getInstance().playnext();
                    break;
            }

        }
    }
}
