/*
 * Holds a state's id and name, both readable, plus the id of its country, which can be set but has
 * no getter. All are strings.
 */
package com.tornevik.bhumi.model;

public class StateListModel {
    private String id;
    private String name;
    private String countryId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }
}
