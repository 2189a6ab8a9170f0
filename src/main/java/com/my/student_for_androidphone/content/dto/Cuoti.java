/*
 * Holds counts and percentages for one wrong-question record, all as strings, so callers parse
 * them before any arithmetic. Each field is null until its setter runs.
 */
package com.my.student_for_androidphone.content.dto;

public class Cuoti {

    private String cname;
    /**
     * Stored as text rather than a number, so a value such as "3" must be parsed by the reader.
     * Nothing here checks that it is numeric or that it is at most num.
     */
    private String cuonum; //错题数量
    private String num;// 总题量
    private String kname;
    private String cuoknum; //错知识点数量
    /**
     * Both percentages are stored as given. Nothing here derives one from the other, or from
     * cuonum and num.
     */
    private String right_percent;//做对题目的百分比
    private String wrong_percent;//做错题目的百分比
    public String getRight_percent() {
        return right_percent;
    }

    public void setRight_percent(String right_percent) {
        this.right_percent = right_percent;
    }

    public String getWrong_percent() {
        return wrong_percent;
    }

    public void setWrong_percent(String wrong_percent) {
        this.wrong_percent = wrong_percent;
    }
    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getCuonum() {
        return cuonum;
    }

    public void setCuonum(String cuonum) {
        this.cuonum = cuonum;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getKname() {
        return kname;
    }

    public void setKname(String kname) {
        this.kname = kname;
    }
    public String getCuoknum() {
        return cuoknum;
    }

    public void setCuoknum(String cuoknum) {
        this.cuoknum = cuoknum;
    }

}
