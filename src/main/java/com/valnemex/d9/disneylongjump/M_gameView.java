/*
 * Runs a long-jump round on a SurfaceView. The constructor sets difficulty tunables, builds two
 * scrolling background layers and a scaled stage of sprites, registers an accelerometer listener,
 * and starts two repeat threads: one calls OnUpdateRepeat and the other calls OnDrawRepeat. Each
 * drawn frame advances a state machine inside onDraw (title, countdown, run, jump area, jump,
 * land, finish), adds the frame's speed to distance and scrolls the layers by it. Shaking the
 * device or pressing right raises speed, and speed decays every frame; a jump input in the jump
 * area launches a parabolic flight. In the finish state, keys and touches drive a three-item menu,
 * and resources are released only after both repeat threads report that they have ended.
 */
package com.valnemex.d9.disneylongjump;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.valnemex.d9.disneygame.Constant;
import com.valnemex.d9.usersurfacedisplay.U_repeatThread;
import com.valnemex.d9.usersurfacedisplay.U_surfaceLoopDisplay;
import com.valnemex.d9.usersurfacedisplay.U_surfaceSpriteDisplay;
import com.valnemex.d9.usersurfacedisplay.U_voiceManager;

import java.io.IOException;

public class M_gameView extends SurfaceView
        implements U_repeatThread.OnDrawRepeatDelegate,
        U_repeatThread.OnUpdateDelegate,
        SurfaceHolder.Callback,
        SensorEventListener,
        M_countdown.CountdownDelegate,
        U_repeatThread.OnThreadDestroied{
    /**
     * Current GameState value. Only setState writes it; onDraw, the input handlers, addSpeed and
     * addJump read it.
     */
    private int _state;

    private Bitmap b_sky;
    private Bitmap b_audience;
    public Rect r_sky;
    public Rect r_audience;
    /**
     * Horizontal loop displays that scroll at fractions of distance in onDraw to give parallax.
     */
    private U_surfaceLoopDisplay v_sky;
    private U_surfaceLoopDisplay v_audience;
    /**
     * Parent sprite for every game sprite, scaled by VIEW_V_SCALE, so children are placed in
     * design units of VIEW_WIDTH by VIEW_HEIGHT.
     */
    private U_surfaceSpriteDisplay stage;
    public M_timer s_timer;
    private M_track s_track;
    private M_body s_body;
    private M_countdown s_countdown;
    public M_angle s_angle;

    /**
     * distance is how far the world has scrolled; speed is the step added per frame while running
     * or jumping.
     */
    public float distance;
    public float speed;

    private SurfaceHolder surfaceHolder;

    private SensorManager sensorManager;
    protected Sensor acceleromererSensor;
    /**
     * sensorX/Y/Z keep the previous sampled reading, and sensorTX/TY/TZ keep the newest one;
     * onSensorChanged compares their signs.
     */
    private float sensorX;
    private float sensorTX;
    private float sensorY;
    private float sensorTY;
    private float sensorZ;
    private float sensorTZ;
    /**
     * Antialiased, filtered paint for scaled menu and title bitmaps.
     */
    Paint picPaint;
    Bitmap homeDownBitmap;
    Bitmap helpDownBitmap;
    Bitmap homeBitmap;
    Bitmap helpBitmap;
    Bitmap continueBitmap;
    Rect homeRect;
    Rect helpRect;
    Rect continueRect;
    public M_gameView(Context context){
        super(context);
        // Each ability global chooses the level-1 tunables only when it equals 1, and the level-2
        // tunables for any other value. They are written into static GameConstant fields, so every
        // later reader sees them.
        if (Constant.ABILITY_ONE_LEVEL == 1) {
            GameConstant.MaxUpSpeed=GameConstant.Level1_MaxUpSpeed;
            GameConstant.SensorBreak=GameConstant.Level1_SensorBreak;
        } else {
            GameConstant.MaxUpSpeed=GameConstant.Level2_MaxUpSpeed;
            GameConstant.SensorBreak=GameConstant.Level2_SensorBreak;
        }
        if (Constant.ABILITY_TWO_LEVEL == 1) {
            GameConstant.AngleSpeed=GameConstant.Level1_AngleSpeed;
            GameConstant.AngleMaxK=GameConstant.Level1_AngleMaxK;
        } else {
            GameConstant.AngleSpeed=GameConstant.Level2_AngleSpeed;
            GameConstant.AngleMaxK=GameConstant.Level2_AngleMaxK;
        }
        if (Constant.ABILITY_THREE_LEVEL == 1) {
            GameConstant.NiceJumpRate=GameConstant.Level1_NiceJumpRate;
        } else {
            GameConstant.NiceJumpRate=GameConstant.Level2_NiceJumpRate;
        }
        //创建背景滚动视图
        b_sky=BitmapFactory.decodeStream(context.getResources().openRawResource(R.drawable.v_sky));
        b_audience=BitmapFactory.decodeStream(context.getResources().openRawResource(R.drawable.v_audience));

        // The ratio from design height to stage height; the +0f forces float division. For
        // example, stage height 720 and view height 480 give 1.5.
        ViewConstant.VIEW_V_SCALE=(ViewConstant.STAGE_HEIGHT+0f)/(ViewConstant.VIEW_HEIGHT+0f);

        r_sky =new Rect(0, 0, ViewConstant.STAGE_WIDTH, (int)(b_sky.getHeight()*ViewConstant.VIEW_V_SCALE));
        // The audience band ends 332 design units above the view bottom, the same offset as the
        // track's y below. Its height is the bitmap's height scaled, plus 2 pixels.
        r_audience=new Rect(0,(int)((ViewConstant.VIEW_HEIGHT-332-b_audience.getHeight())*ViewConstant.VIEW_V_SCALE),ViewConstant.STAGE_WIDTH, (int)((ViewConstant.VIEW_HEIGHT-332)*ViewConstant.VIEW_V_SCALE)+2);
        v_sky =new U_surfaceLoopDisplay(new Bitmap[]{b_sky}, r_sky,true);
        v_audience=new U_surfaceLoopDisplay(new Bitmap[]{b_audience}, r_audience,true);
        //初始化主舞台sprite
        v_sky.autoSize=true;
        v_audience.autoSize=true;
        stage=new U_surfaceSpriteDisplay(context);
        // Centers the scaled design width on the stage. For example, stage 1280, view 800 and
        // scale 1.5 give (1280-1200)*0.5 = 40.
        stage.x=(ViewConstant.STAGE_WIDTH-ViewConstant.VIEW_WIDTH*ViewConstant.VIEW_V_SCALE)*0.5f;
        stage.scaleX=stage.scaleY=ViewConstant.VIEW_V_SCALE;
        //计时器
        s_timer=new M_timer(context);
        //跑道
        s_track=new M_track(context);
        //小人
        s_body=new M_body(context);
        //倒计时
        s_countdown=new M_countdown(context);
        //角度
        s_angle=new M_angle(context);

        s_timer.anchorAlign=U_surfaceSpriteDisplay.SPRITE_ALIGN.CENTER;
        // Centers the timer horizontally near the top at double size.
        s_timer.scaleX=s_timer.scaleY=2;
        s_timer.x=ViewConstant.VIEW_WIDTH*0.5f;
        s_timer.y=40;
        s_track.y=ViewConstant.VIEW_HEIGHT-332;
        s_body.speedDelegete=this;
        // When the countdown ends it calls finish() on this view, and that is what moves the game
        // into RUN.
        s_countdown.setDelegate(this);
        s_angle.y=ViewConstant.VIEW_HEIGHT-126;

        stage.addChild(s_track);
        stage.addChild(s_body);
        stage.addChild(s_timer);
        stage.addChild(s_angle);
        stage.addChild(s_countdown);

        //配置加速度传感器
        sensorManager = (SensorManager) Constant.mainActivity.getSystemService(
                Context.SENSOR_SERVICE);

        acceleromererSensor =sensorManager.getDefaultSensor(
                Sensor.TYPE_ACCELEROMETER);
        // With SENSOR_DELAY_NORMAL the sensor delivers readings continuously; tSensorBreak later
        // thins them out.
        sensorManager.registerListener(this,acceleromererSensor, SensorManager.SENSOR_DELAY_NORMAL);

        // Previous readings start at zero, so the first sampled reading gives zero products and
        // never counts as a swing.
        sensorX=0;
        sensorTX=0;
        sensorY=0;
        sensorTY=0;
        sensorZ=0;
        sensorTZ=0;

        picPaint=new Paint();
        picPaint.setAntiAlias(true);
        picPaint.setFilterBitmap(true);
        picPaint.setDither(true);

        try {
            homeDownBitmap=BitmapFactory.decodeStream(Constant.mainActivity.getAssets().open("menu/home_down.png"));
            helpDownBitmap=BitmapFactory.decodeStream(Constant.mainActivity.getAssets().open("menu/help_down.png"));
            homeBitmap=BitmapFactory.decodeStream(Constant.mainActivity.getAssets().open("menu/home.png"));
            helpBitmap=BitmapFactory.decodeStream(Constant.mainActivity.getAssets().open("menu/help.png"));
            continueBitmap=BitmapFactory.decodeStream(Constant.mainActivity.getAssets().open("menu/button.png"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Home button: the bottom eighth of the screen height, one eighth of the width, inset 1/40
        // from the right edge. For width 800 and height 480 this gives left 680, top 420, right
        // 780, bottom 480.
        homeRect=new Rect(
                Constant.TOTAL_WIDTH-Constant.TOTAL_WIDTH/40-Constant.TOTAL_WIDTH/8,
                Constant.TOTAL_HEIGHT*7/8,
                Constant.TOTAL_WIDTH-Constant.TOTAL_WIDTH/40,
                Constant.TOTAL_HEIGHT);
        // Help has the same size as home and sits just to its left; in the 800x480 example it
        // spans 580 to 680.
        helpRect=new Rect();
        helpRect.left=homeRect.left-homeRect.width();
        helpRect.right=helpRect.left+homeRect.width();
        helpRect.top=homeRect.top;
        helpRect.bottom=homeRect.bottom;
        // Continue sits directly above, as tall as home and as wide as help, starting at help's
        // center. In the example it spans 630 to 730 across and 360 to 420 down.
        continueRect=new Rect();
        continueRect.bottom=homeRect.top;
        continueRect.top=continueRect.bottom-homeRect.height();
        continueRect.left=helpRect.centerX();
        continueRect.right=continueRect.left+helpRect.width();
        //线程设置
        onUpdateRepeter=new U_repeatThread();
        onUpdateRepeter.setOnUpdateDelegate(this);
        onUpdateRepeter.setOnDestroiedDelegate(this);
        onDrawRepeater=new U_repeatThread();
        onDrawRepeater.setOnDrawDelegate(this);
        onDrawRepeater.setOnDestroiedDelegate(this);
        //声音
        voiceManager=new U_voiceManager(context);
        voiceManager.initSound(GameConstant.SOUND_Beeps,R.raw.longjump_beeps,
                GameConstant.SOUND_Cheer,R.raw.longjump_cheer,
                GameConstant.SOUND_Foul,R.raw.longjump_foul,
                GameConstant.SOUND_Jump,R.raw.longjump_jump,
                GameConstant.SOUND_Landing,R.raw.longjump_landing,
                GameConstant.SOUND_Meter,R.raw.longjump_meter,
                GameConstant.SOUND_Power,R.raw.longjump_power,
                GameConstant.SOUND_Wind,R.raw.longjump_wind);
        // A 100x100 top-right corner that also counts as Continue when tapped in FINISH.
        cornerContinueRect=new Rect(Constant.TOTAL_WIDTH-100,0,Constant.TOTAL_WIDTH,100);
        // Must come after the repeaters are created, because entering TITLE calls play() on both.
        setState(GameState.TITLE);
        p=new Paint();
        p.setColor(0xffff9900);
        p.setTextSize(24);
        p.setStyle(Paint.Style.FILL);
        p.setAntiAlias(true);
        // Until surfaceCreated fires, surfaceHolder stays null and OnDrawRepeat draws nothing.
        getHolder().addCallback(this);

    }
    public U_repeatThread onUpdateRepeter;
    public U_repeatThread onDrawRepeater;

    U_voiceManager voiceManager;
    /**
     * 游戏销毁时使用
     */
    private void pre_destroy(){
        // Clears is_refrush on both repeaters. The real release happens in destroy, reached
        // through OnDestroied once both threads report isDestroied.
        onDrawRepeater.is_refrush=false;
        onUpdateRepeter.is_refrush=false;
    }
    /**
     * Unregisters the sensor first, so no further callback touches s_body. It then releases
     * displays, sound and menu bitmaps; System.gc is only a hint to the runtime.
     */
    private void destroy(){
        sensorManager.unregisterListener(this);
        v_sky.destroy();
        v_audience.destroy();
        stage.destroy();
        voiceManager.release();
        homeDownBitmap.recycle();
        helpDownBitmap.recycle();
        homeBitmap.recycle();
        helpBitmap.recycle();
        continueBitmap.recycle();
        homeDownBitmap=null;
        helpDownBitmap=null;
        homeBitmap=null;
        helpBitmap=null;
        continueBitmap=null;

        System.gc();
    }
    /**
     * Runs the entry actions for the new state, then stores it. Code inside these actions still
     * sees the old _state: addJump calls setState(JUMP) while _state is still JUMPAREA_START.
     */
    public void setState(int state){
        switch (state){
            case GameState.TITLE:
                //重置参数
                distance=0;
                speed=0;
                //重置动画
                s_body.reset();
                s_timer.reset();
                s_angle.reset();
                onDrawRepeater.play();
                onUpdateRepeter.play();
                break;
            case GameState.COUNTDOWN:
                //播放提示音
                U_voiceManager.defalutManager.playSound(GameConstant.SOUND_Beeps);
                //开始倒计时
                s_countdown.startCount();
                break;
            case GameState.JUMPAREA_START:
                //角度仪表开始动画
                s_angle.start();
                break;
            case GameState.JUMPAREA_END:
                //犯规判定
                if(s_body.getState() == BODYSTATE.RUN||
                    s_body.getState() == BODYSTATE.RUN){
                    s_angle.stop();
                    U_voiceManager.defalutManager.playSound(GameConstant.SOUND_Foul);
                    s_body.setState(BODYSTATE.FLOP);
                }
                break;
            case GameState.JUMP:
                //开始蓄力动画
                U_voiceManager.defalutManager.playSound(GameConstant.SOUND_Meter);
                s_body.setState(BODYSTATE.JUMP);
                s_angle.stop();
                // The flight starts at x = 0 and height 0, with its initial slope taken from the
                // angle meter at the moment of the jump.
                tx_body=0;
                ty_body=0;
                tk_body=s_angle.getJumpK();
                break;
            case GameState.LAND:
                //落地
                U_voiceManager.defalutManager.playSound(GameConstant.SOUND_Landing);
                break;
        }
        _state=state;
    }

    /**
     * Flight state for the parabola in onDraw: horizontal progress, height above the horizon, and
     * initial slope.
     */
    private float tx_body;
    private float ty_body;
    private float tk_body;
    public int getState() {
        return _state;
    }
    ShowTitleAnimThread showTitle;
    public void showTitleAnim(){
        showTitle=new ShowTitleAnimThread();
        showTitle.start();
    }
    public void gameFinish(){

        setState(GameState.FINISH);

    }
    /**
     * Works only in RUN. It adds SpeedUp and caps the result at MaxUpSpeed. For example, speed 9,
     * SpeedUp 2 and cap 10 give 10.
     */
    private void addSpeed(){
        if (_state==GameState.RUN) {
            float tSpeed=speed+GameConstant.SpeedUp;
            if (tSpeed> GameConstant.MaxUpSpeed ) {
                speed= GameConstant.MaxUpSpeed;
            }else{
                speed=tSpeed;
            }
        }
    }

    /**
     * Works only while in the jump area, so jump inputs in any other state are ignored.
     */
    private void addJump(){
        if(_state==GameState.JUMPAREA_START){
            setState(GameState.JUMP);
            s_body.setState(BODYSTATE.JUMP);
        }
    }
    /**
     * Counts skipped sensor events. With SensorBreak = 2, the first two events only increment the
     * counter and the third is sampled, so one event in SensorBreak+1 is used.
     */
    int tSensorBreak=0;

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Gated on the body state, while addSpeed is gated on the game state; speed rises only
        // when both allow it.
        if (s_body.getState() == BODYSTATE.RUN||
                s_body.getState() == BODYSTATE.STAND||
                s_body.getState() == BODYSTATE.RAMP_UP) {
            if (tSensorBreak < GameConstant.SensorBreak) {
                tSensorBreak++;
            } else {
                tSensorBreak = 0;
                sensorTX = event.values[0];
                sensorTY = event.values[1];
                sensorTZ = event.values[2];
                //任一轴方向反转即视为一次摆动
                if (sensorTX * sensorX < 0 || sensorTY * sensorY < 0 || sensorTZ * sensorZ < 0) {
                    addSpeed();
                }
                // The sampled reading becomes the reference for the next sample; skipped events
                // never update it.
                sensorX = sensorTX;
                sensorY = sensorTY;
                sensorZ = sensorTZ;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void finish() {
        setState(GameState.RUN);
    }


    private void goHelp() {
        // Switches the activity's animation view to help and marks the round as over.
        Constant.mainActivity.animView.showAnimation(Constant.STATE_HELP);
        Constant.mainActivity.animView.ifGameOver = true;
    }

    private void goHome() {
        Constant.mainActivity.animView.showAnimation(Constant.STATE_PICK);
        Constant.mainActivity.animView.ifGameOver = true;
    }
    /**
     * Runs once per draw-repeater tick on that thread. tSpeed is this frame's scroll step. When a
     * state boundary is crossed, onDraw calls itself once under the new state and returns, so each
     * frame is drawn exactly once.
     */
    public void onDraw(Canvas canvas) {
        float tSpeed=speed;
        switch (_state){
            case GameState.TITLE:
                tSpeed=0;
                break;
            case GameState.COUNTDOWN:
                tSpeed=0;
                break;
            case GameState.RUN:
                // Position along the track is the scroll distance plus the body's on-stage x.
                if (distance + s_body.getX() > GameConstant.RunDistance) {
                    setState(GameState.JUMPAREA_START);
                    onDraw(canvas);
                    return;
                }
                // Decay is written back to speed, so it persists between frames. For example,
                // speed 5 and SpeedDown 0.1 give 4.9, and speed never drops below zero.
                tSpeed -= GameConstant.SpeedDown;
                if (tSpeed < 0) {
                    tSpeed = 0;
                }
                speed = tSpeed;
                break;
            case GameState.JUMPAREA_START:
                if (distance + s_body.getX() > GameConstant.SandDidtance) {
                    setState(GameState.JUMPAREA_END);
                    onDraw(canvas);
                    return;
                }
                // The jump area scrolls at a fixed rate; the speed field itself is left unchanged.
                tSpeed=GameConstant.SpeedForAngle;
                break;
            case GameState.JUMPAREA_END:
                tSpeed=0;
                break;
            case GameState.JUMP:
                //抛物线轨迹
                if(ty_body>=0){
                    ty_body=-GameConstant.NiceJumpRate*tx_body*tx_body+tk_body*tx_body;
                    s_body.y=s_body.horizon-ty_body;
                    // Horizontal progress per frame equals speed, the same amount the world
                    // scrolls during flight.
                    tx_body+=speed;
                    tSpeed=speed;
                }else{
                    s_body.y=s_body.horizon;
                    // Landing past the sand start picks the good bow; landing short picks the bad
                    // one.
                    if (distance + s_body.getX() > GameConstant.SandDidtance) {
                        s_body.setState(BODYSTATE.BOWS);
                    }else{
                        s_body.setState(BODYSTATE.BOWSBAD);
                    }
                    setState(GameState.LAND);
                }
                // The shown result is the position minus the sand start, so it is negative when
                // the body is short of the sand.
                s_timer.setMeters(distance + s_body.getX()-GameConstant.SandDidtance);
                break;
            case GameState.LAND:
                // Scrolls by speed scaled by SpeedRateForLand; speed itself is not written here.
                tSpeed*=GameConstant.SpeedRateForLand;
                break;
            case GameState.FINISH:
                tSpeed=0;
                break;

        }


        // Up to MaxDistance the world scrolls. Beyond it the background stops and the body sprite
        // moves right instead. The check runs before the add, so distance can pass MaxDistance by
        // one step.
        if(distance<= GameConstant.MaxDistance){
            distance+=tSpeed;
        }else{
            s_body.x+=tSpeed;
        }
        canvas.drawColor(0xff5dedf6);

        // Parallax: at distance 500 the sky offset is 50 and the audience offset is 100.
        v_sky.onDraw(canvas,distance*0.1f);
        v_audience.onDraw(canvas, distance * 0.2f);

        // Sprites get their values before stage.onDraw. The body gets this frame's tSpeed; the
        // timer gets the stored speed.
        s_timer.speed = speed;
        s_timer.distance = distance;
        s_track.distance = distance;
        s_body.speed = tSpeed;


        stage.onDraw(canvas);
        // Overlays are drawn after the stage, so they cover it.
        switch (_state) {
            case GameState.TITLE:
                if(showTitle!=null){
                    showTitle.onDraw(canvas);
                }
                break;
            case GameState.FINISH:
                canvas.drawBitmap(continueBitmap, null, continueRect, null);
                canvas.drawText("继续", continueRect.left + continueRect.width() / 4, continueRect.top + continueRect.height() * 2 / 3, Constant.mainActivity.loaderView.textPaint);
                canvas.drawBitmap(homeBitmap, null, homeRect, picPaint);
                canvas.drawBitmap(helpBitmap, null, helpRect, picPaint);
                // Draws the pressed image over the currently selected item; the continue label is
                // drawn again on top of it.
                switch (GameConstant.MENU_INDEX) {
                    case GameConstant.MENU_CONTINUE:
                        canvas.drawBitmap(Constant.mainActivity.loaderView.menu.buttonDownBitmap, null, continueRect, picPaint);
                        canvas.drawText("继续", continueRect.left + continueRect.width() / 4, continueRect.top + continueRect.height() * 2 / 3, Constant.mainActivity.loaderView.textPaint);
                        break;
                    case GameConstant.MENU_HOME:
                        canvas.drawBitmap(homeDownBitmap, null, homeRect, picPaint);
                        break;
                    case GameConstant.MENU_HELP:
                        canvas.drawBitmap(helpDownBitmap, null, helpRect, picPaint);
                        break;
                }
                break;
            case GameState.LAND:
                break;
        }

    }


    Rect cornerContinueRect;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (_state==GameState.FINISH) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    GameConstant.MENU_INDEX--;
                    // The index wraps within 0 to 2. Left from 0 gives -1 + 3 = 2, and right from
                    // 2 gives 3 % 3 = 0.
                    if (GameConstant.MENU_INDEX < 0) GameConstant.MENU_INDEX += 3;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    GameConstant.MENU_INDEX++;
                    GameConstant.MENU_INDEX%=3;
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_BUTTON_1:
                    if (GameConstant.MENU_INDEX == GameConstant.MENU_CONTINUE) {
                        // Continue replays the title animation, which ends in a new countdown.
                        // Help and home stop both repeaters before leaving.
                        showTitleAnim();
                    } else if (GameConstant.MENU_INDEX == GameConstant.MENU_HELP) {
                        pre_destroy();
                        goHelp();
                    } else if (GameConstant.MENU_INDEX == GameConstant.MENU_HOME) {
                        pre_destroy();
                        goHome();
                    }
                    break;
            }
        }else {
            // Outside FINISH, the jump keys and right call addJump and addSpeed, and each of those
            // ignores input outside its own state.
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_BUTTON_1:
                case KeyEvent.KEYCODE_DPAD_UP:
                    addJump();
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    addSpeed();
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    break;

            }
        }
        // Every key still goes to the superclass, and its return value is what this method
        // returns.
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (_state==GameState.FINISH) {
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Hit tests run in order: corner or continue, then home, then help. A tap
                    // anywhere else confirms the item currently selected by keys.
                    if (cornerContinueRect.contains((int) e.getX(), (int) e.getY()) || continueRect.contains((int) e.getX(), (int) e.getY())) {
                        showTitleAnim();
                    } else if (homeRect.contains((int) e.getX(), (int) e.getY())) {
                        pre_destroy();
                        goHome();
                    } else if (helpRect.contains((int) e.getX(), (int) e.getY())) {
                        pre_destroy();
                        goHelp();
                    } else {
                        onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
                    }
                    break;
            }
        }else {
            // Outside FINISH, any touch down tries to jump.
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    addJump();
                    break;
            }
        }
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }
    Paint p;

    //SurfaceView接口
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Stores the holder that OnDrawRepeat locks; nothing here starts or stops the threads.
        surfaceHolder=holder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void OnUpdateRepeat() {
        // Runs on the update repeater's thread. State changes happen in onDraw on the draw thread
        // instead.
        stage.onUpdate();
    }
    @Override
    public void OnDrawRepeat() {
        Canvas canvas=null;
        try{
            // surfaceHolder stays null until surfaceCreated, and lockCanvas gives null while the
            // surface is gone, so no frame is drawn then.
            if(surfaceHolder!=null){
                canvas=surfaceHolder.lockCanvas();
                if(canvas!=null){
                    // onDraw runs while holding the holder's lock. The finally block posts the
                    // canvas even if onDraw throws.
                    synchronized (surfaceHolder) {
                        onDraw(canvas);
                    }
                }
            }
        }finally{
            if(canvas!=null){
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    @Override
    public void OnDestroied() {
        // Each repeater calls this when it ends. The first call finds one still running and does
        // nothing, so destroy runs only once both have stopped.
        if(onDrawRepeater.isDestroied&&
            onUpdateRepeter.isDestroied){
            destroy();
        }
    }

    /**
     * On its own thread, slides a banner in from the left and a title in from the right by
     * changing matrices that onDraw reads every frame. It finishes by moving the game into
     * COUNTDOWN.
     */
    private class ShowTitleAnimThread extends Thread{
        Bitmap titleBgBitmap;
        Matrix titleBgMatrix;

        Bitmap titleBitmap;
        Matrix titleMatrix;
        private float scale;
        public void run(){
            try {
                // Waits 500 ms before loading the title bitmaps.
                Thread.sleep(500);
            } catch (Exception e) {
            }
            try {
                titleBgBitmap=BitmapFactory.decodeStream(Constant.mainActivity.getAssets().open("title_anim/bg.png"));
                titleBitmap=BitmapFactory.decodeStream(Constant.mainActivity.getAssets().open("title_anim/title.png"));
            } catch(Exception e){
                e.printStackTrace();
            }
            // Scales the banner to half the screen width; for example, width 800 and a 400-pixel
            // bitmap give 1.0.
            scale=Constant.TOTAL_WIDTH/2.0f/(titleBgBitmap.getWidth());

            titleBgMatrix=new Matrix();
            titleMatrix=new Matrix();

            // The banner starts one bitmap width off the left edge at a third of the height. The
            // title starts at the right edge, a quarter of the banner's height lower.
            titleBgMatrix.setTranslate(-titleBgBitmap.getWidth(), Constant.TOTAL_HEIGHT/3);
            titleBgMatrix.preScale(scale, scale);

            titleMatrix.setTranslate(Constant.TOTAL_WIDTH, Constant.TOTAL_HEIGHT/3+titleBgBitmap.getHeight()/4);
            titleMatrix.preScale(scale,scale);

            // Entering TITLE resets the round and makes onDraw draw this thread's overlay.
            setState(GameState.TITLE);
            // The first step is 1/20 of the travel to center, and each step is multiplied by 0.98
            // so the motion eases out. For width 800 and bitmap 400: (400+200)/20 = 30, and the
            // first step is 29.4.
            float bgOffset=(Constant.TOTAL_WIDTH/2+titleBgBitmap.getWidth()/2.0f)/20.0f;
            float ttOffset=(Constant.TOTAL_WIDTH/2+titleBitmap.getWidth()/2.0f)/20.0f;
            float x=0;
            while (true) {
                bgOffset*=0.98f;
                ttOffset*=0.98f;
                x+=bgOffset;
                // The steps shrink geometrically and add up to 49 times the initial step, about
                // 2.45 times the travel, so the loop always ends.
                if (x>=Constant.TOTAL_WIDTH/2+titleBgBitmap.getWidth()/2) {
                    break;
                }else{
                    titleBgMatrix.postTranslate(bgOffset,0);
                    titleMatrix.postTranslate(-ttOffset,0);
                    // The skew accumulates each frame, leaning the banner while it moves.
                    titleBgMatrix.preSkew(0.05f,0);
                    try {
                        Thread.sleep(30);
                    } catch (Exception e) {
                    }
                }
            }
            for (int i = 0; i < 10; i++) {
                // Over ten 30 ms frames, skews the banner back the other way.
                titleBgMatrix.preSkew(-0.07f, 0);
                titleBgMatrix.preSkew(-0.07f, 0);
                try {
                    Thread.sleep(30);
                } catch (Exception e) {
                }
            }
            // Speeds both steps up by 4%, then for 35 frames moves the banner right and the title
            // left, off the screen.
            float mt=1.04f;
            bgOffset*=mt;
            ttOffset*=mt;
            for (int i = 0; i < 35; i++) {
                titleBgMatrix.postTranslate(bgOffset, 0);
                titleMatrix.postTranslate(-ttOffset,0);
                titleBgMatrix.preSkew(-0.03f,0);
                try {
                    Thread.sleep(30);
                } catch (Exception e) {
                }

            }
            // Switching to state 1 first stops later frames from calling this thread's onDraw.
            // State 1 also starts the countdown.
            setState(GameState.COUNTDOWN);
            // Recycled under the lock that onDraw holds, so a frame already drawing them ends first.
            synchronized (this) {
                titleBgBitmap.recycle();
                titleBgBitmap=null;
                titleBitmap.recycle();
                titleBitmap=null;
            }
        }
        /**
         * Synchronized with the recycle block in run, and it skips any bitmap that has already
         * been set to null.
         */
        public synchronized void onDraw(Canvas canvas){
            canvas.drawColor(0xaa000000);
            if (titleBgBitmap != null)
                canvas.drawBitmap(titleBgBitmap, titleBgMatrix, picPaint);
            if(titleBitmap!=null)
                canvas.drawBitmap(titleBitmap, titleMatrix, picPaint);
        }

    }

}
