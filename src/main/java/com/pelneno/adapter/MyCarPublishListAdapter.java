/*
 * Binds the user's published vehicle entries into rows with type icon, title, location, vehicle
 * type, length, load, status and time, each with a checkbox for batch selection. Selection is held
 * in two shared collections on Application, the set of checked sids and a map from sid to entry,
 * and each change rewrites txtNum with the map size. Select-all and cancel-all only set a flag and
 * rebind; the rows themselves are added or removed in creatView as each one is bound. setTextView
 * must be called before any row is bound or checked, since txtNum is written without a null check.
 */
package com.pelneno.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelneno.R;
import com.pelneno.app.Application;
import com.pelneno.model.MyPublishList;
import com.pelneno.util.DateUtil;
import com.lorvavex.base.adapters.EBaseAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyCarPublishListAdapter extends EBaseAdapter<MyPublishList> {

	private int type;

	private TextView txtNum;
	/**
	 * Select-all and cancel-all flags, active at 2 and idle at 1; each setter activates one and
	 * idles the other, and the active one stays in force for every later bind until the other
	 * setter runs.
	 */
	private int quanXuan = 1;
	private int cancleQuanXuan = 1;
	/**
	 * Pattern year-month-day hour:minute, used only for entries without a creation time.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	/**
	 * Only type 1 reveals the checkbox in creatView; other values leave its visibility as it is.
	 */
	public void setType(int type) {
		this.type = type;

	}

	public void setTextView(TextView txtNum) {

		this.txtNum = txtNum;
	}

	@SuppressLint("SimpleDateFormat")
	public MyCarPublishListAdapter(Context context, List<MyPublishList> datas) {

		super(context, datas);

	}

	/**
	 * Changes no selection here; notifyDataSetChanged makes the list rebind, and creatView adds
	 * each row it binds while quanXuan is 2.
	 */
	public void setQuanXuan() {

		quanXuan = 2;
		cancleQuanXuan = 1;
		notifyDataSetChanged();

	}

	public void setCancleQuanXuan() {

		cancleQuanXuan = 2;
		quanXuan = 1;
		notifyDataSetChanged();

	}

	@Override
	public View creatView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.mycar_list_item, null);
			holder = new ViewHolder();
			holder.imgType = (ImageView) convertView.findViewById(R.id.img_type);
			holder.txtTitle = (TextView) convertView.findViewById(R.id.chepai_tv);
			holder.txtstate = (TextView) convertView.findViewById(R.id.statu_tv);
			holder.txtweizhi = (TextView) convertView.findViewById(R.id.weizhi_tv);

			holder.txtchexing = (TextView) convertView.findViewById(R.id.chexing_tv);
			holder.txtchechang = (TextView) convertView.findViewById(R.id.chechang_tv);
			holder.txtzaizhong = (TextView) convertView.findViewById(R.id.zaizhong_tv);

			holder.txtTime = (TextView) convertView.findViewById(R.id.txt_time);
			holder.ckDelete = (CheckBox) convertView.findViewById(R.id.cb_delete);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (type == 1) {
			holder.ckDelete.setVisibility(View.VISIBLE);
		}

		final MyPublishList m = getData(position);
		// The tag is the entry's sid, the key for both shared collections; the casts to String
		// below rely on that.
		holder.ckDelete.setTag(m.getSid());
		final CheckBox checkBox = holder.ckDelete;
		// While select-all is active, each bind adds its row if missing and refreshes the count,
		// e.g. three selected rows show 已选中3个.
		if (quanXuan == 2) {
			if (!Application.getCheckPositionMyPublish().contains(checkBox.getTag())) {
				Application.getCheckPositionMyPublish().add((String) checkBox.getTag());

				Application.getMypublishmap().put(m.getSid(), m);

				txtNum.setText("已选中" + String.valueOf(Application.getMypublishmap().size()) + "个");
			}
		}
		// While cancel-all is active, each bind drops its row from both collections if present and
		// refreshes the count.
		if (cancleQuanXuan == 2) {
			if (Application.getCheckPositionMyPublish().contains(checkBox.getTag())) {
				Application.getCheckPositionMyPublish().remove(checkBox.getTag());
				Application.getMypublishmap().remove(m.getSid());

				txtNum.setText("已选中" + String.valueOf(Application.getMypublishmap().size()) + "个");
			}
		}

		// An empty set unchecks the row; otherwise it is checked exactly when its sid is in the
		// set, so recycled views show the current row's state.
		if (Application.getCheckPositionMyPublish().size() > 0) {
			holder.ckDelete.setChecked(Application.getCheckPositionMyPublish().contains(m.getSid()));
		} else {
			holder.ckDelete.setChecked(false);
		}
		// Types 1 to 7 pick the icon, with 1 and 2 sharing one; the type must parse as an integer,
		// and any other number leaves the view's previous background in place.
		if (Integer.valueOf(m.getType()) == 1) {
			holder.imgType.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_line_ling_red));
		} else if (Integer.valueOf(m.getType()) == 2) {
			holder.imgType.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_line_ling_red));
		} else if (Integer.valueOf(m.getType()) == 3) {
			holder.imgType.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_line_che));
		} else if (Integer.valueOf(m.getType()) == 4) {
			holder.imgType.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_line_liang));
		} else if (Integer.valueOf(m.getType()) == 5) {
			holder.imgType.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_line_hui));
		} else if (Integer.valueOf(m.getType()) == 6) {
			holder.imgType.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_line_ling));
		} else if (Integer.valueOf(m.getType()) == 7) {
			holder.imgType.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_line_zheng));
		}

		holder.txtTitle.setText(m.getTitle());
		holder.txtchechang.setText(m.getCar_length() + "米");
		holder.txtchexing.setText(m.getCar_type());
		holder.txtweizhi.setText(m.getAddress());
		holder.txtzaizhong.setText(m.getLoad_weight() + "吨");
		String car_statu = m.getCar_status();
		// car_status must not be null, since equals is called on it; only 1, 2 and 3 set a status
		// text, and other values leave the text unchanged.
		if (car_statu.equals("1"))
			holder.txtstate.setText("急走车辆");
		else if (car_statu.equals("2"))
			holder.txtstate.setText("待货车辆");
		else if (car_statu.equals("3"))
			holder.txtstate.setText("行驶中车辆");
		// A missing creation time falls back to the current time in the pattern above; otherwise
		// DateUtil converts the stored value.
		if (m.getCtime() != null)
			holder.txtTime.setText(DateUtil.convertFromString(m.getCtime()));
		else
			holder.txtTime.setText(format.format(new Date()));
		// Checking adds the sid and entry only when absent, and unchecking removes them only when
		// present, so repeated callbacks for one state do not change the count.
		holder.ckDelete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if (isChecked == true) {
					if (!Application.getCheckPositionMyPublish().contains(checkBox.getTag())) {
						Application.getCheckPositionMyPublish().add((String) checkBox.getTag());

						Application.getMypublishmap().put(m.getSid(), m);

						txtNum.setText("已选中" + String.valueOf(Application.getMypublishmap().size()) + "个");
					}

				} else {

					if (Application.getCheckPositionMyPublish().contains(checkBox.getTag())) {
						Application.getCheckPositionMyPublish().remove(checkBox.getTag());
						Application.getMypublishmap().remove(m.getSid());

						txtNum.setText("已选中" + String.valueOf(Application.getMypublishmap().size()) + "个");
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
		public ImageView imgType;
		public TextView txtTitle;
		public TextView txtstate;
		public TextView txtweizhi;
		public TextView txtchexing;
		public TextView txtchechang;
		public TextView txtzaizhong;
		public TextView txtTime;

		public CheckBox ckDelete;
	}

}
