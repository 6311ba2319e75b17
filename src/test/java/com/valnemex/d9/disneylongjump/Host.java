package com.valnemex.d9.disneylongjump;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.valnemex.d9.usersurfacedisplay.U_repeatThread;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Plays the host's part for the tests: the music sources, the launch and a surface to draw on. */
final class Host {
    static final int[] MUSIC = {R.raw.loader_main, R.raw.loader_ready, R.raw.loader_game};

    static DataSource music(int raw) {
        return DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("android.resource://com.valnemex.d9.disneylongjump/" + raw));
    }

    /** The activity set up as a launch does, its music tracks playable. */
    static ActivityController<DisneyLongJumpActivity> setup() {
        for (int raw : MUSIC) {
            ShadowMediaPlayer.addMediaInfo(music(raw), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        return Robolectric.buildActivity(DisneyLongJumpActivity.class).setup();
    }

    static DisneyLongJumpActivity launch() {
        return setup().get();
    }

    static void key(DisneyLongJumpActivity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /** Enter on the main menu and on the ability screen: the curtain, then the game view. */
    static M_gameView startGame(DisneyLongJumpActivity activity) {
        key(activity, KeyEvent.KEYCODE_ENTER);
        key(activity, KeyEvent.KEYCODE_ENTER);
        waitFor(3000, () -> activity.gameView != null);
        return activity.gameView;
    }

    /** Lets the title run out, then stops the game's threads as the result menu's Home does. */
    static void stop(M_gameView view) throws InterruptedException {
        Thread title = view.showTitle;
        if (title != null) {
            title.join();
        }
        view.onUpdateRepeter.is_refrush = false;
        view.onDrawRepeater.is_refrush = false;
    }

    /** The thread of the last curtain. */
    static U_repeatThread curtain(DisneyLongJumpActivity activity) {
        return ReflectionHelpers.getField(activity.animView, "repeater");
    }

    /** Runs the UI thread's messages until done holds, for at most ms milliseconds. */
    static void waitFor(long ms, BooleanSupplier done) {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Hands the view a created 1280x720 surface; each frame that the view posts is copied to the
     * returned bitmap, which the reader locks.
     */
    static Bitmap surface(SurfaceHolder.Callback view) {
        final Bitmap back = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        final Bitmap screen = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        view.surfaceCreated(new SurfaceHolder() {
            public Canvas lockCanvas() {
                return new Canvas(back);
            }

            public Canvas lockCanvas(Rect dirty) {
                return lockCanvas();
            }

            public void unlockCanvasAndPost(Canvas canvas) {
                synchronized (screen) {
                    screen.eraseColor(0);
                    new Canvas(screen).drawBitmap(back, 0, 0, null);
                }
            }

            public void addCallback(Callback callback) {
            }

            public void removeCallback(Callback callback) {
            }

            public boolean isCreating() {
                return false;
            }

            public void setType(int type) {
            }

            public void setFixedSize(int width, int height) {
            }

            public void setSizeFromLayout() {
            }

            public void setFormat(int format) {
            }

            public void setKeepScreenOn(boolean screenOn) {
            }

            public Rect getSurfaceFrame() {
                return new Rect(0, 0, 1280, 720);
            }

            public Surface getSurface() {
                return null;
            }
        });
        return screen;
    }
}
