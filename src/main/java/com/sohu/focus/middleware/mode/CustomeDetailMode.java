/*
 * Carries every field of one customer's detail as Jackson maps it from JSON, skipping unknown
 * properties, and is Serializable so the whole object can go into a Bundle. Some values that look
 * numeric arrive as text (source, inTime, price) and others as numbers (status, propertyType,
 * timeId, createTime). The getters return each value exactly as it came, so any parsing is left to
 * the callers.
 */
package com.sohu.focus.middleware.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Customer detail (CustomerDetailData.data). Serializable because it is passed on in a Bundle.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomeDetailMode implements Serializable {

    /**
     * The fixed id keeps an object written into a Bundle readable again; changing it makes Java
     * serialization reject older serialized forms with InvalidClassException.
     */
    private static final long serialVersionUID = 4590918294016240934L;

    /**
     * Stays 0 when the reply leaves it out, like the other int and long fields; String fields stay
     * null.
     */
    private int cid;
    private String name;
    private String phone;
    /**
     * Must hold digits only before a caller parses it, because Integer.valueOf throws
     * NumberFormatException on null, "" or any other text.
     */
    private String source;
    private int status;
    private String cityName;
    private String districtName;
    private int propertyType;
    private String price;
    /**
     * Same rule as source: Long.valueOf throws NumberFormatException on null or "", so this must
     * be a digit string before it is parsed.
     */
    private String inTime;
    private int timeId;
    /**
     * Parts are read by position, so "3,2,1" means 3 rooms, 2 halls and 1 bath.
     */
    private String houseType;
    /**
     * Unlike inTime this date arrives as a number, so it can be formatted directly without parsing
     * first.
     */
    private long createTime;
    private String houseName;
    private String remark;

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Numeric text: 1, 2 or 3. Callers parse it with Integer.valueOf.
     */
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    /**
     * 1 villa, 2 house, 3 business.
     */
    public int getPropertyType() {
        return propertyType;
    }

    public void setPropertyType(int propertyType) {
        this.propertyType = propertyType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Arrival day as millisecond text, parsed with Long.valueOf.
     */
    public String getInTime() {
        return inTime;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    /**
     * Arrival time slot, 1 to 4.
     */
    public int getTimeId() {
        return timeId;
    }

    public void setTimeId(int timeId) {
        this.timeId = timeId;
    }

    /**
     * Comma separated rooms, halls and baths, e.g. "3,2,1".
     */
    public String getHouseType() {
        return houseType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    /**
     * Milliseconds since the epoch.
     */
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
