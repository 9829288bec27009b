/*
 * Process-wide mutable settings: a channel number, plus a test-plan switch and its plan number.
 */
package com.gartenix.consts;

public class GameConfig {
    public static long channel = 1L;
    public static boolean isTestPlan = false;
    public static int testPlan = 1;
}
