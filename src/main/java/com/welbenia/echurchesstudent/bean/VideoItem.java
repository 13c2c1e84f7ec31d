/*
 * Holds twenty-six String fields for one record, filled through the full constructor or through
 * setters after the empty constructor and read back through getters. Every value stays as text:
 * prices, counts, score, status and submittime are not parsed or checked, and a field never set
 * reads as null. The class is Serializable with no explicit serialVersionUID, so its serialized
 * form depends on the exact member list. Two names break the usual pattern: SerialNumber starts
 * with a capital and video_unique has an underscore, and their accessors keep those spellings.
 */
package com.welbenia.echurchesstudent.bean;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, Java derives one from the class members, so adding or
 * removing any of the twenty-six fields makes earlier serialized instances fail with
 * InvalidClassException.
 */
public class VideoItem implements Serializable {
    /**
     * Accessed through getSerialNumber/setSerialNumber, so JavaBeans introspection reports the
     * property as serialNumber even though the field is capitalized.
     */
    private String SerialNumber;
    private String videoid;
    private String videoname;
    private String tuserid;
    private String intro;
    private String zbprice;
    private String dbprice;
    private String vurl;
    private String subjectid;
    private String gtype;
    private String lpid;
    private String dbcount;
    private String pcount;
    private String vount;
    private String status;
    private String score;
    private String vip;
    private String target;
    private String isgood;
    private String character;
    private String imgurl;
    private String advantage;
    private String submittime;
    private String video_unique;
    private String subname;
    private String username;

    /**
     * Starting point for setter-based filling; all twenty-six fields are null here.
     */
    public VideoItem() {
    }

    /**
     * Twenty-six String parameters in a fixed order, so the compiler cannot catch swapped
     * arguments; when adding a field, the new parameter's position must match every call site.
     */
    public VideoItem(String serialNumber, String videoid, String videoname, String tuserid, String intro, String zbprice, String dbprice, String vurl, String subjectid, String gtype, String lpid, String dbcount, String pcount, String vount, String status, String score, String vip, String target, String isgood, String character, String imgurl, String advantage, String submittime, String video_unique, String subname, String username) {
        this.SerialNumber = serialNumber;
        this.videoid = videoid;
        this.videoname = videoname;
        this.tuserid = tuserid;
        this.intro = intro;
        this.zbprice = zbprice;
        this.dbprice = dbprice;
        this.vurl = vurl;
        this.subjectid = subjectid;
        this.gtype = gtype;
        this.lpid = lpid;
        this.dbcount = dbcount;
        this.pcount = pcount;
        this.vount = vount;
        this.status = status;
        this.score = score;
        this.vip = vip;
        this.target = target;
        this.isgood = isgood;
        this.character = character;
        this.imgurl = imgurl;
        this.advantage = advantage;
        this.submittime = submittime;
        this.video_unique = video_unique;
        this.subname = subname;
        this.username = username;
    }

    /**
     * The parameter has the same name as the field, so this. is what reaches the field; without it
     * the line would assign the parameter to itself and the field would stay unchanged.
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

    public void setTuserid(String tuserid) {
        this.tuserid = tuserid;
    }

    public String getTuserid() {
        return tuserid;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getIntro() {
        return intro;
    }

    /**
     * zbprice and dbprice are separate strings with no relation enforced between them, and neither
     * is checked to be numeric.
     */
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

    public void setVurl(String vurl) {
        this.vurl = vurl;
    }

    public String getVurl() {
        return vurl;
    }

    public void setSubjectid(String subjectid) {
        this.subjectid = subjectid;
    }

    public String getSubjectid() {
        return subjectid;
    }

    public void setGtype(String gtype) {
        this.gtype = gtype;
    }

    public String getGtype() {
        return gtype;
    }

    public void setLpid(String lpid) {
        this.lpid = lpid;
    }

    public String getLpid() {
        return lpid;
    }

    /**
     * dbcount, pcount and vount are counts held as text, so adding to one means parsing,
     * incrementing and storing the string back.
     */
    public void setDbcount(String dbcount) {
        this.dbcount = dbcount;
    }

    public String getDbcount() {
        return dbcount;
    }

    public void setPcount(String pcount) {
        this.pcount = pcount;
    }

    public String getPcount() {
        return pcount;
    }

    public void setVount(String vount) {
        this.vount = vount;
    }

    public String getVount() {
        return vount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScore() {
        return score;
    }

    /**
     * Any text is accepted for vip; no fixed set of values is enforced here.
     */
    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getVip() {
        return vip;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTarget() {
        return target;
    }

    public void setIsgood(String isgood) {
        this.isgood = isgood;
    }

    public String getIsgood() {
        return isgood;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public String getCharacter() {
        return character;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setAdvantage(String advantage) {
        this.advantage = advantage;
    }

    public String getAdvantage() {
        return advantage;
    }

    public void setSubmittime(String submittime) {
        this.submittime = submittime;
    }

    public String getSubmittime() {
        return submittime;
    }

    /**
     * The underscore carries into the accessor names getVideo_unique and setVideo_unique, so
     * renaming the field alone leaves these method names as they are.
     */
    public void setVideo_unique(String video_unique) {
        this.video_unique = video_unique;
    }

    public String getVideo_unique() {
        return video_unique;
    }

    public void setSubname(String subname) {
        this.subname = subname;
    }

    public String getSubname() {
        return subname;
    }

    /**
     * Last setter; it overwrites the old value with no check, so null clears it.
     */
    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }


}
