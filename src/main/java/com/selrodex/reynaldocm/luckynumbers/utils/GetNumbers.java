/*
 * Draws three distinct numbers below BOUND from the instance's Random, redrawing the second and
 * third until they differ from those before.
 */
package com.selrodex.reynaldocm.luckynumbers.utils;

import com.selrodex.reynaldocm.luckynumbers.models.Numbers;

import java.util.Random;

/** Draws the lucky numbers: three different whole numbers from 0 to 99. */
public class GetNumbers {
    private static final int BOUND = 100;
    private final Random random = new Random();

    public static Numbers getNumbers(GetNumbers source) {
        int first = source.random.nextInt(BOUND);
        int second;
        do {
            second = source.random.nextInt(BOUND);
        } while (second == first);
        int third;
        // Example: first 42, second 7; a third draw of 7 or 42 loops again, and each retry has at
        // most a 2 in 100 chance of repeating.
        do {
            third = source.random.nextInt(BOUND);
        } while (third == first || third == second);
        return new Numbers(first, second, third);
    }
}
