/*
 * Feeds NamedRowAdapter subcategory names for the subcategorylayout rows: getName reads
 * getCategory_name of the subcategory at a position and getItemCount the list size, both from the
 * list passed in, which is kept by reference.
 */
package com.app.shbik.adapters;

import android.content.Context;

import com.app.shbik.R;
import com.app.shbik.models.SubcategoryModel;

import java.util.ArrayList;

/**
 * Shows each subcategory's name in a subcategory grid.
 */
public class SubcategoryrecyclerAdapter extends NamedRowAdapter {

    ArrayList<SubcategoryModel> subcategoryList;

    public SubcategoryrecyclerAdapter(Context context, ArrayList<SubcategoryModel> subcategoryList) {
        super(context, R.layout.subcategorylayout);
        this.subcategoryList = subcategoryList;
    }

    @Override
    String getName(int position) {
        return subcategoryList.get(position).getCategory_name();
    }

    @Override
    public int getItemCount() {
        return subcategoryList.size();
    }
}
