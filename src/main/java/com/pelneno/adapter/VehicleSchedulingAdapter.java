/*
 * Binds vehicle scheduling rows: plate, address, a verification badge, a status label with its own
 * color, length, vehicle type, load, usual route, driver and last update time. Badge flags equal
 * to 1 show their icons, and status codes outside the handled ones clear the label.
 */
package com.pelneno.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelneno.R;
import com.pelneno.model.VehicleScheduling;
import com.pelneno.util.DateUtil;
import com.lorvavex.base.adapters.EBaseAdapter;

import java.text.SimpleDateFormat;
import java.util.List;

public class VehicleSchedulingAdapter extends EBaseAdapter<VehicleScheduling> {
	
	private int type;
	private SimpleDateFormat format;
	
	private String strDate;

	/**
	 * Stores the type and builds a date pattern; creatView does not read either of them.
	 */
	@SuppressLint("SimpleDateFormat")
	public VehicleSchedulingAdapter(Context context,
			List<VehicleScheduling> datas, int type) {
		super(context, datas);
		this.type = type;
		this.format = new SimpleDateFormat("yyyy年MM月dd日 hh:mm");
	}


	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		// The holder keeps the looked-up views in the row's tag, so a reused row skips
		// findViewById.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.template_vehicle_scheduling_item, null);
			holder = new ViewHolder();
			holder.txtChePai = (TextView) convertView.findViewById(R.id.txt_che_liang_che_pai);
			holder.txtPlace = (TextView) convertView.findViewById(R.id.txt_che_liang_place);
			holder.txtZhuangTai = (TextView) convertView.findViewById(R.id.txt_che_liang_zhuang_tai);
			holder.txtCheZhang = (TextView) convertView.findViewById(R.id.txt_che_liang_car_length);
			holder.txtCheXing = (TextView) convertView.findViewById(R.id.txt_che_liang_car_type);
			holder.txtZaiZhong = (TextView) convertView.findViewById(R.id.txt_che_liang_weight);
			holder.txtChangPaoLuXian = (TextView) convertView.findViewById(R.id.txt_che_liang_line);
			holder.txtSuiCheSiJi = (TextView) convertView.findViewById(R.id.txt_che_liang_shui_che_si_ji);
			holder.txtFaBuShiJi = (TextView) convertView.findViewById(R.id.txt_che_liang_publish_time);
			
			holder.imgCheLiangRenZheng = (ImageView) convertView.findViewById(R.id.img_che_liang_ren_zheng);
			holder.imgLuBiao = (ImageView) convertView.findViewById(R.id.img_che_liang_lu_biao);
			holder.imgIscyt = (ImageView) convertView.findViewById(R.id.img_che_liang_cyt);
			holder.imgIsCompanyRz = (ImageView) convertView.findViewById(R.id.img_che_liang_gong_si_ren_zheng);
			holder.imgIsChengXingBz = (ImageView) convertView.findViewById(R.id.img_che_liang_cheng_xin_ren_zheng);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		VehicleScheduling v = getData(position);
		holder.txtChePai.setText(v.getCar_no());
		holder.txtPlace.setText(v.getAddress());
		// A verify status of 1 shows the verification icon, and any other value hides it, so a
		// reused row never keeps the icon from an earlier vehicle.
		if (Integer.valueOf(v.getVerify_status()) == 1) {
			holder.imgCheLiangRenZheng.setVisibility(View.VISIBLE);
		} else {
			holder.imgCheLiangRenZheng.setVisibility(View.GONE);
		}
		// Status codes: 1 is urgent, 2 is waiting for cargo, 4 is in transit. Any other code
		// clears the text.
		if (Integer.valueOf(v.getCar_status()) == 1) {
			holder.txtZhuangTai.setText("急走车辆");
			// The color is looked up through the application context's resources and changes with
			// the status code.
			holder.txtZhuangTai.setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.order_item_ji_zou_che_liang));
		} else if (Integer.valueOf(v.getCar_status()) == 2) {
			holder.txtZhuangTai.setText("待货中");
			holder.txtZhuangTai.setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.order_item_dai_huo_zhong));
		} else if (Integer.valueOf(v.getCar_status()) == 4) {
			holder.txtZhuangTai.setText("行驶中");
			holder.txtZhuangTai.setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.order_item_xing_shi_zhong));
		} else {
			holder.txtZhuangTai.setText("");
		}
		// Length is shown in meters, so a value of 9.6 reads "9.6米".
		holder.txtCheZhang.setText(v.getCar_length() + "米");
		holder.txtCheXing.setText(v.getCar_type());
		// The load is wrapped as "载重" plus the value plus "吨", so 20 reads "载重20吨".
		holder.txtZaiZhong.setText("载重" + v.getLoad_weight() + "吨");
		holder.txtChangPaoLuXian.setText(v.getLine());
		holder.txtSuiCheSiJi.setText(v.getChauffeur());
		// The update time goes through DateUtil.convertFromString and then "更新" is added after it.
		holder.txtFaBuShiJi.setText(DateUtil.convertFromString(v.getUtime()) + "更新");
		
		// A flag equal to 1 shows its badge, any other value hides it, so a recycled row never keeps
		// one.
		holder.imgIscyt.setVisibility(v.getIscyt() == 1 ? View.VISIBLE : View.GONE);
		holder.imgIsCompanyRz.setVisibility(v.getIsrenzheng() == 1 ? View.VISIBLE : View.GONE);
		holder.imgIsChengXingBz.setVisibility(v.getIschengxin() == 1 ? View.VISIBLE : View.GONE);
		
		return convertView;
	}
	
	
	/**
	 * Holds the views of one row; it is stored as the row's tag and read back when the row is
	 * reused.
	 */
	public static final class ViewHolder {

		public TextView txtChePai;
		public TextView txtPlace;
		public TextView txtZhuangTai;
		public TextView txtCheZhang;
		public TextView txtCheXing;
		public TextView txtZaiZhong;
		public TextView txtChangPaoLuXian;
		public TextView txtSuiCheSiJi;
		public TextView txtFaBuShiJi;
		public ImageView imgCheLiangRenZheng;
		public ImageView imgLuBiao;
		public ImageView imgIscyt;
		public ImageView imgIsCompanyRz;
		public ImageView imgIsChengXingBz;
		
	}

}
