/*
 * Holds one row as twelve String fields, with an empty constructor, an all-fields constructor and
 * a setter/getter pair per field. It is Serializable, so an instance can be written whole with
 * Java serialization. Nothing validates, converts or derives any value; each accessor reads or
 * writes only its own field.
 */
package com.welbenia.echurchesstudent.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape. Adding,
 * removing or renaming a field changes it, and bytes written with the old shape then fail to read
 * back with InvalidClassException. There is no equals or hashCode either, so two instances with
 * the same lessonid are different keys in a HashSet.
 */
public class ClassDetailItem implements Serializable {
    private String lessonid;
    private String lessonName;
    private String videoid;
    private String dburl;
    private String zburl;
    /**
     * begintime, endtime, jktime and submittime are plain text. Comparing them as strings is
     * lexical, so "9" sorts after "10" unless the stored text has a fixed width.
     */
    private String begintime;
    private String endtime;
    private String jktime;
    private String status;
    private String submittime;
    private String SerialNumber;
    private String lessonstatus;

    public ClassDetailItem() {
    }

    public ClassDetailItem(String lessonid, String lessonName, String videoid, String dburl, String zburl, String begintime, String endtime, String jktime, String status, String submittime, String serialNumber, String lessonstatus) {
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
     * The parameter shares the field's name, so this. is what makes the assignment reach the
     * field. Without it, the parameter would only be assigned to itself.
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


}
