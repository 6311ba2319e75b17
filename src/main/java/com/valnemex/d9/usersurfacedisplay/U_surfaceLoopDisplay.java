/*
 * Draws a strip of bitmaps laid end to end, repeating without end and scrolled by a distance, into
 * one destination Rect, either across or down. The constructor sums the bitmap sizes to get the
 * strip's period. Each draw wraps the distance into that period, walks to the bitmap holding the
 * offset, and then fills the frame slice by slice. The first slice starts at the offset, later
 * slices start at 0, and the index cycles back to the first bitmap. With autoSize, the source is
 * scaled to the frame by the height ratio (across) or the width ratio (down).
 */
package com.valnemex.d9.usersurfacedisplay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class U_surfaceLoopDisplay {

	/**
	 * Must hold at least one bitmap, since the constructor and each loop read _bmds[0].
	 */
	private Bitmap[] _bmds;
	private Bitmap bmd;

	public boolean autoSize;
	/**
	 * dstRect is the caller's Rect, held by reference; srcRect and t_dstRect are scratch rects
	 * reused on every draw.
	 */
	private Rect dstRect, srcRect, t_dstRect;
	/**
	 * Period of the repeat: total_width is used across and total_height down.
	 */
	private int total_width, total_height;

	private boolean _isHorizon;
	private int index_bmd;
	private float scale;

public U_surfaceLoopDisplay(Bitmap[] bmds, Rect frame, boolean isHorizon) {
	_bmds = bmds;
	dstRect = frame;
	_isHorizon = isHorizon;
	srcRect = new Rect();
	t_dstRect = new Rect();
	bmd = _bmds[0];
	total_width = 0;
	total_height = 0;
	index_bmd = 0;
	autoSize = false;
	for( int i = 0; i < _bmds.length; i++ ){
		total_width += _bmds[i].getWidth();
		total_height += _bmds[i].getHeight();
	}
}

/**
 * Entries become null afterwards, so onDraw must not be called after this.
 */
public void destroy(){
	for( int i =0; i < _bmds.length; i++ ){
		if( _bmds[i] != null ){
			_bmds[i].recycle();
			_bmds[i] = null;
		}
	}
}

public void onDraw(Canvas canvas, float distance) {
	if( _isHorizon ){
		horizonLoop( canvas, distance );
	}else{
		verticalLoop( canvas, distance );
	}
}

/**
 * Protected so subclasses can change how each slice is drawn.
 */
protected void Drawing(Canvas canvas, Bitmap bitmap, Rect src, Rect dst){
	canvas.drawBitmap( bmd, src, dst, null);
}

private void horizonLoop(Canvas canvas, float distance) {

	index_bmd = 0;
	bmd = _bmds[0];

	if( autoSize ){
		// Source pixels per frame pixel: a 400 px high image in a 200 px high frame gives 2, so a
		// distance of 30 becomes 60 source pixels.
		scale = (float)bmd.getHeight() /	dstRect.height();
		distance *= scale;
		// Wraps the distance into the strip: with a total of 1000, 2350 becomes 350.
		while( distance > total_width ){
			distance -= total_width;
		}
		// With widths 300, 300 and 400, a distance of 350 stops at index 1 with a distance of 50.
		while(distance > bmd.getWidth()){
			distance -= bmd.getWidth();
			index_bmd++;
			bmd = _bmds[index_bmd];
		}
		// Zero-width start, so the first slice begins at dstRect.left.
		t_dstRect.set( dstRect.left, 0, dstRect.left, 0);
		while( t_dstRect.right < dstRect.right ){
			t_dstRect.set( t_dstRect.right, dstRect.top, dstRect.right + 1, dstRect.bottom);
			// Frame 0..200, scale 2, bitmap 400 wide, distance 50: src is 50..400, so right = 175;
			// the next bitmap gives src 0..52 and dst 175..201, and the loop ends.
			srcRect.set( (int)distance, 0, (int)Math.min( t_dstRect.width() * scale + distance, bmd.getWidth()), bmd.getHeight());
			t_dstRect.right = t_dstRect.left + (int)(srcRect.width() / scale );
			Drawing( canvas, bmd, srcRect, t_dstRect );
			// Slices after the first start at the bitmap's left edge; the index wraps to 0 after
			// the last bitmap.
			distance = 0;
			index_bmd++;
			if(index_bmd > _bmds.length-1) index_bmd=0;
			bmd = _bmds[index_bmd];
		}
		return;
	}

	while( distance > total_width ){
		distance -= total_width;
	}
	while(distance > bmd.getWidth()){
		distance -= bmd.getWidth();
		index_bmd++;
		bmd = _bmds[index_bmd];
	}
	t_dstRect.set( dstRect.left, 0, dstRect.left, 0);
	while( t_dstRect.right < dstRect.right ){
		// Copies at 1:1: frame 0..200, bitmap 300 wide, distance 250 gives src 250..300 to dst
		// 0..50, then the next bitmap's 0..150 to 50..200.
		srcRect.set( (int)distance, 0, (int)Math.min( dstRect.right - t_dstRect.right + distance, bmd.getWidth()), dstRect.height());
		t_dstRect.set( t_dstRect.right, dstRect.top, t_dstRect.right + srcRect.width(), dstRect.bottom);
		Drawing( canvas, bmd, srcRect, t_dstRect );
		distance = 0;
		index_bmd++;
		if(index_bmd > _bmds.length-1) index_bmd=0;
		bmd = _bmds[index_bmd];
	}
}
private void verticalLoop(Canvas canvas, float distance) {

	index_bmd = 0; bmd = _bmds[0];

	if( autoSize ){
		// Same steps as horizonLoop, with the axes swapped and the width ratio as the scale.
		scale = (float)bmd.getWidth() / dstRect.width();
		distance *= scale;
		while( distance > total_height ){
			distance -= total_height;
		}
		while(distance > bmd.getHeight()){
			distance -= bmd.getHeight();
			index_bmd++;
			bmd = _bmds[index_bmd];
		}
		t_dstRect.set(0, dstRect.top, 0, dstRect.top);
		while( t_dstRect.bottom < dstRect.bottom ){
			t_dstRect.set( dstRect.left, t_dstRect.bottom, dstRect.right, dstRect.bottom+1);
			srcRect.set(0, (int)distance, bmd.getWidth(), (int)Math.min( t_dstRect.height() * scale + distance, bmd.getHeight()));
			t_dstRect.bottom = t_dstRect.top + (int)(srcRect.height() / scale);
			Drawing(canvas, bmd, srcRect, t_dstRect);
			distance = 0;
			index_bmd++;
			if(index_bmd > _bmds.length-1) index_bmd=0;
			bmd = _bmds[index_bmd];
		}
		return;
	}
	while( distance > total_height ){
		distance -= total_height;
	}
	while(distance > bmd.getHeight()){
		distance -= bmd.getHeight();
		index_bmd++;
		bmd = _bmds[index_bmd];
	}
	t_dstRect.set(0, dstRect.top, 0, dstRect.top);
	while( t_dstRect.bottom < dstRect.bottom ){
		// Tentative bottom past the frame; the real bottom is then set from the clipped source
		// height.
		t_dstRect.set( dstRect.left, t_dstRect.bottom, dstRect.right, dstRect.bottom+1);
		srcRect.set(0, (int)distance, dstRect.width(), (int)Math.min( t_dstRect.height()+distance, bmd.getHeight()));
		t_dstRect.bottom = t_dstRect.top + srcRect.height();
		Drawing(canvas, bmd, srcRect, t_dstRect);
		distance = 0;
		index_bmd++;
		if(index_bmd > _bmds.length-1) index_bmd=0;
		bmd = _bmds[index_bmd];
	}
}

}
