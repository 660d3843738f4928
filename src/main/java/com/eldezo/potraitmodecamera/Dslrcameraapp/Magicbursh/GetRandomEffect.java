/*
 * Holds one brush stamp at a touch point with random picks: a cell index from 0 to the brush's
 * columns times rows minus one, an angle of 0 to 44, a flip of 0 or 1, and a color from
 * GetColorList.
 */
package com.eldezo.potraitmodecamera.Dslrcameraapp.Magicbursh;

import java.util.Random;

public class GetRandomEffect {
    public float x;
    public float y;
    public int cell;
    public int angle;
    public int flip;
    public int color = GetColorList.GetRandomColorList();

    public GetRandomEffect(float x, float y, BrushEffectLoad brush) {
        this.x = x;
        this.y = y;
        Random randomNumber = new Random();
        // nextInt throws IllegalArgumentException if columns times rows is zero or less.
        this.cell = randomNumber.nextInt(brush.GetColumn() * brush.GetRow());
        this.angle = randomNumber.nextInt(45);
        this.flip = randomNumber.nextInt(2);
    }
}
