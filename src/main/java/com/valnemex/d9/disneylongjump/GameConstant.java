/*
 * Holds the tuning values for the long jump: two level presets, the current values, speed and
 * distance limits, pause-menu indexes and sound ids. These are mutable statics, so the current
 * values hold whatever was last written. M_angle reads AngleSpeed and AngleMaxK on every tick.
 */
package com.valnemex.d9.disneylongjump;

/**
 * 游戏常用常量
 */
public class GameConstant {
	/**
	 * AngleSpeed is degrees per 30 ms tick in M_angle. At 6, a sweep from 0 to -90 takes 15 ticks,
	 * about 450 ms. At 2 it takes 45 ticks, about 1.35 s.
	 */
	public static float Level1_AngleSpeed = 6;
	public static float Level1_AngleMaxK = 1;
	public static float Level1_NiceJumpRate = 0.002f;
	public static int Level1_SensorBreak = 2;
	public static float Level1_MaxUpSpeed = 20;
	
	public static float Level2_AngleSpeed = 2;
	public static float Level2_AngleMaxK = 1.5f;
	public static float Level2_NiceJumpRate = 0.001f;
	public static int Level2_SensorBreak = 1;
	public static float Level2_MaxUpSpeed = 30;
	
	/**
	 * Current values. M_angle reads AngleSpeed and AngleMaxK. Defaults match Level2.
	 */
	public static float AngleSpeed = 2;
    public static float AngleMaxK = 1.5f;
    public static float NiceJumpRate = 0.001f;
	public static int   SensorBreak = 1;
	public static float MaxUpSpeed = 30;
	
	
    public static float SpeedUp = 1;
    public static float SpeedDown = 0.1f;
    public static float SpeedRateForLand = 0.0f;
    public static float SpeedForAngle = 5;
    public static float MaxSpeed = 25;
    
    /**
     * The distances are ordered RunDistance < SandDidtance < MaxDistance.
     */
    public static float MaxDistance = 4020;
    public static float RunDistance = 3160;
    public static float SandDidtance = 3450;
    
    
    
    /**
     * MENU_INDEX starts on MENU_CONTINUE.
     */
    public static final int MENU_CONTINUE = 0;
    public static final int MENU_HOME = 1;
    public static final int MENU_HELP = 2;
    public static int MENU_INDEX = MENU_CONTINUE;
    
    /**
     * These are indexes passed to U_voiceManager.defalutManager.playSound, and M_angle plays
     * SOUND_Wind.
     */
    public static int SOUND_Beeps = 0;
    public static int SOUND_Cheer = 1;
    public static int SOUND_Foul = 2;
    public static int SOUND_Jump = 3;
    public static int SOUND_Landing = 4;
    public static int SOUND_Meter = 5;
    public static int SOUND_Power = 6;
    public static int SOUND_Wind = 7;
}
