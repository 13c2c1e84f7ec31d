/*
 * Carries only a school name; with no setter, schname can only be filled by reflection, as Gson's
 * field mapping does.
 */
package com.welbenia.echurchesstudent.bean;

/**
 * A school from fun_schinfo_sel.
 */
public class School {
	private String schname;

	public String getSchname() {
		return schname;
	}
}
