/*
 * Holds a ranking response: status text, the user's level, the total student count, the user's
 * rank and a list of PaiMingItem rows. All six fields are public, so they can be read or written
 * directly or through accessors that add no checks; success and message have no accessors. Counts
 * and rank are strings for the reader to parse.
 */
package com.my.student_for_androidphone.content.dto;

import java.util.ArrayList;

public class FengShenBangData {
    public String success;
    public String message;
    public String myLevel;   //我的段位
    public String zongshu;    //学生总数
    public String mypaiming;    //我的排名
    public ArrayList<PaiMingItem> paiMingItemArrayList;        //排名列表

    public String getMyLevel() {
        return myLevel;
    }

    public void setMyLevel(String myLevel) {
        this.myLevel = myLevel;
    }

    public String getZongshu() {
        return zongshu;
    }

    public void setZongshu(String zongshu) {
        this.zongshu = zongshu;
    }

    public String getMypaiming() {
        return mypaiming;
    }

    public void setMypaiming(String mypaiming) {
        this.mypaiming = mypaiming;
    }

    public ArrayList<PaiMingItem> getPaiMingItemArrayList() {
        return paiMingItemArrayList;
    }

    public void setPaiMingItemArrayList(ArrayList<PaiMingItem> paiMingItemArrayList) {
        this.paiMingItemArrayList = paiMingItemArrayList;
    }
}
