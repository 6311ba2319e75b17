/*
 * Drives the launcher's menus with key presses and taps on an activity set up by Host, and reads
 * the results from the static fields of Constant (screen state, selected item, scores, stars,
 * ability levels) and from the data source of the activity's music player. Scores are fed by
 * calling Score.saveScore directly, and a later Host.launch checks that values still hold in a
 * fresh activity. Tests that open a game keep it in the game field so the After hook can stop its
 * threads.
 */
package com.valnemex.d9.disneylongjump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.valnemex.d9.disneygame.Constant;
import com.valnemex.d9.disneygame.Score;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Native graphics make draw calls paint real pixels, and at mdpi one dp is one pixel, so the
 * qualifiers give a 1280 by 720 landscape screen, the size of every bitmap drawn here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LoaderSurfaceViewTest {
    private static final int LEFT = KeyEvent.KEYCODE_DPAD_LEFT;
    private static final int RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT;
    private static final int ENTER = KeyEvent.KEYCODE_ENTER;

    /**
     * Stays null unless a test opens a game, and a test clears it once the game has been left, so
     * stopGame only acts on a view that may still be running.
     */
    private M_gameView game;

    @After
    public void stopGame() throws InterruptedException {
        if (game != null) {
            Host.stop(game);
        }
    }

    private static void keys(DisneyLongJumpActivity activity, int... keyCodes) {
        for (int keyCode : keyCodes) {
            Host.key(activity, keyCode);
        }
    }

    private static void touch(DisneyLongJumpActivity activity, int x, int y) {
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Draws the menu once on the UI thread, so a fault in drawing a screen fails the test. */
    private static void draw(DisneyLongJumpActivity activity) {
        activity.loaderView.onDraw(new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void startOnTheAbilityScreenOpensAGameWithItsMusic() {
        DisneyLongJumpActivity activity = Host.launch();

        Host.key(activity, ENTER);
        assertEquals(Constant.STATE_UPDATE, Constant.state);
        assertEquals(Host.music(R.raw.loader_ready), shadowOf(activity.musicPlayer).getDataSource());
        draw(activity);

        game = Host.startGame(activity);
        assertEquals(Constant.STATE_START, Constant.state);
        assertSame(game, ((LinearLayout) activity.findViewById(R.id.MainLayout)).getChildAt(0));
        assertEquals(Host.music(R.raw.loader_game), shadowOf(activity.musicPlayer).getDataSource());
        assertTrue(activity.musicPlayer.isPlaying());
    }

    @Test
    public void theScoreScreenShowsSavedScoresAndResetAsksFirst() {
        Host.launch();
        Score.saveScore(12000);
        DisneyLongJumpActivity activity = Host.launch();
        assertEquals(12000, Constant.FIRST_SCORE);

        touch(activity, 640, 585);
        assertEquals(Constant.STATE_SCORE, Constant.state);
        draw(activity);

        // Right then Enter brings up the reset question with No selected; Enter on No goes back to
        // the reset item and leaves 12000 in place.
        keys(activity, RIGHT, ENTER);
        assertEquals(Constant.RESET_MENU_NO, Constant.MENU_INDEX);
        draw(activity);
        Host.key(activity, ENTER);
        assertEquals(Constant.SCORE_MENU_RESET, Constant.MENU_INDEX);
        assertEquals(12000, Constant.FIRST_SCORE);

        // Enter, Left, Enter asks again, moves to the other answer and confirms, which zeroes both
        // the best score and the total; a new launch still reads 0.
        keys(activity, ENTER, LEFT, ENTER);
        assertEquals(0, Constant.FIRST_SCORE);
        assertEquals(0, Constant.TOTAL_SCORE);
        Host.launch();
        assertEquals(0, Constant.FIRST_SCORE);
    }

    @Test
    public void buyingAnAbilityNeedsEnoughStarsAndSpendsThem() {
        DisneyLongJumpActivity activity = Host.launch();
        Score.saveScore(2 * Constant.TARGET_SCORE);
        keys(activity, ENTER, RIGHT, ENTER);
        assertEquals(Constant.ABILITY_MENU_NO, Constant.MENU_INDEX);
        draw(activity);

        // With two stars this buy attempt leaves ability one at level 1 and keeps both stars,
        // though the selection lands on the first ability item.
        keys(activity, LEFT, ENTER);
        assertEquals(Constant.UPDATE_MENU_ABILITY1, Constant.MENU_INDEX);
        assertEquals(1, Constant.ABILITY_ONE_LEVEL);
        assertEquals(2, Constant.STAR_NUM);

        Score.saveScore(Constant.TARGET_SCORE);
        // One more target's worth brings the stars to three, and the same keys now raise ability
        // one to level 2, use all three stars and play the upgrade sound.
        keys(activity, ENTER, LEFT, ENTER);
        assertEquals(2, Constant.ABILITY_ONE_LEVEL);
        assertEquals(0, Constant.STAR_NUM);
        SoundPool pool = ReflectionHelpers.getField(activity, "soundPool");
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.loader_update));

        Score.saveScore(3 * Constant.TARGET_SCORE);
        // A third try with three fresh stars spends none of them, and the relaunch shows the
        // levels and stars unchanged.
        keys(activity, ENTER, LEFT, ENTER);
        assertEquals(3, Constant.STAR_NUM);
        Host.launch();
        assertEquals(2, Constant.ABILITY_ONE_LEVEL);
        assertEquals(1, Constant.ABILITY_TWO_LEVEL);
        assertEquals(3, Constant.STAR_NUM);
    }

    @Test
    public void homeAndHelpOnTheResultMenuGoBackToTheMenus() throws InterruptedException {
        DisneyLongJumpActivity activity = Host.launch();
        LinearLayout main = activity.findViewById(R.id.MainLayout);
        ShadowSensorManager sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // Both rounds use one activity, so the Help round starts its game from where the Home
        // round left the menus; played keeps each round's view after gameView and game are
        // cleared.
        for (int item : new int[]{GameConstant.MENU_HOME, GameConstant.MENU_HELP}) {
            final M_gameView played = game = Host.startGame(activity);
            assertTrue(sensors.hasListener(played));
            Host.surface(game);
            Host.waitFor(8000, () -> game.getState() == 2);
            game.gameFinish();
            GameConstant.MENU_INDEX = item;
            Host.key(activity, ENTER);
            Host.waitFor(3000, () -> activity.gameView == null);
            assertSame(activity.loaderView, main.getChildAt(0));
            assertEquals(Host.music(R.raw.loader_main), shadowOf(activity.musicPlayer).getDataSource());
            // The sensor listener can still be registered after gameView is already null, so this
            // polls for up to a second.
            Host.waitFor(1000, () -> !sensors.hasListener(played));
            game = null;
            Host.waitFor(1000, () -> Host.curtain(activity).isDestroied);
            // Home lands on the main menu with Start selected; Help opens the help screen, which
            // Right leaves for the main menu.
            if (item == GameConstant.MENU_HOME) {
                assertEquals(Constant.STATE_PICK, Constant.state);
                assertEquals(Constant.PICK_MENU_START, Constant.MENU_INDEX);
            } else {
                assertEquals(Constant.STATE_HELP, Constant.state);
                draw(activity);
                Host.key(activity, RIGHT);
                assertEquals(Constant.STATE_PICK, Constant.state);
            }
        }
    }

    @Test
    public void saveScoreKeepsTheBestThreeInOrderAndEarnsAStarPerTarget() {
        Host.launch();
        Score.saveScore(20000);
        Score.saveScore(5000);
        assertEquals(0, Constant.STAR_NUM);
        // No single score here earns a star, yet 10000 lifts the running total to 35000 and brings
        // the first one, so stars follow the total.
        Score.saveScore(10000);
        assertEquals(20000, Constant.FIRST_SCORE);
        assertEquals(10000, Constant.SECOND_SCORE);
        assertEquals(5000, Constant.THIRD_SCORE);
        assertEquals(1, Constant.STAR_NUM);

        // 25000 pushes 5000 out of the best three and 1000 never enters, while the total 61000
        // still counts all five scores.
        Score.saveScore(25000);
        Score.saveScore(1000);
        assertEquals(25000, Constant.FIRST_SCORE);
        assertEquals(20000, Constant.SECOND_SCORE);
        assertEquals(10000, Constant.THIRD_SCORE);
        assertEquals(61000, Constant.TOTAL_SCORE);
        assertEquals(2, Constant.STAR_NUM);
        Constant.STAR_NUM = 0;
        // With STAR_NUM zeroed, a single score just short of two targets still yields two stars,
        // which a count from that score alone would not give.
        Score.saveScore(Constant.TARGET_SCORE * 2 - 1000);
        assertEquals(2, Constant.STAR_NUM);
    }
}
