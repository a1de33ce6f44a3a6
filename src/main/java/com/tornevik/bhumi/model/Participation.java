/*
 * Holds the contest fields shown for one participation: name, fee, price, quantity, start and end
 * dates, and image, all as strings. The accessors are plain and do no validation, so an unset
 * field reads as null. toString prints all seven fields.
 */
package com.tornevik.bhumi.model;

public class Participation {
    private String contest_name;

    /**
     * Fee and price are separate fields, and both are kept as text exactly as they were set.
     */
    private String contest_fee;

    private String contest_price;

    private String s_Date;

    private String image;

    private String qty;

    private String e_Date;

    public String getContest_name() {
        return contest_name;
    }

    public void setContest_name(String contest_name) {
        this.contest_name = contest_name;
    }

    public String getContest_fee() {
        return contest_fee;
    }

    public void setContest_fee(String contest_fee) {
        this.contest_fee = contest_fee;
    }

    public String getContest_price() {
        return contest_price;
    }

    public void setContest_price(String contest_price) {
        this.contest_price = contest_price;
    }

    public String getS_Date() {
        return s_Date;
    }

    public void setS_Date(String s_Date) {
        this.s_Date = s_Date;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getE_Date() {
        return e_Date;
    }

    public void setE_Date(String e_Date) {
        this.e_Date = e_Date;
    }

    @Override
    public String toString() {
        return "ClassPojo [contest_name = " + contest_name + ", contest_fee = " + contest_fee + ", contest_price = " + contest_price + ", s_Date = " + s_Date + ", image = " + image + ", qty = " + qty + ", e_Date = " + e_Date + "]";
    }
}
