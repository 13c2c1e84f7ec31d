/*
 * Holds one record as nineteen String fields, each with a getter and setter. The constructor
 * assigns ten fields first and the remaining nine as a second block. It is Serializable, and no
 * method derives one field from another, so dgcount, score and the rest stay exactly what the
 * caller supplied. Flags such as iscol and isdg are text whose values nothing here checks.
 */
package com.welbenia.echurchesstudent.bean;

import java.io.Serializable;

/**
 * Without equals or hashCode, list lookups such as indexOf compare by identity. A freshly built
 * LiveItem with the same videoid is therefore not found.
 */
public class LiveItem implements Serializable {
    /**
     * Both the field and its constructor parameter are spelled SerialNumber, capitalized, unlike
     * the lowercase serialNumber parameter in the other beans' constructors.
     */
    private String SerialNumber;
    private String videoid;
    private String videoname;
    private String zbprice;
    private String begintime;
    /**
     * dgcount, zbprice and score are text, so summing or sorting them needs parsing first.
     * Integer.parseInt fails with NumberFormatException on null or blank values.
     */
    private String dgcount;
    private String imgurl;
    private String score;
    private String username;// 老师昵称
    private String intro;

    /**
     * userid and the eight fields after it form the second block the constructor assigns. Their
     * parameters follow intro in the same order as the fields.
     */
    private String userid;
    private String headpic;
    private String vintro;
    private String iscol;
    private String isdg;
    private String tsubject;
    private String hxid;
    private String groupid;
    private String status;

    public LiveItem() {
    }

    /**
     * Takes nineteen positional String parameters. Because every type matches, a call that swaps
     * two neighbours, such as videoid and videoname, compiles and stores each value in the other's
     * field.
     */
    public LiveItem(String SerialNumber, String videoid, String videoname, String zbprice,
                    String begintime, String dgcount, String imgurl, String score, String username,
                    String intro, String userid, String headpic, String vintro, String iscol,
                    String isdg, String tsubject, String hxid, String groupid, String status) {

        this.SerialNumber = SerialNumber;
        this.videoid = videoid;
        this.videoname = videoname;
        this.zbprice = zbprice;
        this.begintime = begintime;
        this.dgcount = dgcount;
        this.imgurl = imgurl;
        this.score = score;
        this.username = username;
        this.intro = intro;

        this.userid = userid;
        this.headpic = headpic;
        this.vintro = vintro;
        this.iscol = iscol;
        this.isdg = isdg;
        this.tsubject = tsubject;
        this.hxid = hxid;
        this.groupid = groupid;
        this.status = status;
    }


    /**
     * The parameter has the field's exact name, so this. is required for the value to reach the
     * field.
     */
    public void setSerialNumber(String SerialNumber) {
        this.SerialNumber = SerialNumber;
    }

    public String getSerialNumber() {
        return SerialNumber;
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

    public void setZbprice(String zbprice) {
        this.zbprice = zbprice;
    }

    public String getZbprice() {
        return zbprice;
    }

    public void setBegintime(String begintime) {
        this.begintime = begintime;
    }

    public String getBegintime() {
        return begintime;
    }

    public void setDgcount(String dgcount) {
        this.dgcount = dgcount;
    }

    public String getDgcount() {
        return dgcount;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScore() {
        return score;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getIntro() {
        return intro;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getVintro() {
        return vintro;
    }

    public void setVintro(String vintro) {
        this.vintro = vintro;
    }

    public String getIscol() {
        return iscol;
    }

    public void setIscol(String iscol) {
        this.iscol = iscol;
    }

    public String getIsdg() {
        return isdg;
    }

    public void setIsdg(String isdg) {
        this.isdg = isdg;
    }

    public String getTsubject() {
        return tsubject;
    }

    public void setTsubject(String tsubject) {
        this.tsubject = tsubject;
    }

    public String getHxid() {
        return hxid;
    }

    public void setHxid(String hxid) {
        this.hxid = hxid;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
