package com.app.shbik.baseclasses;

import com.app.shbik.models.CategoryModel;
import com.app.shbik.models.ProviderpackagetypeModel;
import com.app.shbik.models.ServiceproviderModel;
import com.app.shbik.models.SubcategoryModel;

import java.util.ArrayList;

/**
 * Concrete no-op version of every response callback. Subclasses override only the callbacks they
 * need; responses reaching these empty bodies are dropped.
 */
public class BaseActivityforLocations extends AbstractBaseActivityforLocations {
    /**
     * receive list of all service categories
     *
     * @param serviceCategoryList contain all the service categories
     *                            {@link AbstractBaseActivityforLocations#getServiceCategoryResponse(String)}
     */
    @Override
    protected void getAllServiceCategories(ArrayList<CategoryModel> serviceCategoryList) {
    }

    @Override
    protected void getRecommendedServicesList(ArrayList<SubcategoryModel> subcategoryList) {
    }
    @Override
    protected void getSearchvalueList(ArrayList<String> textList) {
    }
    /**
     * will be called to send the Packages associated with each Packagetype
     *
     * @param provider_packageList :it will contain the information about Provider Package list
     */
    @Override
    protected void getProviderpackageList(ArrayList<ProviderpackagetypeModel> provider_packageList) {
    }
    /**
     * will be called to send the service provider list
     *
     * @param serviceProviderList it will contain information about the service provider of a particular service type
     */
    @Override
    protected void getAllServiceProviders(ArrayList<ServiceproviderModel> serviceProviderList) {
    }

}
