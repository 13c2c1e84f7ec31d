// Stand-in for the live-room SDK: what a join needs (room address, number, names, passwords, type).
package com.gensee.entity;

import com.gensee.common.ServiceType;

/** The parameters RtComp.initWithGensee checks and packs into the room parameter string. */
public class InitParam {
	private String domain;
	private String number;
	private String nickName;
	private String joinPwd;
	private ServiceType serviceType;

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	/** The room stand-in joins without a login, so the account is not kept. */
	public void setLoginAccount(String loginAccount) {
	}

	public void setLoginPwd(String loginPwd) {
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getJoinPwd() {
		return joinPwd;
	}

	public void setJoinPwd(String joinPwd) {
		this.joinPwd = joinPwd;
	}

	public ServiceType getServiceType() {
		return serviceType;
	}

	public void setServiceType(ServiceType serviceType) {
		this.serviceType = serviceType;
	}
}
