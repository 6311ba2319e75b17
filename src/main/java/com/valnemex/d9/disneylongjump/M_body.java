/*
 * Draws the jumper's body as a sprite whose visible image comes from a frame linker, with child
 * sprites for a flash, a sand burst and a scrolling speed trail. Each onDraw first runs
 * bodyUpdate. That method steps the current animation and changes state based on speed, vertical
 * motion and the end of animation queues. setState picks each state's starting queue, and onUpdate
 * ticks the linkers' timing separately. speed is never assigned here, so whatever sets it drives
 * the run states, and speedDelegete must be set before a bow or flop ending because those endings
 * call its gameFinish.
 */
package com.valnemex.d9.disneylongjump;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.valnemex.d9.disneygame.Score;
import com.valnemex.d9.usersurfacedisplay.U_surfaceLoopDisplay;
import com.valnemex.d9.usersurfacedisplay.U_surfaceSpriteDisplay;
import com.valnemex.d9.usersurfacedisplay.U_surfaceSquareLinker;
import com.valnemex.d9.usersurfacedisplay.U_voiceManager;

public class M_body extends U_surfaceSpriteDisplay
{
	/* Body animation queues */
	public final int Show_stand		= 11;
	/**
	 * Show_stand and these constants follow the order of the sixteen addVirtualQueue calls in the
	 * constructor (stand is 11, flop_4 is 26), starting after the eleven resource paths, which
	 * take indexes 0 to 10.
	 */
	public final int Show_rampup	= 12;
	public final int Show_run		= 13;
	public final int Show_jump		= 14;
	public final int Show_peak		= 15;
	public final int Show_land		= 16;
	public final int Show_bows_down= 17;
	public final int Show_bows_up	= 18;
	public final int Show_bows_loop= 19;
	public final int Show_bowsbad_down= 20;
	public final int Show_bowsbad_up= 21;
	public final int Show_bowsbad_loop= 22;
	public final int Show_flop_1	= 23;
	public final int Show_flop_2	= 24;
	public final int Show_flop_3	= 25;
	public final int Show_flop_4	= 26;
	
	/**
	 * Current BODYSTATE value; only setState writes it, and bodyUpdate switches on it every draw.
	 */
	private int _state			= BODYSTATE.STAND;
	/**
	 * Receives gameFinish when a bow or flop ending is reached; it is not null-checked.
	 */
	public M_gameView speedDelegete;
	/**
	 * Read every draw: above zero leaves STAND, at or above GameConstant.MaxSpeed selects RUNFAST,
	 * and in RUNFAST it is added to the trail's scroll distance.
	 */
	public float speed;
	/**
	 * Start position: left gives the body's x and bottom its ground y, because the body is
	 * anchored at its bottom centre.
	 */
	public RectF r_body;
	public U_surfaceSquareLinker v_ulinker;
	private U_surfaceSpriteDisplay bodySprite;
	/**
	 * Blank 10x10 image returned by getBmd; the visible figure is drawn by the bodySprite child.
	 */
	private Bitmap virtualBodyBitmap;
	/* 着地表示，y軸の場 */
	public float horizon;
	/* Jump */
	private float preY;
	/* Flash effect */
	private U_surfaceSquareLinker effect1Linker;
	private U_surfaceSpriteDisplay effect1Sprite;
	/* Sand effect */
	private U_surfaceSquareLinker effect2Linker;
	private U_surfaceSpriteDisplay effect2Sprite;
	/* Loop effect */
	private Rect effect3Rect;
	/**
	 * Distance the speed trail has scrolled; it is reset to zero on entering RUNFAST and grows by
	 * speed each draw in that state.
	 */
	private float disEffect3;
	private U_surfaceLoopDisplay effect3Loop;
	/**
	 * Transparent 2x100 marker child whose framePts set the trail's band when RUNFAST starts.
	 */
	private U_surfaceSpriteDisplay effect3Anchor;
	
