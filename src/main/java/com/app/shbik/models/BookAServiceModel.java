/*
 * Serializable holder for the choices gathered while booking a service: category, subcategory,
 * provider, package type, package, date, time and delivery address. Every field starts null and
 * the class only stores and returns references, with no checks, so callers must handle null for
 * any step not yet chosen. Being Serializable lets it travel as a serialized intent extra. Java
 * serialization of a filled instance succeeds only if each non-null referenced model is itself
 * serializable.
 */
package com.app.shbik.models;

import java.io.Serializable;

public class BookAServiceModel implements Serializable{
    private CategoryModel categoryModel = null;
    private SubcategoryModel subcategoryModel = null;
    private ServiceproviderModel serviceproviderModel = null;
    private ProviderpackagetypeModel providerpackagetypeModel = null;
    private ProviderpackageModel providerpackageModel = null;
    /**
     * Date and time are kept as plain strings, and no format is parsed or checked here.
     */
    private String selectedPackageDate = null;
    private String selectedPackageTime = null;
    /**
     * This field is exposed as getSetDeliveryAddress and setSetDeliveryAddress, following the
     * field name.
     */
    private AddressModel setDeliveryAddress = null;

    public CategoryModel getCategoryModel() {
        return categoryModel;
    }

    public void setCategoryModel(CategoryModel categoryModel) {
        this.categoryModel = categoryModel;
    }

    public SubcategoryModel getSubcategoryModel() {
        return subcategoryModel;
    }

    public void setSubcategoryModel(SubcategoryModel subcategoryModel) {
        this.subcategoryModel = subcategoryModel;
    }

    public ServiceproviderModel getServiceproviderModel() {
        return serviceproviderModel;
    }

    public void setServiceproviderModel(ServiceproviderModel serviceproviderModel) {
        this.serviceproviderModel = serviceproviderModel;
    }

    public ProviderpackagetypeModel getProviderpackagetypeModel() {
        return providerpackagetypeModel;
    }

    public void setProviderpackagetypeModel(ProviderpackagetypeModel providerpackagetypeModel) {
        this.providerpackagetypeModel = providerpackagetypeModel;
    }

    public ProviderpackageModel getProviderpackageModel() {
        return providerpackageModel;
    }

    public void setProviderpackageModel(ProviderpackageModel providerpackageModel) {
        this.providerpackageModel = providerpackageModel;
    }

    public String getSelectedPackageDate() {
        return selectedPackageDate;
    }

    public void setSelectedPackageDate(String selectedPackageDate) {
        this.selectedPackageDate = selectedPackageDate;
    }

    public String getSelectedPackageTime() {
        return selectedPackageTime;
    }

    public void setSelectedPackageTime(String selectedPackageTime) {
        this.selectedPackageTime = selectedPackageTime;
    }

    public AddressModel getSetDeliveryAddress() {
        return setDeliveryAddress;
    }

    public void setSetDeliveryAddress(AddressModel setDeliveryAddress) {
        this.setDeliveryAddress = setDeliveryAddress;
    }
}
