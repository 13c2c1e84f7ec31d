/*
 * Holds one record as twenty-six String fields, with no logic beyond storing and returning them.
 * An empty constructor supports filling it setter by setter, and a positional constructor takes
 * all twenty-six values at once. It is Serializable and shares no supertype with MyClassItem or
 * LiveItem, even where field names repeat, so data moves between them field by field. Every field,
 * whatever its name, is kept as unchecked text.
 */
package com.welbenia.echurchesstudent.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the derived one changes whenever a field is added, removed
 * or renamed. Previously serialized instances then fail to read back with InvalidClassException.
 */
public class MyClassDetailItem implements Serializable {
    private String videoid;
    private String tuserid;
    private String videoname;
    private String zbprice;
    /**
     * Some names come in pairs, intro and intro1, target and target1. Each pair is two independent
     * fields, so setting one never changes the other.
     */
    private String intro;
    private String target;
    private String intro1;
    private String vbegintime;
    private String vstatus;
    /**
     * lescou, score, dgcou and colnum are strings. Integer.parseInt on any of them throws
     * NumberFormatException for null, empty or non-digit text, so guard before converting.
     */
    private String lescou;
    private String score;
    private String dgcou;
    private String imgurl;
    private String colnum;
    /**
     * iffocus, ifcol and ifdg are text, not booleans, so tests must compare them with equals. The
     * == operator compares references and can be false even for equal text.
     */
    private String iffocus;
    private String ifcol;
    private String ifdg;
    /**
     * Nothing here computes overdue from vbegintime or any other field. It changes only through
     * the constructor or setOverdue.
     */
    private String overdue;
    private String teaintro;
    private String headpic;
    private String gname;
    private String username;
    private String target1;
    private String character;
    private String subjectname;
    private String advantage;

    public MyClassDetailItem() {
    }

    /**
     * Takes twenty-six Strings in field order. Passing two values in swapped slots, for example
     * videoname where tuserid goes and tuserid where videoname goes, compiles because all types
     * match, and then stores each in the wrong field.
     */
    public MyClassDetailItem(String videoid, String tuserid, String videoname, String zbprice, String intro, String target, String intro1, String vbegintime, String vstatus, String lescou, String score, String dgcou, String imgurl, String colnum, String iffocus, String ifcol, String ifdg, String overdue, String teaintro, String headpic, String gname, String username, String target1, String character, String subjectname, String advantage) {
        this.videoid = videoid;
        this.tuserid = tuserid;
        this.videoname = videoname;
        this.zbprice = zbprice;
        this.intro = intro;
        this.target = target;
        this.intro1 = intro1;
        this.vbegintime = vbegintime;
        this.vstatus = vstatus;
        this.lescou = lescou;
        this.score = score;
        this.dgcou = dgcou;
        this.imgurl = imgurl;
        this.colnum = colnum;
        this.iffocus = iffocus;
        this.ifcol = ifcol;
        this.ifdg = ifdg;
        this.overdue = overdue;
        this.teaintro = teaintro;
        this.headpic = headpic;
        this.gname = gname;
        this.username = username;
        this.target1 = target1;
        this.character = character;
        this.subjectname = subjectname;
        this.advantage = advantage;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setTuserid(String tuserid) {
        this.tuserid = tuserid;
    }

    public String getTuserid() {
        return tuserid;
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

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getIntro() {
        return intro;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTarget() {
        return target;
    }

    public void setIntro1(String intro1) {
        this.intro1 = intro1;
    }

    public String getIntro1() {
        return intro1;
    }

    public void setVbegintime(String vbegintime) {
        this.vbegintime = vbegintime;
    }

    public String getVbegintime() {
        return vbegintime;
    }

    public void setVstatus(String vstatus) {
        this.vstatus = vstatus;
    }

    public String getVstatus() {
        return vstatus;
    }

    public void setLescou(String lescou) {
        this.lescou = lescou;
    }

    public String getLescou() {
        return lescou;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScore() {
        return score;
    }

    public void setDgcou(String dgcou) {
        this.dgcou = dgcou;
    }

    public String getDgcou() {
        return dgcou;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setColnum(String colnum) {
        this.colnum = colnum;
    }

    public String getColnum() {
        return colnum;
    }

    public void setIffocus(String iffocus) {
        this.iffocus = iffocus;
    }

    public String getIffocus() {
        return iffocus;
    }

    public void setIfcol(String ifcol) {
        this.ifcol = ifcol;
    }

    public String getIfcol() {
        return ifcol;
    }

    public void setIfdg(String ifdg) {
        this.ifdg = ifdg;
    }

    public String getIfdg() {
        return ifdg;
    }

    public void setOverdue(String overdue) {
        this.overdue = overdue;
    }

    public String getOverdue() {
        return overdue;
    }

    public void setTeaintro(String teaintro) {
        this.teaintro = teaintro;
    }

    public String getTeaintro() {
        return teaintro;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public String getGname() {
        return gname;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setTarget1(String target1) {
        this.target1 = target1;
    }

    public String getTarget1() {
        return target1;
    }

    /**
     * The field is named character, but it is an ordinary String, not a java.lang.Character.
     */
    public void setCharacter(String character) {
        this.character = character;
    }

    public String getCharacter() {
        return character;
    }

    public void setSubjectname(String subjectname) {
        this.subjectname = subjectname;
    }

    public String getSubjectname() {
        return subjectname;
    }

    public void setAdvantage(String advantage) {
        this.advantage = advantage;
    }

    public String getAdvantage() {
        return advantage;
    }


}
