package com.ixrivex.locker.api.domain;

/**
 * A coupon (user/coupon); no field is read.
 */
public class MoneywrappedEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;
}
