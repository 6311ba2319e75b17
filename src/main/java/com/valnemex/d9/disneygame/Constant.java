/*
 * Holds shared static game state for the screens: ids for screen states, menu items, music and
 * loader sounds, star thresholds for the three abilities, scores, ability levels, screen size, and
 * the current state and menu index. These fields are plain statics that any class can read and
 * write, so each screen sees the changes the others make. DisneyLongJumpActivity fills in the
 * screen size and mainActivity in its onCreate.
 */
package com.valnemex.d9.disneygame;

import com.valnemex.d9.disneylongjump.DisneyLongJumpActivity;

/**
 * 游戏常用常量
 */
public class Constant {

    /**
     * Screen states; the state field below starts at STATE_PICK.
     */
    public static final int STATE_PICK = 1;
    public static final int STATE_HELP = 2;
    public static final int STATE_SCORE = 3;
    public static final int STATE_UPDATE = 4;
    public static final int STATE_START = 5;

    public static final int PICK_MENU_SCORE = 2;
    public static final int PICK_MENU_START = 3;
    public static final int PICK_MENU_HELP = 1;


    public static final int SCORE_MENU_HELP = 11;
    public static final int SCORE_MENU_HOME = 12;
    public static final int SCORE_MENU_RESET = 13;


    /**
     * These ids are the cases that DisneyLongJumpActivity.playMusic switches on to pick a raw
     * resource.
     */
    public static final int MUSIC_MAIN = 1;
    public static final int MUSIC_READY = 2;
    public static final int MUSIC_GAME = 3;

    /**
     * These ids are the keys of the activity's soundPoolMap, and they are the only ones initSounds
     * registers, so playSound works only with these three.
     */
    public static final int SOUND_LOADER_UPDATE = 9000;
    public static final int SOUND_LOADER_ANIM = 9001;
    public static final int SOUND_LOADER_CLICK = 9002;


    public static final int RESET_MENU_YES = 21;
    public static final int RESET_MENU_NO = 22;


    public static final int UPDATE_MENU_HELP = 31;
    public static final int UPDATE_MENU_SCORE = 32;
    public static final int UPDATE_MENU_RETURN = 33;
    public static final int UPDATE_MENU_START = 34;

    public static final int UPDATE_MENU_ABILITY1 = 35;
    public static final int UPDATE_MENU_ABILITY2 = 36;
    public static final int UPDATE_MENU_ABILITY3 = 37;

    /**
     * The star thresholds rise from 3 to 7 to 12, one for each ability.
     */
    public static final int ABILITY_ONE_STAR_NEED = 3;
    public static final int ABILITY_TWO_STAR_NEED = 7;
    public static final int ABILITY_THREE_STAR_NEED = 12;

    public static final int ABILITY_MENU_YES = 41;
    public static final int ABILITY_MENU_NO = 42;


    public static final int TARGET_SCORE = 30000;

    /**
     * Set from the display metrics in DisneyLongJumpActivity.onCreate, these stay 0 until that
     * runs.
     */
    public static int TOTAL_WIDTH;
    public static int TOTAL_HEIGHT;

    //星星数量
    public static int STAR_NUM;
    public static int TOTAL_SCORE;

    public static final int DRAW_SPACE = 30;

    //第一个积分
    public static int FIRST_SCORE = 0;
    //第二个积分
    public static int SECOND_SCORE  = 0;
    //第三个积分
    public static int THIRD_SCORE = 0;
    //第一个能力值
    public static int ABILITY_ONE_LEVEL = 0;
    //第二个能力值
    public static int ABILITY_TWO_LEVEL = 0;
    //第三个能力值
    public static int ABILITY_THREE_LEVEL = 0;


    //绘制的数字的大小
    public static int NUM_PAINT_SIZE;
    public static int TEXT_PAINT_SIZE;

    /**
     * Assigned first thing in onCreate, and read by the activity's handler to find MainLayout.
     */
    public static DisneyLongJumpActivity mainActivity;
    public static int state = STATE_PICK;

    //遥控器的位置，从0-4， 上下左右， 0表示无效
    public static int MENU_INDEX = PICK_MENU_START;
    public static int UPDATE_ABILITY_INDEX = 0;


}
