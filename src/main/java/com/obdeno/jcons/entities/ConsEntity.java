/*
 * Serializable value holder for one sign's daily fortune, with no logic beyond constructor
 * defaults and plain getters and setters. The fields mix types: the three icon fields, four star
 * ratings, type, yunShiTopBg and resId are ints, while healthStar, hurryStar, the date texts,
 * content, business and the lucky color and number are Strings, so code filling or reading it must
 * use each field's own type.
 */
package com.obdeno.jcons.entities;

import java.io.Serializable;

/**
 * 
 * 每日星运势
 */
public class ConsEntity implements Serializable {
    /**
     * Kept at 1 so serialized copies stay readable after compatible edits such as adding a field;
     * changing a field's type still makes older serialized data unreadable.
     */
    private static final long serialVersionUID = 1L;
    private int id;
    private String name;
    private int bigIcon;
    private int smallIcon;
    private int miniIcon;
    private String date;
    private String titleDateTime;
    private String content;
    /**
     * allStar, loveStar, jobStar and treasureStar are ints, but healthStar and hurryStar are
     * Strings; an unset int reads back as 0 and an unset String as null.
     */
    private int allStar;
    private int loveStar;
    private String healthStar;
    private int jobStar;
    private int treasureStar;
    private String hurryStar;
    private String business;
    private String luckColor;
    private String luckNum;
    /**
     * Set to 0 explicitly, the same value Java gives an unset int, so a new instance reports type
     * 0 until setType runs.
     */
    private int type = 0;
    /**
     * 运势顶部背景
     */
    private int yunShiTopBg;
    private String dateDot;

    /**
     * Only name gets a non-null start value, so getName returns "" rather than null on a fresh
     * object; every other String stays null until its setter runs, and the icon fields get 0,
     * which they would hold anyway.
     */
    public ConsEntity() {
        this.name = "";
        this.bigIcon = 0;
        this.smallIcon = 0;
        this.miniIcon = 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getBigIcon() {
        return bigIcon;
    }

    public void setBigIcon(int bigIcon) {
        this.bigIcon = bigIcon;
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public void setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
    }

    public int getMiniIcon() {
        return miniIcon;
    }

    public void setMiniIcon(int miniIcon) {
        this.miniIcon = miniIcon;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitleDateTime() {
        return titleDateTime;
    }

    public void setTitleDateTime(String titleDateTime) {
        this.titleDateTime = titleDateTime;
    }

    public int getAllStar() {
        return allStar;
    }

    public void setAllStar(int allStar) {
        this.allStar = allStar;
    }

    public int getLoveStar() {
        return loveStar;
    }

    public void setLoveStar(int loveStar) {
        this.loveStar = loveStar;
    }

    public String getHealthStar() {
        return healthStar;
    }

    public void setHealthStar(String healthStar) {
        this.healthStar = healthStar;
    }

    public int getJobStar() {
        return jobStar;
    }

    public void setJobStar(int jobStar) {
        this.jobStar = jobStar;
    }

    public int getTreasureStar() {
        return treasureStar;
    }

    public void setTreasureStar(int treasureStar) {
        this.treasureStar = treasureStar;
    }

    public String getLuckColor() {
        return luckColor;
    }

    public void setLuckColor(String luckColor) {
        this.luckColor = luckColor;
    }

    public String getLuckNum() {
        return luckNum;
    }

    public void setLuckNum(String luckNum) {
        this.luckNum = luckNum;
    }

    public String getHurryStar() {
        return hurryStar;
    }

    public void setHurryStar(String hurryStar) {
        this.hurryStar = hurryStar;
    }

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getYunShiTopBg() {
        return yunShiTopBg;
    }

    public void setYunShiTopBg(int yunShiTopBg) {
        this.yunShiTopBg = yunShiTopBg;
    }

    public String getDateDot() {
        return dateDot;
    }

    public void setDateDot(String dateDot) {
        this.dateDot = dateDot;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    /**
     * Declared after its accessors but an ordinary instance field, included in serialization and 0
     * until setResId is called.
     */
    private int resId;
}
