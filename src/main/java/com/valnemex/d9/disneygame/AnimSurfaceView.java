package com.valnemex.d9.disneygame;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.valnemex.d9.disneylongjump.DisneyLongJumpActivity;
import com.valnemex.d9.usersurfacedisplay.U_repeatThread;

/**
 * 场景切换动画, drawn over AnimLayout and clear while idle. A curtain closes from both sides,
 * the screen changes at the closed point, and the curtain opens again.
 */
public class AnimSurfaceView extends SurfaceView
        implements U_repeatThread.OnUpdateDelegate,
        U_repeatThread.OnDrawRepeatDelegate,
        SurfaceHolder.Callback {
    /** Steps from open to closed; opening takes as many again. */
    private static final int CLOSE_STEPS = 15;

    /**
     * Set by the game just after it calls showAnimation, so the closed point takes the player back
     * to the loader.
     */
    public boolean ifGameOver;

    private DisneyLongJumpActivity activity;
    private SurfaceHolder surfaceHolder;
    private U_repeatThread repeater;
    private Paint curtainPaint;
    private int step;
    private int nextState;

    public AnimSurfaceView(Context context) {
        super(context);
        activity = (DisneyLongJumpActivity) context;
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        getHolder().addCallback(this);
        curtainPaint = new Paint();
        curtainPaint.setColor(0xff8b1a1a);
    }

    /**
     * Plays the curtain on its own thread and sets Constant.state to state at the closed point;
     * a call while a curtain plays is ignored.
     */
    public void showAnimation(int state) {
        if (repeater != null && repeater.is_refrush) {
            return;
        }
        nextState = state;
        step = 0;
        activity.playSound(Constant.SOUND_LOADER_ANIM);
        repeater = new U_repeatThread();
        repeater.setOnUpdateDelegate(this);
        repeater.setOnDrawDelegate(this);
        repeater.play();
    }

    @Override
    public void OnUpdateRepeat() {
        step++;
        if (step == CLOSE_STEPS) {
            onClosed();
        } else if (step == CLOSE_STEPS * 2) {
            repeater.is_refrush = false;
        }
    }

    private void onClosed() {
        Constant.state = nextState;
        if (nextState == Constant.STATE_START) {
            playMusic(Constant.MUSIC_GAME);
            activity.handler.sendEmptyMessage(DisneyLongJumpActivity.GO_GAME);
        } else if (ifGameOver) {
            Constant.MENU_INDEX = Constant.PICK_MENU_START;
            activity.handler.sendEmptyMessage(DisneyLongJumpActivity.GO_LOADER);
            ifGameOver = false;
            playMusic(Constant.MUSIC_MAIN);
        }
    }

    /** The player is the activity's, so music changes on the UI thread. */
    private void playMusic(final int music) {
        activity.handler.post(new Runnable() {
            public void run() {
                activity.playMusic(music);
            }
        });
    }

    public void onDraw(Canvas canvas) {
        // Each half covers up to half the width: none at step 0 and at the last step, all at the
        // closed point.
        int half = Constant.TOTAL_WIDTH / 2 * Math.min(step, CLOSE_STEPS * 2 - step) / CLOSE_STEPS;
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawRect(0, 0, half, Constant.TOTAL_HEIGHT, curtainPaint);
        canvas.drawRect(Constant.TOTAL_WIDTH - half, 0, Constant.TOTAL_WIDTH, Constant.TOTAL_HEIGHT, curtainPaint);
    }

    @Override
    public void OnDrawRepeat() {
        // No frame is drawn before surfaceCreated, nor while the surface is gone.
        Canvas canvas = surfaceHolder == null ? null : surfaceHolder.lockCanvas();
        if (canvas != null) {
            try {
                onDraw(canvas);
            } finally {
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
