/*
 * Holds nineteen String fields for one record, filled through the full constructor or through
 * setters after the empty constructor, and read back through getters. The accessors come
 * setter-first up to livetime and getter-first after that, but every pair just stores and returns
 * one field with no conversion or validation. The class is Serializable with no explicit
 * serialVersionUID, so its serialized form is tied to the exact shape of the class.
 */
package com.welbenia.echurchesstudent.bean;

import java.io.Serializable;

/**
 * Because no serialVersionUID is declared, Java derives one from the class members; adding,
 * removing or retyping a field changes it, and instances serialized earlier then fail with
 * InvalidClassException.
 */
public class TeacherClasses implements Serializable {
    private String videoid;
    private String videoname;

    private String intro;
    private String zbprice;
    private String vurl;
    private String subjectname;
    private String target;

    private String character;
    private String advantage;
    private String videoscore;
    private String dgcou;
    private String lescou;

    private String fristlivetime;
    private String livetime;
    private String ifdg;
    private String ifcol;

    private String hxid;
    private String groupid;
    private String imageurl;

    /**
     * All fields start as null until set.
     */
    public TeacherClasses() {
    }

    /**
     * Nineteen String arguments are taken by position, so a call with two of them swapped compiles
     * and silently stores each in the wrong field.
     */
    public TeacherClasses(String videoid, String videoname, String intro, String zbprice, String vurl, String subjectname, String target, String character, String advantage, String videoscore, String dgcou, String lescou, String fristlivetime, String livetime, String ifdg, String ifcol, String hxid, String groupid, String imageurl) {
        this.videoid = videoid;
        this.videoname = videoname;
        this.intro = intro;
        this.zbprice = zbprice;
        this.vurl = vurl;
        this.subjectname = subjectname;
        this.target = target;
        this.character = character;
        this.advantage = advantage;
        this.videoscore = videoscore;
        this.dgcou = dgcou;
        this.lescou = lescou;
        this.fristlivetime = fristlivetime;
        this.livetime = livetime;
        this.ifdg = ifdg;
        this.ifcol = ifcol;
        this.hxid = hxid;
        this.groupid = groupid;
        this.imageurl = imageurl;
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

    public void setVurl(String vurl) {
        this.vurl = vurl;
    }

    public String getVurl() {
        return vurl;
    }

    public void setSubjectname(String subjectname) {
        this.subjectname = subjectname;
    }

    public String getSubjectname() {
        return subjectname;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTarget() {
        return target;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public String getCharacter() {
        return character;
    }

    public void setAdvantage(String advantage) {
        this.advantage = advantage;
    }

    public String getAdvantage() {
        return advantage;
    }

    public void setVideoscore(String videoscore) {
        this.videoscore = videoscore;
    }

    public String getVideoscore() {
        return videoscore;
    }

    public void setDgcou(String dgcou) {
        this.dgcou = dgcou;
    }

    public String getDgcou() {
        return dgcou;
    }

    public void setLescou(String lescou) {
        this.lescou = lescou;
    }

    public String getLescou() {
        return lescou;
    }

    public void setFristlivetime(String fristlivetime) {
        this.fristlivetime = fristlivetime;
    }

    public String getFristlivetime() {
        return fristlivetime;
    }

    public void setLivetime(String livetime) {
        this.livetime = livetime;
    }

    public String getLivetime() {
        return livetime;
    }

    /**
     * ifdg and ifcol are plain strings rather than booleans, so null, empty and any other text are
     * all possible values, and a caller testing them must decide how to treat each.
     */
    public String getIfdg() {
        return ifdg;
    }

    public void setIfdg(String ifdg) {
        this.ifdg = ifdg;
    }

    public String getIfcol() {
        return ifcol;
    }

    public void setIfcol(String ifcol) {
        this.ifcol = ifcol;
    }

    /**
     * Returned unchanged; this class neither creates nor checks the value.
     */
    public String getHxid() {
        return hxid;
    }

    public void setHxid(String hxid) {
        this.hxid = hxid;
    }

    /**
     * Stored and returned as given, with no link to hxid enforced here; the two can be set
     * independently.
     */
    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getImageurl() {
        return imageurl;
    }

    /**
     * Kept as plain text with no URL parsing, so a malformed value is accepted as it is.
     */
    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }
}
