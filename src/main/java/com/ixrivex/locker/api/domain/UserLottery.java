/*
 * Describes one earning record, from a lottery red packet or a recommendation, with its status,
 * amount and timestamps, plus details of the linked red-packet link and recommended item. Status
 * and type are int codes to be matched against the constants declared at the top. All accessors
 * pass values through unchecked. Numeric fields start at 0, 0.00f or TYPE_LOTTERY, and strings
 * start as "" or null. Because its numeric fields are primitives, BaseEntity.parseMap assigns none
 * of them.
 */
package com.ixrivex.locker.api.domain;

/**
 * 收益实体类
 * 
 */
public class UserLottery extends BaseEntity{
	private static final long serialVersionUID = 1L;
	/**
	 * 待开奖收益状态：待开奖
	 */
	public static final int STATUS_PENDING = 1;
	/**
	 * 待开奖收益状态：中奖
	 */
	public static final int STATUS_WIN = 2;
	/**
	 * 待开奖收益状态：未中奖
	 */
	public static final int STATUS_LOSE = 3;
	/**
	 * 待开奖收益状态：删除
	 */
	public static final int STATUS_CLOSE = 4;
	
	/**
	 * 抽奖奖金
	 */
	public static final int TYPE_LOTTERY = 1;
	/**
	 * 推荐奖金
	 */
	public static final int TYPE_RECOMMEND = 2;
	
	/**
	 * 收益ID
	 */
	private int id = 0;
	/**
	 * 用户id
	 */
	private int user_id = 0;
	/**
	 * 关联的推荐id或红包id
	 */
	private int customer_id = 0;
	/**
	 * 关联的锁屏推红包链接id
	 */
	private int lottery_id = 0;
	/**
	 * 收益关联的类型
	 */
	private int type = TYPE_LOTTERY;
	/**
	 * 关联的推荐Token或红包Token
	 */
	private String token = "";
	/**
	 * 收益状态：1:等待开奖 2：中奖 3:未中奖
	 */
	private int status = 0;
	/**
	 * AOD是否点过赞：0：默认，没有点赞 1：已点赞
	 */
	private int likedstatus = 0;
	/**
	 * 推送成功的状态, 0未推送，1推送失败，2 推送成功
	 */
	private int pushstatus = 0;
	
	/**
	 * 待开奖金额
	 */
	private float amount = 0.00f;
	/**
	 * 创建时间
	 */
	private long create_time = 0 ;
	/**
	 * 中奖/退出时间
	 */
	private long update_time = 0 ;
	/**
	 * 锁屏推红包链接名称
	 */
	private String lottery_name;

	private String factory_name;
	/**
	 * These accessors appear above the recommend_factory_name field, which is declared further
	 * down; Java allows this.
	 */
	public String getRecommend_factory_name() {
			return recommend_factory_name;
		}

		public void setRecommend_factory_name(String recommend_factory_name) {
			this.recommend_factory_name = recommend_factory_name;
		}
	public String getFactory_name() {
		return factory_name;
	}

	public void setFactory_name(String factory_name) {
		this.factory_name = factory_name;
	}
	
	/**
	 * 推荐的商品名称
	 */
	private String recommend_factory_name;
	
	/**
	 * 商品一代图slt
	 */
	private String thumb_url_1;
	/**
	 * 红包一代图slt 
	 */
	private String recommend_thumb_url_1;
	/**
	 * 红包二代图middle
	 */
	private String recommend_thumb_url_2;
	
	/**
	 * 红包三代图big
	 */
	private String recommend_thumb_url_3;

	/**
	 * 锁屏推红包链接的中奖概率
	 */
	private float lottery_rate = 0.00f;
	/**
	 * 锁屏推红包链接的红包固定金额
	 */
	private float lottery_amount = 0.00f;
	
	/**
	 * 锁屏推红包链接的红包最大金额
	 */
	private float lottery_maxamount = 0.00f;
	/**
	 * 锁屏推红包链接 连接地址
	 */
	private String lottery_icon = "";
	/**
	 * 锁屏推红包链接的有效时间
	 */
	private long lottery_expire_time = 0;
	
	private long lottery_create_time = 0;
	
	private long lottery_update_time = 0;
	
	private String recommend_url;
	
	private String recommend_name;
	/**
	 * 点赞数
	 */
	private int recommend_liked_num = 0;
	
	/**
	 * 分享数
	 */
	private int recommend_shared_num = 0;
	
	public String getThumb_url_1() {
		return thumb_url_1;
	}

	public void setThumb_url_1(String thumb_url_1) {
		this.thumb_url_1 = thumb_url_1;
	}

	public String getRecommend_thumb_url_1() {
		return recommend_thumb_url_1;
	}

	public void setRecommend_thumb_url_1(String recommend_thumb_url_1) {
		this.recommend_thumb_url_1 = recommend_thumb_url_1;
	}

	public String getRecommend_thumb_url_2() {
		return recommend_thumb_url_2;
	}

	public void setRecommend_thumb_url_2(String recommend_thumb_url_2) {
		this.recommend_thumb_url_2 = recommend_thumb_url_2;
	}

	public String getRecommend_thumb_url_3() {
		return recommend_thumb_url_3;
	}

	public void setRecommend_thumb_url_3(String recommend_thumb_url_3) {
		this.recommend_thumb_url_3 = recommend_thumb_url_3;
	}

