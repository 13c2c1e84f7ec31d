/*
 * Read-only bean for a student profile, with one String per field the server sends and no setters.
 * Its fields carry the same names as MyApplication's, which lets the values be copied across one
 * by one. It is Serializable, so a profile can travel as an Intent extra.
 */
package com.welbenia.echurchesstudent.bean;

import java.io.Serializable;

/**
 * A student's profile as the server sends it (retObj of stu_login and fun_stu_info).
 */
public class Student implements Serializable {
	/**
	 * Fixed so a serialized Student can still be read back after fields are added to this class.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Every field stays null when the JSON lacks its key, so callers must allow null from any
	 * getter.
	 */
	private String hxid;
	private String hxpwd;
	private String qq;
	private String sex;
	private String gname;
	private String schname;
	private String intro;
	private String guid;
	private String userid;
	private String pwd;
	private String username;
	private String mobile;
	private String mail;
	private String nickname;
	private String headpic;
	private String gtype;
	private String schid;
	private String regtime;
	private String money;
	private String status;

	public String getHxid() {
		return hxid;
	}

	public String getHxpwd() {
		return hxpwd;
	}

	public String getQq() {
		return qq;
	}

	public String getSex() {
		return sex;
	}

	public String getGname() {
		return gname;
	}

	public String getSchname() {
		return schname;
	}

	public String getIntro() {
		return intro;
	}

	public String getGuid() {
		return guid;
	}

	public String getUserid() {
		return userid;
	}

	public String getPwd() {
		return pwd;
	}

	public String getUsername() {
		return username;
	}

	public String getMobile() {
		return mobile;
	}

	public String getMail() {
		return mail;
	}

	public String getNickname() {
		return nickname;
	}

	public String getHeadpic() {
		return headpic;
	}

	public String getGtype() {
		return gtype;
	}

	public String getSchid() {
		return schid;
	}

	public String getRegtime() {
		return regtime;
	}

	public String getMoney() {
		return money;
	}

	public String getStatus() {
		return status;
	}
}
