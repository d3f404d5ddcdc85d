/*
 * Lists the open time slots for one package. Each row shows its slot time together with the same
 * service and package names passed in once at construction. Pressing a row's book button hands
 * that row's slot time back to the owning ProviderpackageslotActivity through selectSlottime,
 * which is why the adapter holds that activity type rather than a plain Context.
 */
package com.app.shbik.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.app.shbik.ProviderpackageslotActivity;
import com.app.shbik.R;

import java.util.ArrayList;

public class SlotlistAdapter extends BaseAdapter {
	
	/**
	 * Used both as the Context for inflating rows and as the receiver of slot selections.
	 */
	ProviderpackageslotActivity 		 context;
	ArrayList<String> 		    		 slottimeList;
	 String  					serviceName;
	 String									packageName;				
	
	public SlotlistAdapter(ProviderpackageslotActivity context,ArrayList<String> slottimeList,String serviceName,String packageName) {
		this.context 			  =context;
		this.slottimeList		  = slottimeList;
		this.serviceName 	      =serviceName;
		this.packageName 		  =packageName;
	}

	@Override
	public int getCount() {
		return slottimeList.size();
	}

	@Override
	public Object getItem(int pos) {
		return slottimeList.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			LayoutInflater infl = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView			= infl.inflate(R.layout.slotlistlayout,null);
		}
		
		// Declared final so the click listener below captures this row's time.
		final String packageTime =(String) getItem(position);
		
		 TextView 		tv_packagetime  			       =(TextView)convertView.findViewById(R.id.tv_packagetime);
		 TextView	    tv_servicename    				   =(TextView)convertView.findViewById(R.id.tv_servicename);
		 TextView		tv_packagename    				   =(TextView)convertView.findViewById(R.id.tv_packagename);
		 Button 		btn_bookpackagenow				   =(Button) convertView.findViewById(R.id.btn_bookpackagenow);
		
		  
		 tv_packagetime.setText(packageTime);
		 tv_servicename.setText(serviceName);
		 tv_packagename.setText(packageName);
		 
		 // The listener is replaced on every call, so a recycled row's button always reports the
		 // slot it now shows, not the one it showed before.
		 btn_bookpackagenow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				context.selectSlottime(packageTime);
				
			}
		});
		 
		return convertView;
	}
	
	
   
}
