/*
 * Shows a provider's packages in a list view, one row per ProviderpackageModel, and reuses a
 * recycled row when the list supplies one. getView fills the package name, the description, and a
 * price prefixed with the currency string.
 */
package com.app.shbik.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.shbik.R;
import com.app.shbik.models.ProviderpackageModel;

import java.util.ArrayList;

public class ProviderpackagelistAdapter extends BaseAdapter {
	
	Context context;
	ArrayList<ProviderpackageModel> providerpackageList;
	
	public ProviderpackagelistAdapter(Context context,ArrayList<ProviderpackageModel> providerpackageList) {
		this.context 			= context;
		this.providerpackageList= providerpackageList;
	}

	@Override
	public int getCount() {
		return providerpackageList.size();
	}

	@Override
	public Object getItem(int pos) {
		return providerpackageList.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			LayoutInflater infl = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A row is inflated only when no recycled one is given. A recycled row keeps its old
			// texts until the setText calls below overwrite them.
			convertView			= infl.inflate(R.layout.providerpackagelistlayout,null);
		}
		
		 ProviderpackageModel ppModel =(ProviderpackageModel) getItem(position);
		
		 TextView	  tv_packagename			   =(TextView)convertView.findViewById(R.id.tv_packagename);
		  TextView 	  tv_packagedesc    		   =(TextView)convertView.findViewById(R.id.tv_packagedesc);
		  TextView    tv_packageprice    		   =(TextView)convertView.findViewById(R.id.tv_packageprice);
		  TextView  tv_packagediscountprice        =(TextView)convertView.findViewById(R.id.tv_packagediscountprice);
		  TextView    tv_packagesavepercentage       =(TextView)convertView.findViewById(R.id.tv_packagesavepercentage);
		
		  tv_packagename.setText(ppModel.getPackageName());
		  tv_packagedesc.setText(ppModel.getPackageDesc());
		  // The price is shown as the currency string, one space, then the model's price text
		  // unchanged, with no number formatting.
		  tv_packageprice.setText(context.getResources().getString(R.string.currency)+" "+ppModel.getPrice());
		  
		
		  
		 
		return convertView;
	}
	
	
   
}
