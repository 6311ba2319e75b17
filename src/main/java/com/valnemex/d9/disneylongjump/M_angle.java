/*
 * Shows the jump-angle gauge, with a rotating flag sprite as its child. A background thread moves
 * the angle between 0 and -90 degrees every 30 ms and plays a wind sound at each end. getJumpK
 * turns the current angle into a jump factor that peaks at -45.
 */
package com.valnemex.d9.disneylongjump;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.valnemex.d9.usersurfacedisplay.U_surfaceSpriteDisplay;
import com.valnemex.d9.usersurfacedisplay.U_voiceManager;

public class M_angle extends U_surfaceSpriteDisplay {
	private Bitmap b_angle,b_flag;
	private float f_degree = 0;
	private U_surfaceSpriteDisplay v_flag;
	private boolean degree_up;
	public M_angle(Context context) {
		super(context);	
		b_angle = BitmapFactory.decodeStream(context.getResources().openRawResource(R.drawable.v_angle));
	    b_flag = BitmapFactory.decodeStream(context.getResources().openRawResource(R.drawable.v_flag));
	    v_flag = new U_surfaceSpriteDisplay(b_flag);
	    v_flag.x = 60;
	    v_flag.y = 95;
	    v_flag.px = 20;
	    v_flag.py = 25;
	    addChild(v_flag);
	}
	/**
	 * At most one updater thread runs. Because the thread clears angleUpdater only on exit, a
	 * start called within one tick after stop does nothing.
	 */
	public void start(){
		if(angleUpdater == null){
			U_voiceManager.defalutManager.playSound(GameConstant.SOUND_Wind);
			angleUpdater = new UpdateAngle();
			angleUpdater.start();
		}
	}
	public void stop(){
		if(angleUpdater != null){
			// The thread notices the flag only after its current update and sleep, so stopping
			// takes up to about 30 ms.
			angleUpdater.loop = false;
		}
	}
	public void reset(){
		stop();
		degree_up = false;
		setDegree(0);
	}
	private volatile UpdateAngle angleUpdater;

	private class UpdateAngle extends Thread{
		public volatile boolean loop = true;
	    @Override  
	    public void run() {
	    	while(loop){
				degreeUpdate();
				try{Thread.sleep(30);}catch(Exception e){}
			}
			// loop is reset and the field cleared so that the next start builds a new thread.
			loop = true;
			angleUpdater = null;
		}  
	}
	
	public void setDegree(float i){
		f_degree = i;
		v_flag.rotation = i;
	}
	
	public float getDegree(){
		return f_degree;
	}
	
	public float getJumpK(){
		// At -45 the result is 0.1 + 1.5 * 1 = 1.6 with AngleMaxK 1.5. At 0 or -90 it falls to
		// 0.1.
		return 0.1f + GameConstant.AngleMaxK * (1 - Math.abs(getDegree() + 45)/45);
	}
	
	/**
	 * The tick that reaches an end only flips the direction and plays the sound, without moving
	 * the angle.
	 */
	private void degreeUpdate(){
		if(degree_up){
			if(getDegree() < 0){
				setDegree(getDegree() + GameConstant.AngleSpeed);
			}else{
				U_voiceManager.defalutManager.playSound(GameConstant.SOUND_Wind);
				degree_up = false;
			}
		}else{
			if(getDegree() > -90){
				setDegree(getDegree() - GameConstant.AngleSpeed);
			}else{
				U_voiceManager.defalutManager.playSound(GameConstant.SOUND_Wind);
				degree_up = true;
			}
		}
	}
	
	public void destroy()
	{
		// The thread is stopped before the sprite is torn down.
		stop();
		super.destroy();
	}
	@Override
	protected Bitmap getBmd() {
		return b_angle;
	}
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
