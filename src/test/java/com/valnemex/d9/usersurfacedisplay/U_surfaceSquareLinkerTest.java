/*
 * Checks how a square linker steps through frame queues read from asset prefixes: a queue that
 * stays on its last frame, one that wraps, and virtual queues added later that reuse frames of
 * another queue. Bitmaps are only there after update or addActiveQueue.
 */
package com.valnemex.d9.usersurfacedisplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class U_surfaceSquareLinkerTest {
    /** Queue 0: the blank anchor, once; queue 1: the four countdown numbers, looping. */
    private U_surfaceSquareLinker linker() {
        return new U_surfaceSquareLinker(RuntimeEnvironment.getApplication(),
                new String[]{"ui/anchor_", "ui/countdown/num_"}, new int[]{0, 1, 0, 1, 4, 1});
    }

    private static Bitmap frame(U_surfaceSquareLinker linker, int queue, int frame) {
        linker.showFrame(queue, frame);
        return linker.getBitmap();
    }

    @Test
    public void queuesEndByLoopingOrByStaying() {
        U_surfaceSquareLinker linker = linker();
        assertEquals(0, linker.posQ);
        U_surfaceSquareLinker.Square blank = linker.getCurrentFrame();
        assertNull(blank.next);
        // On the queue that does not loop, nextFrame returns false and keeps the single frame.
        assertFalse(linker.nextFrame());
        assertSame(blank, linker.getCurrentFrame());

        linker.showFrame(1);
        U_surfaceSquareLinker.Square first = linker.getCurrentFrame();
        linker.showFrame(1, 2);
        // On the looping queue, nextFrame returns true both on reaching the last frame and on
        // wrapping back to the first, and stays on queue 1.
        assertTrue(linker.nextFrame());
        assertNull(linker.getCurrentFrame().next);
        assertTrue(linker.nextFrame());
        assertSame(first, linker.getCurrentFrame());
        assertEquals(1, linker.posQ);
    }

    @Test
    public void virtualQueuesFollowOnAndShowTheirListedFramesInOrder() {
        U_surfaceSquareLinker linker = linker();
        linker.addVirtualQueue("back", false, 1, new int[]{3, 3, 0});
        linker.addVirtualQueue("blank", true, 0, new int[]{0, 0});
        // Two virtual queues join the two real ones, as indexes 2 and 3.
        assertEquals(4, linker.getQueuesSize());

        linker.showFrame(2);
        assertNull("drawing never decodes", linker.getBitmap());
        linker.update();
        // Virtual frames 0 and 1 both list frame 3 of queue 1, so after update they share one
        // bitmap.
        assertSame(frame(linker, 2, 0), frame(linker, 2, 1));
        linker.addActiveQueue(1);
        // After addActiveQueue(1), queue 1's frames 3 and 0 are the very bitmaps that virtual
        // frames 0 and 2 show.
        assertSame(frame(linker, 1, 3), frame(linker, 2, 0));
        assertSame(frame(linker, 1, 0), frame(linker, 2, 2));
        // The queue added with false stays on its last frame, while the one added with true
        // returns true and remains queue 3.
        assertFalse(linker.nextFrame());

        linker.showFrame(3, 1);
        assertTrue(linker.nextFrame());
        assertEquals(3, linker.posQ);
    }
}
