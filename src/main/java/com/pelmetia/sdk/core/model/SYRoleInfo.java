/*
 * Plain holder for the role the game reports, every field a String. CheckUtils.checkRoleInfo needs
 * roleId, roleName, serverId and serverName non-empty. The other fields, such as roleLevel,
 * fightValue and vip, are carried without a check.
 */
package com.pelmetia.sdk.core.model;

/**
 * The game's role, as the SDK uploads it.
 */
public class SYRoleInfo {

	/**
	 * Along with roleName, serverId and serverName, one of the four fields checkRoleInfo tests.
	 */
	private String roleId;
	private String roleName;
	private String roleLevel;
	private String serverId;
	private String serverName;
	private String roleCreateTime;
	/**
	 * Kept as a String like the rest, so a value such as "3500" goes through as written and is
	 * never parsed here.
	 */
	private String fightValue;
	private String moneyNum;
	private String vip;
	private String partyId;
	private String partyName;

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

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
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

	public void setRoleCreateTime(String roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	public String getFightValue() {
		return fightValue;
	}

	public void setFightValue(String fightValue) {
		this.fightValue = fightValue;
	}

	public void setMoneyNum(String moneyNum) {
		this.moneyNum = moneyNum;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public void setPartyId(String partyId) {
		this.partyId = partyId;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}
}
