/*
 * Interface for an object that can reset its layout to a given visibility and lock the screen.
 */
package com.ixrivex.locker.service;

public interface ILockable {
	void resetLayout(int visibility);
	void lockScreen();
}
