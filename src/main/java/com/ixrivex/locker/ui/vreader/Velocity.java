package com.ixrivex.locker.ui.vreader;

/**
 * Speed of a finished touch gesture in px/s, from VelocityTracker.
 */
public class Velocity {
	private float velocityX;
	private float velocityY;

	public void setVelocityX(float velocityX) {
		this.velocityX = velocityX;
	}

	public float getVelocityY() {
		return velocityY;
	}

	public void setVelocityY(float velocityY) {
		this.velocityY = velocityY;
	}
}
