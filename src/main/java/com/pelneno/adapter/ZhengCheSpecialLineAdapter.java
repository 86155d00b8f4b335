/*
 * Binds dedicated-line rows and keeps two shared Application collections in step: checked ids, and
 * a map from id to line. Both are keyed by the row's id parsed as an Integer. Checking a box adds
 * the line to both, up to five lines, and updates the badge with the map's size; unchecking
 * removes it. In mode 2, rows show a delete action. After confirmation it removes the row and its
 * id from both collections, and once the map is empty it ends the activity with RESULT_OK.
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
import com.pelneno.model.ZhengCheSpecialLine;
import com.pelneno.ui.PiLiangActivity;
import com.pelneno.util.BadgeView;
import com.pelneno.util.SubStringUtil;
import com.lorvavex.base.adapters.EBaseAdapter;
import com.lorvavex.customdialog.CustomDialog;
import com.lorvavex.customdialog.CustomDialogBuilder;

import java.util.List;

/**
 * 整车专线列表：勾选预订记入 Application 的整车集合并在角标显示数量；mode 为 2 时显示删除
 */
public class ZhengCheSpecialLineAdapter extends EBaseAdapter<ZhengCheSpecialLine> {

	private Context context;
	/**
	 * 0 unless the four-argument constructor sets it; only 2 changes the row controls.
	 */
	private int mode;
	/**
	 * Stays null under the three-argument constructor, so the delete path that finishes the
	 * activity needs the four-argument one.
	 */
	private PiLiangActivity activity;
	private BadgeView badge;

	public ZhengCheSpecialLineAdapter(Context context,
			List<ZhengCheSpecialLine> datas, int type) {
		super(context, datas);
		this.context = context;
	}

	// 批量预订页使用，context 必须是 PiLiangActivity
	public ZhengCheSpecialLineAdapter(Context context,
			List<ZhengCheSpecialLine> datas, int type, int mode) {
		this(context, datas, type);
		this.mode = mode;
		activity = (PiLiangActivity) context;
	}

	// 勾选前必须设置
	public void setBadgeView(BadgeView badge) {
		this.badge = badge;
	}

