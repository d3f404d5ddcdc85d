/*
 * Builds one row per booked-package history entry for a list view. getView inflates a row, copies
 * the entry's date, time, package, provider, address, status and price into it, then picks a
 * status icon and fills a pending/accepted/completed progress strip from the request status. Every
 * status check ignores case. For an accepted entry the status area becomes clickable and hands the
 * entry back to the hosting BookhistoryActivity, so the adapter must be built with that activity
 * as its context.
 */
package com.app.shbik.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.shbik.BookhistoryActivity;
import com.app.shbik.R;
import com.app.shbik.models.BookedpackagehistoryModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class BookhistoryAdapter extends BaseAdapter {
	
	Context 						context;
	/**
	 * getCount and getItem read this list on every call, and a position indexes it directly.
	 */
	ArrayList<BookedpackagehistoryModel> historyList;
	
	public BookhistoryAdapter(Context context,ArrayList<BookedpackagehistoryModel> historyList) {
		this.context 		= context;
		
		this.historyList 	= historyList;
	}

	@Override
	public int getCount() {
		return historyList.size();
	}

	@Override
	public Object getItem(int pos) {
		return historyList.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		LayoutInflater infl 	= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and convertView is never used, so no listener or
		// visibility from an earlier row can carry over; the accepted-only click listener below
		// relies on that.
		View view				= infl.inflate(R.layout.bookhistorylayout,null);
		
		final BookedpackagehistoryModel  bookpackagehistoryModel =(BookedpackagehistoryModel) getItem(position);
		
		LinearLayout	ll_bookstatuslayout			=(LinearLayout) view.findViewById(R.id.ll_bookstatuslayout);
		TextView 		tv_bookingdate   			=(TextView) view.findViewById(R.id.tv_bookingdate);
		TextView 		tv_bookingtime   			=(TextView) view.findViewById(R.id.tv_bookingtime);
		TextView 		tv_packagename   			=(TextView) view.findViewById(R.id.tv_packagename);
		TextView 		tv_providername   			=(TextView) view.findViewById(R.id.tv_providername);
		TextView 		tv_address 	     			=(TextView) view.findViewById(R.id.tv_address);
		TextView 		tv_bookstatus       		=(TextView) view.findViewById(R.id.tv_bookstatus);
		ImageView 	 	iv_booksymbol   			=(ImageView) view.findViewById(R.id.iv_booksymbol);
		TextView 		tv_bookingamount        	=(TextView) view.findViewById(R.id.tv_bookingamount);
		View 			view_pending        		=view.findViewById(R.id.view_pending);
		TextView 		tv_textfirstlabel  			=(TextView) view.findViewById(R.id.tv_textfirstlabel);
		View 			view_acceptedorrejected    	=view.findViewById(R.id.view_acceptedorrejected);
		TextView 		tv_textsecondlabel    		=(TextView) view.findViewById(R.id.tv_textsecondlabel);
		View 			view_completed    	=view.findViewById(R.id.view_completed);
		TextView 		tv_textthirdlabel    		=(TextView) view.findViewById(R.id.tv_textthirdlabel);
		
		SimpleDateFormat dateFormatReceived = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		SimpleDateFormat dateFormatShow 	= new SimpleDateFormat("dd MMMM,yyyy", Locale.US);
		
		try {
            
			// Reformats the stored yyyy-MM-dd date into day, full US-English month name and year.
			// The time is set inside the same try, so a date that fails to parse leaves both the
			// date and the time fields at their layout defaults.
			tv_bookingdate.setText(dateFormatShow.format(dateFormatReceived.parse(bookpackagehistoryModel.getServiceRequiredDate())));
			tv_bookingtime.setText(bookpackagehistoryModel.getPackageTime());
			
			
		} catch (ParseException e1) {
			
            e1.printStackTrace();
        }
		
		tv_packagename.setText(bookpackagehistoryModel.getPackageName());
		tv_providername.setText(bookpackagehistoryModel.getProviderName());
		tv_address.setText(bookpackagehistoryModel.getAddress());
		// getRequestStatus must not return null here, or toUpperCase throws; the same value drives
		// every status branch below.
		tv_bookstatus.setText(bookpackagehistoryModel.getRequestStatus().toUpperCase());
		tv_bookingamount.setText(bookpackagehistoryModel.getPrice());
		
		// Pending, accepted and completed get the delivered icon; rejected or any other status
		// gets the cancel icon.
		if(bookpackagehistoryModel.getRequestStatus().equalsIgnoreCase("pending") || bookpackagehistoryModel.getRequestStatus().equalsIgnoreCase("accepted") || bookpackagehistoryModel.getRequestStatus().equalsIgnoreCase("completed")){
			iv_booksymbol.setImageResource(R.mipmap.icon_delivered);
		}else{
			iv_booksymbol.setImageResource(R.mipmap.icon_cancel2);
		}
		
	
		// The strip fills in order: pending shows only the first step, accepted or rejected show
		// the first two, and completed shows all three. Any other status matches no branch and
		// leaves the strip as the layout defines it.
		if(bookpackagehistoryModel.getRequestStatus().equalsIgnoreCase("pending")){
			
			view_pending.setVisibility(View.VISIBLE);
			view_acceptedorrejected.setVisibility(View.GONE);
			view_completed.setVisibility(View.GONE);
			
			tv_textfirstlabel.setText(context.getResources().getString(R.string.pending));
			tv_textsecondlabel.setVisibility(View.GONE);
			tv_textthirdlabel.setVisibility(View.GONE);
			
		}else if(bookpackagehistoryModel.getRequestStatus().equalsIgnoreCase("accepted") || bookpackagehistoryModel.getRequestStatus().equalsIgnoreCase("rejected")){
			
			view_pending.setVisibility(View.VISIBLE);
			tv_textfirstlabel.setText(context.getResources().getString(R.string.pending));
			view_acceptedorrejected.setVisibility(View.VISIBLE);
			if(bookpackagehistoryModel.getRequestStatus().equalsIgnoreCase("accepted")){
				
				tv_textsecondlabel.setText(context.getResources().getString(R.string.accepted));
				
				// Only accepted rows get a click listener. The click casts context to
				// BookhistoryActivity, which throws ClassCastException if the adapter was built
				// with a different context.
				ll_bookstatuslayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					 ((BookhistoryActivity)context).redirectToPaymentPage(bookpackagehistoryModel);
						
					}
				});
				
			}else if(bookpackagehistoryModel.getRequestStatus().equalsIgnoreCase("rejected")){
				// A rejected row uses the same two-step strip as an accepted one but gets no click
				// listener, so it cannot lead to payment.
				tv_textsecondlabel.setText(context.getResources().getString(R.string.rejected));
				
			}
			
			view_completed.setVisibility(View.GONE);
			tv_textthirdlabel.setVisibility(View.GONE);
			
		}else if(bookpackagehistoryModel.getRequestStatus().equalsIgnoreCase("completed")){
			
			view_pending.setVisibility(View.VISIBLE);
			tv_textfirstlabel.setText(context.getResources().getString(R.string.pending));
			view_acceptedorrejected.setVisibility(View.VISIBLE);
			tv_textsecondlabel.setText(context.getResources().getString(R.string.accepted));
			view_completed.setVisibility(View.VISIBLE);
			tv_textthirdlabel.setText(context.getResources().getString(R.string.completed));
		}
		
		
		return view;
	}
	
	
	  
	
   
}
