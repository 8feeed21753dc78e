package com.ixrivex.locker.service.common;

/**
 * Holder of the app task report type that PackageApi takes.
 */
public class PackageService {

	public static class ReportData {
	}
}
