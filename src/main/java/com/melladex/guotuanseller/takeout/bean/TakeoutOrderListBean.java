/*
 * Holds one order as a flat record of fields with paired getters and setters, extending BaseBean.
 * Amounts are doubles, every *_time value is a String kept exactly as set, and the order's line
 * items sit in a list of TakeoutDetailBean. Each method reads or writes only its own field, so
 * there is no call order to keep and no check on any value. Parsing, formatting and totalling are
 * left to callers.
 */
package com.melladex.guotuanseller.takeout.bean;

import com.melladex.guotuanseller.bean.BaseBean;

import java.util.List;

public class TakeoutOrderListBean extends BaseBean {
	/**
	 * The amounts are stored independently of one another. Nothing here derives one from the
	 * others, so changing ship_fee or box_fee leaves sum, pay_money and total_money as they were.
	 */
	private double sum;
	private double ship_fee;
	private double pay_money;
	private double total_money;
	private int shop_id;
	private int pay_type;
	private String descr;
	private String address;
	private String phone;
	private String name;
	private String cancel_reason;
	/**
	 * The *_time fields are plain Strings with no parsing or format check. Comparing or sorting
	 * them as times is up to callers, and a null here is returned as null.
	 */
	private String want_send_time;
	private String user_cancle_time;
	private String shop_cancle_time;
	private String comment_time;
	private String receiving_time;
	private String send_time;
	private String shop_sure_time;
	private String pay_time;
	private String create_time;
	/**
	 * status is a bare int with no range enforced; an order whose status was never set reads as 0.
	 */
	private int status;
	private String code;
	/**
	 * id is the only boxed number in the class, so it reads as null until set. Every int and
	 * double field reads as 0 when never assigned, so a 0 there cannot be told apart from an unset
	 * value. Code that unboxes getId() into an int must check for null first.
	 */
	private Integer id;
	/**
	 * Holds the order's line items and stays null until setFood_order_foods is called.
	 */
	private List<TakeoutDetailBean> food_order_foods;
	private String reject_reason;
	private int is_piao;
	private int user_id;
	private double box_fee;
	private String trade_no;
	private String wxcode;
	private String piao_title;
	private double cut;
	private double use_integral;
	private int is_return;
	private int admin_id;
	private int community_id;
	private int floor_id;
	/**
	 * cut_fee and cut are separate fields with separate accessors; setting one leaves the other
	 * unchanged.
	 */
	private double cut_fee;
	private String sender_name;
	private String sender_phone;

	public double getCut_fee() {
		return cut_fee;
	}

	public void setCut_fee(double cut_fee) {
		this.cut_fee = cut_fee;
	}

	public String getSender_name() {
		return sender_name;
	}

	public void setSender_name(String sender_name) {
		this.sender_name = sender_name;
	}

	public String getSender_phone() {
		return sender_phone;
	}

	public void setSender_phone(String sender_phone) {
		this.sender_phone = sender_phone;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding or removing entries through the result
	 * changes this order's items.
	 */
	public List<TakeoutDetailBean> getFood_order_foods() {
		return food_order_foods;
	}

	/**
	 * Keeps the caller's list reference, so later changes the caller makes to that list show
	 * through getFood_order_foods.
	 */
	public void setFood_order_foods(List<TakeoutDetailBean> food_order_foods) {
		this.food_order_foods = food_order_foods;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getPay_time() {
		return pay_time;
	}

	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}

	public String getShop_sure_time() {
		return shop_sure_time;
	}

	public void setShop_sure_time(String shop_sure_time) {
		this.shop_sure_time = shop_sure_time;
	}

	public String getSend_time() {
		return send_time;
	}

	public void setSend_time(String send_time) {
		this.send_time = send_time;
	}

	public String getReceiving_time() {
		return receiving_time;
	}

	public void setReceiving_time(String receiving_time) {
		this.receiving_time = receiving_time;
	}

	public String getComment_time() {
		return comment_time;
	}

	public void setComment_time(String comment_time) {
		this.comment_time = comment_time;
	}

	public String getShop_cancle_time() {
		return shop_cancle_time;
	}

	public void setShop_cancle_time(String shop_cancle_time) {
		this.shop_cancle_time = shop_cancle_time;
	}

	public String getUser_cancle_time() {
		return user_cancle_time;
	}

	public void setUser_cancle_time(String user_cancle_time) {
		this.user_cancle_time = user_cancle_time;
	}

	public String getWant_send_time() {
		return want_send_time;
	}

	public void setWant_send_time(String want_send_time) {
		this.want_send_time = want_send_time;
	}

	public String getCancel_reason() {
		return cancel_reason;
	}

	public void setCancel_reason(String cancel_reason) {
		this.cancel_reason = cancel_reason;
	}

	public String getReject_reason() {
		return reject_reason;
	}

	public void setReject_reason(String reject_reason) {
		this.reject_reason = reject_reason;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDescr() {
		return descr;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}

	public int getPay_type() {
		return pay_type;
	}

	public void setPay_type(int pay_type) {
		this.pay_type = pay_type;
	}

	public int getShop_id() {
		return shop_id;
	}

	public void setShop_id(int shop_id) {
		this.shop_id = shop_id;
	}

	public double getTotal_money() {
		return total_money;
	}

	public void setTotal_money(double total_money) {
		this.total_money = total_money;
	}

	public double getPay_money() {
		return pay_money;
	}

	public void setPay_money(double pay_money) {
		this.pay_money = pay_money;
	}

	public double getShip_fee() {
		return ship_fee;
	}

	public void setShip_fee(double ship_fee) {
		this.ship_fee = ship_fee;
	}

	public double getSum() {
		return sum;
	}

	public void setSum(double sum) {
		this.sum = sum;
	}

	public int getIs_piao() {
		return is_piao;
	}

	public void setIs_piao(int is_piao) {
		this.is_piao = is_piao;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public double getBox_fee() {
		return box_fee;
	}

	public void setBox_fee(double box_fee) {
		this.box_fee = box_fee;
	}

	public String getTrade_no() {
		return trade_no;
	}

	public void setTrade_no(String trade_no) {
		this.trade_no = trade_no;
	}

	public String getWxcode() {
		return wxcode;
	}

	public void setWxcode(String wxcode) {
		this.wxcode = wxcode;
	}

	public String getPiao_title() {
		return piao_title;
	}

	public void setPiao_title(String piao_title) {
		this.piao_title = piao_title;
	}

	public double getCut() {
		return cut;
	}

	public void setCut(double cut) {
		this.cut = cut;
	}

	public double getUse_integral() {
		return use_integral;
	}

	public void setUse_integral(double use_integral) {
		this.use_integral = use_integral;
	}

	public int getIs_return() {
		return is_return;
	}

	public void setIs_return(int is_return) {
		this.is_return = is_return;
	}

	public int getAdmin_id() {
		return admin_id;
	}

	public void setAdmin_id(int admin_id) {
		this.admin_id = admin_id;
	}

	public int getCommunity_id() {
		return community_id;
	}

	public void setCommunity_id(int community_id) {
		this.community_id = community_id;
	}

	public int getFloor_id() {
		return floor_id;
	}

	public void setFloor_id(int floor_id) {
		this.floor_id = floor_id;
	}

}
