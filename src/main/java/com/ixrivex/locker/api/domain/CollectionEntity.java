/*
 * Carries one pushed lock-screen item: ids, image and page URLs, a token, and like and share
 * figures, with plain getters and setters and a toString. It declares no serialVersionUID of its
 * own, so Java serialization derives one from the class shape, and adding or removing fields
 * changes it; the parent's public constant does not apply here.
 */
package com.ixrivex.locker.api.domain;

/**
 * 锁屏推内容图片信息
 *
 */
public class CollectionEntity extends BaseEntity {

	private String recommend_id;
	
	private String thumb_url_1;
	
	private String factory_name;
	
	public String getFactory_name() {
		return factory_name;
	}

	public void setFactory_name(String factory_name) {
		this.factory_name = factory_name;
	}

	public String getThumb_url_1() {
		return thumb_url_1;
	}

	public void setThumb_url_1(String thumb_url_1) {
		this.thumb_url_1 = thumb_url_1;
	}

	public String getRecommend_id() {
		return recommend_id;
	}

	public void setRecommend_id(String recommend_id) {
		this.recommend_id = recommend_id;
	}

	private String token;
	
	/**
	 * 点赞时间
	 */
	private int liked_time;

	private String name;
	
	private String url;

	private String factory_id;
	/**
	 * 点赞数
	 */
	private String liked_num;
	/**
	 * 0：默认，没有点赞 1：已点赞
	 */
	private int likedstatus;
	/**
	 * 分享数
	 */
	private String shared_num;
	
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getLiked_time() {
		return liked_time;
	}

	public void setLiked_time(int liked_time) {
		this.liked_time = liked_time;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFactory_id() {
		return factory_id;
	}

	public void setFactory_id(String factory_id) {
		this.factory_id = factory_id;
	}

	/**
	 * Like and share counts are kept as text, so any arithmetic on them must parse them first.
	 */
	public String getLiked_num() {
		return liked_num;
	}

	public void setLiked_num(String liked_num) {
		this.liked_num = liked_num;
	}

	public String getShared_num() {
		return shared_num;
	}

	public void setShared_num(String shared_num) {
		this.shared_num = shared_num;
	}

	/**
	 * Lists every field except factory_name.
	 */
	@Override
	public String toString() {
		return "CollectionEntity [recommend_id=" + recommend_id
				+ ",thumb_url_1=" + thumb_url_1 + ", token="
				+ token + ", liked_time=" + liked_time + ", name=" + name
				+ ", url=" + url + ", factory_id=" + factory_id
				+ ", liked_num=" + liked_num + ", likedstatus=" + likedstatus
				+ ", shared_num=" + shared_num + "]";
	}

	/**
	 * likedstatus is an int here, unlike the String of the same name in LockerMessageEntity.
	 */
	public int getLikedstatus() {
		return likedstatus;
	}

	public void setLikedstatus(int likedstatus) {
		this.likedstatus = likedstatus;
	}

	
}
