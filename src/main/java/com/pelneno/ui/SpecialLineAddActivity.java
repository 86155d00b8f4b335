/*
 * Collects a freight order for one route and posts it to the server. onCreate reads the route id
 * from the launching Intent, and init binds every view and makes this activity the click and check
 * listener. The place row opens a chooser activity whose result fills the location text.
 * Publishing starts an EBetterNetAsyncTask built with this activity as callback: onTask builds and
 * posts the request through addOrder, and onAfterTask reads errCode from the parsed reply to show
 * a success dialog or the server's error message.
 */
package com.pelneno.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.pelneno.R;
import com.pelneno.app.Application;
import com.pelneno.app.Constants;
import com.pelneno.http.Controller;
import com.pelneno.http.HttpParam;
import com.pelneno.model.City;
import com.pelneno.util.UnicodeUtil;
import com.lorvavex.base.activities.EBetterActivity;
import com.lorvavex.base.task.EBetterNetAsyncTask;
import com.lorvavex.base.utils.JSONUtil;
import com.lorvavex.customdialog.CustomDialog;
import com.lorvavex.customdialog.CustomDialogBuilder;

import java.util.HashMap;
import java.util.Map;

public class SpecialLineAddActivity extends EBetterActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Collapse and expand icons; onClick keeps exactly one of them visible and shows or hides
	 * linearLayoutZhanKai to match.
	 */
	private ImageView imgShouQi;//收起
	private ImageView imgZhanKai;//展开
	private LinearLayout linearLayoutZhanKai;//展开布局
	
	private EditText edtPingMing;//品名
	private EditText edtZhongJianShu;//总件数
	private EditText edtZhongLiang;//重量
	private EditText edtTiJi;//体积
	private EditText edtLianXiRen;//联系人
	/**
	 * A TextView rather than an EditText: it is filled only by onActivityResult, and addOrder
	 * joins it with edtDiZhi to form the address.
	 */
	private TextView txtSuoZaiDi;// 所在地
	private EditText edtDiZhi;//地址
	private EditText edtShouJi;//手机
	private EditText edtGuHua;//固话
	/**
	 * Route id from the Intent extra "id", sent as way_id; getStringExtra gives null when the
	 * extra is absent.
	 */
	private String wei_id;//路线id
	
	private Button btnBack;
	private Button btnPublish;
	
	/**
	 * These labels supply the service names sent to the server, so what the layout shows is
	 * exactly what gets submitted.
	 */
	private TextView txtShangMenJieHuo;//上门接货
	private TextView txtSongHuoShangMen;//送货上门
	private TextView txtDaiShouHuoKuan;//代收货款
	private TextView txtHuoWuBaoJia;//货物保价
	private TextView txtBaoZhuangFuWu;//包装服务
	private TextView txtQianShouDanFanHui;//签收单返回
	private TextView txtDaiGouBaoXian;//代购保险
	private TextView txtDuanXinTongZhi;//短信通知
	private TextView txtLingShiCangChu;//临时仓储
	private TextView txtDengTongZhiFangHuo;//等通知放货
	private TextView txtDaiKaiFaPiao;//代开发票
	
	/**
	 * Whole service rows; a tap on a row checks its checkbox.
	 */
	private LinearLayout linearLayoutShangMenJieHuo;//上门接货
	private LinearLayout linearLayoutSongHuoShangMen;//送货上门
	private LinearLayout linearLayoutDaiShouHuoKuan;//代收货款
	private LinearLayout linearLayoutHuoWuBaoJia;//货物保价
	private LinearLayout linearLayoutBaoZhuangFuWu;//包装服务
	private LinearLayout linearLayoutQianShouDanFanHui;//签收单返回
	private LinearLayout linearLayoutDaiGouBaoXian;//代购保险
	private LinearLayout linearLayoutDuanXinTongZhi;//短信通知
	private LinearLayout linearLayoutLingShiCangChu;//临时仓储
	private LinearLayout linearLayoutDengTongZhiFangHuo;//等通知发货
	private LinearLayout linearLayoutDaiKaiFaPiao;//代开发票
	private LinearLayout lianSuoZaiDi;//所在地
	
	/**
	 * Checked state decides which label text goes into the service parameter; the order must match
	 * the txts array in addOrder.
	 */
	private CheckBox cbShangMenJieHuo;//上门接货
	private CheckBox cbSongHuoShangMen;//送货上门
	private CheckBox cbDaiShouHuoKuan;//代收货款
	private CheckBox cbHuoWuBaoJia;//货物保价
	private CheckBox cbBaoZhuangFuWu;//包装服务
	private CheckBox cbQianShouDanFanHui;//签收单返回
	private CheckBox cbDaiGouBaoXian;//代购保险
	private CheckBox cbDuanXinTongZhi;//短信通知
	private CheckBox cbLingShiCangChu;//临时仓储
	private CheckBox cbDengTongZhiFangHuo;//等通知发货
	private CheckBox cbDaiKaiFaPiao;//代开发票
	
	/**
	 * Request code that ties the place chooser's result back to this screen in onActivityResult.
	 */
	private final int REQUEST_PLACE = 200;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before init so the id is already set when addOrder sends it.
		wei_id= this.getIntent().getStringExtra("id");//读取传递的id
		init();
	}
	@Override
	public int setLayout() {
		
		// Every id that init looks up must exist in this layout, or the find calls give null and
		// the listener setup fails.
		return R.layout.activity_special_line_publish;
	}
	
	private void init(){
		imgShouQi = findImageViewById(R.id.img_shou_qi);
		imgZhanKai = findImageViewById(R.id.img_zhan_kai);
		linearLayoutZhanKai = findLinearLayoutById(R.id.lina_zhan_kai);
		
		edtPingMing = findEditTextById(R.id.edt_pin_ming);
		edtZhongJianShu = findEditTextById(R.id.edt_zong_jian_shu);
		edtZhongLiang = findEditTextById(R.id.edt_zhong_liang);
		edtTiJi = findEditTextById(R.id.edt_ti_ji);
		edtLianXiRen = findEditTextById(R.id.edt_lian_xi_ren);
		txtSuoZaiDi = findTextViewById(R.id.txt_suo_zai_di);
		edtDiZhi = findEditTextById(R.id.edt_di_zhi);
		edtShouJi = findEditTextById(R.id.edt_shou_ji);
		edtGuHua = findEditTextById(R.id.edt_gu_hua);
		
		btnBack = findButtonById(R.id.btn_back);
		btnPublish = findButtonById(R.id.btn_top_publish);
		
	    txtShangMenJieHuo = findTextViewById(R.id.txt_shang_men_jie_huo);
	    txtSongHuoShangMen = findTextViewById(R.id.txt_song_huo_shang_men);
	    txtDaiShouHuoKuan = findTextViewById(R.id.txt_dai_shou_huo_kuan);
	    txtHuoWuBaoJia = findTextViewById(R.id.txt_huo_wu_bao_jia);
	    txtBaoZhuangFuWu = findTextViewById(R.id.txt_bao_zhuang_fu_wu);
	    txtQianShouDanFanHui = findTextViewById(R.id.txt_qian_shou_dan_fan_hui);
	    txtDaiGouBaoXian = findTextViewById(R.id.txt_dai_gou_bao_xian);
	    txtDuanXinTongZhi = findTextViewById(R.id.txt_duan_xin_tong_zhi);
	    txtLingShiCangChu = findTextViewById(R.id.txt_ling_shi_cang_chu);
	    txtDengTongZhiFangHuo = findTextViewById(R.id.txt_deng_tong_zhi_fang_huo);
	    txtDaiKaiFaPiao = findTextViewById(R.id.txt_dai_kai_fa_piao);
		
		linearLayoutShangMenJieHuo = findLinearLayoutById(R.id.lina_shang_men_jie_huo);
		linearLayoutSongHuoShangMen = findLinearLayoutById(R.id.lina_song_huo_shang_men);
		linearLayoutDaiShouHuoKuan = findLinearLayoutById(R.id.lina_dai_shou_huo_kuan);
		linearLayoutHuoWuBaoJia = findLinearLayoutById(R.id.lina_huo_wu_bao_jia);
		linearLayoutBaoZhuangFuWu = findLinearLayoutById(R.id.lina_bao_zhuang_fu_wu);
		linearLayoutQianShouDanFanHui = findLinearLayoutById(R.id.lina_qian_shou_dan_fan_hui);
		linearLayoutDaiGouBaoXian = findLinearLayoutById(R.id.lina_dai_gou_bao_xian);
		linearLayoutDuanXinTongZhi = findLinearLayoutById(R.id.lina_duan_xin_tong_zhi);
		linearLayoutLingShiCangChu = findLinearLayoutById(R.id.lina_lin_shi_cang_chu);
		linearLayoutDengTongZhiFangHuo = findLinearLayoutById(R.id.lina_deng_tong_zhi_fang_huo);
		linearLayoutDaiKaiFaPiao = findLinearLayoutById(R.id.lina_dai_kai_fa_piao);
		// Looked up through findButtonById and cast, which works because CheckBox is a Button
		// subclass; the layout element must really be a CheckBox.
		cbShangMenJieHuo = (CheckBox) findButtonById(R.id.cb_shang_men_jie_huo);
		cbSongHuoShangMen = (CheckBox) findButtonById(R.id.cb_song_huo_shang_men);
		cbDaiShouHuoKuan = (CheckBox) findButtonById(R.id.cb_dai_shou_huo_kuan);
		cbHuoWuBaoJia = (CheckBox) findButtonById(R.id.cb_huo_wu_bao_jia);
		cbBaoZhuangFuWu = (CheckBox) findButtonById(R.id.cb_bao_zhuang_fu_wu);
		cbQianShouDanFanHui = (CheckBox) findButtonById(R.id.cb_qian_shou_dan_fan_hui);
		cbDaiGouBaoXian = (CheckBox) findButtonById(R.id.cb_dai_gou_bao_xian);
		cbDuanXinTongZhi = (CheckBox) findButtonById(R.id.cb_duan_xin_tong_zhi);
		cbLingShiCangChu = (CheckBox) findButtonById(R.id.cb_ling_shi_cang_chu);
		cbDengTongZhiFangHuo = (CheckBox) findButtonById(R.id.cb_deng_tong_zhi_fang_huo);
		cbDaiKaiFaPiao = (CheckBox) findButtonById(R.id.cb_dai_kai_fa_piao);
		lianSuoZaiDi = findLinearLayoutById(R.id.lina_suo_zai_di);
		/*----  监听事件 ---*/
		lianSuoZaiDi.setOnClickListener(this);
		// Check changes are not acted on here; addOrder reads each box's isChecked at submit time.
		cbShangMenJieHuo.setOnCheckedChangeListener(this);//监听事件
		cbSongHuoShangMen.setOnCheckedChangeListener(this);//监听事件
		cbDaiShouHuoKuan.setOnCheckedChangeListener(this);//监听事件
		cbHuoWuBaoJia.setOnCheckedChangeListener(this);//监听事件
		cbBaoZhuangFuWu.setOnCheckedChangeListener(this);//监听事件
		cbQianShouDanFanHui.setOnCheckedChangeListener(this);//监听事件
		cbDaiGouBaoXian.setOnCheckedChangeListener(this);//监听事件
		cbDuanXinTongZhi.setOnCheckedChangeListener(this);//监听事件
		cbLingShiCangChu.setOnCheckedChangeListener(this);//监听事件
		cbDengTongZhiFangHuo.setOnCheckedChangeListener(this);//监听事件
		cbDaiKaiFaPiao.setOnCheckedChangeListener(this);//监听事件
		
		// Row clicks only ever check a box, never uncheck it, so clearing a service needs a tap on
		// the checkbox itself.
		linearLayoutShangMenJieHuo.setOnClickListener(this);
		linearLayoutSongHuoShangMen.setOnClickListener(this);
		linearLayoutDaiShouHuoKuan.setOnClickListener(this);
		linearLayoutHuoWuBaoJia.setOnClickListener(this);
		linearLayoutBaoZhuangFuWu.setOnClickListener(this);
		linearLayoutQianShouDanFanHui.setOnClickListener(this);
		linearLayoutDaiGouBaoXian.setOnClickListener(this);
		linearLayoutDuanXinTongZhi.setOnClickListener(this);
		linearLayoutLingShiCangChu.setOnClickListener(this);
		linearLayoutDengTongZhiFangHuo.setOnClickListener(this);
		linearLayoutDaiKaiFaPiao.setOnClickListener(this);
		
		btnBack.setOnClickListener(this);
		btnPublish.setOnClickListener(this);
		imgShouQi.setOnClickListener(this);
		imgZhanKai.setOnClickListener(this);
		
	}
	
	@Override
	public Object onTask(Context context, int taskId, Object... object) throws Exception {
		System.out.println("33");
		
		// addOrder performs the POST and returns the raw reply text, which is then parsed into a
		// string-keyed map for onAfterTask.
		String json = addOrder();
		System.out.println("json == " + UnicodeUtil.decodeUnicode(json));
		return JSONUtil.fromJson(json, new TypeToken<Map<String, Object>>(){});
	}
	
	@Override
	public void onAfterTask(Context context, int taskId, Object ret) {
		// A null result is shown as no server response.
		if(ret == null){
			showToasMsg(R.string.server_not_response_info);
		}
		else{
			Map<String, Object> res = (Map<String, Object>)ret;
			// errCode 0 means the order was accepted; any other value shows the server's
			// errMessage as a toast.
			int errCode=(Integer) res.get("errCode");
			if(errCode==0){
				Toast.makeText(this, "发布成功！", Toast.LENGTH_SHORT).show();
				CustomDialogBuilder builder = new CustomDialogBuilder(this);
			    builder.setTitle("订单提交成功");
			    builder.setMessage(R.string.publish_module_ld_success_content);
			    // Closing the dialog ends this screen.
			    builder.setPositiveButton(R.string.publish_module_ld_success_close, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
			    // This button also ends this screen, then opens SpecialOrdersActivity, so back
			    // from the order list does not return to the filled form.
			    builder.setNegativeButton(R.string.publish_module_ld_success_in, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
						Intent intent = new Intent(SpecialLineAddActivity.this, SpecialOrdersActivity.class);
						startActivity(intent);
					}
				});
			    CustomDialog dialog = builder.create();
				dialog.show();
			}else{
				Toast.makeText(this, (CharSequence) res.get("errMessage"), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Collapse: hide the expandable section and swap which icon is shown.
		if(v.getId() == R.id.img_shou_qi){
			imgShouQi.setVisibility(View.GONE);
			imgZhanKai.setVisibility(View.VISIBLE);
			linearLayoutZhanKai.setVisibility(View.GONE);
		}else if(v.getId() == R.id.img_zhan_kai){
			imgShouQi.setVisibility(View.VISIBLE);
			imgZhanKai.setVisibility(View.GONE);
			linearLayoutZhanKai.setVisibility(View.VISIBLE);
		}
		else if (v.getId() == R.id.btn_back) {
			// Back always asks for confirmation first, because leaving discards the entered
			// fields.
			cratePublishDlg().show();
		}else if(v.getId() == R.id.btn_top_publish){
			//提交订单
			EBetterNetAsyncTask task = new EBetterNetAsyncTask(SpecialLineAddActivity.this, this, R.string.loading);
			task.execute();
			cbShangMenJieHuo.setOnCheckedChangeListener(this);
			cbSongHuoShangMen.setOnCheckedChangeListener(this);
			cbDaiShouHuoKuan.setOnCheckedChangeListener(this);
			cbHuoWuBaoJia.setOnCheckedChangeListener(this);
			cbBaoZhuangFuWu.setOnCheckedChangeListener(this);
			cbQianShouDanFanHui.setOnCheckedChangeListener(this);
			cbDaiGouBaoXian.setOnCheckedChangeListener(this);
			cbDuanXinTongZhi.setOnCheckedChangeListener(this);
			cbLingShiCangChu.setOnCheckedChangeListener(this);
			cbDengTongZhiFangHuo.setOnCheckedChangeListener(this);
			cbDaiKaiFaPiao.setOnCheckedChangeListener(this);
		}
		//上门接货
		else if(v.getId() == R.id.lina_shang_men_jie_huo){
			// Selects the pickup service; the same pattern follows for each row below.
			cbShangMenJieHuo.setChecked(true);
		}
		//送货上门
		else if(v.getId() == R.id.lina_song_huo_shang_men){
			cbSongHuoShangMen.setChecked(true);
		}
		//代收货款
		else if(v.getId() == R.id.lina_dai_shou_huo_kuan){
			cbDaiShouHuoKuan.setChecked(true);
		}
		//货物保价
		else if(v.getId() == R.id.lina_huo_wu_bao_jia){
			cbHuoWuBaoJia.setChecked(true);
		}
		//包装服务
		else if(v.getId() == R.id.lina_bao_zhuang_fu_wu){
			cbBaoZhuangFuWu.setChecked(true);
		}
		//签收单返回
		else if(v.getId() == R.id.lina_qian_shou_dan_fan_hui){
			cbQianShouDanFanHui.setChecked(true);
		}
		//代购保险
		else if(v.getId() == R.id.lina_dai_gou_bao_xian){
			cbDaiGouBaoXian.setChecked(true);
		}
		//短信通知
		else if(v.getId() == R.id.lina_duan_xin_tong_zhi){
			cbDuanXinTongZhi.setChecked(true);
		}
		//临时仓储
		else if(v.getId() == R.id.lina_lin_shi_cang_chu){
			cbLingShiCangChu.setChecked(true);
		}
		//等通知放货
		else if(v.getId() == R.id.lina_deng_tong_zhi_fang_huo){
			cbDengTongZhiFangHuo.setChecked(true);
		}
		//代开发票
		else if(v.getId() == R.id.lina_dai_kai_fa_piao){
			cbDaiKaiFaPiao.setChecked(true);
		}
		//所在地
		else if(v.getId() == R.id.lina_suo_zai_di){
			// Opens the province, city and district chooser; the chosen place comes back through
			// onActivityResult.
			Intent intent = new Intent(this, ProvinceCityDistrictChooseActivity.class);
	        // The request code must match REQUEST_PLACE, or onActivityResult ignores the chosen
	        // place.
	        startActivityForResult(intent, REQUEST_PLACE);
	        // Applies the custom enter and exit animations to this switch.
	        overridePendingTransition(R.anim.enter_animation, R.anim.out_animation);
		}
	}
	
	//增加订单Request
		private String addOrder() throws Exception{
			// Gathers the form fields into an HttpParam and posts them to Constants.API_URL,
			// returning the reply body.
			System.out.println("11");
			HttpParam param = new HttpParam();
			// Controller and action name the server endpoint: the ORDER controller with the add
			// action.
			param.setC(Controller.ORDER.toString());
			param.setA("add");
			param.putParam("way_id", wei_id);
			param.putParam("name", edtPingMing.getText().toString());
			// Count, weight and volume are sent as typed, with no parsing or range check here.
			param.putParam("num", edtZhongJianShu.getText().toString());
			param.putParam("weight", edtZhongLiang.getText().toString());
			param.putParam("volume", edtTiJi.getText().toString());
			param.putParam("contact", edtLianXiRen.getText().toString());
			// Location and street are joined with a pipe, e.g. location "P-C-D" and street "No. 5"
			// give "P-C-D|No. 5"; with no place chosen, the location part is whatever txtSuoZaiDi
			// shows from the layout.
			param.putParam("address", txtSuoZaiDi.getText().toString()+"|"+edtDiZhi.getText().toString());
			param.putParam("mobile", edtShouJi.getText().toString());
			param.putParam("tel", edtGuHua.getText().toString());
			// 勾选的增值服务按名称以顿号连接
			CheckBox[] cbs = {cbShangMenJieHuo, cbSongHuoShangMen, cbDaiShouHuoKuan, cbHuoWuBaoJia, cbBaoZhuangFuWu, cbQianShouDanFanHui,
					cbDaiGouBaoXian, cbDuanXinTongZhi, cbLingShiCangChu, cbDengTongZhiFangHuo, cbDaiKaiFaPiao};
			TextView[] txts = {txtShangMenJieHuo, txtSongHuoShangMen, txtDaiShouHuoKuan, txtHuoWuBaoJia, txtBaoZhuangFuWu, txtQianShouDanFanHui,
					txtDaiGouBaoXian, txtDuanXinTongZhi, txtLingShiCangChu, txtDengTongZhiFangHuo, txtDaiKaiFaPiao};
			String service = "";
			// Walks both arrays by index, so cbs[i] must match txts[i]; e.g. with the first and
			// third boxes checked and labels "A" and "C", service becomes "A、C", and with none
			// checked it stays empty.
			for (int i = 0; i < cbs.length; i++) {
				if (cbs[i].isChecked()) {
					// The separator goes only between entries, because it is added only when
					// service already has text.
					service += (service.length() > 0 ? "、" : "") + txts[i].getText();
				}
			}
			param.putParam("service", service);
			
			// The session id is attached only for a logged-in user; otherwise the request carries
			// no sid.
			if(Application.isLogin()){
				param.setSid(Application.getSessionUser().getSid());
			}
			
			// The collected parameters become the map posted by httpClient.
			HashMap<String, Object> params = param.getParamsMap();
			System.out.println("22");
			return httpClient.post(Constants.API_URL, params);
		}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}
	/*发布取消提示*/
	protected CustomDialog cratePublishDlg() {
		CustomDialogBuilder builder = new CustomDialogBuilder(this);
	    builder.setTitle("放弃预订？");
	    builder.setMessage("放弃预订后已填写内容将不能保存！");
	    // Confirming dismisses the dialog and finishes the activity, dropping everything typed.
	    builder.setPositiveButton(R.string.sys_confirm, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
	    // Cancelling only closes the dialog and keeps the form as it is.
	    builder.setNegativeButton(R.string.sys_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	    return builder.create();
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for REQUEST_PLACE is used; a cancelled chooser leaves the
		// location unchanged.
		if(requestCode == REQUEST_PLACE && resultCode == RESULT_OK) {
			City city = (City) data.getSerializableExtra("city");
			// Shows the place as province-city-district, e.g. "P-C-D", which addOrder later sends
			// as the first part of the address.
			txtSuoZaiDi.setText(city.getProvinceName() +"-"+ city.getCityName()+"-"+ city.getDistrictName());
		}
	}
}
