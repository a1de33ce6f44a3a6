/*
 * One prize level of a contest as HomeFragment parses it: the level, its amount, the number of
 * users and the contest it belongs to. All are kept as the strings the answer gave, not as
 * numbers.
 */
package com.tornevik.bhumi.model;

public class Level {
    private String level;
    private String amount;
    private String no_user;
    private String contest_id;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getNo_user() {
        return no_user;
    }

    public void setNo_user(String no_user) {
        this.no_user = no_user;
    }

    public String getContest_id() {
        return contest_id;
    }

    public void setContest_id(String contest_id) {
        this.contest_id = contest_id;
    }
}
