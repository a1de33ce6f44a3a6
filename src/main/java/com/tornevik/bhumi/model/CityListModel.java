/*
 * Holds a city's id and name as readable strings, plus a state id that can be set but has no
 * getter.
 */
package com.tornevik.bhumi.model;

public class CityListModel {
    private String id;
    private String name;
    private String stateId;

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

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }
}
