/*
 * Feeds NamedRowAdapter category names: getName reads the category at a position and getItemCount
 * the list size, both from the list passed in. That list is kept by reference, not copied, so
 * changes to it show after a notify.
 */
package com.app.shbik.adapters;

import android.content.Context;

import com.app.shbik.R;
import com.app.shbik.models.CategoryModel;

import java.util.ArrayList;

/**
 * Shows each service category's name in the category strip.
 */
public class CategoryAdapter extends NamedRowAdapter {

    ArrayList<CategoryModel> categoryList;

    public CategoryAdapter(Context context, ArrayList<CategoryModel> categoryList) {
        super(context, R.layout.categorylayout);
        this.categoryList = categoryList;
    }

    @Override
    String getName(int position) {
        return categoryList.get(position).getCategory_name();
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }
}
