/*
 * Binds special-line rows for a batch booking list, showing each line's route, transit time,
 * prices, company, pickup network and flag icons. Booking state lives in two shared collections on
 * Application: the set of checked line ids and a map from id to line. Every checkbox change
 * updates both together and writes the map size into the badge. With mode 2 each row shows a
 * delete action instead, which removes the row and its entries after a confirmation dialog and
 * closes the hosting activity once the map is empty. setBadgeView must be called before any
 * checkbox can change, since the listeners write to the badge without a null check.
 */
package com.pelneno.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelneno.R;
import com.pelneno.app.Application;
import com.pelneno.model.LingDanSpecialLine;
import com.pelneno.ui.PiLiangActivity;
import com.pelneno.util.BadgeView;
import com.pelneno.util.SubStringUtil;
import com.lorvavex.base.adapters.EBaseAdapter;
import com.lorvavex.customdialog.CustomDialog;
import com.lorvavex.customdialog.CustomDialogBuilder;

import java.util.List;

@SuppressLint("UseValueOf")
public class LingDanSpecialLineAdapter extends EBaseAdapter<LingDanSpecialLine> {

	/**
	 * Context passed at construction, used to build the delete dialogs and the over-limit toast.
	 */
	private Context context;
	private int type;
	private BadgeView badge;
	/**
	 * mode is fixed at construction, and 2 switches every row from booking to delete mode. The
	 * three-argument constructor leaves mode at 0 and activity null.
	 */
	private int mode;
	private PiLiangActivity activity;

	public LingDanSpecialLineAdapter(Context context,
			List<LingDanSpecialLine> datas, int type) {
		super(context, datas);

		this.context = context;
		this.type = type;

	}

	public void setBadgeView(BadgeView badge) {
		this.badge = badge;
	}

	/**
	 * The context must be a PiLiangActivity, or the cast throws ClassCastException; the delete
	 * flow uses it to set the result and finish.
	 */
	public LingDanSpecialLineAdapter(Context context,
			List<LingDanSpecialLine> datas, int type, int mode) {
		this(context, datas, type);
		this.mode = mode;
		activity = (PiLiangActivity) context;
	}