	public M_body(Context context)
	{
		super(context);
		r_body = new RectF(200, ViewConstant.VIEW_HEIGHT-100, ViewConstant.VIEW_WIDTH*0.4f-175, 675); 
		String[] res =
		{ 
			"action/stand/stand_",
			"action/rampup/rampup_",
			"action/run/run_",
			"action/jump/jump_",
			"action/peak/peak_",
			"action/land/land_",
			"action/bows/up/bowsup_",
			"action/bows/loop/bowsloop_",
			"action/bowsbad/up/bowsbadup_",
			"action/bowsbad/loop/bowsbadloop_",
			"action/flop/flop_"
		};
		// Read in threes, one per path above: the path's index, its frame count (stand 12, flop
		// 43, each equal to the highest frame index its queues use below plus one) and a flag.
		int[] counts =
		{	0,12,1,1,14,0,2,12,1,
			3,11,0,4,1,0,5,4,0,
			6,16,0,7,20,1,8,22,0,
			9,17,1,10,43,0
		};
		// The queues added next are cut from those strips: the third argument picks the path and
		// the array lists frames in pairs. The boolean is true for stand, run and the three loop
		// queues. Stand plays 0 to 11 and back to 1, so it returns to 0 without repeating a frame.
		// bows_down holds frame 4 for eleven more steps. Bows and bowsbad split one strip into
		// down and up halves. flop_1 to flop_3 walk frames 0 to 42, then flop_4 rocks between 39
		// and 41.
		v_ulinker = new U_surfaceSquareLinker(context, res, counts);
		/* No. 0 : stand */
		v_ulinker.addVirtualQueue("stand", true, 0, 
			new int[]{0,0, 1,1, 2,2, 3,3,
				4,4, 5,5, 6,6, 7,7,
				8,8, 9,9, 10,10, 11,11,
				10,10, 9,9, 8,8, 7,7,
				6,6, 5,5, 4,4, 3,3,
				2,2, 1,1});
		/* No. 1 : rampup */
		v_ulinker.addVirtualQueue("rampup", false, 1, 
			new int[]{0,0, 1,1, 2,2, 3,3,
				4,4, 5,5, 6,6, 7,7,
				8,8, 9,9, 10,10, 11,11,
				12,12, 13,13});
		/* No. 2 : run */
		v_ulinker.addVirtualQueue("run", true, 2, 
			new int[]{0,0, 1,1, 2,2, 3,3,
				4,4, 5,5, 6,6, 7,7,
				8,8, 9,9, 10,10, 11,11});
		/* No. 3 : jump */
		v_ulinker.addVirtualQueue("jump", false, 3, 
			new int[]{0,0, 1,1, 2,2, 3,3,
				4,4, 5,5, 6,6, 7,7,
				8,8, 9,9, 10,10});
		/* No. 4 : peak */
		v_ulinker.addVirtualQueue("peak", false, 4, 
			new int[]{0,0});
		/* No. 5 : land */
		v_ulinker.addVirtualQueue("land", false, 5, 
			new int[]{0,0, 1,1, 2,2, 3,3});
		/* No. 6 : bows_down */
		v_ulinker.addVirtualQueue("bows_down", false, 6, 
			new int[]{0,0, 1,1, 2,2, 3,3, 
				4,4, 4,4, 4,4, 4,4, 
				4,4, 4,4, 4,4, 4,4,
				4,4, 4,4, 4,4});
		/* No. 7 : bows_up */
		v_ulinker.addVirtualQueue("bows_up", false, 6, 
			new int[]{5,5, 6,6, 7,7, 8,8,
				9,9, 10,10, 11,11, 12,12,
				13,13, 14,14, 15,15});
		/* No. 8 : bows_loop */
		v_ulinker.addVirtualQueue("bows_loop", true, 7, 
			new int[]{0,0, 1,1, 2,2, 3,3,
				4,4, 5,5, 6,6, 7,7,
				8,8, 9,9, 10,10, 11,11,
				12,12, 13,13, 14,14, 15,15,
				16,16, 17,17, 18,18, 19,19});
		/* No. 9 : Bow bad down*/
		v_ulinker.addVirtualQueue("bowsbad_down", false, 8,
			new int[]{0,0, 1,1, 2,2, 3,3, 4,4,
				5,5, 6,6, 7,7, 7,7, 7,7,
				7,7, 7,7, 7,7, 7,7, 7,7});
		/* No. 10 : Bow bad up*/
		v_ulinker.addVirtualQueue("bowsbad_up", false, 8,
			new int[]{8,8, 9,9, 10,10, 11,11, 
				12,12, 13,13, 14,14, 15,15, 
				16,16, 17,17, 18,18, 19,19,
				20,20, 21,21 });
		/* No. 11 : Bow bad loop*/
		v_ulinker.addVirtualQueue("bowsbad_loop", true, 9,
			new int[]{0,0, 1,1, 2,2, 3,3, 4,4,
				5,5, 6,6, 7,7, 8,8, 9,9,
				10,10, 11,11, 12,12, 13,13,
				14,14, 15,15, 16,16});
		/* No. 12 : flop_1 */
		v_ulinker.addVirtualQueue("flop_1", false, 10,
			new int[]{0,0, 1,1, 2,2, 3,3, 4,4, 5,5,
				6,6, 7,7, 8,8, 9,9, 10,10, 11,11,
				12,12, 13,13, 14,14, 15,15, 16,16});
		/* No. 13 : flop_2 */
		v_ulinker.addVirtualQueue("flop_2", false, 10,
			new int[]{17,17, 18,18, 19,19, 20,20, 21,21,
				18,18, 19,19, 20,20, 21,21, 22,22, 23,23,
				24,24, 25,25, 26,26 });
		/* No. 14 : flop_3 */
		v_ulinker.addVirtualQueue("flop_3", false, 10,
			new int[]{27,27, 28,28, 29,29, 30,30, 31,31, 32,32,
				 33,33, 34,34, 35,35, 36,36, 37,37, 38,38,
				 39,39, 40,40, 41,41, 42,42});
		/* No. 15 : flop_4 */
		v_ulinker.addVirtualQueue("flop_4", true, 10,
			new int[]{41,41, 41,41, 41,41, 40,40, 40,40, 39,39,
				 39,39, 40,40, 40,40, 41,41, 41,41, 41,41,
				 41,41, 41,41, 41,41, 41,41 });
		v_ulinker.addActiveQueue(Show_run);
		v_ulinker.addActiveQueue(Show_jump);
		v_ulinker.addActiveQueue(Show_land);
		// Starts on the stand queue so the first draw has a frame; _state already equals STAND, so
		// setState(STAND) would do nothing here.
		v_ulinker.showFrame(Show_stand, 0);
		
		// Draws whatever frame v_ulinker currently holds, so switching the linker's queue changes
		// the figure without touching this sprite.
		bodySprite = new U_surfaceSpriteDisplay(context)
		{
			@Override
			protected Bitmap getBmd() 
			{
				return v_ulinker.getBitmap();
			}
		};
		bodySprite.align = SPRITE_ALIGN.BOTTOM_CENTER;
		bodySprite.anchorAlign = SPRITE_ALIGN.BOTTOM_CENTER;
		anchorAlign = SPRITE_ALIGN.BOTTOM_CENTER;
		x = r_body.left;
		y = r_body.bottom;
		virtualBodyBitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		
		// The ground line starts at the body's starting bottom edge.
		horizon = r_body.bottom;
		
		/* Flash effect at max speed */
		String[] effect1res =
		{
			"ui/anchor_",
			"effect2/flash_"
		};
		// Same three-value layout: anchor path 0 with 1 frame, flash path 1 with 2 frames.
		int[] effect1counts = 
		{
			0,1,1,1,2,1 
		};
		effect1Linker = new U_surfaceSquareLinker(context, effect1res, effect1counts);
		effect1Sprite = new U_surfaceSpriteDisplay(context)
		{
			@Override
			protected Bitmap getBmd() 
			{
				return effect1Linker.getBitmap();
			}
		};
		
		/* Sand effect */
		String[] effect2res =
		{
			"ui/anchor_",
			"effect3/sand_"
		};
		// Anchor path with 1 frame and sand path with 12 frames; the sand queue added below
		// follows the two paths, which makes it queue 2.
		int[] effect2counts =
		{
			0,1,1,1,12,0
		};
		effect2Linker = new U_surfaceSquareLinker(context, effect2res, effect2counts);
		effect2Linker.addVirtualQueue("sand", false, 1,
				new int[]{0,0, 1,1, 2,2, 3,3, 
				4,4, 5,5, 6,6, 
				7,7, 8,8, 9,9, 
				10,10, 11});
		effect2Sprite = new U_surfaceSpriteDisplay(context)
		{
			@Override
			protected Bitmap getBmd() 
			{
				return effect2Linker.getBitmap();
			}
		};
		
		/* Loop effect drawn at max speed */
		effect3Rect = new Rect();
		Bitmap effect3Bitmap = BitmapFactory.decodeStream(context.getResources().openRawResource(R.drawable.v_effect2_long));
		// Draws into effect3Rect, which setState fills on entering RUNFAST.
		effect3Loop = new U_surfaceLoopDisplay(new Bitmap[]{effect3Bitmap}, effect3Rect, true);
		effect3Loop.autoSize = true;
		// Anchor of effect3
		effect3Anchor = new U_surfaceSpriteDisplay(Bitmap.createBitmap(2, 100, Bitmap.Config.ARGB_8888));
		effect3Anchor.x = 40;
		effect3Anchor.y = -210;
		
		/* position Setting */
		effect1Sprite.anchorAlign = SPRITE_ALIGN.CENTER_RIGHT;
		effect1Sprite.x = 50;
		effect1Sprite.y = -120;
		// Flash and sand start hidden; onDraw shows the flash only in RUNFAST, and bodyUpdate
		// shows the sand only on a good bow.
		effect1Sprite.visible = false;
		effect2Sprite.x = -165;
		effect2Sprite.y = -135;
		effect2Sprite.visible = false;
		
		
		/* Add Sprite as Body Child */
		addChild(effect1Sprite);
		addChild(bodySprite);
		
		addChild(effect2Sprite);
		addChild(effect3Anchor);
	}
	
