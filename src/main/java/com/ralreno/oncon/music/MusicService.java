package com.ralreno.oncon.music;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import com.ralreno.oncon.application.MyApplication;

import unnamed.MusicServiceHolder;

/**
 * 在线音乐播放。每次状态变化发出同名广播："preparing"、"buffering"、"playing"、"error"、"stoped"。
 */
public class MusicService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener {

    public enum State {
        PREPARING, BUFFERING, PLAYING, ERROR, STOPED
    }

    public MediaPlayer player = new MediaPlayer();
    public State state = State.STOPED;

    @Override
    public void onCreate() {
        super.onCreate();
        MusicServiceHolder.getInstance().musicService = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        stop();
        player.release();
        super.onDestroy();
    }

    public final synchronized void play(String url) {
        stop();
        player.release();
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(this);
        player.setOnErrorListener(this);
        player.setOnCompletionListener(this);
        player.setOnBufferingUpdateListener(this);
        try {
            player.setDataSource(url);
            setState(State.PREPARING);
            player.prepareAsync();
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
            setState(State.ERROR);
        }
    }

    public final synchronized void stop() {
        try {
            if (player.isPlaying()) {
                player.stop();
            }
            player.reset();
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", "" + e.getMessage(), e);
        }
        setState(State.STOPED);
    }

    public final boolean isPlaying() {
        return state == State.PLAYING;
    }

    private void setState(State newState) {
        state = newState;
        Context context = MyApplication.getInstance();
        if (context != null) {
            context.sendBroadcast(new Intent(newState.name().toLowerCase()));
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        setState(State.PLAYING);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        setState(State.ERROR);
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setState(State.STOPED);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (percent < 100 && state == State.PREPARING) {
            setState(State.BUFFERING);
        }
    }
}
