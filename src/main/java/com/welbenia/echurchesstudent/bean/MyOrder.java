/*
 * Holds one order record as seventeen String fields that are filled either all at once through the
 * full constructor or one at a time through setters after the empty constructor, then read back
 * through the matching getters. No field is checked, converted or defaulted, so values such as
 * zbprice, dgcou or score stay as text and any parsing falls to whoever reads them. The class is
 * Serializable and pins its serialVersionUID, so compatible edits such as adding a field keep
 * older serialized instances readable.
 */
package com.welbenia.echurchesstudent.bean;

import java.io.Serializable;

public class MyOrder implements Serializable {
    /**
     * Fixed so the stream identity does not change with compatible edits; changing this number
     * makes every earlier serialized instance fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -9013020313291003653L;
    /**
     * The field name starts with a capital, unlike its siblings, but the accessors are
     * getSerialNumber/setSerialNumber, so JavaBeans introspection exposes the property as
     * serialNumber.
     */
    private String SerialNumber;
    private String videoid;
    private String videoname;
    private String vintro;
    private String orderid;
    private String vurl;
    private String dgcou;
    private String zbprice;
    private String score;
    private String status;
    private String headpic;
    private String intro;
    private String teauserid;
    private String username;
    private String teacharacter;
    private String subname;
    private String advantage;

    /**
     * Every field starts as null, and each getter returns null until its setter has run.
     */
    public MyOrder() {
    }

    /**
     * Arguments are assigned in the order they are declared and all share the String type, so
     * swapping two of them still compiles and stores each value under the other's name.
     */
    public MyOrder(String serialNumber, String videoid, String videoname, String vintro, String orderid, String vurl, String dgcou, String zbprice, String score, String status, String headpic, String intro, String teauserid, String username, String teacharacter, String subname, String advantage) {
        this.SerialNumber = serialNumber;
        this.videoid = videoid;
        this.videoname = videoname;
        this.vintro = vintro;
        this.orderid = orderid;
        this.vurl = vurl;
        this.dgcou = dgcou;
        this.zbprice = zbprice;
        this.score = score;
        this.status = status;
        this.headpic = headpic;
        this.intro = intro;
        this.teauserid = teauserid;
        this.username = username;
        this.teacharacter = teacharacter;
        this.subname = subname;
        this.advantage = advantage;
    }

    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.SerialNumber = serialNumber;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public String getVideoname() {
        return videoname;
    }

    public void setVideoname(String videoname) {
        this.videoname = videoname;
    }

    public String getVintro() {
        return vintro;
    }

    public void setVintro(String vintro) {
        this.vintro = vintro;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getVurl() {
        return vurl;
    }

    public void setVurl(String vurl) {
        this.vurl = vurl;
    }

    public String getDgcou() {
        return dgcou;
    }

    public void setDgcou(String dgcou) {
        this.dgcou = dgcou;
    }

    public String getZbprice() {
        return zbprice;
    }

    /**
     * Stored exactly as given; an empty or non-numeric price is accepted, since nothing here
     * parses it.
     */
    public void setZbprice(String zbprice) {
        this.zbprice = zbprice;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Any text is accepted; no set of allowed status values is enforced in this class.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getTeauserid() {
        return teauserid;
    }

    public void setTeauserid(String teauserid) {
        this.teauserid = teauserid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTeacharacter() {
        return teacharacter;
    }

    public void setTeacharacter(String teacharacter) {
        this.teacharacter = teacharacter;
    }

    public String getSubname() {
        return subname;
    }

    public void setSubname(String subname) {
        this.subname = subname;
    }

    public String getAdvantage() {
        return advantage;
    }

    /**
     * Like every setter here it overwrites the old value and returns void, so calls cannot be
     * chained.
     */
    public void setAdvantage(String advantage) {
        this.advantage = advantage;
    }
}
