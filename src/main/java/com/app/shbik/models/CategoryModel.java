/*
 * Holds a category's id, name, description, image and subcategory list. It is Serializable, and
 * since SubcategoryModel is too, serializing a category carries all its subcategories with it.
 */
package com.app.shbik.models;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryModel implements Serializable {
    private String category_id;
    private String category_name;
    private String category_description;
    private String category_image;
    private ArrayList<SubcategoryModel> subCategoryList;

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setCategory_description(String category_description) {
        this.category_description = category_description;
    }

    public void setCategory_image(String category_image) {
        this.category_image = category_image;
    }

    public ArrayList<SubcategoryModel> getSubCategoryList() {
        return subCategoryList;
    }

    /**
     * The list is stored by reference, not copied, so later changes by the caller show through
     * getSubCategoryList.
     */
    public void setSubCategoryList(ArrayList<SubcategoryModel> subCategoryList) {
        this.subCategoryList = subCategoryList;
    }
}
