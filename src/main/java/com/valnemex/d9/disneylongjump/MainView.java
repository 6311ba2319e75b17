/*
 * Single FrameLayout, built on first use, that holds one M_gameView; the first getInstance call's
 * context is used and later contexts are ignored.
 */
package com.valnemex.d9.disneylongjump;

import android.content.Context;
import android.widget.FrameLayout;

public class MainView extends FrameLayout {
	M_gameView gameView;
	private static MainView _instance;

	public static MainView getInstance(Context context) {
		if (_instance == null) {
			_instance = new MainView(context);
			_instance.init(context);
		}
		return _instance;
	}


	public MainView(Context context) 
	{
		super(context);
	}
	
	private void init(Context context)
	{	
		gameView=new M_gameView(context);
		this.addView(gameView); 
		
	 	 
	}


}
