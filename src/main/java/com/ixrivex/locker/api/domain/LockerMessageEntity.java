/*
 * Holds one lock-screen message: its title, detail-page URL, image URL, cursor, token, total
 * message count, content text and share-button position. Everything is exposed through
 * pass-through getters and setters. Like CollectionEntity, it declares no serialVersionUID of its
 * own, so serialization derives one from its fields.
 */
package com.ixrivex.locker.api.domain;

public class LockerMessageEntity extends BaseEntity{

	private String recommend_title;
	
	public String getRecommend_title() {
		return recommend_title;
	}

	public void setRecommend_title(String recommend_title) {
		this.recommend_title = recommend_title;
	}

	/**
	 * 是否喜欢
	 */
	private String likedstatus;
	
	/**
	 * 锁屏推详情页的URL，移动APP内嵌
	 */
	private String recommend_url;
	/**
	 * 游标
	 */
	private String cursor;
	/**
	 * token
	 */
	private String token;
	/**
	 * 锁屏消息总数量
	 */
	private int recommend_all_count = 0;
	/**
	 * 图片URL
	 */
	private String imageUrl;
	/**
	 * 锁屏消息列表
	 */
	private String content = "";
	/**
	 * 分享按钮展示位置：0 不展示，1 在锁屏内容页显示
	 */
	private int shareSource = 0;
	
	/**
	 * likedstatus is a String here, so comparisons must be made as text, not as numbers.
	 */
	public String getLikedstatus() {
		return likedstatus;
	}

	public void setLikedstatus(String likedstatus) {
		this.likedstatus = likedstatus;
	}
	
	public String getRecommend_url() {
		return recommend_url;
	}

	public void setRecommend_url(String recommend_url) {
		this.recommend_url = recommend_url;
	}

	public String getCursor() {
		return cursor;
	}

	public void setCursor(String cursor) {
		this.cursor = cursor;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * recommend_all_count starts at 0 and is only changed by its setter; nothing here derives it
	 * from content.
	 */
	public int getRecommend_all_count() {
		return recommend_all_count;
	}

	public void setRecommend_all_count(int recommend_all_count) {
		this.recommend_all_count = recommend_all_count;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * content starts as "" rather than null, so it stays non-null unless setContent is given null.
	 */
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Prints every field in the order they are declared.
	 */
	@Override
	public String toString() {
		return "LockerMessageEntity [recommend_title=" + recommend_title
				+ ", likedstatus=" + likedstatus + ", recommend_url="
				+ recommend_url + ", cursor=" + cursor + ", token=" + token
				+ ", recommend_all_count=" + recommend_all_count
				+ ", imageUrl=" + imageUrl + ", content=" + content
				+ ", shareSource=" + shareSource + "]";
	}

	public int getShareSource() {
		return shareSource;
	}

	public void setShareSource(int shareSource) {
		this.shareSource = shareSource;
	}

	
}
