/*
 * Carries three order counts, for complaints, rent or sell, and repairs, as int fields with
 * getters and setters; each is 0 until set.
 */
package com.melladex.guotuanseller.bean.user;

import com.melladex.guotuanseller.bean.BaseBean;

public class NumberBean extends BaseBean {

	/**
	 * 投诉单数
	 */
		private int complaint;
		/**
		 * 租售单数
		 */
		private int rent_sell;
		/**
		 * 维修单数
		 */
		private  int repair;
		public int getComplaint() {
			return complaint;
		}
		public void setComplaint(int complaint) {
			this.complaint = complaint;
		}
		public int getRent_sell() {
			return rent_sell;
		}
		public void setRent_sell(int rent_sell) {
			this.rent_sell = rent_sell;
		}
		public int getRepair() {
			return repair;
		}
		public void setRepair(int repair) {
			this.repair = repair;
		}
		
	
}
