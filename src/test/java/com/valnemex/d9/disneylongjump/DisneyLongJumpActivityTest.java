/*
 * Robolectric tests of the game's activity. Launching shows the menu with its music and can play
 * each effect, the music follows the activity lifecycle, Back asks before exiting, and the volume
 * keys step the music stream within its range. Static Constant fields are checked after launch,
 * once the activity's startup has set them.
 */
package com.valnemex.d9.disneylongjump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.valnemex.d9.disneygame.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/**
 * Native graphics and a 1280x720 dp landscape mdpi screen, where one dp is one pixel, so the
 * expected TOTAL_WIDTH and TOTAL_HEIGHT are 1280 and 720.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class DisneyLongJumpActivityTest {

    @Test
    public void startShowsTheMenuWithItsSoundsAndMusic() {
        DisneyLongJumpActivity activity = Host.launch();

        // Each view must be the first child of its layout: the menu in MainLayout and the curtain
        // view in AnimLayout.
        assertSame(activity.loaderView, ((LinearLayout) activity.findViewById(R.id.MainLayout)).getChildAt(0));
        assertSame(activity.animView, ((LinearLayout) activity.findViewById(R.id.AnimLayout)).getChildAt(0));
        assertEquals(Constant.STATE_PICK, Constant.state);
        assertEquals(Constant.PICK_MENU_START, Constant.MENU_INDEX);
        assertEquals(1280, Constant.TOTAL_WIDTH);
        assertEquals(720, Constant.TOTAL_HEIGHT);
        assertEquals(Host.music(R.raw.loader_main), shadowOf(activity.musicPlayer).getDataSource());
        assertTrue(activity.musicPlayer.isPlaying());

        activity.playSound(Constant.SOUND_LOADER_UPDATE);
        activity.playSound(Constant.SOUND_LOADER_ANIM);
        activity.playSound(Constant.SOUND_LOADER_CLICK);
        // The pool is a private field, read by reflection so its shadow can report which raw
        // resources were played.
        ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getField(activity, "soundPool"));
        assertTrue(pool.wasResourcePlayed(R.raw.loader_update));
        assertTrue(pool.wasResourcePlayed(R.raw.loader_anim));
        assertTrue(pool.wasResourcePlayed(R.raw.loader_click));
    }

    @Test
    public void musicPausesWithTheAppContinuesWhenItReturnsAndEndsWithIt() {
        ActivityController<DisneyLongJumpActivity> controller = Host.setup();
        DisneyLongJumpActivity activity = controller.get();

        // Pausing must stop the music and resuming must restart it; after the full teardown the
        // player must reach END, meaning it was released.
        controller.pause();
        assertFalse(activity.musicPlayer.isPlaying());
        controller.resume();
        assertTrue(activity.musicPlayer.isPlaying());
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.musicPlayer).getState());
    }

    @Test
    public void backAsksBeforeItExitsAndCancelKeepsTheGame() {
        DisneyLongJumpActivity activity = Host.launch();

        Host.key(activity, KeyEvent.KEYCODE_BACK);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("是否退出游戏?", shadowOf(dialog).getTitle().toString());
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the queued main-looper work so the dialog's dismissal has happened before it is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // Cancelling keeps the activity open and leaves the menu state as it was.
        assertEquals(Constant.STATE_PICK, Constant.state);
    }

    @Test
    public void volumeKeysStepTheMusicStreamWithinItsRange() {
        DisneyLongJumpActivity activity = Host.launch();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // Starts one below the maximum so the first press reaches it and the second shows the
        // limit; the down key is checked the same way from 1 to 0.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max - 1, 0);
        Host.key(activity, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        Host.key(activity, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        Host.key(activity, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        Host.key(activity, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
