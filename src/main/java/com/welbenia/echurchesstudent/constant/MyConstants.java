/*
 * Holds shared string constants: a file name with three entry keys, and three base URL prefixes;
 * the fragments build avatar URLs by prepending ImageBaseUrl2 to a headpic path.
 */
package com.welbenia.echurchesstudent.constant;

public class MyConstants {
	public static final String SP_FILE_NAME = "LOGININFO";
	public static final String USERNAME = "username";
	public static final String USERPWD = "userpwd";
	public static final String ISREMEMBER = "isRemember";
	
	public static final String ImageBaseUrl ="http://www.site.example/";
	public static final String ImageBaseUrl2 ="http://userfile.site.example/files/";
	public static final String ImageBaseUrl3 ="http://api.site.example/api/";
}
