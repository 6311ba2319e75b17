/*
 * Shows a centred number that pulses between half and full size, stepping to the next number each
 * time it has shrunk back, and plays a burst effect as it moves onto the last number. startCount
 * begins the sequence and onDraw drives it. When the numbers run out, it parks on the anchor
 * frame, stops and calls the delegate's finish. onUpdate only ticks the two linkers.
 */
package com.valnemex.d9.disneylongjump;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.valnemex.d9.usersurfacedisplay.U_surfaceSpriteDisplay;
import com.valnemex.d9.usersurfacedisplay.U_surfaceSquareLinker;

public class M_countdown extends U_surfaceSpriteDisplay 
{
	public boolean IsStartCount;
	private float minScale = 0.5f,
				maxScale = 1f;
	private boolean scaleUp;
	private U_surfaceSquareLinker numberLinker;
	private U_surfaceSquareLinker effectLinker;
	private U_surfaceSpriteDisplay effectSprite;
	private CountdownDelegate delegate;
	public M_countdown(Context context)
	{
		super(context);
		String[] number_res =
		{
			"ui/anchor_",
			"ui/countdown/num_"
		};
		// Anchor path 0 with 1 frame and number path 1 with 4 frames, shown one after another.
		int[] number_count =
		{
			0,1,0,1,4,0
		};
		numberLinker = new U_surfaceSquareLinker(context, number_res, number_count);
		anchorAlign = SPRITE_ALIGN.CENTER;
		x = ViewConstant.VIEW_WIDTH*0.5f;
		y = ViewConstant.VIEW_HEIGHT*0.5f;
		
		String[] effect_res =
		{
			"ui/anchor_",
			"effect1/effect1_"
		};
		int[] effect_count =
		{
			0,1,1,1,21,0
		};
		effectLinker = new U_surfaceSquareLinker(context, effect_res, effect_count);
		effectSprite = new U_surfaceSpriteDisplay(context)
		{
			@Override
			protected Bitmap getBmd() 
			{
				return effectLinker.getBitmap();
			}
		};
		
		effectSprite.px = 175;
		effectSprite.py = 145;
		effectSprite.align = SPRITE_ALIGN.CENTER;
		effectSprite.scaleY = 2;
		effectSprite.scaleX = 2;
		effectSprite.visible = false;
		addChild(effectSprite);
	}
	interface CountdownDelegate
	{
		/* Delegate */
		public void finish();
	}
	@Override
	public void destroy() 
	{
		numberLinker.destroy();
		effectLinker.destroy();
		super.destroy();
	}
	
	/** callBackを設定 **/
	public void setDelegate(CountdownDelegate delegate)
	{
		this.delegate = delegate;
	}
	
	/**
	 * Shows the first number at minScale and starts growing; IsStartCount gates all pulsing in
	 * onDraw.
	 */
	public void startCount()
	{
		numberLinker.showFrame(1, 0);
		scaleX = scaleY = minScale;
		scaleUp = true;
		IsStartCount = true;
	}
	
	@Override
	protected Bitmap getBmd() 
	{
		return numberLinker.getBitmap();
	}
	
	@Override
	public void onDraw(Canvas canvas) 
	{
		if(IsStartCount)
		{
			if(scaleUp)
			{
				if(scaleX < maxScale)
				{
					// Grows by 0.1 per draw, so 0.5 needs about five draws to reach 1; the
					// turnaround draw changes nothing.
					scaleX += maxScale*0.1f;
				} else
				{
					scaleUp = !scaleUp;
				}
			} else
			{
				if(scaleX > minScale)
				{
					scaleX -= maxScale*0.1f;
				} else
				{
					scaleUp = !scaleUp;
					// When the next number is the last one (with four numbers, on moving from the
					// third to the fourth), the burst starts.
					if(numberLinker.getCurrentFrame().next != null)
					{
						if(numberLinker.getCurrentFrame().next.next == null)
						{
							effectLinker.showFrame(1, 0);
							effectSprite.visible = true;
						}
					}
					// Past the last number nextFrame is false: show the anchor, stop and notify
					// the delegate if one is set.
					if(!numberLinker.nextFrame())
					{
						// Exit
						numberLinker.showFrame(0, 0);
						IsStartCount = false;
						if(delegate != null)
						{
							delegate.finish();
						}
					}
				}
			}
			scaleY = scaleX;
		}
		// The burst runs independently of the pulse until its strip ends, then hides on the anchor
		// frame.
		if(effectSprite.visible)
		{
			if(!effectLinker.nextFrame())
			{
				effectSprite.visible = false;
				effectLinker.showFrame(0);
			}
		}
		super.onDraw(canvas);
	}
	
	@Override
	public void onUpdate() 
	{
		numberLinker.update();
		effectLinker.update();
		super.onUpdate();
	}
}
