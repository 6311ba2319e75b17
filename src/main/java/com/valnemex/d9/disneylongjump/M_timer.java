/*
 * HUD panel drawn over a background bitmap. It holds a metre readout with two decimals, a power
 * bar whose width follows speed, and a marker that slides along a fixed track next to a fixed jump
 * flag. Callers write the public speed and distance fields. Each onDraw turns them into the bar
 * and the marker position, then draws the text, the bar and a light layer.
 */
package com.valnemex.d9.disneylongjump;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.valnemex.d9.usersurfacedisplay.U_surfaceSpriteDisplay;

import java.text.DecimalFormat;

public class M_timer extends U_surfaceSpriteDisplay {
	private String userMetter = "0.0";
	private float f_userMeter = 0.0f;
	private DecimalFormat myFormat = new DecimalFormat("0.00");

	// 背景、发光层、速度仪、距离仪、
	private Bitmap b_timer_bg, b_timer_light, b_timer_power,b_distance_anchor,b_timer_jump;
	private RectF r_diatance_anchor;
	private U_surfaceSpriteDisplay v_light, v_jump,v_distance_anchor;

	private Bitmap power_editor;
	private Canvas power_canvas;
	private Matrix power_matrix;
	private Path power_mask_path;

	public float speed;
	public float distance,powerDis;
	private float speed_dis,distance_dis;
	private Paint txtPaint;
	private U_surfaceSpriteDisplay v_label1;

	public M_timer(Context context) {
		super(context);
			b_timer_bg = BitmapFactory.decodeStream(context.getResources()
					.openRawResource(R.drawable.v_timer_bg));
			b_timer_light = BitmapFactory.decodeStream(context.getResources()
					.openRawResource(R.drawable.v_timer_light));
			b_timer_power = BitmapFactory.decodeStream(context.getResources()
					.openRawResource(R.drawable.v_timer_power));
		 
			b_distance_anchor=BitmapFactory.decodeStream(context.getResources()
					.openRawResource(R.drawable.v_progressflag));
			
			b_timer_jump=BitmapFactory.decodeStream(context.getResources()
					.openRawResource(R.drawable.v_jumpflag));
			// The marker track runs from x 125 to 295, 170 px wide, at y 12; only left, top and
			// width are read.
			r_diatance_anchor=new RectF(125, 12, 295,0);

		
		v_light = new U_surfaceSpriteDisplay(b_timer_light);
		v_jump=new U_surfaceSpriteDisplay(b_timer_jump);
		v_distance_anchor=new U_surfaceSpriteDisplay(b_distance_anchor);
		v_distance_anchor.anchorAlign=SPRITE_ALIGN.CENTER_LEFT;
		
		v_distance_anchor.x=r_diatance_anchor.left;
		v_distance_anchor.y=r_diatance_anchor.top;
		
		v_jump.anchorAlign=SPRITE_ALIGN.CENTER_LEFT;

		// The jump flag sits at the same fraction of the track that RunDistance is of MaxDistance,
		// and it is not moved after this.
		v_jump.x=r_diatance_anchor.left+r_diatance_anchor.width()*GameConstant.RunDistance/GameConstant.MaxDistance;
		v_jump.y=r_diatance_anchor.top;
		
		addChild(v_jump);
		addChild(v_distance_anchor);
		
		
		
		power_editor = Bitmap.createBitmap(100, 30, Bitmap.Config.ARGB_8888);
		power_canvas = new Canvas(power_editor);

		power_matrix = new Matrix();
		power_mask_path = new Path();
		speed = 0;
		distance=0;
		powerDis=0;
		
		txtPaint = new Paint();
		txtPaint.setStyle(Paint.Style.FILL);
		txtPaint.setColor(Color.WHITE);
		txtPaint.setAntiAlias(true);
		
		// A blank 2x16 sprite that only places the text; onDraw reads its frame points for the
		// text's position and size.
		v_label1 = new U_surfaceSpriteDisplay(Bitmap.createBitmap(2, 16,
				Bitmap.Config.ARGB_8888));
		v_label1.x = 355;
		v_label1.y = 6 ;
		addChild(v_label1);

		 
	}

	@Override
	public void destroy() {
		 
		 
		if (power_editor != null) {
			power_editor.recycle();
			power_editor = null;
		}
		
		if (b_timer_bg != null) {
			b_timer_bg.recycle();
			b_timer_bg = null;
		}
		if (b_timer_power != null) {
			b_timer_power.recycle();
			b_timer_power = null;
		}
		
	 
		v_light.destroy();
		super.destroy();
	}

	/**
	 * Also resets the readout to "0.00", which differs from the starting "0.0" string.
	 */
	public void reset() {
		speed = 0;
		distance=0;
		setMeters(0.0f);
	}

	/**
	 * Negative values clamp to zero, and others get two decimals, so 3.456 shows as "3.46".
	 */
	public void setMeters(float meter) {
		if (meter < 0)
			f_userMeter = 0;
		else
			f_userMeter = meter;
		userMetter = myFormat.format(f_userMeter);
	}

	public float getMeters() {
		return f_userMeter;
	}
	
	private void setDistance()
	{
		// Maps distance linearly onto the 170 px track and stops at its end; half of MaxDistance
		// puts the marker at 125 + 85 = 210.
		distance_dis=r_diatance_anchor.width()*distance/GameConstant.MaxDistance;
		
		if(distance_dis>r_diatance_anchor.width())
		{
			distance_dis=r_diatance_anchor.width();
		}
		
		v_distance_anchor.x=r_diatance_anchor.left+distance_dis;
	}
	private void setSpeed()
	{
		// The bar runs from 20 px at zero speed to 100 px at MaxSpeed, which fills the 100 px wide
		// power_editor.
		speed_dis = 80f * speed / GameConstant.MaxSpeed + 20;

		// slanted mask whose width follows the current speed
		power_mask_path.reset();
		power_mask_path.moveTo(0, 0);
		power_mask_path.lineTo(this.speed_dis + 15, 0);
		power_mask_path.lineTo(this.speed_dis, 30);
		power_mask_path.lineTo(0, 30);
		power_mask_path.close(); 
		
		
		
		// The clear removes the last frame's mask, the path then paints the new one, and SRC_IN
		// keeps the power bitmap only inside it; another order leaves stale or unmasked pixels.
		power_canvas.drawPaint(ViewPaint.getClearPaint());
		power_canvas.drawPath(power_mask_path, ViewPaint.getComFillPaint());
		
		if (b_timer_power != null) {
			 power_canvas.drawBitmap(b_timer_power, power_matrix, ViewPaint.getMaskedPaint());
		}
	}

	@Override
	protected Bitmap getBmd() {
		return b_timer_bg;
	}

	@Override
	public void onDraw(Canvas canvas) {
	 	
		super.onDraw(canvas);
		
		
			setSpeed();
			setDistance();
	 
			
		// The text is 14/16 of the placement sprite's drawn height, with its baseline on that
		// sprite's bottom edge.
		txtPaint.setTextSize(14 * (v_label1.framePts[7] - v_label1.framePts[1])/16f);
		canvas.drawText(userMetter, v_label1.framePts[0], v_label1.framePts[7], txtPaint);
			
		 
		if (power_editor != null)
			canvas.drawBitmap(power_editor, matrix, null);

		// The light layer is not a child, so it is drawn here by hand, last, over the bar and the
		// text.
		v_light.onDraw(canvas, matrix);
	}

}
