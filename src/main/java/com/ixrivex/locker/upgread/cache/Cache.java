/*
 * Holds one public static flag, check, which starts true and is shared across the process.
 */
package com.ixrivex.locker.upgread.cache;

public class Cache {
    public static boolean check=true;
}
