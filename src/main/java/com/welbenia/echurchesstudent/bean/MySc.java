/*
 * Carries one record of nineteen String fields, set either through the full constructor or through
 * setters after the empty constructor, and read back through the matching getters. Nothing is
 * validated or converted: prices, scores, counts, flags and times all stay as raw text, and a
 * field that was never set reads as null. Unlike the other beans in this package it does not
 * implement Serializable, so writing an instance with ObjectOutputStream throws
 * NotSerializableException. Adding that interface would also mean choosing whether to pin a
 * serialVersionUID.
 */
package com.welbenia.echurchesstudent.bean;

public class MySc {
    private String videoid;
    private String videoname;
    private String intro;
    private String zbprice;
    private String vurl;
    private String target;
    /**
     * A String named character, not a char, so getCharacter returns text that may be null or
     * empty.
     */
    private String character;
    private String username;
    private String tuserid;
    private String headpic;
    private String subjectname;
    private String videoimg;
    private String videoscore;
    private String dgcou;
    private String ifdg;
    private String lescou;
    private String fristlivetime;
    private String livetime;
    private String colnote;

    /**
     * Leaves all nineteen fields null, which is the state that setter-based filling starts from.
     */
    public MySc() {
    }

    /**
     * Nineteen String parameters are assigned positionally, so the compiler cannot catch two
     * arguments passed in the wrong order; check the order against the parameter list whenever a
     * field is added.
     */
    public MySc(String videoid, String videoname, String intro, String zbprice, String vurl, String target, String character, String username, String tuserid, String headpic, String subjectname, String videoimg, String videoscore, String dgcou, String ifdg, String lescou, String fristlivetime, String livetime, String colnote) {
        this.videoid = videoid;
        this.videoname = videoname;
        this.intro = intro;
        this.zbprice = zbprice;
        this.vurl = vurl;
        this.target = target;
        this.character = character;
        this.username = username;
        this.tuserid = tuserid;
        this.headpic = headpic;
        this.subjectname = subjectname;
        this.videoimg = videoimg;
        this.videoscore = videoscore;
        this.dgcou = dgcou;
        this.ifdg = ifdg;
        this.lescou = lescou;
        this.fristlivetime = fristlivetime;
        this.livetime = livetime;
        this.colnote = colnote;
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

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getZbprice() {
        return zbprice;
    }

    public void setZbprice(String zbprice) {
        this.zbprice = zbprice;
    }

    public String getVurl() {
        return vurl;
    }

    public void setVurl(String vurl) {
        this.vurl = vurl;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getCharacter() {
        return character;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTuserid() {
        return tuserid;
    }

    public void setTuserid(String tuserid) {
        this.tuserid = tuserid;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getSubjectname() {
        return subjectname;
    }

    public void setSubjectname(String subjectname) {
        this.subjectname = subjectname;
    }

    public String getVideoimg() {
        return videoimg;
    }

    public void setVideoimg(String videoimg) {
        this.videoimg = videoimg;
    }

    /**
     * Returns the stored text unchanged; a caller that compares or sums scores has to parse it and
     * handle null itself.
     */
    public String getVideoscore() {
        return videoscore;
    }

    public void setVideoscore(String videoscore) {
        this.videoscore = videoscore;
    }

    public String getDgcou() {
        return dgcou;
    }

    public void setDgcou(String dgcou) {
        this.dgcou = dgcou;
    }

    /**
     * Held as text like every flag here, so its accepted values are whatever callers agree on, and
     * no check limits them.
     */
    public String getIfdg() {
        return ifdg;
    }

    public void setIfdg(String ifdg) {
        this.ifdg = ifdg;
    }

    public String getLescou() {
        return lescou;
    }

    public void setLescou(String lescou) {
        this.lescou = lescou;
    }

    /**
     * Times are kept as strings with no format check, so comparing two of them as text only orders
     * them correctly if callers use a fixed-width format.
     */
    public String getFristlivetime() {
        return fristlivetime;
    }

    public void setFristlivetime(String fristlivetime) {
        this.fristlivetime = fristlivetime;
    }

    public String getLivetime() {
        return livetime;
    }

    public void setLivetime(String livetime) {
        this.livetime = livetime;
    }

    public String getColnote() {
        return colnote;
    }

    /**
     * The last setter, and like the rest it overwrites with no check, so null clears the value.
     */
    public void setColnote(String colnote) {
        this.colnote = colnote;
    }
}
