/*
 * Holds one wallpaper record as fourteen string fields, with a plain getter and setter for each
 * and a toString that prints them all. It has no logic or validation of its own and adds nothing
 * to BaseEntity beyond these fields.
 */
package com.ixrivex.locker.api.domain;

public class V4WallpagerEntity extends BaseEntity {

	/**
	 * Every field starts as an empty string rather than null, so a getter returns "" until its
	 * setter runs. Setters store whatever they are given, including null.
	 */
	private String id = "";
	private String name = "";
	private String subtitle = "";
	private String description = "";
	private String recommend_sign = "";
	/**
	 * Numeric-looking values such as sort, the counts and the times are kept as text, so comparing
	 * them as strings orders "10" before "9". Parse them first before ordering them or doing
	 * arithmetic.
	 */
	private String sort = "";
	private String is_used = "";
	private String download_num = "";
	private String use_num = "";
	private String version = "";
	private String create_time = "";
	private String update_time = "";
	private String thumb_url = "";
	private String pic_num = "";
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSubtitle() {
		return subtitle;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getRecommend_sign() {
		return recommend_sign;
	}
	public void setRecommend_sign(String recommend_sign) {
		this.recommend_sign = recommend_sign;
	}
	public String getSort() {
		return sort;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	public String getIs_used() {
		return is_used;
	}
	public void setIs_used(String is_used) {
		this.is_used = is_used;
	}
	public String getDownload_num() {
		return download_num;
	}
	public void setDownload_num(String download_num) {
		this.download_num = download_num;
	}
	public String getUse_num() {
		return use_num;
	}
	public void setUse_num(String use_num) {
		this.use_num = use_num;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getUpdate_time() {
		return update_time;
	}
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
	public String getThumb_url() {
		return thumb_url;
	}
	public void setThumb_url(String thumb_url) {
		this.thumb_url = thumb_url;
	}
	public String getPic_num() {
		return pic_num;
	}
	public void setPic_num(String pic_num) {
		this.pic_num = pic_num;
	}
	
	@Override
	public String toString() {
		// Fields are joined in declaration order, and a field set to null prints as the word null.
		return "V4WallpagerEntity [id=" + id + ", name=" + name + ", subtitle="
				+ subtitle + ", description=" + description
				+ ", recommend_sign=" + recommend_sign + ", sort=" + sort
				+ ", is_used=" + is_used + ", download_num=" + download_num
				+ ", use_num=" + use_num + ", version=" + version
				+ ", create_time=" + create_time + ", update_time="
				+ update_time + ", thumb_url=" + thumb_url + ", pic_num="
				+ pic_num + "]";
	}

}
