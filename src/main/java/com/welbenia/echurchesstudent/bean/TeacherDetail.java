/*
 * Holds sixteen String fields for one record, filled through the full constructor or through
 * setters after the empty constructor and read back through getters. No field is converted or
 * validated, so counts such as subjectcou, attencou and videocou and times such as regtime stay as
 * text. The class is Serializable without a pinned serialVersionUID, so every field, including
 * pwd, is written with any serialized instance.
 */
package com.welbenia.echurchesstudent.bean;

import java.io.Serializable;

/**
 * Java computes the serialVersionUID from the class members when none is declared, so any change
 * to the fields changes it and breaks reading older serialized instances.
 */
public class TeacherDetail implements Serializable {
    private String userid;
    /**
     * A plain String like the others; getPwd returns it unchanged and serialization writes it
     * along with the rest.
     */
    private String pwd;
    private String username;
    private String intro;
    private String headpic;
    private String regtime;
    private String lastlogintime;
    private String subjectcou;
    private String attencou;
    private String gname;
    private String subjectname;
    private String schid;
    private String schname;
    private String teacharacter;
    private String attenstatus;
    private String videocou;

    /**
     * Leaves every field null; getters return null until the matching setter has run.
     */
    public TeacherDetail() {
    }

    /**
     * Sixteen String parameters are assigned positionally, so passing two in the wrong order still
     * compiles and stores each in the other's field.
     */
    public TeacherDetail(String userid, String pwd, String username, String intro, String headpic, String regtime, String lastlogintime, String subjectcou, String attencou, String gname, String subjectname, String schid, String schname, String teacharacter, String attenstatus, String videocou) {
        this.userid = userid;
        this.pwd = pwd;
        this.username = username;
        this.intro = intro;
        this.headpic = headpic;
        this.regtime = regtime;
        this.lastlogintime = lastlogintime;
        this.subjectcou = subjectcou;
        this.attencou = attencou;
        this.gname = gname;
        this.subjectname = subjectname;
        this.schid = schid;
        this.schname = schname;
        this.teacharacter = teacharacter;
        this.attenstatus = attenstatus;
        this.videocou = videocou;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserid() {
        return userid;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getPwd() {
        return pwd;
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

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setRegtime(String regtime) {
        this.regtime = regtime;
    }

    public String getRegtime() {
        return regtime;
    }

    public void setLastlogintime(String lastlogintime) {
        this.lastlogintime = lastlogintime;
    }

    public String getLastlogintime() {
        return lastlogintime;
    }

    public void setSubjectcou(String subjectcou) {
        this.subjectcou = subjectcou;
    }

    public String getSubjectcou() {
        return subjectcou;
    }

    public void setAttencou(String attencou) {
        this.attencou = attencou;
    }

    public String getAttencou() {
        return attencou;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public String getGname() {
        return gname;
    }

    public void setSubjectname(String subjectname) {
        this.subjectname = subjectname;
    }

    public String getSubjectname() {
        return subjectname;
    }

    public void setSchid(String schid) {
        this.schid = schid;
    }

    public String getSchid() {
        return schid;
    }

    public void setSchname(String schname) {
        this.schname = schname;
    }

    public String getSchname() {
        return schname;
    }

    public void setTeacharacter(String teacharacter) {
        this.teacharacter = teacharacter;
    }

    public String getTeacharacter() {
        return teacharacter;
    }

    /**
     * Returned exactly as stored; the flag is text, so callers compare strings and must allow for
     * null.
     */
    public String getAttenstatus() {
        return attenstatus;
    }

    public void setAttenstatus(String attenstatus) {
        this.attenstatus = attenstatus;
    }

    public String getVideocou() {
        return videocou;
    }

    /**
     * Last setter; like the others it overwrites with no check, so passing null clears the value.
     */
    public void setVideocou(String videocou) {
        this.videocou = videocou;
    }
}
