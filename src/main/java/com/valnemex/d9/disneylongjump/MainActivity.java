/*
 * Entry activity that stores the screen size in ViewConstant, then shows an M_gameView as its
 * content and passes key presses to it. The constructor puts the instance in the static _root
 * field.
 */
package com.valnemex.d9.disneylongjump;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import com.valnemex.d9.usersurfacedisplay.U_repeatThread;

public class MainActivity extends Activity {


	public M_gameView gameView;
	public static MainActivity _root;
	public U_repeatThread onDrawRepeater;
	public U_repeatThread onUpdateRepeter;
	public MainActivity()
	{
		_root=this;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	 
		//获取屏幕信息
		DisplayMetrics dm=new DisplayMetrics();

		// The stage size is stored before the game view is built, so anything built with it can
		// read the ViewConstant stage values.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		ViewConstant.STAGE_HEIGHT=dm.heightPixels;
		ViewConstant.STAGE_WIDTH=dm.widthPixels;
		ViewConstant.STATE_FRAME=new Rect(0, 0, ViewConstant.STAGE_WIDTH,ViewConstant.STAGE_HEIGHT);
		
		
		super.onCreate(savedInstanceState);
		
		//界面初始化开始
		gameView=new M_gameView(this);
        setContentView(gameView);
	}
	
 
	@Override
	public boolean onKeyDown(int keycode, KeyEvent e) {
		switch (keycode) {

		case KeyEvent.KEYCODE_BACK:
			// Back ends the whole process, and other keys go to the game view.
			System.exit(0);
			break;
		}
		return gameView.onKeyDown(keycode, e);

	}
}
