/*
 * clear() has an empty body.
 */
package com.admogo;

/** Stand-in for the AdMogo ad SDK: shows no ads, so there is nothing to clear. */
public class AdMogoManager {
    public static void clear() {
    }
}
