/*
 * Holds one row with the same twelve String fields, in the same order, as ClassDetailItem, plus
 * assistanttoken and khdtoken, fourteen in all. The two classes share no supertype, so copying
 * between them is done field by field. It is Serializable and keeps every value as unchecked text.
 */
package com.welbenia.echurchesstudent.bean;

import java.io.Serializable;

/**
 * With no declared serialVersionUID, the derived one changes whenever a field is added, removed or
 * renamed, so stored instances of the old shape stop deserializing.
 */
public class LessonItem implements Serializable {
    private String lessonid;
    private String lessonName;
    private String videoid;
    private String dburl;
    private String zburl;
    private String begintime;
    private String endtime;
    private String jktime;
    private String status;
    private String submittime;
    private String SerialNumber;
    private String lessonstatus;

    /**
     * Neither token field is transient, so both are serialized with the rest of the object
     * whenever an instance is written out.
     */
    private String assistanttoken;
    private String khdtoken;


    public LessonItem() {
    }

    /**
     * Takes fourteen positional Strings. The first twelve match ClassDetailItem's constructor,
     * then come assistanttoken and khdtoken, so a ClassDetailItem call site cannot be reused here
     * without adding the last two.
     */
    public LessonItem(String lessonid, String lessonName, String videoid, String dburl, String zburl, String begintime, String endtime, String jktime, String status, String submittime, String serialNumber, String lessonstatus, String assistanttoken, String khdtoken) {
        this.lessonid = lessonid;
        this.lessonName = lessonName;
        this.videoid = videoid;
        this.dburl = dburl;
        this.zburl = zburl;
        this.begintime = begintime;
        this.endtime = endtime;
        this.jktime = jktime;
        this.status = status;
        this.submittime = submittime;
        this.SerialNumber = serialNumber;
        this.lessonstatus = lessonstatus;
        this.assistanttoken = assistanttoken;
        this.khdtoken = khdtoken;
    }

    public void setLessonid(String lessonid) {
        this.lessonid = lessonid;
    }

    public String getLessonid() {
        return lessonid;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setDburl(String dburl) {
        this.dburl = dburl;
    }

    public String getDburl() {
        return dburl;
    }

    public void setZburl(String zburl) {
        this.zburl = zburl;
    }

    public String getZburl() {
        return zburl;
    }

    public void setBegintime(String begintime) {
        this.begintime = begintime;
    }

    public String getBegintime() {
        return begintime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setJktime(String jktime) {
        this.jktime = jktime;
    }

    public String getJktime() {
        return jktime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setSubmittime(String submittime) {
        this.submittime = submittime;
    }

    public String getSubmittime() {
        return submittime;
    }

    /**
     * this. tells the capitalized field apart from the same-named parameter; without it, the
     * setter would only reassign its argument.
     */
    public void setSerialNumber(String SerialNumber) {
        this.SerialNumber = SerialNumber;
    }

    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setLessonstatus(String lessonstatus) {
        this.lessonstatus = lessonstatus;
    }

    public String getLessonstatus() {
        return lessonstatus;
    }

    public String getAssistanttoken() {
        return assistanttoken;
    }

    public void setAssistanttoken(String assistanttoken) {
        this.assistanttoken = assistanttoken;
    }

    public String getKhdtoken() {
        return khdtoken;
    }

    public void setKhdtoken(String khdtoken) {
        this.khdtoken = khdtoken;
    }
}
