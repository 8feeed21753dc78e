/*
 * Contract for the v4 image views that can be blurred to an integer radius.
 */
package com.ixrivex.locker.ui.v4;

public interface IBlurable {
    void blur(int radius);
}
