/*
 * Uses the calling thread's own generator, so callers never contend for a lock. min must be less
 * than max or IllegalArgumentException is thrown.
 */
package com.gartenix.util;

import java.util.concurrent.ThreadLocalRandom;

public class RandomUtil {

    /**
     * From min inclusive to max exclusive.
     */
    public static int nextInt(int min, int max) {
        return ThreadLocalRandom.current().nextInt(min, max);
    }
}
