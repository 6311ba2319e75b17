/*
 * Marker sprite for a distance on the track. It shows a flag bitmap anchored at its bottom centre,
 * plus a child sprite that draws a text label into its own 35x35 bitmap on every frame. The flag
 * bitmap and the label paint are static, so every flag shares them. getMeterFlag builds one flag
 * and places it at a distance along x.
 */
package com.valnemex.d9.disneylongjump;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.valnemex.d9.usersurfacedisplay.U_surfaceSpriteDisplay;

public class M_meterFlag extends U_surfaceSpriteDisplay {
	
	
	private static Bitmap b_flag;
	private static Paint label_paint;
	
	private String s_label=" ";
	private Bitmap b_label;
	private Canvas c_label;
	private U_surfaceSpriteDisplay v_label;
	
	public M_meterFlag(Context context) {
		super(context);
		anchorAlign = SPRITE_ALIGN.BOTTOM_CENTER;
		// Only the first flag built decodes the bitmap and creates the paint, and later flags
		// reuse both.
		if (b_flag == null) {
			b_flag = BitmapFactory.decodeStream(context.getResources()
					.openRawResource(R.drawable.v_meterflag));
			
			label_paint=new Paint();
			label_paint.setAntiAlias(true);
			label_paint.setColor(Color.BLACK);
		}

		
		b_label = Bitmap.createBitmap(35, 35, Bitmap.Config.ARGB_8888);
		c_label = new Canvas(b_label);
		
		// the label text is redrawn each frame, scaled to the sprite's on-screen height
		v_label = new U_surfaceSpriteDisplay(b_label){
			@Override
			protected Bitmap getBmd() {
				// The 16 px text size is scaled by the drawn height over the 35 px bitmap, so a
				// drawn height of 70 gives 32.
				int s=(int) (16f*(framePts[7]-framePts[1])/35f);
				label_paint.setTextSize(s);
				// drawText adds to what is already there, so without the erase the old text would
				// stay under the new.
				b_label.eraseColor(Color.TRANSPARENT);
				c_label.drawText(s_label, 5, 16, label_paint);
				return b_label;
			}
			
		};
		addChild(v_label);
	}
	public void setLabel(String s)
	{
		this.s_label=s;
	}
	@Override
	public void destroy() {
		super.destroy();
		if (b_flag != null) {
			b_flag.recycle();
			b_flag = null;
		}
	}
 
	@Override
	protected Bitmap getBmd() {
		return b_flag;
	}
	public static M_meterFlag getMeterFlag(Context context,float distance,String label)
	{
		M_meterFlag v_flag=new M_meterFlag(context);
		v_flag.x=distance;
		v_flag.setLabel(label);
		return v_flag;
	}

}
