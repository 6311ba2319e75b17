/*
 * Checks that a sprite drawn with a rotation reports a bounding frame around all its turned
 * corners, and that hitSprite finds a small sprite lying inside the turned square.
 */
package com.valnemex.d9.usersurfacedisplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class U_surfaceSpriteDisplayTest {
    /**
     * Builds a square sprite at the given place and angle and draws it once on a 300x300 canvas
     * before its frame is read.
     */
    private static U_surfaceSpriteDisplay drawn(int size, float x, float y, float rotation) {
        U_surfaceSpriteDisplay sprite = new U_surfaceSpriteDisplay(Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888));
        sprite.x = x;
        sprite.y = y;
        sprite.rotation = rotation;
        sprite.onDraw(new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
        return sprite;
    }

    @Test
    public void aTurnedSpriteFramesAllItsCornersAndHitsWhatOverlapsThem() {
        // Turned by 150 degrees about its first corner, which then holds the greatest x.
        U_surfaceSpriteDisplay sprite = drawn(100, 200, 200, 150);
        // The other corners come near (113.4, 250), (150, 113.4) and (63.4, 163.4), so x peaks at
        // 200 and y at 250; the point (190, 195) lies inside the turned square.
        assertEquals(200, sprite.getFrame().right, 0.01);
        assertEquals(250, sprite.getFrame().bottom, 0.01);
        assertTrue(sprite.hitSprite(drawn(2, 190, 195, 0), false));
    }
}
