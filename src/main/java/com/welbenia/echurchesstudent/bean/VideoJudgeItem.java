/*
 * Holds one record of twelve String fields, including a score, scorenote, repcontent and
 * submittime, filled through the full constructor or through setters after the empty constructor
 * and read back through getters. Nothing is parsed or validated, so score stays text and may be
 * null. The class is Serializable with no pinned serialVersionUID, so changing its fields breaks
 * reading older serialized instances.
 */
package com.welbenia.echurchesstudent.bean;

import java.io.Serializable;

/**
 * The serialVersionUID is derived by Java from the members because none is declared here.
 */
public class VideoJudgeItem implements Serializable {
    private String SerialNumber;
    private String repid;
    private String userid;
    private String replyname;
    private String videoid;
    private String score;
    private String scorenote;
    private String repcontent;
    private String repsource;
    private String submittime;
    private String status;
    private String headpic;

    /**
     * All twelve fields start as null.
     */
    public VideoJudgeItem() {
    }

    /**
     * Twelve String arguments are assigned positionally, so two swapped arguments compile and land
     * in each other's fields.
     */
    public VideoJudgeItem(String serialNumber, String repid, String userid, String replyname, String videoid, String score, String scorenote, String repcontent, String repsource, String submittime, String status, String headpic) {
        this.SerialNumber = serialNumber;
        this.repid = repid;
        this.userid = userid;
        this.replyname = replyname;
        this.videoid = videoid;
        this.score = score;
        this.scorenote = scorenote;
        this.repcontent = repcontent;
        this.repsource = repsource;
        this.submittime = submittime;
        this.status = status;
        this.headpic = headpic;
    }

    /**
     * The parameter shadows the field, so this. is required; without it the assignment would only
     * touch the parameter.
     */
    public void setSerialNumber(String SerialNumber) {
        this.SerialNumber = SerialNumber;
    }

    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setRepid(String repid) {
        this.repid = repid;
    }

    public String getRepid() {
        return repid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserid() {
        return userid;
    }

    public void setReplyname(String replyname) {
        this.replyname = replyname;
    }

    public String getReplyname() {
        return replyname;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public String getVideoid() {
        return videoid;
    }

    /**
     * Stored as given; no range or numeric check is applied to the score.
     */
    public void setScore(String score) {
        this.score = score;
    }

    public String getScore() {
        return score;
    }

    public void setScorenote(String scorenote) {
        this.scorenote = scorenote;
    }

    public String getScorenote() {
        return scorenote;
    }

    public void setRepcontent(String repcontent) {
        this.repcontent = repcontent;
    }

    public String getRepcontent() {
        return repcontent;
    }

    public void setRepsource(String repsource) {
        this.repsource = repsource;
    }

    public String getRepsource() {
        return repsource;
    }

    public void setSubmittime(String submittime) {
        this.submittime = submittime;
    }

    public String getSubmittime() {
        return submittime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Last setter; it overwrites with no check, so null clears the value.
     */
    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getHeadpic() {
        return headpic;
    }
}
