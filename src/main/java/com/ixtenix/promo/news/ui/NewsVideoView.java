package com.ixtenix.promo.news.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import news.ui.NewsVideoController;

/**
 * The video of a news page (layout id video_view). NewsVideoController builds its player and sound
 * button; the player is released and nulled when the video ends or the page goes.
 */
public class NewsVideoView extends PlayerView {
    public NewsVideoController controller;
    public ExoPlayer player;
    public SharedPreferences prefs;
    public AppCompatImageView soundButton;
    public String videoUrl;
    public boolean ended;

    public NewsVideoView(Context context) {
        super(context);
    }

    public NewsVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The part of the video played so far, 0 to 1; 0 without a player or a known duration. */
    public float getPlayerCompleteRate() {
        if (player == null || player.getDuration() <= 0) {
            return 0f;
        }
        return Math.min(1f, (float) player.getCurrentPosition() / player.getDuration());
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (player != null) {
            player.setPlayWhenReady(playWhenReady);
        }
    }
}
