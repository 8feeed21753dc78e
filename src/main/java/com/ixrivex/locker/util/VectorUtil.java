/*
 * Plane geometry helpers on PointF: a point on a circle, the angle of a line and the distance
 * between two points.
 */
package com.ixrivex.locker.util;

import android.graphics.PointF;

public class VectorUtil {

	/**
	 * @param center 圆心.
	 * @param radius 半径.
	 * @param degrees 角度.
	 */
	public static PointF arcPoint(PointF center, double radius, double degrees) {
		PointF point = new PointF(0, 0);
		// Each coordinate is cast to int, which cuts off the fraction toward zero. For example,
		// center (0,0), radius 10 and 45 degrees give about 7.07, which becomes (7,7).
		point.x = (int) (center.x + Math.cos(Math.toRadians(degrees)) * radius);
		point.y = (int) (center.y + Math.sin(Math.toRadians(degrees)) * radius);
		return point;
	}

	public static float arcDegrees(PointF srcPoint, PointF point) {
		// atan of the slope only covers -90 to 90 degrees, so the points (1,1) and (-1,-1) from
		// (0,0) both give 45. Equal x values give ±90 through float infinity, and two equal points
		// give NaN.
		float degrees = (float) (Math.atan((point.y - srcPoint.y) / (point.x - srcPoint.x)) / Math.PI * 180);
		return degrees;
	}
	
	//两点之间的距离
	public static double distancePoint(PointF p1, PointF p2) {
		float a = Math.abs(p1.x - p2.x);
		float b = Math.abs(p1.y - p2.y);
		return Math.sqrt(Math.pow(a, 2) + Math.pow(b, 2));
	}
}
