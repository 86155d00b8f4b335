/*
 * Lists the user's bank cards and lets one of them be marked as the default. onResume sends a yhk
 * request with task id GET_YHK, and onAfterTask parses the bank_list array into the shared list
 * and attaches a new YHKAdapter. Tapping a row's radio button marks that card as default in list,
 * stores its card_id in def_yhk_id and starts a SET_DEF_YHK request, which onTask sends with
 * a=def_card. On a non-zero errCode the list is fetched again so that the radio buttons match the
 * server. The add button checks real-name authentication on the session user before opening
 * Add_YHKActivity.
 */
package com.pelneno.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelneno.R;
import com.pelneno.app.Application;
import com.pelneno.app.Constants;
import com.pelneno.http.HttpParam;
import com.pelneno.model.SessionUser;
import com.pelneno.model.YHKDetail;
import com.lorvavex.base.activities.EBetterActivity;
import com.lorvavex.base.adapters.EBaseAdapter;
import com.lorvavex.base.task.EBetterNetAsyncTask;
import com.lorvavex.customdialog.CustomDialog;
import com.lorvavex.customdialog.CustomDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class My_YHKActivity extends EBetterActivity implements View.OnClickListener {
	LinearLayout tiplayout;//提示布局
	private Context mContext;
	Button tobackButton;
	Button add_yhkButton;
	ListView yhk_ListView;
	private YHKAdapter yhkAdapter;
	
	/**
	 * Dialog targets for TouchTips, with values apart from the task ids GET_YHK and SET_DEF_YHK
	 * below.
	 */
	private  final static int ADD_YHK=102;
	private  final static int CHK_RZHZHT=103;
	
	/**
	 * Shared by the parser, the adapter and the default-card click handler; JsonUncompile and the
	 * radio click handler each clear it and refill it in place.
	 */
	private List<YHKDetail> list=new ArrayList<YHKDetail>();
	
	/**
	 * Set by the radio click handler just before SET_DEF_YHK starts, and read by onTask as
	 * card_id.
	 */
	private String def_yhk_id;

	private final static int GET_YHK=100;
	private final static int SET_DEF_YHK=101;
	private void initMyView(){
		tobackButton=(Button) findViewById(R.id.btn_go_back);
		tobackButton.setOnClickListener(this);
		add_yhkButton=(Button) findViewById(R.id.add_yhk_btn);
		add_yhkButton.setOnClickListener(this);
		yhk_ListView=(ListView) findViewById(R.id.yhk_list_id);
		tiplayout=(LinearLayout) findViewById(R.id.layout_tip);
	}
	/**
	 * 使用json解析出服务器端的数据
	 * @throws JSONException 
	 */
	private void JsonUncompile(String RespString) throws JSONException{
		// An errCode other than 0 leaves list unchanged; a missing key or a value of the wrong
		// type throws JSONException, which onAfterTask catches and prints.
		JSONObject resObject=new JSONObject(RespString);
		int errCode=resObject.getInt("errCode");
		if(errCode==0){
			JSONObject infoObject=resObject.getJSONObject("info");
			JSONArray array=infoObject.getJSONArray("bank_list");
			// Cleared only after bank_list has been read, then refilled with one YHKDetail per
			// array entry in server order.
			list.clear();
			for(int i=0;i<array.length();i++){
				JSONObject obj=array.getJSONObject(i);
				YHKDetail yhkDetail=new YHKDetail();
				yhkDetail.setBelong_bank(obj.getString("belong_bank"));
				yhkDetail.setCard_num_afte(obj.getString("card_num_afte"));
				yhkDetail.setIs_defcard(obj.getString("is_defcard"));
				yhkDetail.setCard_id(obj.getString("card_id"));
				list.add(yhkDetail);
			}
		}
	}
	/**
	 * Non-cancelable two-button prompt: the positive button opens Add_YHKActivity for ADD_YHK or
	 * RealNameAuthenticationActivity for CHK_RZHZHT, and the negative button dismisses.
	 */
	public void TouchTips(final  int target,int tips_msg,String right_btntext,String lift_btntext){
    	CustomDialogBuilder builder=new CustomDialogBuilder(this);
    	builder.setTitle(R.string.sys_tip);
    	builder.setMessage(tips_msg);
    	builder.setPositiveButton(right_btntext, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
				switch (target) {
				case  ADD_YHK:
					startActivity(new Intent(My_YHKActivity.this,Add_YHKActivity.class));
					break;
				case CHK_RZHZHT:
					startActivity(new Intent(My_YHKActivity.this,RealNameAuthenticationActivity.class));
					break;

				default:
					break;
				}
				
			}
		});
    	builder.setNegativeButton(lift_btntext, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
	          dialog.dismiss();
			}
		});
    	CustomDialog dialog=builder.create();
    	dialog.setCancelable(false);
    	dialog.show();
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		initMyView();
		// The yhk_numbers extra from the caller shows the empty tip before the list loads;
		// onAfterTask later sets the tip from the actual list.
		if(getIntent().getExtras().getString("yhk_numbers").equals("0")){
			tiplayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetches the cards again each time the screen returns, so a card added in Add_YHKActivity
		// appears in the list.
		EBetterNetAsyncTask task=new EBetterNetAsyncTask(this, this,GET_YHK,R.string.sys_loading);
		task.execute();
	}
	
	@Override
	public int setLayout() {
		return R.layout.activity_my__yhk;
	}

	@Override
	public Object onTask(Context context, int taskId, Object... object)
			throws Exception {
		// Both task ids post c=yhk with the session sid, and SET_DEF_YHK adds a=def_card and
		// card_id. The raw response is returned for onAfterTask to parse.
		final String url=Constants.API_URL;
		HttpParam hp = new HttpParam();
		hp.setC("yhk");
		hp.setSid(Application.getSessionUser().getSid());
		hp.setUrl(url);
		switch (taskId) {
		case SET_DEF_YHK:
			hp.setA("def_card");
			hp.putParam("card_id", def_yhk_id);
			break;
		case GET_YHK://只获取银行卡信息
			break;
		default:
			break;
		}
           
		HashMap<String, Object> pMap=hp.getParamsMap();
		return httpClient.post(url, pMap);
	}

	@Override
	public void onAfterTask(Context context, int taskId, Object ret) {
		// ret is used as the string body that httpClient.post returned in onTask.
		String res=(String)ret;
		switch (taskId) {
		case GET_YHK:
			try {
				JsonUncompile(res);//使用json解析服务器端的数据
				// Each load sets a new adapter, and the tip shows only when the parsed list is
				// empty.
				yhkAdapter=new YHKAdapter(mContext, list);
				yhk_ListView.setAdapter(yhkAdapter);
				tiplayout.setVisibility(list.isEmpty()?View.VISIBLE:View.GONE);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case SET_DEF_YHK:
			try {
				JSONObject js=new JSONObject(res);
				// errCode 0 counts as success. Otherwise the list is reloaded from the server.
				if(js.getInt("errCode")==0){
					showToasMsg("设置成功");
				}else{
					showToasMsg("设置失败");
					new EBetterNetAsyncTask(this, this,GET_YHK,R.string.sys_loading).execute();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_go_back:
			finish();//返回
			break;
		case R.id.add_yhk_btn:
			// Authentication status is read from the session user at the moment of the tap.
			SessionUser sessionUser=Application.getSessionUser();
			String  is_real_person=sessionUser.getIs_real_person();
			if("0".equals(is_real_person)){
				TouchTips(CHK_RZHZHT, R.string.tixian_tips, "查看认证状态","取消");
			}else{
				startActivity(new Intent(this,Add_YHKActivity.class));
			}
			break;
		default:
			break;
		}
		
	}

	/**
	 * Holds a row's views in the convertView tag so recycled rows skip findViewById.
	 */
	public static final class ViewHolder{
		public TextView yh_name;
		public TextView yhk_msg;
		public RadioButton set_def_care;
	}
	
	public class YHKAdapter extends EBaseAdapter<YHKDetail> {

		public YHKAdapter(Context context, List<YHKDetail> datas) {
			super(context, datas);
		}

		@Override
		public View creatView(int position, View convertView, ViewGroup parent) {
			ViewHolder holer;
			if(convertView==null){
				convertView=mInflater.inflate(R.layout.yhk_list_item, null);
				holer=new ViewHolder();
				holer.yh_name=(TextView) convertView.findViewById(R.id.yh_name_tv);
				holer.yhk_msg=(TextView) convertView.findViewById(R.id.user_msg_tv);
				holer.set_def_care=(RadioButton) convertView.findViewById(R.id.setting_default);
				convertView.setTag(holer);
			}else{
				holer=(ViewHolder) convertView.getTag();
			}
			
			final YHKDetail yhkDetail=getData(position);
			holer.yh_name.setText(yhkDetail.getBelong_bank());
			holer.yhk_msg.setText(yhkDetail.getCard_num_afte());
			//判断那个为默认选中银行卡
			if(yhkDetail.getIs_defcard().equals("1")){
				holer.set_def_care.setChecked(true);
			}else{
				holer.set_def_care.setChecked(false);
			}
			holer.set_def_care.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					// Marks the tapped card as default by card_id and every other card as "0",
					// then sends the change; list is updated before the server answers. Example:
					// with card A as default and card B, tapping B sets A to "0", B to "1" and
					// def_yhk_id to B's id.
					List<YHKDetail> cList=new ArrayList<YHKDetail>();
					for (int i = 0; i < list.size(); i++) {
						YHKDetail cyhkDetail=list.get(i);
						if(cyhkDetail.getCard_id().equals(yhkDetail.getCard_id())){
							cyhkDetail.setIs_defcard("1");
							def_yhk_id=yhkDetail.getCard_id();
						}else{
							cyhkDetail.setIs_defcard("0");
						}
						cList.add(cyhkDetail);
					}
					// def_yhk_id was set in the loop above, so onTask sends the tapped card's id.
					settingDef_YHK();//设置默认银行卡
					list.clear();//清除原有的list
					list.addAll(cList);//添加新的list
					YHKAdapter.this.notifyDataSetChanged();
				}
			});
			return convertView;
		}
	}

	/**
	 * Starts the SET_DEF_YHK task with the save-setting message; its result arrives in
	 * onAfterTask.
	 */
	private void settingDef_YHK() {
		EBetterNetAsyncTask task=new EBetterNetAsyncTask(this, this,SET_DEF_YHK,R.string.sys_save_setting);
		task.execute();
	}
}
