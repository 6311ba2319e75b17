/*
 * Shared Paint objects for masking, each built on first use: clearPaint erases pixels,
 * comFillPaint fills a solid shape, and maskPaint's SRC_IN mode keeps drawn pixels only where the
 * target already has alpha.
 */
package com.valnemex.d9.disneylongjump;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class ViewPaint 
{
	private static Paint clearPaint;
	/**
	 * Each getter builds its Paint on the first call and returns the same object after that, so a
	 * setting changed by one caller affects all of them.
	 */
	public static Paint getClearPaint()
	{
		 if(clearPaint==null)
		 {
			 clearPaint=new Paint();
			 clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		 }
		 return clearPaint;
	}
	
	private static Paint maskPaint;
	public static Paint getMaskedPaint()
	{
		 if(maskPaint==null)
		 {
			 maskPaint=new Paint();
			 maskPaint.setColor(0xFFFF9900);
			 maskPaint.setStyle(Paint.Style.FILL);
			 maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		 }
		 return maskPaint;
	}
	
	
	private static Paint comFillPaint;
	public static Paint getComFillPaint()
	{
		 if(comFillPaint==null)
		 {
			 comFillPaint=new Paint();
			 comFillPaint.setColor(0xFFFF9900);
			 comFillPaint.setStyle(Paint.Style.FILL);
		 }
		 return comFillPaint;
	}
}
