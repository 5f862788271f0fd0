/*
 * Serializable bean for one record with its own id, a community_id, a building type given both as
 * an int code and as a name, an address, and construct_str. It has no ORMLite annotations, so
 * nothing here maps it to a table.
 */
package com.melladex.guotuanseller.bean;

public class SetListBean extends BaseBean {

	private static final long serialVersionUID = 156546L;
	private int id;
	private int community_id;
	/**
	 * building_type and building_type_name are set separately, and nothing here keeps the code and
	 * the name in step.
	 */
	private int building_type;
	private String building_type_name;
	private String addr;
	private String construct_str;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCommunity_id() {
		return community_id;
	}

	public void setCommunity_id(int community_id) {
		this.community_id = community_id;
	}

	public int getBuilding_type() {
		return building_type;
	}

	public void setBuilding_type(int building_type) {
		this.building_type = building_type;
	}

	public String getBuilding_type_name() {
		return building_type_name;
	}

	public void setBuilding_type_name(String building_type_name) {
		this.building_type_name = building_type_name;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getConstruct_str() {
		return construct_str;
	}

	public void setConstruct_str(String construct_str) {
		this.construct_str = construct_str;
	}

}
