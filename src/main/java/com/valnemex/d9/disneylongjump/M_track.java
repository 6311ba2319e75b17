/*
 * Scrolling ground made of a looping strip of track bitmaps fixed to the bottom of the stage. A
 * row of distance flags sits at 0, 100, 200 and 500 past SandDidtance. The public distance field
 * drives both: the track scrolls by distance times VIEW_V_SCALE, and the flag container moves left
 * by distance on every frame.
 */
package com.valnemex.d9.disneylongjump;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.valnemex.d9.usersurfacedisplay.U_surfaceLoopDisplay;
import com.valnemex.d9.usersurfacedisplay.U_surfaceSpriteDisplay;

public class M_track extends U_surfaceSpriteDisplay {
	public float distance = 0;
	private Bitmap b_track_top, b_track_top_x7,
			b_track_bottom, b_track_bottom_x6;
 

	private Rect r_track;
	private U_surfaceLoopDisplay v_track;
 
	private U_surfaceSpriteDisplay meterCon;

	public M_track(Context context) {
		super(context);
		
		b_track_top=BitmapFactory.decodeStream(context.getResources()
				.openRawResource(R.drawable.v_track_top));
		b_track_top_x7=BitmapFactory.decodeStream(context.getResources()
				.openRawResource(R.drawable.v_track_top_x7));

		b_track_bottom=BitmapFactory.decodeStream(context.getResources()
				.openRawResource(R.drawable.v_track_bottom));

		b_track_bottom_x6=BitmapFactory.decodeStream(context.getResources()
				.openRawResource(R.drawable.v_track_bottom_x6));
		
		
		// The height here is 332. With STAGE_HEIGHT 720 and VIEW_V_SCALE 1, top becomes 388 below,
		// so the strip fills the bottom 332 px.
		r_track=new Rect(0,0,ViewConstant.VIEW_WIDTH,332);
		
		// anchor the track to the bottom of the stage, scaled to the view
		r_track.top=(int) (ViewConstant.STAGE_HEIGHT-r_track.height()*ViewConstant.VIEW_V_SCALE);
		r_track.bottom=ViewConstant.STAGE_HEIGHT;

		r_track.right=ViewConstant.STAGE_WIDTH;

		
		// Fifteen frames: the top piece with seven top_x7 copies, then the bottom piece with six
		// bottom_x6 copies.
		v_track = new U_surfaceLoopDisplay(new Bitmap[] {b_track_top,b_track_top_x7,b_track_top_x7,b_track_top_x7,b_track_top_x7,b_track_top_x7,b_track_top_x7,b_track_top_x7,
		b_track_bottom,b_track_bottom_x6,b_track_bottom_x6,b_track_bottom_x6,b_track_bottom_x6,b_track_bottom_x6,b_track_bottom_x6
		}, r_track, true);
		v_track.autoSize = true;
		
		// A blank 2x2 sprite that only groups the flags, so one x offset moves all of them.
		meterCon= new U_surfaceSpriteDisplay(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
		meterCon.y=65;
		addChild(meterCon);
		
		meterCon.addChild(M_meterFlag.getMeterFlag(context, GameConstant.SandDidtance,"0"));

		meterCon.addChild(M_meterFlag.getMeterFlag(context, GameConstant.SandDidtance + 100,"100"));
		meterCon.addChild(M_meterFlag.getMeterFlag(context, GameConstant.SandDidtance + 200,"200"));
		meterCon.addChild(M_meterFlag.getMeterFlag(context, GameConstant.SandDidtance + 500,"500"));
	}

 
	@Override
	public void destroy() {
		v_track.destroy();
		super.destroy();
	}

	@Override
	protected Bitmap getBmd() {
		return null;
	}

	
	
	@Override
	public void onDraw(Canvas canvas) {
	  	
		 
		// A flag at SandDidtance sits at SandDidtance + 38 when distance is 0 and at 38 once
		// distance reaches SandDidtance; this offset is not scaled, unlike the track's.
		meterCon.x= -distance+38;
		v_track.onDraw(canvas, distance *ViewConstant.VIEW_V_SCALE) ;
		// The track is drawn first, so the flags from super.onDraw appear over it.
		super.onDraw(canvas);
	}
}
