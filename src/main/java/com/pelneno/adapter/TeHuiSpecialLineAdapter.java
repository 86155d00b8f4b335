/*
 * Binds discounted special-line rows showing route, transit time, old and new prices for heavy and
 * bulky cargo, discount dates and company, and ties each row's checkbox to two app-wide
 * collections held by Application. One collection holds the checked line ids and the other maps
 * each id to its line; the badge shows the map's size. In mode 2 each row can be deleted instead,
 * which drops the row and its entries from both collections. When the map becomes empty, the
 * hosting PiLiangActivity returns RESULT_OK and closes.
 */
package com.pelneno.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelneno.R;
import com.pelneno.app.Application;
import com.pelneno.model.TeHuiSpecialLine;
import com.pelneno.ui.PiLiangActivity;
import com.pelneno.util.BadgeView;
import com.pelneno.util.DateUtil;
import com.lorvavex.base.adapters.EBaseAdapter;
import com.lorvavex.customdialog.CustomDialog;
import com.lorvavex.customdialog.CustomDialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class TeHuiSpecialLineAdapter extends EBaseAdapter<TeHuiSpecialLine> {
	
	/**
	 * Kept to build the confirmation dialogs, which are created inside the row click handlers.
	 */
	private Context context;
	
	
	private int type;
	private int mode;
	private List<TeHuiSpecialLine> tehuipilianglist;
	
	/**
	 * Stays null unless the four-argument constructor ran, and the last delete dialog finishes it,
	 * so the delete flow needs that constructor.
	 */
	private PiLiangActivity activity;
	
	/**
	 * Shows the size of the shared id-to-line map after each checkbox change; it is read with no
	 * null check, so setBadgeView has to be called before any row is toggled.
	 */
	private BadgeView badge;
	
	public void setBadgeView(BadgeView badge) {
		this.badge = badge;
	}
	public TeHuiSpecialLineAdapter(Context context, List<TeHuiSpecialLine> datas,
			int type) {
		super(context, datas);
		this.type = type;
		this.context = context;
		tehuipilianglist = new ArrayList<TeHuiSpecialLine>();
	}
	
	
	
	
	/**
	 * The context is cast to PiLiangActivity here, so any other context type fails with a
	 * ClassCastException.
	 */
	public TeHuiSpecialLineAdapter(Context context, List<TeHuiSpecialLine> datas,
			int type, int mode) {
		this(context, datas, type);
		this.mode = mode;
		activity = (PiLiangActivity)context;
	}
	
	
	@Override
	public View creatView(final int position, View convertView, ViewGroup parent) {
		// Views are looked up once per inflated row and kept in the tag, so a recycled row skips
		// the findViewById calls.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.template_te_hui1_special_line_item, null);
			holder = new ViewHolder();
            holder.txtPlace = (TextView) convertView.findViewById(R.id.txt_special_line_place);
            holder.txtNeedDay = (TextView) convertView.findViewById(R.id.txt_special_line_day);
            holder.txtZhongHuoyj = (TextView) convertView.findViewById(R.id.txt_special_line_zhong_huo_previous_price);
            holder.txtZhongHuoyh = (TextView) convertView.findViewById(R.id.txt_special_line_zhong_huo_now_price);
            holder.txtPaoHuoyj = (TextView) convertView.findViewById(R.id.txt_special_line_pao_huo_previous_price);
            holder.txtPaoHuoyh = (TextView) convertView.findViewById(R.id.txt_special_line_pao_huo_now_price);
            holder.txtCompany = (TextView) convertView.findViewById(R.id.txt_special_line_company);
            holder.txtTimeFrom = (TextView) convertView.findViewById(R.id.txt_special_line_you_hui_from);
            holder.txtTimeTo = (TextView) convertView.findViewById(R.id.txt_special_line_you_hui_to);
            holder.imgClock = (ImageView) convertView.findViewById(R.id.img_special_line_clock);
            holder.imgIsMoney = (ImageView) convertView.findViewById(R.id.img_special_line_money);
            holder.imgIsJie = (ImageView) convertView.findViewById(R.id.img_special_line_jie);
            holder.imgIsSong = (ImageView) convertView.findViewById(R.id.img_special_line_song);
            holder.imgIscyt = (ImageView) convertView.findViewById(R.id.img_special_line_cheng_yun_tong);
            holder.imgIsCompanyRz = (ImageView) convertView.findViewById(R.id.img_special_line_ren_zheng);
            holder.imgIsChengXingBz = (ImageView) convertView.findViewById(R.id.img_special_line_cheng_xin_bz);
            holder.txtYuDing = (TextView) convertView.findViewById(R.id.txt_special_line_subscribe);
            holder.ckbYuDing = (CheckBox) convertView.findViewById(R.id.ckb_special_line_yu_ding);
            holder.txtDelete = (TextView) convertView.findViewById(R.id.txt_special_line_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final TeHuiSpecialLine t = getData(position);
		
		// mode is fixed per adapter, so every row gets the same controls. Only mode 2 hides the
		// reserve text and checkbox and shows the delete link.
		if (mode == 2) {
			holder.txtYuDing.setVisibility(View.GONE);
			holder.ckbYuDing.setVisibility(View.GONE);
			holder.txtDelete.setVisibility(View.VISIBLE);
		} 
		
		// The route shows start and end joined by an arrow, for example "A→B".
		holder.txtPlace.setText(t.getStitle() + "→" + t.getEtitle());
        holder.txtNeedDay.setText(t.getRoadtime());
        holder.txtZhongHuoyj.setText(t.getWeights_price());
        holder.txtZhongHuoyh.setText(t.getWeights_p_price());
        holder.txtPaoHuoyj.setText(t.getFoam_price());
        holder.txtPaoHuoyh.setText(t.getFoam_p_price());
        holder.txtTimeFrom.setText(DateUtil.convertFromString(t.getP_start_time()));
        holder.txtTimeTo.setText(DateUtil.convertFromString(t.getP_end_time()));
        holder.txtCompany.setText(t.getCompanyname());
        
        // The tag holds the line id as an Integer, which is the key in both shared collections, so
        // a recycled view always carries the id of the line it now shows.
        holder.ckbYuDing.setTag(Integer.valueOf(t.getId().toString()));
        
        // Captured as final so both listeners can read the tag of this row's checkbox.
        final CheckBox checkBox = holder.ckbYuDing;
        // The checked state comes from the app-wide id collection and not from the view, so it
        // survives scrolling and view reuse; an empty collection unchecks every row.
        if(Application.getCheckPositionTeHui().size() > 0){
        	holder.ckbYuDing.setChecked(Application.getCheckPositionTeHui().contains(Integer.valueOf(t.getId().toString())));
		}else {
			holder.ckbYuDing.setChecked(false);
		}
        
        holder.txtDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CustomDialogBuilder builder = new CustomDialogBuilder(context);
				builder.setTitle("提示！");
				builder.setMessage("确定删除吗？");
				builder.setPositiveButton(R.string.special_line_delete, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Uses the position captured when this row was bound, then removes the
						// same id from the map and from the checked ids so the two stay in step.
						remove(position);
						Application.getTehuihasmap().remove(Integer.valueOf(t.getId().toString()));
						// The id is passed as an Integer object, so the matching id value is
						// removed.
						Application.getCheckPositionTeHui().remove((Integer) checkBox.getTag());
						// After the last line is removed, a second dialog says the reservation
						// flow will end, and its OK button returns RESULT_OK with an empty intent
						// and finishes the activity.
						if(Application.getTehuihasmap().size() < 1){
							CustomDialogBuilder builder = new CustomDialogBuilder(context);
							builder.setTitle("提示！");
							builder.setMessage("您已经删除全部专线，即将退出预订流程");
							builder.setPositiveButton(R.string.publish_module_ld_ok, new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent();
									activity.setResult(Activity.RESULT_OK, intent);
									activity.finish();
									dialog.dismiss();
								}
							});
							CustomDialog dialog1 = builder.create();
							dialog1.show();
						}
					}
				});
				
				builder.setNegativeButton(R.string.sys_cancel, new DialogInterface.OnClickListener() {	
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

				CustomDialog dialog = builder.create();
				dialog.show();
			}
		});
        
        holder.ckbYuDing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
        			// The contains check stops a repeat check event from adding the same id twice.
        			if(!Application.getCheckPositionTeHui().contains(checkBox.getTag())){
        				Application.getCheckPositionTeHui().add((Integer) checkBox.getTag());
        				// If the map already holds this id, a toast says it is already in the
        				// reservation list and the badge keeps its count.
        				if(Application.getTehuihasmap().get(Integer.valueOf(t.getId().toString())) != null){
        					Toast.makeText(mContext, "已存在预订列表！", Toast.LENGTH_SHORT).show();
        				}else {
    						Application.getTehuihasmap().put(Integer.valueOf(t.getId().toString()), t);
    						// The badge shows the map's size, so with two lines already stored,
    						// checking a third shows "3".
    						badge.setText(String.valueOf(Application.getTehuihasmap().size()));
						}
        			}
				} else {
					// Unchecking acts only on an id that is in the checked collection; it removes
					// the id from both collections and shows the smaller count on the badge.
					if(Application.getCheckPositionTeHui().contains(checkBox.getTag())){
						Application.getCheckPositionTeHui().remove(checkBox.getTag());
						Application.getTehuihasmap().remove(Integer.valueOf(t.getId().toString()));
						badge.setText(String.valueOf(Application.getTehuihasmap().size()));
					}
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Holds the views of one inflated row; it is stored as the row's tag and read back when the
	 * row is reused.
	 */
	public static final class ViewHolder {
        public TextView txtPlace;
        public TextView txtNeedDay;
        public TextView txtZhongHuoyj;
        public TextView txtZhongHuoyh;
        public TextView txtPaoHuoyj;
        public TextView txtPaoHuoyh;

        public TextView txtCompany;

        public TextView txtTimeFrom;
        public TextView txtTimeTo;

        public ImageView imgClock;
        public ImageView imgIsMoney;
        public ImageView imgIsJie;
        public ImageView imgIsSong;
        public ImageView imgIscyt;
        public ImageView imgIsCompanyRz;
        public ImageView imgIsChengXingBz;
        public TextView txtYuDing;
        public TextView txtDelete;
        public CheckBox ckbYuDing;
        
        
    }

}
