/*
 * Holds one service provider with ids tying it to a category and subcategory, plus its company
 * name, distance, rate and location. All values are strings with plain accessors and no checks,
 * and the class is Serializable so it can ride in intent extras.
 */
package com.app.shbik.models;

import java.io.Serializable;

public class ServiceproviderModel implements Serializable {
    private String serviceProviderId;
    private String categoryId;
    private String subCategoryId;
    private String companyName;
    /**
     * Distance and rate are strings, so compare or sort them only after parsing: as strings "10"
     * sorts before "9".
     */
    private String distance;
    private String rate;
    private String location;

    public String getServiceProviderId() {
        return serviceProviderId;
    }

    public void setServiceProviderId(String serviceProviderId) {
        this.serviceProviderId = serviceProviderId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getSubCategoryId() {
        return subCategoryId;
    }

    public void setSubCategoryId(String subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
