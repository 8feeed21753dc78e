/*
 * Holds the name, package and activity class of an app to be moved to the top, as plain text
 * fields with getters and setters; as a BaseEntity it is Serializable, but parseMap assigns none
 * of its String fields.
 */
package com.ixrivex.locker.api.domain;

/**
 * 需要置顶的包名
 *
 */
public class AppReorder extends BaseEntity{

	private static final long serialVersionUID = 1L;
	/**
	 * 置顶App名称
	 */
	private String application_name;
	/**
	 * 置顶App包名
	 */
	private String application_package;
	/**
	 * Activity的包名和类
	 */
	private String activity_class;
	
	public String getApplication_name() {
		return application_name;
	}
	public void setApplication_name(String application_name) {
		this.application_name = application_name;
	}
	public String getApplication_package() {
		return application_package;
	}
	public void setApplication_package(String application_package) {
		this.application_package = application_package;
	}
	public String getActivity_class() {
		return activity_class;
	}
	public void setActivity_class(String activity_class) {
		this.activity_class = activity_class;
	}
	
	
}
