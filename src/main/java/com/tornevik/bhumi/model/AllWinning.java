/*
 * Holds one winning entry as plain strings: winner details, position, contest, prize, declare date
 * and two image values. Every field has a getter and a setter that do no checks or conversion, so
 * any field never set reads as null. toString prints all twelve fields in a "ClassPojo [...]"
 * form.
 */
package com.tornevik.bhumi.model;

public class AllWinning {
    /**
     * The capitalised names Winner_name and Prize match the JSON keys that WinningFragment reads
     * for the similar Winning model.
     */
    private String Winner_name;

    private String position;

    private String id;

    private String contest_name;

    private String Prize;

    private String email;

    private String contest_id;

    /**
     * Kept as the raw string it was given, and no date parsing happens here.
     */
    private String declare_date;

    /**
     * image and contest_image are separate fields, and setting one does not fill the other.
     */
    private String image;

    private String winner_id;

    private String contest_image;

    private String contact;

    public String getWinner_name() {
        return Winner_name;
    }

    public void setWinner_name(String Winner_name) {
        this.Winner_name = Winner_name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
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

    public String getPrize() {
        return Prize;
    }

    public void setPrize(String Prize) {
        this.Prize = Prize;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getContest_id() {
        return contest_id;
    }

    public void setContest_id(String contest_id) {
        this.contest_id = contest_id;
    }

    public String getDeclare_date() {
        return declare_date;
    }

    public void setDeclare_date(String declare_date) {
        this.declare_date = declare_date;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getWinner_id() {
        return winner_id;
    }

    public void setWinner_id(String winner_id) {
        this.winner_id = winner_id;
    }

    public String getContest_image() {
        return contest_image;
    }

    public void setContest_image(String contest_image) {
        this.contest_image = contest_image;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    @Override
    public String toString() {
        // Fields print in declaration order, and a field that was never set prints as "null".
        return "ClassPojo [Winner_name = " + Winner_name + ", position = " + position + ", id = " + id + ", contest_name = " + contest_name + ", Prize = " + Prize + ", email = " + email + ", contest_id = " + contest_id + ", declare_date = " + declare_date + ", image = " + image + ", winner_id = " + winner_id + ", contest_image = " + contest_image + ", contact = " + contact + "]";
    }
}