	/**
	 * Reuses convertView and its cached ViewHolder when given, otherwise inflates the row and
	 * looks each view up once; then binds the line at position and attaches fresh listeners on
	 * every call, so each listener captures the current row's line and position.
	 */
	@Override
	public View creatView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.template_ling_dan_special_line_item, null);
			holder = new ViewHolder();
			holder.txtPlace = (TextView) convertView
					.findViewById(R.id.txt_special_line_place);
			holder.txtNeedDay = (TextView) convertView
					.findViewById(R.id.txt_special_line_day);

			holder.txtZhongHuoyj = (TextView) convertView
					.findViewById(R.id.txt_special_line_zhong_huo_previous_price);
			holder.txtZhongHuoyh = (TextView) convertView
					.findViewById(R.id.txt_special_line_zhong_huo_now_price);
			holder.txtPaoHuoyj = (TextView) convertView
					.findViewById(R.id.txt_special_line_pao_huo_previous_price);
			holder.txtPaoHuoyh = (TextView) convertView
					.findViewById(R.id.txt_special_line_pao_huo_now_price);
			holder.txtCompany = (TextView) convertView
					.findViewById(R.id.txt_special_line_company);

			holder.imgClock = (ImageView) convertView
					.findViewById(R.id.img_special_line_clock);

			holder.imgIsMoney = (ImageView) convertView
					.findViewById(R.id.img_special_line_money);
			holder.imgIsJie = (ImageView) convertView
					.findViewById(R.id.img_special_line_jie);
			holder.imgIsSong = (ImageView) convertView
					.findViewById(R.id.img_special_line_song);

			holder.imgIscyt = (ImageView) convertView
					.findViewById(R.id.img_special_line_cheng_yun_tong);

			holder.imgIsCompanyRz = (ImageView) convertView
					.findViewById(R.id.img_special_line_ren_zheng);

			holder.imgIsPeiHuoTong = (ImageView) convertView
					.findViewById(R.id.img_pei_huo_tong_certification);

			holder.txtYuDing = (TextView) convertView
					.findViewById(R.id.txt_special_line_subscribe);
			holder.txtDelete = (TextView) convertView
					.findViewById(R.id.txt_special_line_delete);
			holder.txtNetWordNum = (TextView) convertView
					.findViewById(R.id.txt_special_line_netword_num);
			holder.txtNetWordAddress = (TextView) convertView
					.findViewById(R.id.txt_special_line_netword_address);

			holder.ckbYuDing = (CheckBox) convertView
					.findViewById(R.id.ckb_special_line_yu_ding);
			holder.linaNetWork = (LinearLayout) convertView
					.findViewById(R.id.lina_net_work);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final LingDanSpecialLine l = getData(position);

		// mode never changes after construction, so every row gets the same mode and recycled
		// views never need switching back.
		if (mode == 2) {
			holder.txtYuDing.setVisibility(View.GONE);
			holder.ckbYuDing.setVisibility(View.GONE);
			holder.txtDelete.setVisibility(View.VISIBLE);
		}

		// Each flag is parsed with Integer.valueOf, so it must hold an integer; only 1 shows the
		// icon and any other number hides it, and both branches set visibility so a recycled view
		// never keeps the previous row's icon.
		if (Integer.valueOf(l.getIs_cytong()) == 1) {
			holder.imgIscyt.setVisibility(View.VISIBLE);
		} else {
			holder.imgIscyt.setVisibility(View.GONE);
		}

		if (Integer.valueOf(l.getIs_real_company()) == 1) {
			holder.imgIsCompanyRz.setVisibility(View.VISIBLE);

		} else {
			holder.imgIsCompanyRz.setVisibility(View.GONE);
		}

		if (Integer.valueOf(l.getIs_pht()) == 1) {
			holder.imgIsPeiHuoTong.setVisibility(View.VISIBLE);
		} else {
			holder.imgIsPeiHuoTong.setVisibility(View.GONE);
		}

		// A network count of 0 hides the whole network block; any other count shows it with the
		// count label set below.
		if (Integer.valueOf(l.getNw_count()) == 0) {
			holder.linaNetWork.setVisibility(View.GONE);
		} else {
			holder.linaNetWork.setVisibility(View.VISIBLE);
		}

		// Builds the route as start, arrow, end, e.g. start "A" and end "B" give "A→B";
		// String.valueOf turns a null start into the text null.
		holder.txtPlace
				.setText(new StringBuilder(String.valueOf(l.getStitle()))
						.append("→").append(l.getEtitle()).toString());

		holder.txtNeedDay.setText(l.getRoadtime());
		holder.txtZhongHuoyj.setText(l.getWeights_price());
		// With nw_count 3 this label reads 出发网点（3）:.
		holder.txtNetWordNum.setText("出发网点（" + l.getNw_count() + "）:");
		holder.txtNetWordAddress.setText(l.getNetwork());
		holder.txtPaoHuoyj.setText(l.getFoam_price());
		holder.txtCompany
				.setText(SubStringUtil.getSubStringTen(l.getCompanyname()));
		// The tag is the line id as an Integer, the same key used in both shared collections; the
		// listeners read it back through checkBox, which is this row's view.
		holder.ckbYuDing.setTag(Integer.valueOf(l.getId().toString()));
		final CheckBox checkBox = holder.ckbYuDing;
		// An empty shared set unchecks the row; otherwise the row is checked exactly when its id
		// is in the set, which restores the right state on recycled views.
		if (Application.getCheckPositionLingDan().size() > 0) {
			holder.ckbYuDing.setChecked(Application.getCheckPositionLingDan()
					.contains(Integer.valueOf(l.getId().toString())));
		} else {
			holder.ckbYuDing.setChecked(false);
		}
		// Opens a confirm dialog; only the positive button changes any state, the negative one
		// just dismisses.
		holder.txtDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final CustomDialogBuilder builder = new CustomDialogBuilder(
						context);
				builder.setTitle("提示！");
				builder.setMessage("确定删除吗？");
				builder.setPositiveButton(R.string.special_line_delete,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// 此处可以更新本地的ListView了
								remove(position);
								// After the row is removed from the adapter, the line is dropped
								// from both shared collections; because getTag() returns Object,
								// the second remove goes by value even if that collection is a
								// List, not by index.
								Application.getLindanhasmap().remove(
										Integer.valueOf(l.getId().toString()));
								Application.getCheckPositionLingDan().remove( checkBox.getTag());
								// Emptiness is judged by the shared map, not by this adapter's
								// list. With no lines left, the flow ends: the activity returns RESULT_OK
								// and finishes.
								if (Application.getLindanhasmap().size() < 1) {
									final CustomDialogBuilder builder = new CustomDialogBuilder(
											context);
									builder.setTitle("提示！");
									builder.setMessage("您已经删除全部专线，即将退出预订流程");
									builder.setPositiveButton(
											R.string.publish_module_ld_ok,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {

													// The result carries no extras, only RESULT_OK.
													Intent intent = new Intent();
													activity.setResult(Activity.RESULT_OK,
															intent);
													activity.finish();
													dialog.dismiss();

												}
											});
									CustomDialog dialog1 = builder.create();
									dialog1.show();
								}

							}
						});
				builder.setNegativeButton(R.string.sys_cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

				CustomDialog dialog = builder.create();
				dialog.show();

			}
		});

		// Final alias so the anonymous listener can reach the holder.
		final ViewHolder hoder1 = holder;
		holder.ckbYuDing
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked == true) {
							// A check on an id already in the set does nothing, which also makes a
							// repeated checked callback harmless.
							if (!Application.getCheckPositionLingDan()
									.contains(checkBox.getTag())) {
								// If the map already holds this id while the set does not, the
								// line counts as already booked: only a toast is shown and neither
								// collection changes.
								if (Application.getLindanhasmap().get(
										Integer.valueOf(l.getId().toString())) != null) {
									
									Toast.makeText(mContext, "已存在预订列表！", Toast.LENGTH_SHORT).show();
								}else{
								// At most 5 lines can be booked at once, so with 5 in the map a
								// sixth check is refused.
								if (Application.getLindanhasmap().size() >= 5) {
									Toast.makeText(context,
											"批量预订总数已超过5条，不能再选了", Toast.LENGTH_SHORT)
											.show();
									// Resets the box to its recorded state; since the id is not in
									// the set this unchecks it, and the resulting callback with
									// isChecked false finds nothing to remove.
									hoder1.ckbYuDing
											.setChecked(Application
													.getCheckPositionLingDan()
													.contains(
															Integer.valueOf(l
																	.getId()
																	.toString())));
								} else {
									// Set and map grow together and the badge shows the map size,
									// e.g. a third booked line makes it read 3.
									Application.getCheckPositionLingDan().add(
											(Integer) checkBox.getTag());
									Application.getLindanhasmap().put(
											Integer.valueOf(l.getId()
													.toString()), l);
									badge.setText(String.valueOf(Application
											.getLindanhasmap().size()));
									Log.v("class LingDanSpecialLineAdapter",
											"预订");

								}}
							}

						} else {
							// Unchecking only acts when the id is in the set, so unchecking a row
							// that was never booked leaves both collections and the badge alone.
							if (Application.getCheckPositionLingDan().contains(
									checkBox.getTag())) {
								Application.getCheckPositionLingDan().remove(
										checkBox.getTag());
								Application.getLindanhasmap().remove(
										Integer.valueOf(l.getId().toString()));
								badge.setText(String.valueOf(Application
										.getLindanhasmap().size()));

								Log.v("class LingDanSpecialLineAdapter",
										"取消预订");
							}
						}

					}
				});
		return convertView;
	}

	/**
	 * Holds the row's views, looked up once at inflation and kept as the row's tag, so recycled
	 * rows skip findViewById.
	 */
	public static final class ViewHolder {
		public TextView txtPlace;
		public TextView txtNeedDay;

		public TextView txtZhongHuoyj;
		public TextView txtZhongHuoyh;
		public TextView txtPaoHuoyj;
		public TextView txtPaoHuoyh;
		public TextView txtCompany;

		public ImageView imgClock;
		public ImageView imgIsMoney;
		public ImageView imgIsJie;
		public ImageView imgIsSong;
		public ImageView imgIscyt;

		public ImageView imgIsCompanyRz;
		public ImageView imgIsPeiHuoTong;

		public TextView txtYuDing;
		public TextView txtDelete;
		public TextView txtNetWordNum;
		public TextView txtNetWordAddress;

		public LinearLayout linaNetWork;

		public CheckBox ckbYuDing;

	}

}
