/*
 * Shared, changeable screen settings: the real stage size set in MainActivity.onCreate, a 1280x720
 * design size and a vertical scale.
 */
package com.valnemex.d9.disneylongjump;

import android.graphics.Rect;

public class ViewConstant {
	public static float HorizonCenter=420;
	public static MainActivity mainActivity;
	public static int STAGE_WIDTH;
	public static int STAGE_HEIGHT;
	public static Rect STATE_FRAME;
	
	public static int VIEW_WIDTH=1280;
	public static int VIEW_HEIGHT=720;
	
	public static float VIEW_V_SCALE;
	
}
