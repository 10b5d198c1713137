/*
 * Plain serializable holder for one order, every field a String, money and count included.
 * CheckUtils.checkPay needs cpOrderId, money, roleId, roleName, serverId and serverName non-empty
 * before the order is sent. getClone gives an independent copy through Object.clone.
 */
package com.pelmetia.sdk.core.model;

import java.io.Serializable;

/**
 * One order of the game, as the SDK sends it to its server and the channel.
 */
public class SYOrderInfo implements Serializable, Cloneable {

	/**
	 * Fixed, so serialized orders do not depend on a value computed from the class's shape.
	 */
	private static final long serialVersionUID = 1L;

	private String uid;
	private String appId;
	private String serverId;
	private String serverName;
	private String roleId;
	private String roleName;
	private String roleLevel;
	private String cpOrderId;
	private String orderId;
	/**
	 * A String, so a value such as "6.00" is sent as written; checkPay only tests it for
	 * emptiness.
	 */
	private String money;
	private String productId;
	private String productName;
	private String productDesc;
	private String count;
	private String quantifier;
	private String time;
	private String extString;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getCpOrderId() {
		return cpOrderId;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setQuantifier(String quantifier) {
		this.quantifier = quantifier;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getExtString() {
		return extString;
	}

	public void setExtString(String extString) {
		this.extString = extString;
	}

	/**
	 * A copy to change without touching this order.
	 */
	public SYOrderInfo getClone() {
		// Object.clone copies each field. As they are all Strings, which cannot change, setting a
		// field on the copy leaves this order as it was. Cloneable is implemented, so the
		// exception cannot occur and the AssertionError marks that.
		try {
			return (SYOrderInfo) clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