	/**
	 * Two setters exist for lottery_update_time; a call like setLottery_update_time(5) picks the
	 * int version below, which widens the value to 5L, so both store the same value.
	 */
	public void setLottery_update_time(long lottery_update_time) {
		this.lottery_update_time = lottery_update_time;
	}
	
	/**
	 * Omits factory_name, recommend_factory_name, the four thumbnail URLs and the liked and shared
	 * counts, and labels likedstatus as liked_status.
	 */
	@Override
	public String toString() {
		return "UserLottery [id=" + id + ", user_id=" + user_id + ", customer_id=" + customer_id + ", lottery_id="
				+ lottery_id + ", type=" + type + ", token=" + token + ", status=" + status + ", liked_status="
				+ likedstatus + ", pushstatus=" + pushstatus + ", amount=" + amount + ", create_time=" + create_time
				+ ", update_time=" + update_time + ", lottery_name=" + lottery_name + ", lottery_rate=" + lottery_rate
				+ ", lottery_amount=" + lottery_amount + ", lottery_maxamount=" + lottery_maxamount + ", lottery_icon="
				+ lottery_icon + ", lottery_expire_time=" + lottery_expire_time + ", lottery_create_time="
				+ lottery_create_time + ", lottery_update_time=" + lottery_update_time + ", recommend_url="
				+ recommend_url + ", recommend_name=" + recommend_name + "]";
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public int getLottery_id() {
		return lottery_id;
	}
	public void setLottery_id(int lottery_id) {
		this.lottery_id = lottery_id;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	/**
	 * status starts at 0, which matches none of STATUS_PENDING to STATUS_CLOSE (1 to 4), so a
	 * record never given a status is in none of those states.
	 */
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	/**
	 * Timestamps are returned unconverted; any scaling to milliseconds is up to the caller.
	 */
	public long getCreate_time() {
		return create_time;
	}
	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}
	public long getUpdate_time() {
		return update_time;
	}
	public void setUpdate_time(long update_time) {
		this.update_time = update_time;
	}
	public String getLottery_name() {
		return lottery_name;
	}
	public void setLottery_name(String lottery_name) {
		this.lottery_name = lottery_name;
	}
	/**
	 * The rate is stored as given, with no range check.
	 */
	public float getLottery_rate() {
		return lottery_rate;
	}
	public void setLottery_rate(float lottery_rate) {
		this.lottery_rate = lottery_rate;
	}
	public float getLottery_amount() {
		return lottery_amount;
	}
	public void setLottery_amount(float lottery_amount) {
		this.lottery_amount = lottery_amount;
	}
	public long getLottery_expire_time() {
		return lottery_expire_time;
	}
	public void setLottery_expire_time(long lottery_expire_time) {
		this.lottery_expire_time = lottery_expire_time;
	}
	public long getLottery_create_time() {
		return lottery_create_time;
	}
	public void setLottery_create_time(long lottery_create_time) {
		this.lottery_create_time = lottery_create_time;
	}
	public long getLottery_update_time() {
		return lottery_update_time;
	}
	/**
	 * Widens its int argument to long; it sits alongside the long overload above.
	 */
	public void setLottery_update_time(int lottery_update_time) {
		this.lottery_update_time = lottery_update_time;
	}

	/**
	 * amount is a float, so a value such as 0.1 is held only approximately (0.1f is about
	 * 0.100000001); round to two places before showing it.
	 */
	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public int getPushstatus() {
		return pushstatus;
	}

	public void setPushstatus(int pushstatus) {
		this.pushstatus = pushstatus;
	}

	public float getLottery_maxamount() {
		return lottery_maxamount;
	}

	public void setLottery_maxamount(float lottery_maxamount) {
		this.lottery_maxamount = lottery_maxamount;
	}

	public String getLottery_icon() {
		return lottery_icon;
	}

	public void setLottery_icon(String lottery_icon) {
		this.lottery_icon = lottery_icon;
	}
	public String getRecommend_url() {
		return recommend_url;
	}
	public void setRecommend_url(String recommend_url) {
		this.recommend_url = recommend_url;
	}
	public String getRecommend_name() {
		return recommend_name;
	}
	public void setRecommend_name(String recommend_name) {
		this.recommend_name = recommend_name;
	}
	/**
	 * type starts at TYPE_LOTTERY (1), so a record never given a type reads as a lottery earning;
	 * TYPE_RECOMMEND is 2.
	 */
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getCustomer_id() {
		return customer_id;
	}
	public void setCustomer_id(int customer_id) {
		this.customer_id = customer_id;
	}
	public int getLikedstatus() {
		return likedstatus;
	}
	/**
	 * The setter is named setLiked_status while the getter is getLikedstatus, so tools that pair
	 * accessors by name see two different properties; this setter is the way to change
	 * likedstatus.
	 */
	public void setLiked_status(int liked_status) {
		this.likedstatus = liked_status;
	}

	/**
	 * Liked and shared counts are ints here, unlike the text counts in CollectionEntity.
	 */
	public int getRecommend_liked_num() {
		return recommend_liked_num;
	}

	public void setRecommend_liked_num(int recommend_liked_num) {
		this.recommend_liked_num = recommend_liked_num;
	}
	public int getRecommend_shared_num() {
		return recommend_shared_num;
	}

	public void setRecommend_shared_num(int recommend_shared_num) {
		this.recommend_shared_num = recommend_shared_num;
	}
}
