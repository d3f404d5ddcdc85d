/*
 * Holds one subcategory's id, name, description and image as strings under category_ names;
 * SubcategoryrecyclerAdapter shows getCategory_name on each row. It is Serializable, so it travels
 * inside a CategoryModel's subcategory list.
 */
package com.app.shbik.models;

import java.io.Serializable;

public class SubcategoryModel implements Serializable {
    private String category_id;
    private String category_name;
    private String category_description;
    private String subCat_Image;

    public String getCategory_id() {
        return category_id;
    }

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

    public void setSubCat_Image(String subCat_Image) {
        this.subCat_Image = subCat_Image;
    }
}
