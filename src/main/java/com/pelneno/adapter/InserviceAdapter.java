/*
 * Lists in-service entries by name and introduction, one row per element of the list passed in.
 * The adapter uses the list given to the constructor as it is, each item id is its position, and
 * views are looked up again on every bind rather than held in a holder.
 */
package com.pelneno.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelneno.R;
import com.pelneno.model.InService;

import java.util.List;

public class InserviceAdapter extends BaseAdapter{

	private Context context;
	private List<InService> lInServices;
	
	public InserviceAdapter(Context context, List<InService> lInServices) {
		super();
		this.context = context;
		this.lInServices = lInServices;
	}

	@Override
	public int getCount() {
		return lInServices.size();
	}

	@Override
	public Object getItem(int position) {
		return lInServices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a null convertView is inflated; a recycled view is reused and its two text views
		// are set again.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.template_inservice_list, null);
		}
		TextView txtName = (TextView)convertView.findViewById(R.id.txt_name);
		TextView txtIntr = (TextView)convertView.findViewById(R.id.txt_intr);
		
		InService inService = lInServices.get(position);
		txtName.setText(inService.getName());
		txtIntr.setText(inService.getIntro());
		return convertView;
	}
	
}
