/*
 * Holds one contest record much like Contest, but with an id field in place of contest_id and
 * level as a single string instead of a list of Level. It also carries a complete_status field
 * that Contest lacks. All fourteen fields are strings behind plain accessors with no parsing, so
 * any unset field reads as null. toString prints every field.
 */
package com.tornevik.bhumi.model;

public class Result {
    private String status;

    private String s_Date;

    private String image;

    private String repeat_status;

    private String qty;

    private String e_Date;

    /**
     * This is the only identifier field here; unlike Contest and Winning, there is no separate
     * contest_id.
     */
    private String id;

    private String contest_name;

    private String contest_fee;

    private String with_time;

    /**
     * A single string, unlike Contest's List of Level, so any structure in it stays unparsed.
     */
    private String level;

    private String contest_desc;

    private String contest_price;

    /**
     * complete_status is a separate field from status; the two are set independently.
     */
    private String complete_status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getRepeat_status() {
        return repeat_status;
    }

    public void setRepeat_status(String repeat_status) {
        this.repeat_status = repeat_status;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getWith_time() {
        return with_time;
    }

    public void setWith_time(String with_time) {
        this.with_time = with_time;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getContest_desc() {
        return contest_desc;
    }

    public void setContest_desc(String contest_desc) {
        this.contest_desc = contest_desc;
    }

    public String getContest_price() {
        return contest_price;
    }

    public void setContest_price(String contest_price) {
        this.contest_price = contest_price;
    }

    public String getComplete_status() {
        return complete_status;
    }

    public void setComplete_status(String complete_status) {
        this.complete_status = complete_status;
    }

    @Override
    public String toString() {
        // Every one of the fourteen fields appears in declaration order, and an unset field prints
        // as "null".
        return "ClassPojo [status = " + status + ", s_Date = " + s_Date + ", image = " + image + ", repeat_status = " + repeat_status + ", qty = " + qty + ", e_Date = " + e_Date + ", id = " + id + ", contest_name = " + contest_name + ", contest_fee = " + contest_fee + ", with_time = " + with_time + ", level = " + level + ", contest_desc = " + contest_desc + ", contest_price = " + contest_price + ", complete_status = " + complete_status + "]";
    }
}
