/*
 * This is the single activity, and it owns the layout, the sound and the background music.
 * onCreate publishes the activity in Constant.mainActivity, loads the scores and copies the screen
 * size into both ViewConstant and Constant. It then builds the loader view and the animation view.
 * Later, GO_GAME and GO_LOADER messages to the handler swap the MainLayout content between a new
 * M_gameView and the same loader view. Short effects go through a SoundPool keyed by Constant ids,
 * and a single looping MediaPlayer carries the background music. Touch and key events go to
 * gameView only while one is shown.
 */
package com.valnemex.d9.disneylongjump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.valnemex.d9.disneygame.AnimSurfaceView;
import com.valnemex.d9.disneygame.Constant;
import com.valnemex.d9.disneygame.LoaderSurfaceView;
import com.valnemex.d9.disneygame.Score;

import java.util.HashMap;

public class DisneyLongJumpActivity extends Activity {
	/**
	 * These are the msg.what values that the handler switches on.
	 */
	public static final int GO_GAME = 1;
	public static final int GO_LOADER = 2;
	
	public M_gameView gameView;
	public AnimSurfaceView animView;
	public LoaderSurfaceView loaderView;
	FrameLayout layout;	
	/**音效池*/
	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundPoolMap;
	MediaPlayer musicPlayer;
	
	/**
	 * A Handler built with no looper argument is bound to the looper of the thread that creates
	 * the activity. Views are therefore always swapped on that thread, even when the message is
	 * sent from elsewhere.
	 */
	public Handler handler = new Handler() { 
	    @Override  
	    public void handleMessage(Message msg) {  
			switch(msg.what){		    	
			case GO_GAME:
				LinearLayout layout = Constant.mainActivity
						.findViewById(R.id.MainLayout);
				layout.removeAllViews();
				// Each GO_GAME builds a fresh M_gameView, and the previous one is simply removed
				// from the layout.
				gameView = new M_gameView(Constant.mainActivity);
				layout.addView(gameView);
				gameView.showTitleAnim();
				break;
			case GO_LOADER:				
				LinearLayout layout2 = Constant.mainActivity
						.findViewById(R.id.MainLayout);
				layout2.removeAllViews();
				// Reuses the loaderView built in showLoader rather than a new one.
				layout2.addView(loaderView);
				loaderView.setFocusable(true);
				loaderView.setFocusableInTouchMode(true);
				loaderView.requestFocus();
				// With gameView null, touch and key events are no longer forwarded to a game view.
				gameView = null;
		    	break;
			}
	    }
	};
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set before any other step, so the handler and other classes can reach the
        // activity through Constant.
        Constant.mainActivity = this;
        Score.getScore();
        
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;         // 屏幕宽度（像素）
        int height = dm.heightPixels;       // 屏幕高度（像素）
        ViewConstant.STAGE_WIDTH = width;
        ViewConstant.STAGE_HEIGHT = height;
        Constant.TOTAL_WIDTH = width;
        Constant.TOTAL_HEIGHT = height;
        
        // The stage frame covers the whole screen, using the width and height just stored.
        ViewConstant.STATE_FRAME = new Rect(0, 0, ViewConstant.STAGE_WIDTH, ViewConstant.STAGE_HEIGHT);
        
