/*
 * Picks a magic brush colour at random from a fixed palette of ten opaque colours; the calls are
 * independent, so a colour can repeat.
 */
package com.eldezo.potraitmodecamera.Dslrcameraapp.Magicbursh;

import java.util.Random;

/**
 * The magic brush palette.
 */
public class GetColorList {

    private static final int[] COLORS = {
            0xFFFF1744, 0xFFFF9100, 0xFFFFEA00, 0xFF00E676, 0xFF00B0FF,
            0xFF2979FF, 0xFFD500F9, 0xFFFF4081, 0xFF76FF03, 0xFF1DE9B6
    };
    private static final Random random = new Random();

    public static int GetRandomColorList() {
        return COLORS[random.nextInt(COLORS.length)];
    }
}