	@Override
	public void destroy() 
	{
		super.destroy();
		v_ulinker.destroy();
		effect1Linker.destroy();
		effect2Linker.destroy();
		effect3Loop.destroy();
	}
	
	/**
	 * setState ignores a state equal to the current one, so a body already in STAND keeps its
	 * current stand frame instead of restarting.
	 */
	public void reset()
	{
		x = r_body.left;
		y = r_body.bottom;
		setState(BODYSTATE.STAND);
		effect1Sprite.visible = false;
		effect1Linker.showFrame(0);
		effect2Sprite.visible = false;
		effect2Linker.showFrame(0);
	}
	
	/**
	 * Runs once per draw: each case steps the current queue and chooses the next state, treating a
	 * false nextFrame as the end of a one-shot queue.
	 */
	private void bodyUpdate()
	{
		switch(_state)
		{
		case BODYSTATE.STAND:
			v_ulinker.nextFrame();
			// Any forward speed starts the ramp-up.
			if(speed > 0)
			{
				setState(BODYSTATE.RAMP_UP);
			}
			break;
		case BODYSTATE.RAMP_UP:
			// Ramp-up plays once, then hands over to the looping run queue.
			if(!v_ulinker.nextFrame())
			{
				setState(BODYSTATE.RUN);
			}
			break;
		case BODYSTATE.RUN:
			v_ulinker.nextFrame();
			// Dropping to zero or below returns to STAND; reaching MaxSpeed switches to RUNFAST,
			// which keeps the run queue and adds the flash.
			if(speed <= 0)
			{
				setState(BODYSTATE.STAND);
			}
			if(speed >= GameConstant.MaxSpeed)
			{
				setState(BODYSTATE.RUNFAST);
			}
			break;
		case BODYSTATE.RUNFAST:	// run at max speed
			v_ulinker.nextFrame();
			effect1Linker.nextFrame();
			if(speed < GameConstant.MaxSpeed)
			{
				setState(BODYSTATE.RUN);
			}
			
			break;
		case BODYSTATE.JUMP:
			v_ulinker.nextFrame();
			
			// Y grows downward on an Android canvas, so the first tick in which y exceeds the
			// previous tick's value means the body is falling. For example, preY 380 then getY 385
			// gives 5 > 0 and LAND, while 380 then 370 just stores 370.
			if(getY()-preY > 0)
			{
				setState(BODYSTATE.LAND);
			} else
			{
				preY = getY();
			}
			
			break;
		// PEAK and LAND only step their queue; nothing in this method leaves them.
		case BODYSTATE.PEAK:
			v_ulinker.nextFrame();
			break;
		case BODYSTATE.LAND:
			v_ulinker.nextFrame();
			break;
		case BODYSTATE.BOWS:
			// When a queue ends, linkerNextQueue moves to the next one. Reaching bows_up after
			// bows_down is the success moment: sand starts on queue 2, the game finishes, 10000 is
			// saved through Score and the cheer plays.
			if(!v_ulinker.nextFrame() && linkerNextQueue())
			{
				if(v_ulinker.posQ == Show_bows_up)
				{
					effect2Sprite.visible = true;
					effect2Linker.showFrame(2);
					finish(); 
					Score.saveScore(10000);
					// Cheering
					U_voiceManager.defalutManager.playSound(GameConstant.SOUND_Cheer);
				}
			}
			// Sand is stepped only while visible; otherwise it is held on anchor frame 0.
			if(effect2Sprite.visible)
			{
				effect2Linker.nextFrame();
			} else
			{
				effect2Linker.showFrame(0);
			}
			break;
		case BODYSTATE.BOWSBAD:
			// Same chaining: the game finishes when bowsbad_down gives way to bowsbad_up.
			if(!v_ulinker.nextFrame() && linkerNextQueue())
			{
				if(v_ulinker.posQ == Show_bowsbad_up)
				{
					finish();
				}
			}
			break;
		case BODYSTATE.FLOP:
			// Flop chains through three one-shot queues and finishes only when the looping flop_4
			// begins.
			if(!v_ulinker.nextFrame() && linkerNextQueue())
			{
				if(v_ulinker.posQ == Show_flop_4)
				{
					finish();
				}
			}
			
			break;
		}
	}
	/**
	 * Moves to the queue with the next index and returns true, or returns false without change
	 * when the current queue is the last; the chaining above therefore depends on the queue order
	 * set in the constructor.
	 */
	private boolean linkerNextQueue()
	{
		boolean flg;
		if(v_ulinker.posQ == (v_ulinker.getQueuesSize()-1))
		{
			flg = false;
		} else
		{
			v_ulinker.showFrame(v_ulinker.posQ+1);
			flg = true;
		}
		return flg;
	}
	private void finish()
	{
		speedDelegete.gameFinish();
	}

