/*
 * Plays whole long jumps on a game view that Host hands a fake 1280x720 surface, with the view's
 * own update and draw threads running while the test thread sends keys. Progress is read only
 * through getState(), polled by Host.waitFor; the states seen here are 0 and 1 on the title, 2
 * during the run-up, 3 on the approach, 5 after a jump, 4 on a foul, and 7 at the result. The
 * After hook stops the view in game, so every test that opens one stores it there.
 */
package com.valnemex.d9.disneylongjump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;

import com.valnemex.d9.disneygame.Constant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class M_gameViewTest {
    private DisneyLongJumpActivity activity;
    private M_gameView game;

    @After
    public void stopGame() throws InterruptedException {
        if (game != null) {
            Host.stop(game);
        }
    }

    /** The new game on its surface, from the title to the run-up. */
    private void startGame() {
        activity = Host.launch();
        game = Host.startGame(activity);
        Host.surface(game);
        // The title must first reach state 1 and then state 2, each within five seconds, before
        // any key is sent.
        Host.waitFor(5000, () -> game.getState() == 1);
        Host.waitFor(5000, () -> game.getState() == 2);
    }

    /** Right presses raise the speed until the approach. */
    private void runUp() throws InterruptedException {
        // The very first Right must already give a positive speed; then up to 400 presses, 20 ms
        // apart, keep running until the state leaves 2, and it must have left it for 3.
        Host.key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(game.speed > 0);
        for (int i = 0; i < 400 && game.getState() == 2; i++) {
            Host.key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
            Thread.sleep(20);
        }
        assertEquals(3, game.getState());
    }

    @Test
    public void aGoodJumpBowsSavesTheScoreAndShowsTheResultMenu() throws InterruptedException {
        startGame();
        runUp();

        Set<Float> degrees = new HashSet<Float>();
        // Samples the gauge every 5 ms, at most 200 times, until it is within 10 degrees of -45: a
        // reading of -40 gives 5 and stops, a reading of -60 gives 15 and goes on.
        for (int i = 0; i < 200 && Math.abs(game.s_angle.getDegree() + 45) > 10; i++) {
            degrees.add(game.s_angle.getDegree());
            Thread.sleep(5);
        }
        assertTrue("the gauge swings", degrees.size() > 2);
        // Enter while the gauge is near -45 is the jump, which puts the game straight into state
        // 5.
        Host.key(activity, KeyEvent.KEYCODE_ENTER);
        assertEquals(5, game.getState());

        Host.waitFor(5000, () -> game.getState() == 7);
        assertTrue(game.s_timer.getMeters() > 0);
        // The only saved score, 10000, becomes both the best and the total, while the measured
        // distance just has to be positive.
        assertEquals(10000, Constant.FIRST_SCORE);
        assertEquals(10000, Constant.TOTAL_SCORE);
    }

    @Test
    public void noJumpBeforeTheSandLineIsAFoulWithNoScore() throws InterruptedException {
        startGame();
        runUp();

        // Without Enter the run goes past the line into state 4 and ends in state 7 with zero
        // meters and nothing added to the total.
        Host.waitFor(5000, () -> game.getState() == 4);
        Host.waitFor(5000, () -> game.getState() == 7);
        assertEquals(0f, game.s_timer.getMeters(), 0);
        assertEquals(0, Constant.TOTAL_SCORE);
    }

    @Test
    public void theResultMenuWrapsAndContinuePlaysAgainFromTheTitle() {
        startGame();
        game.gameFinish();
        GameConstant.MENU_INDEX = GameConstant.MENU_CONTINUE;

        // Left from Continue wraps to Help and Right comes back, and three Right presses come full
        // circle, as with three items.
        Host.key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(GameConstant.MENU_HELP, GameConstant.MENU_INDEX);
        Host.key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(GameConstant.MENU_CONTINUE, GameConstant.MENU_INDEX);
        Host.key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        Host.key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        Host.key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(GameConstant.MENU_CONTINUE, GameConstant.MENU_INDEX);

        Host.key(activity, KeyEvent.KEYCODE_ENTER);
        // Continue restarts from the title, state 0 with distance reset to 0, and goes on to state
        // 1.
        Host.waitFor(3000, () -> game.getState() == 0);
        assertEquals(0f, game.distance, 0);
        Host.waitFor(5000, () -> game.getState() == 1);
    }

    @Test
    public void noFrameIsDrawnWhileTheSurfaceIsGone() {
        activity = Host.launch();
        game = Host.startGame(activity);
        // Without Host.surface the view's own holder gives a null canvas, and a draw step run by
        // hand must then pass without error.
        game.surfaceCreated(game.getHolder());
        assertNull(game.getHolder().lockCanvas());
        game.OnDrawRepeat();
    }

    @Test
    public void abilityLevelsChooseTheirPresets() throws InterruptedException {
        activity = Host.launch();
        // Level 2 is set first, so the level 1 round has to overwrite the presets the first round
        // set, not just keep defaults.
        for (int level : new int[]{2, 1}) {
            Constant.ABILITY_ONE_LEVEL = Constant.ABILITY_TWO_LEVEL = Constant.ABILITY_THREE_LEVEL = level;
            final M_gameView previous = activity.gameView;
            activity.handler.sendEmptyMessage(DisneyLongJumpActivity.GO_GAME);
            Host.waitFor(1000, () -> activity.gameView != previous);
            game = activity.gameView;
            boolean bought = level == 2;
            assertEquals(bought ? GameConstant.Level2_MaxUpSpeed : GameConstant.Level1_MaxUpSpeed, GameConstant.MaxUpSpeed, 0);
            assertEquals(bought ? GameConstant.Level2_SensorBreak : GameConstant.Level1_SensorBreak, GameConstant.SensorBreak);
            assertEquals(bought ? GameConstant.Level2_AngleSpeed : GameConstant.Level1_AngleSpeed, GameConstant.AngleSpeed, 0);
            assertEquals(bought ? GameConstant.Level2_AngleMaxK : GameConstant.Level1_AngleMaxK, GameConstant.AngleMaxK, 0);
            assertEquals(bought ? GameConstant.Level2_NiceJumpRate : GameConstant.Level1_NiceJumpRate, GameConstant.NiceJumpRate, 0);
            Host.stop(game);
        }
    }

    @Test
    public void meterFlagsShowTheirLabels() {
        M_meterFlag flag = M_meterFlag.getMeterFlag(RuntimeEnvironment.getApplication(), 50, "500");
        flag.y = 100;
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        flag.onDraw(new Canvas(bitmap));
        flag.onDraw(new Canvas(bitmap));
        int[] pixels = new int[100 * 100];
        bitmap.getPixels(pixels, 0, 100, 0, 0, 100, 100);
        int text = 0;
        for (int pixel : pixels) {
            // Counts opaque dark pixels: alpha 255 with red 30 and green 40 counts, since 70 is
            // under 200, and more than ten of them show the label was drawn.
            text += Color.alpha(pixel) == 255 && Color.red(pixel) + Color.green(pixel) < 200 ? 1 : 0;
        }
        assertTrue("the label is drawn", text > 10);
    }
}
