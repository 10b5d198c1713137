/*
 * Stand-in for the aggregation framework's role, as the game fills it in for updateRole and pay.
 */
package com.norriria.proxy;

public class ProxyRole {

	private String serverid;
	private String servername;
	private String roleid;
	private String rolename;
	private String rolelevel;
	private String rolebalance;
	private String viplevel;
	private String rolepower;
	private String partyid;
	private String partyname;
	private String profession;

	public String getServerid() {
		return serverid;
	}

	public void setServerid(String serverid) {
		this.serverid = serverid;
	}

	public String getServername() {
		return servername;
	}

	public void setServername(String servername) {
		this.servername = servername;
	}

	public String getRoleid() {
		return roleid;
	}

	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}

	public String getRolename() {
		return rolename;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public String getRolelevel() {
		return rolelevel;
	}

	public void setRolelevel(String rolelevel) {
		this.rolelevel = rolelevel;
	}

	public String getRolebalance() {
		return rolebalance;
	}

	public void setRolebalance(String rolebalance) {
		this.rolebalance = rolebalance;
	}

	public String getViplevel() {
		return viplevel;
	}

	public void setViplevel(String viplevel) {
		this.viplevel = viplevel;
	}

	public String getRolepower() {
		return rolepower;
	}

	public void setRolepower(String rolepower) {
		this.rolepower = rolepower;
	}

	public String getPartyid() {
		return partyid;
	}

	public void setPartyid(String partyid) {
		this.partyid = partyid;
	}

	public String getPartyname() {
		return partyname;
	}

	public void setPartyname(String partyname) {
		this.partyname = partyname;
	}

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}
}