        showLoader();
        
    }
    private void showLoader() {
    	// Sounds are loaded before the content is shown, so playSound can be used as soon as the
    	// loader appears.
    	loaderView = new LoaderSurfaceView(this);
        initSounds();
        
    	// setContentView must come before either findViewById call, otherwise MainLayout and
    	// AnimLayout would not exist yet.
    	setContentView(R.layout.activity_main);
    	LinearLayout layout = findViewById(R.id.MainLayout);

    	layout.addView(loaderView);
    	
    	LinearLayout animLayout = findViewById(R.id.AnimLayout);
    	animView = new AnimSurfaceView(this);
    	animLayout.addView(animView);
    	
    	loaderView.setFocusable(true);
		loaderView.setFocusableInTouchMode(true);
		loaderView.requestFocus();
		//显示场景
		loaderView.showSelf();
    }
    /**
     * The pool mixes at most 3 streams at once, and each load call returns the sample id that
     * playSound later looks up.
     */
    private void initSounds()    
    {    
    	/**创建混音数为 3  流类型 AudioManager.STREAM_MUSIC 质量为为100*/
        soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 100);
        //创建map存放声音
        soundPoolMap = new HashMap<Integer, Integer>();
        //加声音添加到SoundPool
        soundPoolMap.put(Constant.SOUND_LOADER_UPDATE, soundPool.load(this, R.raw.loader_update, 1));
        soundPoolMap.put(Constant.SOUND_LOADER_ANIM, soundPool.load(this, R.raw.loader_anim, 1));
        soundPoolMap.put(Constant.SOUND_LOADER_CLICK, soundPool.load(this, R.raw.loader_click, 1));
    }        
    /**
     * Looks up the sample id for a Constant key and plays it once, at normal rate, with a volume
     * curved from the system music volume.
     */
    public void playSound(int sound)    
    {       
    	/**获取AudioManager  管理音量*/
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);    
        /**返回当前AudioManager对象的最大音量值*/
        float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        /**返回当前合理音量值*/
        float audioCurrentVolumn = am.getStreamVolume(AudioManager.STREAM_MUSIC);    
        // Example: at a current volume of 5 out of 15, the ratio is 0.333.
        float volumnRatio = audioCurrentVolumn / audioMaxVolumn;    
        // Then 0.333 * (2 - 0.333) = 0.556, so the curve lifts low volumes while 0 stays 0 and 1
        // stays 1.
        volumnRatio *= 2 - volumnRatio;
        /**第一个参数为map中获取的值，第二个参数左声道音量，第三个参数为右声道音量，
         * 第四个参数为优先级，第五个参数为是否循环播放，0为不循环，-1为循环，
         * 最后一个参数为播放比率，范围0.5到 2
         * */
        soundPool.play(soundPoolMap.get(sound), volumnRatio, volumnRatio, 1, 0, 1);    
    }
	/**
	 * The old player is stopped and released first, then a new player is built each call. Its
	 * volume is the plain ratio of current to maximum volume, with none of playSound's curve.
	 */
	public void playMusic(int music) {
		stopMusic();
		musicPlayer = new MediaPlayer();
		musicPlayer.reset();
		musicPlayer.setLooping(true);
		AudioManager amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		/** 返回当前音量值 */
		float audioCurrentVolumn = (float) amanager
				.getStreamVolume(AudioManager.STREAM_MUSIC) / amanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		/** 设置音量大小 */
		musicPlayer.setVolume(audioCurrentVolumn, audioCurrentVolumn);
		try {
			// A value outside the three cases sets no data source, so prepare throws and the
			// exception is only printed.
			switch (music) {
			case Constant.MUSIC_MAIN:
				musicPlayer.setDataSource(this, Uri
						.parse("android.resource://" + getPackageName() + "/" + R.raw.loader_main));
				break;
			case Constant.MUSIC_READY:
				musicPlayer.setDataSource(this, Uri
						.parse("android.resource://" + getPackageName() + "/" + R.raw.loader_ready));
				break;
			case Constant.MUSIC_GAME:
				musicPlayer.setDataSource(this, Uri
						.parse("android.resource://" + getPackageName() + "/" + R.raw.loader_game));
				break;
			}
			// prepare blocks until the resource is ready, which start requires.
			musicPlayer.prepare();
			musicPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    /**
     * Every exception is swallowed, including a null player before the first playMusic.
     */
    public void pauseMusic(){
    	try{
    		musicPlayer.pause();
    	}catch(Exception e){
    	}
    }
    public void continueMusic(){
    	musicPlayer.start();
    }
    /**
     * stop and release sit in separate try blocks, so release still runs when stop throws. The
     * field keeps the released player until playMusic replaces it.
     */
    public void stopMusic(){
    	try{
    		musicPlayer.stop();
    	}catch(Exception e){
    	}
    	try{
    		musicPlayer.release();
    	}catch(Exception e){
    	}
    }
    /**
     * Returns true whether or not a game view took the event.
     */
    public boolean onTouchEvent(MotionEvent e) {
		if(gameView != null)
			gameView.onTouchEvent(e);
		
		return true;
	}


	/**
	 * The key goes to gameView first, then volume and back are handled regardless. Returning true
	 * also consumes BACK, so the activity is not finished by default and the dialog decides.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if(gameView != null)
			gameView.onKeyDown(keyCode, event);
		
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			/** 取得声音服务 */
			AudioManager amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			/** 返回当前AudioManager对象的最大音量值 */
			int audioMaxVolumn = amanager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			/** 返回当前音量值 */
			int audioCurrentVolumn = amanager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			// One step up, never past the stream maximum, with the system volume UI shown.
			if (audioCurrentVolumn < audioMaxVolumn) {
				/** 增加音量 */
				amanager.setStreamVolume(AudioManager.STREAM_MUSIC,
						audioCurrentVolumn + 1, AudioManager.FLAG_SHOW_UI);
				// The player is kept in step with the stream, for example stepping from 7 to 8 out
				// of 15 sets 0.533.
				if(musicPlayer != null)
					musicPlayer.setVolume((audioCurrentVolumn + 1f) / audioMaxVolumn, (audioCurrentVolumn + 1f) / audioMaxVolumn);
			}
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			/** 取得声音服务 */
			AudioManager amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			int audioMaxVolumn = amanager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			/** 返回当前音量值 */
			int audioCurrentVolumn = amanager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			// At 0 nothing changes, so the volume never goes below zero.
			if (audioCurrentVolumn >= 1) {
				/** 降低音量 */
				amanager.setStreamVolume(AudioManager.STREAM_MUSIC,
						audioCurrentVolumn - 1, AudioManager.FLAG_SHOW_UI);
				if(musicPlayer != null)
					musicPlayer.setVolume((audioCurrentVolumn - 1f) / audioMaxVolumn, (audioCurrentVolumn - 1f) / audioMaxVolumn);
			}
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Choosing the positive button calls System.exit(0), which ends the process outright
			// instead of finishing the activity.
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle("是否退出游戏?");

			dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					/** 确定退出应用程序 */
					System.exit(0);
				}
			});

			dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			AlertDialog alertDialog = dialog.create();
			alertDialog.show();
		}

		return true;
	}

    
	@Override
	public void onPause() {
		super.onPause();
		pauseMusic();
	}

	@Override
	public void onResume() {
		super.onResume();
		continueMusic();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The pool built in showLoader during onCreate is released here, after the music.
		stopMusic();
		soundPool.release();
	}
}