	/**
	 * Shows the first frame of the state's starting queue and records the state; a call with the
	 * current state does nothing, so calling it every tick does not restart animations.
	 */
	public void setState(int state)
	{
		if(state != _state)
		{
			switch(state)
			{
			case BODYSTATE.STAND:
				v_ulinker.showFrame(Show_stand, 0);
				break;
			case BODYSTATE.RAMP_UP:
				v_ulinker.showFrame(Show_rampup, 0);
				break;
			case BODYSTATE.RUN:
				v_ulinker.showFrame(Show_run, 0);
				break;
			case BODYSTATE.RUNFAST:
				// Starts the flash strip, restarts the trail scroll and sets the trail band from x
				// 0 to the values now held in effect3Anchor.framePts.
				effect1Linker.showFrame(1, 0);
				v_ulinker.showFrame(Show_run, 0);
				disEffect3 = 0;
				effect3Rect.set(0, 
						(int)effect3Anchor.framePts[1], 
						(int)effect3Anchor.framePts[0], 
						(int)effect3Anchor.framePts[7] );
				break;
			case BODYSTATE.JUMP:
				// Baseline for the fall test in bodyUpdate.
				preY = getY();
				v_ulinker.showFrame(Show_jump,0);
				break;
			case BODYSTATE.PEAK:
				v_ulinker.showFrame(Show_peak, 0);
				break;
			case BODYSTATE.LAND:
				v_ulinker.showFrame(Show_land, 0);
				break;	
			case BODYSTATE.BOWS:
				v_ulinker.showFrame(Show_bows_down, 0);
				break;
			case BODYSTATE.BOWSBAD:
				v_ulinker.showFrame(Show_bowsbad_down, 0);
				break;
			case BODYSTATE.FLOP:
				v_ulinker.showFrame(Show_flop_1, 0);
				break;
			}
			_state = state;
		}
	}

	public int getState()
	{
		return _state;
	}
	
	@Override
	public void onDraw(Canvas c) 
	{
		// State logic runs before drawing, so this draw already shows any state change.
		bodyUpdate();
		if(_state == BODYSTATE.RUNFAST)
		{
			// The trail is drawn before super.onDraw draws the children; other states hide the
			// flash and park it on frame 0.
			disEffect3 += speed;
			effect3Loop.onDraw(c, disEffect3);
			effect1Sprite.visible = true;
		} else
		{
			effect1Sprite.visible = false;
			effect1Linker.showFrame(0);
		}
		super.onDraw(c);
	}
	
	@Override
	public void onUpdate() 
	{
		// Linkers are ticked here, apart from the frame stepping bodyUpdate does in onDraw;
		// effect3Loop scrolls by disEffect3 instead.
		v_ulinker.update();
		effect1Linker.update();
		effect2Linker.update();
	}
	
	@Override
	protected Bitmap getBmd() 
	{
		return virtualBodyBitmap;
	}
}
