/*
 * Holds the punch-card info as Jackson maps it from JSON, skipping unknown properties.
 */
package com.sohu.focus.middleware.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Punch-card info (PlayCardReq.data): the user's house and name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PlayCardMode implements Serializable {

    private static final long serialVersionUID = -1730142987879398416L;

    /**
     * Stays 0 when the reply leaves it out.
     */
    private long houseId;
    /**
     * The name of the house; name below is the user's own name, so the two are not
     * interchangeable.
     */
    private String houseName;
    private String name;

    public long getHouseId() {
        return houseId;
    }

    public void setHouseId(long houseId) {
        this.houseId = houseId;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    /**
     * The user's name.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
