/*
 * Holds one record as seventeen String fields. It is filled either all at once through the
 * positional constructor or one field at a time through setters after the empty constructor. It is
 * Serializable and does no parsing, so every field reaches callers exactly as stored, null
 * included.
 */
package com.welbenia.echurchesstudent.bean;

import java.io.Serializable;

/**
 * Shares videoid, videoname, intro, zbprice, subjectname and gname with MyClassDetailItem but no
 * supertype, so moving data between them is done field by field. The image field is named imageurl
 * here but imgurl in MyClassDetailItem and LiveItem.
 */
public class MyClassItem implements Serializable {
    private String videoid;
    private String videoname;
    private String intro;
    private String zbprice;
    private String dbprice;
    private String subjectname;
    private String gname;
    private String teachername;
    /**
     * videotime and endtime are strings. Ordering by them with compareTo is lexical, so "9" comes
     * after "10" unless the stored text has a fixed width.
     */
    private String videotime;
    private String endtime;
    private String videostatus;
    /**
     * lesscou, ordercou and scoreavg are text. Double.parseDouble(null) throws
     * NullPointerException and Integer.parseInt(null) throws NumberFormatException, so check for
     * null before converting.
     */
    private String lesscou;
    private String ordercou;
    private String scoreavg;
    private String imageurl;
    private String zbstatus;
    private String SerialNumber;

    public MyClassItem() {
    }

    /**
     * Takes seventeen String parameters in field order, ending with serialNumber. Swapping zbprice
     * and dbprice, for example, compiles and stores each value in the other's field.
     */
    public MyClassItem(String videoid, String videoname, String intro, String zbprice, String dbprice, String subjectname, String gname, String teachername, String videotime, String endtime, String videostatus, String lesscou, String ordercou, String scoreavg, String imageurl, String zbstatus, String serialNumber) {
        this.videoid = videoid;
        this.videoname = videoname;
        this.intro = intro;
        this.zbprice = zbprice;
        this.dbprice = dbprice;
        this.subjectname = subjectname;
        this.gname = gname;
        this.teachername = teachername;
        this.videotime = videotime;
        this.endtime = endtime;
        this.videostatus = videostatus;
        this.lesscou = lesscou;
        this.ordercou = ordercou;
        this.scoreavg = scoreavg;
        this.imageurl = imageurl;
        this.zbstatus = zbstatus;
        this.SerialNumber = serialNumber;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setVideoname(String videoname) {
        this.videoname = videoname;
    }

    public String getVideoname() {
        return videoname;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getIntro() {
        return intro;
    }

    public void setZbprice(String zbprice) {
        this.zbprice = zbprice;
    }

    public String getZbprice() {
        return zbprice;
    }

    public void setDbprice(String dbprice) {
        this.dbprice = dbprice;
    }

    public String getDbprice() {
        return dbprice;
    }

    public void setSubjectname(String subjectname) {
        this.subjectname = subjectname;
    }

    public String getSubjectname() {
        return subjectname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public String getGname() {
        return gname;
    }

    public void setTeachername(String teachername) {
        this.teachername = teachername;
    }

    public String getTeachername() {
        return teachername;
    }

    public void setVideotime(String videotime) {
        this.videotime = videotime;
    }

    public String getVideotime() {
        return videotime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setVideostatus(String videostatus) {
        this.videostatus = videostatus;
    }

    public String getVideostatus() {
        return videostatus;
    }

    public void setLesscou(String lesscou) {
        this.lesscou = lesscou;
    }

    public String getLesscou() {
        return lesscou;
    }

    public void setOrdercou(String ordercou) {
        this.ordercou = ordercou;
    }

    public String getOrdercou() {
        return ordercou;
    }

    public void setScoreavg(String scoreavg) {
        this.scoreavg = scoreavg;
    }

    public String getScoreavg() {
        return scoreavg;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setZbstatus(String zbstatus) {
        this.zbstatus = zbstatus;
    }

    public String getZbstatus() {
        return zbstatus;
    }

    /**
     * The parameter shadows the capitalized field, so this. is what makes the assignment reach the
     * field instead of reassigning the parameter.
     */
    public void setSerialNumber(String SerialNumber) {
        this.SerialNumber = SerialNumber;
    }

    public String getSerialNumber() {
        return SerialNumber;
    }


}
