/*
 * Holds one record as eleven mutable String fields, filled either in one call through the
 * all-fields constructor or one by one through setters after the empty constructor. Each getter
 * and setter touches only its own field, so there is no shared state and no required call order.
 * Every value, counts and times included, stays raw text that nothing here parses or checks.
 */
package com.welbenia.echurchesstudent.bean;

/**
 * Unlike the other beans here, it does not implement Serializable, so ObjectOutputStream rejects
 * an instance with NotSerializableException.
 */
public class Attention {
	private String userid;  			// 用户Id
	private String teacherid;			// 老师id
	private String attentime;			// 关注时间
	private String attensource;		// 关注来源
	
	private String teaname;			// 老师昵称
	private String headpic;			// 头像
	private String subname;			// 科目
	private String intro;				// 介绍
	private String subcou;			// 专注科目数
	
	private String attcou;			// 关注人气
	private String SerialNumber;		// List Pos
	
	public Attention() {
		super();
	}
	
	/**
	 * Arguments are positional and all String. Swapping two of them, for example passing teacherid
	 * before userid, still compiles and stores each value in the other's field; null is stored as
	 * given.
	 */
	public Attention(String userid, String teacherid, String attentime,
			String attensource, String teaname, String headpic, String subname,
			String intro, String subcou, String attcou, String serialNumber) {
		super();
		this.userid = userid;
		this.teacherid = teacherid;
		this.attentime = attentime;
		this.attensource = attensource;
		this.teaname = teaname;
		this.headpic = headpic;
		this.subname = subname;
		this.intro = intro;
		this.subcou = subcou;
		this.attcou = attcou;
		// No this. prefix is needed because the field is SerialNumber and the parameter is
		// serialNumber, and Java names are case-sensitive.
		SerialNumber = serialNumber;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getTeacherid() {
		return teacherid;
	}

	public void setTeacherid(String teacherid) {
		this.teacherid = teacherid;
	}

	public String getAttentime() {
		return attentime;
	}

	public void setAttentime(String attentime) {
		this.attentime = attentime;
	}

	public String getAttensource() {
		return attensource;
	}

	public void setAttensource(String attensource) {
		this.attensource = attensource;
	}

	public String getTeaname() {
		return teaname;
	}

	public void setTeaname(String teaname) {
		this.teaname = teaname;
	}

	public String getHeadpic() {
		return headpic;
	}

	public void setHeadpic(String headpic) {
		this.headpic = headpic;
	}

	public String getSubname() {
		return subname;
	}

	public void setSubname(String subname) {
		this.subname = subname;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getSubcou() {
		return subcou;
	}

	public void setSubcou(String subcou) {
		this.subcou = subcou;
	}

	public String getAttcou() {
		return attcou;
	}

	public void setAttcou(String attcou) {
		this.attcou = attcou;
	}

	public String getSerialNumber() {
		return SerialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		SerialNumber = serialNumber;
	}
	

}
