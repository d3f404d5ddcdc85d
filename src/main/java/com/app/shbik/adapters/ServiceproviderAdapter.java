/*
 * Fills list rows for nearby service providers, reusing recycled rows, with the company name,
 * location, a distance converted to metres and a star rating. Distance and rate arrive as strings
 * and are parsed on every getView call, so a null or non-numeric value throws while the row is
 * being built.
 */
package com.app.shbik.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.app.shbik.R;
import com.app.shbik.models.ServiceproviderModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ServiceproviderAdapter extends BaseAdapter {
	
	Context 					  context;
	ArrayList<ServiceproviderModel> serviceproviderList;
	
	public ServiceproviderAdapter(Context context,ArrayList<ServiceproviderModel> serviceproviderList) {
		this.context 			=context;
		this.serviceproviderList=serviceproviderList;
	}

	@Override
	public int getCount() {
		return serviceproviderList.size();
	}

	@Override
	public Object getItem(int pos) {
		return serviceproviderList.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			LayoutInflater infl = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView			= infl.inflate(R.layout.serviceproviderlayout,null);
		}
		
		ServiceproviderModel providerModel =(ServiceproviderModel)getItem(position);
		
		 ImageView  iv_providerimage  	      =(ImageView)convertView.findViewById(R.id.iv_providerimage);
		  TextView 	tv_providername   	      =(TextView)convertView.findViewById(R.id.tv_providername);
		  TextView  tv_providerplacename   	  =(TextView)convertView.findViewById(R.id.tv_providerplacename);
		  RatingBar rb_providerrating	      =(RatingBar)convertView.findViewById(R.id.rb_providerrating);
		  TextView  tv_providerdistance		  =(TextView)convertView.findViewById(R.id.tv_providerdistance);
		  
		  
		  tv_providername.setText(providerModel.getCompanyName());
		  tv_providerplacename.setText(providerModel.getLocation());
		  
		  // Get distance should in metre
          double distanceInMetre=Double.parseDouble(providerModel.getDistance())*1000;
		  
		  // The stored distance is treated as kilometres and multiplied by 1000 first. For
		  // "1.23456" that gives 1234.56; the ##.## pattern keeps at most two fraction digits with
		  // half-even rounding, so the row shows "1234.56" followed by a space and the metre
		  // string.
		  DecimalFormat decimalFormat= new DecimalFormat("##.##");
		  String twoDigits = decimalFormat.format(distanceInMetre);
		  
		  tv_providerdistance.setText(twoDigits+" "+context.getResources().getString(R.string.metre)+"");
		  
		  
		  // Float.parseFloat throws NumberFormatException on non-numeric rate text and
		  // NullPointerException on null.
		  rb_providerrating.setRating(Float.parseFloat(providerModel.getRate()));
		 
		return convertView;
	}
	

}