	@Override
	public View creatView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.template_zheng_che_special_line_item, null);
			holder = new ViewHolder();
			holder.txtPlace = (TextView) convertView.findViewById(R.id.txt_special_line_place);
			holder.txtNeedDay = (TextView) convertView.findViewById(R.id.txt_special_line_day);
			holder.txtPrice = (TextView) convertView.findViewById(R.id.txt_special_line_price);
			holder.txtCarType = (TextView) convertView.findViewById(R.id.txt_special_line_car_type);
			holder.txtCarLength = (TextView) convertView.findViewById(R.id.txt_special_line_car_length);
			holder.txtCompany = (TextView) convertView.findViewById(R.id.txt_special_line_company);
			holder.imgIscyt = (ImageView) convertView.findViewById(R.id.img_special_line_cheng_yun_tong);
			holder.imgIsCompanyRz = (ImageView) convertView.findViewById(R.id.img_special_line_ren_zheng);
			holder.imgIsPeiHuoTong = (ImageView) convertView.findViewById(R.id.img_pei_huo_tong_certification);
			holder.txtYuDing = (TextView) convertView.findViewById(R.id.txt_special_line_subscribe);
			holder.ckbYuDing = (CheckBox) convertView.findViewById(R.id.ckb_special_line_yu_ding);
			holder.txtDelete = (TextView) convertView.findViewById(R.id.txt_special_line_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ZhengCheSpecialLine z = getData(position);
		// The id is parsed through its string form, e.g. "123" becomes 123; a non-numeric id
		// throws NumberFormatException.
		final Integer id = Integer.valueOf(z.getId().toString());

		// Only mode 2 touches these visibilities; otherwise rows keep the layout's defaults.
		if (mode == 2) {
			holder.txtYuDing.setVisibility(View.GONE);
			holder.ckbYuDing.setVisibility(View.GONE);
			holder.txtDelete.setVisibility(View.VISIBLE);
		}

		// 复用的行两种状态都要设置
		holder.imgIscyt.setVisibility("1".equals(z.getIs_cytong()) ? View.VISIBLE : View.GONE);
		holder.imgIsCompanyRz.setVisibility("1".equals(z.getIs_real_company()) ? View.VISIBLE : View.GONE);
		holder.imgIsPeiHuoTong.setVisibility("1".equals(z.getIs_pht()) ? View.VISIBLE : View.GONE);

		holder.txtPlace.setText(z.getStitle() + "→" + z.getEtitle());
		holder.txtNeedDay.setText(z.getRoadtime());
		holder.txtPrice.setText(z.getPrice());
		holder.txtCarType.setText(z.getCar_type());
		holder.txtCarLength.setText(z.getCar_length());
		holder.txtCompany.setText(SubStringUtil.getSubStringTen(z.getCompanyname()));

		holder.ckbYuDing.setTag(id);
		// 先去掉旧监听再设勾选状态，免得复用的行触发上一行的监听
		holder.ckbYuDing.setOnCheckedChangeListener(null);
		// The checked state comes from the shared collection, not from the view, so recycled rows
		// show the right state.
		holder.ckbYuDing.setChecked(Application.getCheckPositionZhengChe().contains(id));

		holder.txtDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomDialogBuilder builder = new CustomDialogBuilder(context);
				builder.setTitle("提示！");
				builder.setMessage("确定删除吗？");
				builder.setPositiveButton(R.string.special_line_delete, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Uses the position captured when this row was bound; the id removals
						// below keep the shared collections in step with the list.
						remove(position);
						Application.getZhengchehasmap().remove(id);
						Application.getCheckPositionZhengChe().remove(id);
						// 全部删除后退出预订流程
						if (Application.getZhengchehasmap().size() < 1) {
							// The empty check reads the shared map, not this adapter's rows.
							CustomDialogBuilder builder = new CustomDialogBuilder(context);
							builder.setTitle("提示！");
							builder.setMessage("您已经删除全部专线，即将退出预订流程");
							builder.setPositiveButton(R.string.publish_module_ld_ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Returns RESULT_OK with an empty intent to the starting
									// activity, then finishes it.
									activity.setResult(Activity.RESULT_OK, new Intent());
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
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Example: with four lines in the map, a new check adds the fifth and the badge
				// shows 5. A sixth check is unchecked again, and that second call finds the id
				// unchecked and does nothing.
				if (isChecked) {
					if (!Application.getCheckPositionZhengChe().contains(id)) {
						// An id already in the map but not in the checked collection gets a toast,
						// and the box stays checked without changing either collection.
						if (Application.getZhengchehasmap().get(id) != null) {
							Toast.makeText(mContext, "已存在预订列表！", Toast.LENGTH_SHORT).show();
						} else if (Application.getZhengchehasmap().size() >= 5) {
							// 最多批量预订 5 条
							Toast.makeText(context, "批量预订总数已超过5条，不能再选了", Toast.LENGTH_SHORT).show();
							buttonView.setChecked(false);
						} else {
							Application.getCheckPositionZhengChe().add(id);
							Application.getZhengchehasmap().put(id, z);
							badge.setText(String.valueOf(Application.getZhengchehasmap().size()));
						}
					}
				} else if (Application.getCheckPositionZhengChe().contains(id)) {
					Application.getCheckPositionZhengChe().remove(id);
					Application.getZhengchehasmap().remove(id);
					badge.setText(String.valueOf(Application.getZhengchehasmap().size()));
				}
			}
		});
		return convertView;
	}

	/**
	 * Caches a row's views in the row's tag, so recycled rows skip the findViewById calls.
	 */
	public static final class ViewHolder {
		public TextView txtPlace;
		public TextView txtNeedDay;
		public TextView txtPrice;
		public TextView txtCarType;
		public TextView txtCarLength;
		public TextView txtCompany;
		public ImageView imgIscyt;
		public ImageView imgIsCompanyRz;
		public ImageView imgIsPeiHuoTong;
		public TextView txtYuDing;
		public TextView txtDelete;
		public CheckBox ckbYuDing;
	}

}
