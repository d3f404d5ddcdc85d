/*
 * Holds one package of a provider: id, name, description and price, all strings as set, so the
 * price needs parsing before any arithmetic. The package picked on the package list is stored in
 * the booking model, which is then serialized into an intent extra, hence Serializable.
 */
package com.app.shbik.models;

import java.io.Serializable;

public class ProviderpackageModel implements Serializable {
    private String packageId;
    private String packageName;
    private String packageDesc;
    private String price;

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageDesc() {
        return packageDesc;
    }

    public void setPackageDesc(String packageDesc) {
        this.packageDesc = packageDesc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
