/*
 * Groups a provider's packages under one type: the name labels a tab on the package list screen,
 * and the list fills that tab's list view. The list of types travels serialized in the
 * ProviderpackagetypeList extra, each type carrying its packages.
 */
package com.app.shbik.models;

import java.io.Serializable;
import java.util.ArrayList;

public class ProviderpackagetypeModel implements Serializable {
    private String packagetypeId;
    private String packagetypeName;
    private ArrayList<ProviderpackageModel> providerPackageList;

    public void setPackagetypeId(String packagetypeId) {
        this.packagetypeId = packagetypeId;
    }

    public String getPackagetypeName() {
        return packagetypeName;
    }

    public void setPackagetypeName(String packagetypeName) {
        this.packagetypeName = packagetypeName;
    }

    public ArrayList<ProviderpackageModel> getProviderPackageList() {
        return providerPackageList;
    }

    public void setProviderPackageList(ArrayList<ProviderpackageModel> providerPackageList) {
        this.providerPackageList = providerPackageList;
    }
}
