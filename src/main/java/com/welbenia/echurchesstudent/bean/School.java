package com.welbenia.echurchesstudent.bean;

/**
 * A school from fun_schinfo_sel.
 */
public class School {
	private String schid;
	private String schname;

	public String getSchid() {
		return schid;
	}

	public String getSchname() {
		return schname;
	}
}
