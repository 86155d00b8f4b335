/*
 * Renders the sex choices as popup rows, each with a label and a toggle button. Each row's "sex"
 * value of "0" or "1" is shown as 男 or 女. Its button gets the selected drawable when that matches
 * the sex currently held by the hosting EditPresonerInfomationActivity. Tapping either the label
 * or the button writes the row's sex back to the activity, marks the button and dismisses the
 * popup.
 */
package com.pelneno.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.pelneno.R;
import com.pelneno.ui.EditPresonerInfomationActivity;

import java.util.HashMap;
import java.util.List;

/**
 * 性别选择自定义adapter
 */
public class SexChoiceAdapter extends SimpleAdapter {
	private List<HashMap<String,Object>> data;
	private Context context;
	/**
	 * Given through setPopView; both click handlers dismiss it, so it must be set before any row
	 * is tapped.
	 */
	private PopupWindow popView;
	/**
	 * resource, from and to go to SimpleAdapter, but getView below inflates its own layout and
	 * binds the row by hand.
	 */
	public SexChoiceAdapter(Context context,List<HashMap<String,Object>> data,int resource,
			String[] from, int[] to) {
		super(context, data, resource, from, to);
		this.data = data;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return data.size();
	}
	
	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the map; callers that need the entry read data
		// directly.
		return position;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A ViewHolder keeps references to children views to avoid unneccessary
		// calls to findViewById() on each row.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.sex_choice_window_popup, null);
			holder.operateBtn = (ImageButton)convertView.findViewById(R.id.sex_choice);
			holder.selectTv = (TextView)convertView.findViewById(R.id.txt_option);
			convertView.setTag(holder);
		} else {
			// Get the ViewHolder back to get fast access to the TextView
			holder = (ViewHolder)convertView.getTag();
		}
		
		// Every row starts with the unselected drawable, so a recycled button does not keep the
		// selected look from another row.
		holder.operateBtn.setBackgroundResource(R.drawable.sex_choice_n);
		String sex = data.get(position).get("sex").toString();
		if(sex.equals("0")){
			sex = "男";
			// The context is cast to EditPresonerInfomationActivity to read the current sex; any
			// other context throws ClassCastException.
			if(((EditPresonerInfomationActivity)context).getSex().equals("男")){
				holder.operateBtn.setBackgroundResource(R.drawable.sex_choice_p);	
			}
		}else if(sex.equals("1")){
			sex = "女";
			if(((EditPresonerInfomationActivity)context).getSex().equals("女")){
				holder.operateBtn.setBackgroundResource(R.drawable.sex_choice_p);	
			}
		}
		// A value other than "0" or "1" is shown as it stands and is never marked selected.
		holder.selectTv.setText(sex);
		
		// Final copy, so the click handlers can reach this row's button.
		final ViewHolder holder1 = holder;
		//文字单击处理
		holder.selectTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				// The label and button handlers do the same thing. Example: tapping the row with
				// value "1" sets the activity's sex to 女, marks that button and closes the popup.
				String temp_sex = data.get(position).get("sex").toString();
				if(temp_sex.equals("0")){
					temp_sex = "男";
				}else if(temp_sex.equals("1")){
					temp_sex = "女";
				}		
				((EditPresonerInfomationActivity)context).setSex(temp_sex);
				holder1.operateBtn.setBackgroundResource(R.drawable.sex_choice_p);
				popView.dismiss();
			}
		});
		
		//按钮单击处理
		holder.operateBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String temp_sex = data.get(position).get("sex").toString();
				if(temp_sex.equals("0")){
					temp_sex = "男";
				}else if(temp_sex.equals("1")){
					temp_sex = "女";
				}
				((EditPresonerInfomationActivity)context).setSex(temp_sex);
				holder1.operateBtn.setBackgroundResource(R.drawable.sex_choice_p);
				popView.dismiss();
			}
		});
		
		return convertView;
	}

	public PopupWindow getPopView() {
		return popView;
	}

	public void setPopView(PopupWindow popView) {
		this.popView = popView;
	}

	class ViewHolder {
		private TextView selectTv;
		private ImageButton operateBtn;
	}
}
