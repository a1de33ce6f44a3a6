/*
 * Holds a country's id, short name, name and phone code as strings; only the id can be read back.
 */
package com.tornevik.bhumi.model;

public class CountryModel {
    private String id;
    private String sortname;
    private String name;
    private String phonecode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSortname(String sortname) {
        this.sortname = sortname;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhonecode(String phonecode) {
        this.phonecode = phonecode;
    }
}
