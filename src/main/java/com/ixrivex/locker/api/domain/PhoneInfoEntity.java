/*
 * Holds phone number and CPU text with no accessors, reachable only through reflection or
 * serialization.
 */
package com.ixrivex.locker.api.domain;

/**
 * 手机厂商实体
 *
 *
 */
public class PhoneInfoEntity extends BaseEntity{
	
	private String phoneNum;
	
	private String cpu;
}
