package com.valnemex.d9.disneygame;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 积分存档: the best three scores, the total, the stars and the ability levels, kept in
 * SharedPreferences so a new launch shows them.
 */
public class Score {

    private static SharedPreferences preferences() {
        return Constant.mainActivity.getSharedPreferences("score", Context.MODE_PRIVATE);
    }

    /**
     * Loads the saved values into Constant. An ability is at level 1 until bought, 2 once bought.
     */
    public static void getScore() {
        SharedPreferences p = preferences();
        Constant.FIRST_SCORE = p.getInt("FIRST_SCORE", 0);
        Constant.SECOND_SCORE = p.getInt("SECOND_SCORE", 0);
        Constant.THIRD_SCORE = p.getInt("THIRD_SCORE", 0);
        Constant.TOTAL_SCORE = p.getInt("TOTAL_SCORE", 0);
        Constant.STAR_NUM = p.getInt("STAR_NUM", 0);
        Constant.ABILITY_ONE_LEVEL = p.getInt("ABILITY_ONE_LEVEL", 1);
        Constant.ABILITY_TWO_LEVEL = p.getInt("ABILITY_TWO_LEVEL", 1);
        Constant.ABILITY_THREE_LEVEL = p.getInt("ABILITY_THREE_LEVEL", 1);
    }

    /**
     * Adds a game's score: it takes its place among the best three, the total grows by it and a
     * star is earned each time the total passes another TARGET_SCORE.
     */
    public static void saveScore(int score) {
        Constant.STAR_NUM += (Constant.TOTAL_SCORE + score) / Constant.TARGET_SCORE
                - Constant.TOTAL_SCORE / Constant.TARGET_SCORE;
        Constant.TOTAL_SCORE += score;
        if (score > Constant.FIRST_SCORE) {
            Constant.THIRD_SCORE = Constant.SECOND_SCORE;
            Constant.SECOND_SCORE = Constant.FIRST_SCORE;
            Constant.FIRST_SCORE = score;
        } else if (score > Constant.SECOND_SCORE) {
            Constant.THIRD_SCORE = Constant.SECOND_SCORE;
            Constant.SECOND_SCORE = score;
        } else if (score > Constant.THIRD_SCORE) {
            Constant.THIRD_SCORE = score;
        }
        save();
    }

    /** Saves every value that getScore loads. */
    public static void save() {
        preferences().edit()
                .putInt("FIRST_SCORE", Constant.FIRST_SCORE)
                .putInt("SECOND_SCORE", Constant.SECOND_SCORE)
                .putInt("THIRD_SCORE", Constant.THIRD_SCORE)
                .putInt("TOTAL_SCORE", Constant.TOTAL_SCORE)
                .putInt("STAR_NUM", Constant.STAR_NUM)
                .putInt("ABILITY_ONE_LEVEL", Constant.ABILITY_ONE_LEVEL)
                .putInt("ABILITY_TWO_LEVEL", Constant.ABILITY_TWO_LEVEL)
                .putInt("ABILITY_THREE_LEVEL", Constant.ABILITY_THREE_LEVEL)
                .commit();
    }

    /** Clears every saved value and loads the cleared ones. */
    public static void resetScore() {
        preferences().edit().clear().commit();
        getScore();
    }
}
