/*
 * Builds solid rounded-rectangle drawables for the bar.
 */
package com.calletro.bottomtabbar;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

import java.util.Arrays;

class ShapeFactory {

    /**
     * A rounded rectangle of one colour, with the given corner radius in pixels.
     */
    static ShapeDrawable createShape(int cornerRadius, int color) {
        // RoundRectShape reads eight radii, an x and y pair per corner, so filling all eight gives
        // equal round corners; a null inset keeps the shape solid.
        float[] radii = new float[8];
        Arrays.fill(radii, cornerRadius);
        ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(radii, null, null));
        shape.getPaint().setColor(color);
        return shape;
    }
}
