/*
 * Holds one record as six String fields, built empty and then set field by field, or filled in one
 * constructor call. It is Serializable, and each accessor touches only its own field.
 */
package com.welbenia.echurchesstudent.bean;

import java.io.Serializable;

public class JudgeItem implements Serializable {
    private String userid;
    /**
     * score is text, not a number. Integer.parseInt throws NumberFormatException on null, empty or
     * non-digit values, so any arithmetic on it must guard for those first.
     */
    private String score;
    private String scorenote;
    private String repcontent;
    private String username;
    private String headpic;

    public JudgeItem() {
    }

    /**
     * Takes six positional Strings. Swapping username and headpic, for example, compiles and
     * stores each value in the other's field.
     */
    public JudgeItem(String userid, String score, String scorenote, String repcontent, String username, String headpic) {
        this.userid = userid;
        this.score = score;
        this.scorenote = scorenote;
        this.repcontent = repcontent;
        this.username = username;
        this.headpic = headpic;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserid() {
        return userid;
    }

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

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getHeadpic() {
        return headpic;
    }
}
