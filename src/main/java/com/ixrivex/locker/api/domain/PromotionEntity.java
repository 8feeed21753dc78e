/*
 * Describes one promotion activity as seventeen text fields. Each field starts as "", so its
 * getter returns "" rather than null unless a setter is given null. Accessors pass values straight
 * through with no parsing or checks, and toString prints all seventeen fields in the order they
 * are declared.
 */
package com.ixrivex.locker.api.domain;

public class PromotionEntity extends BaseEntity{

	private static final long serialVersionUID = 1L;

	private String id = "";
	
	private String act_name = "";
	
	private String act_number = "";
	
	private String act_slogan = "";
	
	/**
	 * Start and end times are stored as text; comparing them or working out a countdown requires
	 * parsing first, since this class does no conversion.
	 */
	private String act_start_time = "";
	
	private String act_end_time = "";
	
	/**
	 * count_down is set on its own; nothing here derives it from the start or end time.
	 */
	private String count_down = "";
	
	private String act_icon = "";
	
	private String act_url = "";
	
	private String act_sponsor = "";
	
	private String act_status = "";
	
	/**
	 * act_order is text, so sorting with String.compareTo puts "10" before "9"; parse it to a
	 * number when order matters.
	 */
	private String act_order = "";
	
	private String act_type = "";
	
	private String act_desc = "";
	
	private String act_create_time = "";
	
	private String act_update_time = "";
	
	/**
	 * del_sign and act_status are stored as received; this class gives no meaning to their values.
	 */
	private String del_sign = "";

	public String getCount_down() {
		return count_down;
	}

	public void setCount_down(String count_down) {
		this.count_down = count_down;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAct_name() {
		return act_name;
	}

	public void setAct_name(String act_name) {
		this.act_name = act_name;
	}

	public String getAct_number() {
		return act_number;
	}

	public void setAct_number(String act_number) {
		this.act_number = act_number;
	}

	public String getAct_slogan() {
		return act_slogan;
	}

	public void setAct_slogan(String act_slogan) {
		this.act_slogan = act_slogan;
	}

	public String getAct_start_time() {
		return act_start_time;
	}

	public void setAct_start_time(String act_start_time) {
		this.act_start_time = act_start_time;
	}

	public String getAct_end_time() {
		return act_end_time;
	}

	public void setAct_end_time(String act_end_time) {
		this.act_end_time = act_end_time;
	}

	public String getAct_icon() {
		return act_icon;
	}

	public void setAct_icon(String act_icon) {
		this.act_icon = act_icon;
	}

	public String getAct_url() {
		return act_url;
	}

	public void setAct_url(String act_url) {
		this.act_url = act_url;
	}

	public String getAct_sponsor() {
		return act_sponsor;
	}

	public void setAct_sponsor(String act_sponsor) {
		this.act_sponsor = act_sponsor;
	}

	/**
	 * Returns the status text unchanged; callers must compare it as a String.
	 */
	public String getAct_status() {
		return act_status;
	}

	public void setAct_status(String act_status) {
		this.act_status = act_status;
	}

	public String getAct_order() {
		return act_order;
	}

	public void setAct_order(String act_order) {
		this.act_order = act_order;
	}

	public String getAct_type() {
		return act_type;
	}

	public void setAct_type(String act_type) {
		this.act_type = act_type;
	}

	public String getAct_desc() {
		return act_desc;
	}

	public void setAct_desc(String act_desc) {
		this.act_desc = act_desc;
	}

	public String getAct_create_time() {
		return act_create_time;
	}

	public void setAct_create_time(String act_create_time) {
		this.act_create_time = act_create_time;
	}

	public String getAct_update_time() {
		return act_update_time;
	}

	public void setAct_update_time(String act_update_time) {
		this.act_update_time = act_update_time;
	}

	public String getDel_sign() {
		return del_sign;
	}

	public void setDel_sign(String del_sign) {
		this.del_sign = del_sign;
	}

	@Override
	public String toString() {
		// Concatenates fields directly, so an empty field shows as nothing after its "=" and a
		// null one shows as "null".
		return "PromotionEntity [id=" + id + ", act_name=" + act_name + ", act_number=" + act_number
				+ ", act_slogan=" + act_slogan + ", act_start_time=" + act_start_time + ", act_end_time="
				+ act_end_time + ", count_down=" + count_down + ", act_icon=" + act_icon + ", act_url=" + act_url
				+ ", act_sponsor=" + act_sponsor + ", act_status=" + act_status + ", act_order=" + act_order
				+ ", act_type=" + act_type + ", act_desc=" + act_desc + ", act_create_time=" + act_create_time
				+ ", act_update_time=" + act_update_time + ", del_sign=" + del_sign + "]";
	}
	
}
