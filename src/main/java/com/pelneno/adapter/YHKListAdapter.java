/*
 * Lists bank cards, each with its bank name, its last digits and a radio button for the default
 * card. Tapping a radio button marks that card as default and clears the mark on every other card,
 * then asks the list to redraw.
 */
package com.pelneno.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelneno.R;
import com.pelneno.model.YHKDetail;
import com.lorvavex.base.adapters.EBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class YHKListAdapter extends EBaseAdapter<YHKDetail> implements View.OnClickListener {

	/**
	 * Holds the list reference given to the constructor; the default-card handler edits cards
	 * through it.
	 */
	List<YHKDetail> list = new ArrayList<YHKDetail>();
	
	public YHKListAdapter(Context context, List<YHKDetail> datas) {
		super(context, datas);
		
		list = datas;
	}
	
	
	

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			
			convertView = mInflater.inflate(R.layout.yhk_list_item, null);
			holder = new ViewHolder();
			
			holder.yh_name = (TextView)convertView.findViewById(R.id.yh_name_tv);
			holder.yhk_msg = (TextView)convertView.findViewById(R.id.user_msg_tv);
			holder.set_def_care = (RadioButton)convertView.findViewById(R.id.setting_default);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final YHKDetail yhkDetail = getData(position);
		holder.yh_name.setText(yhkDetail.getBelong_bank());
		// The text shows a prefix followed by the card's last digits, for example "尾号 1234".
		holder.yhk_msg.setText("尾号 "+yhkDetail.getCard_num_afte());
		// Only the value "1" checks the button, and any other value unchecks it, so a reused row
		// never keeps an old check.
		if (yhkDetail.getIs_defcard().equals("1")) {
			holder.set_def_care.setChecked(true);
		}else {
			holder.set_def_care.setChecked(false);
		}
		holder.set_def_care.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				List<YHKDetail> cList = new ArrayList<YHKDetail>();
				for (int i = 0; i < list.size(); i++) {
					YHKDetail cyhkDetail = list.get(i);
							// Card ids are compared, so with card A as default, tapping B sets B
							// to "1" and A to "0".
							if (cyhkDetail.getCard_id().equals(yhkDetail.getCard_id())) {
								cyhkDetail.setIs_defcard("1");
							}else {
								cyhkDetail.setIs_defcard("0");
							}
							cList.add(cyhkDetail);
				}
				// The list is rebuilt with the same card objects in the same order, and
				// notifyDataSetChanged then redraws the rows.
				list.clear();
				list.addAll(cList);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
	
	

	@Override
	public void onClick(View v) {
		
	}
	
	
	public static final class ViewHolder {
        public TextView  yh_name;
        public TextView yhk_msg;
        public RadioButton set_def_care;
    }

	
	
}
