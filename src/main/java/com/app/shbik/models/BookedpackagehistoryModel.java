/*
 * Serializable record for one booked package in booking history: request and package ids, price,
 * names, seeker and provider, status, date, time and address. Each field is a String, including
 * ids and price, so no numeric parsing or validation happens here and any conversion is left to
 * callers. Fields start null, and each accessor pair just reads or overwrites one field.
 */
package com.app.shbik.models;

import java.io.Serializable;

public class BookedpackagehistoryModel implements Serializable {
    /**
     * Field names are capitalized and the setter parameters are not, so the setters assign them
     * directly without this.
     */
    private String ServiceRequestId;
    private String PackageId;
    /**
     * Price is text, so sorting or summing it needs a parse first; as strings, "10" sorts before
     * "9".
     */
    private String Price;
    private String PackageName;
    private String SeekerId;
    private String ProviderId;
    private String ProviderName;
    private String ProviderImage;
    private String RequestStatus;
    /**
     * The required date and the package time are separate strings, with no format enforced here.
     */
    private String ServiceRequiredDate;
    private String PackageTime;
    private String Address;

    public String getServiceRequestId() {
        return ServiceRequestId;
    }

    public void setServiceRequestId(String serviceRequestId) {
        ServiceRequestId = serviceRequestId;
    }

    public String getPackageId() {
        return PackageId;
    }

    public void setPackageId(String packageId) {
        PackageId = packageId;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getPackageName() {
        return PackageName;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }

    public String getSeekerId() {
        return SeekerId;
    }

    public void setSeekerId(String seekerId) {
        SeekerId = seekerId;
    }

    public String getProviderId() {
        return ProviderId;
    }

    public void setProviderId(String providerId) {
        ProviderId = providerId;
    }

    public String getProviderName() {
        return ProviderName;
    }

    public void setProviderName(String providerName) {
        ProviderName = providerName;
    }

    public String getProviderImage() {
        return ProviderImage;
    }

    public void setProviderImage(String providerImage) {
        ProviderImage = providerImage;
    }

    public String getRequestStatus() {
        return RequestStatus;
    }

    public void setRequestStatus(String requestStatus) {
        RequestStatus = requestStatus;
    }

    public String getServiceRequiredDate() {
        return ServiceRequiredDate;
    }

    public void setServiceRequiredDate(String serviceRequiredDate) {
        ServiceRequiredDate = serviceRequiredDate;
    }

    public String getPackageTime() {
        return PackageTime;
    }

    public void setPackageTime(String packageTime) {
        PackageTime = packageTime;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }
}
