/*
 * A withdrawal screen that on start fetches the user's real name, available balance and bank
 * cards, fills a card picker with them and works out a fee as the amount is entered. Submitting
 * takes two presses: the first fixes the card text and fee, and the second opens a pay-password
 * prompt. Every request goes through onTask, keyed by task id, and onAfterTask chains them, so a
 * password reply with errCode 0 starts the withdrawal post, and that post's success opens a
 * closing dialog. Fields tiqu_money, shouxu_money and choose_bankid carry the chosen values
 * between these steps.
 */
package com.pelneno.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelneno.R;
import com.pelneno.app.Application;
import com.pelneno.app.Constants;
import com.pelneno.http.HttpParam;
import com.lorvavex.base.activities.EBetterActivity;
import com.lorvavex.base.task.EBetterNetAsyncTask;
import com.lorvavex.customdialog.CustomDialog;
import com.lorvavex.customdialog.CustomDialogBuilder;
import com.lorvavex.model.Item;
import com.lorvavex.view.ExpandTabView;
import com.lorvavex.view.ExpandView;
import com.lorvavex.view.OnSelectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TiquMoneyActivity extends EBetterActivity implements View.OnClickListener{

	Button tobackButton;
	Button nextButton;//下一步
	TextView realnameTextView;//真实姓名
	/**
	 * Filled by Def_info_JsonUncompile from the first reply and shown in onAfterTask.
	 */
	String real_name="";

	private ExpandTabView bankcareEtv;
	private ExpandView bankcare;
	
	TextView ke_use_moneyTextView;//可用金额
	String ky_money="";

	TextView choose_bankTextView;
	String choose_bank="";//选择的银行卡
	/**
	 * Looked up from bankkh_idMap when a card is picked and sent as card_id with the withdrawal.
	 */
	String choose_bankid="";//选择的银行卡id

	EditText moneyEditText;//输入提现金额
	/**
	 * Starts as "0" so the total in showPayPasswordDialog still parses if no amount was ever
	 * confirmed.
	 */
	String tiqu_money="0";
	
	TextView shouxufeiTextView;//用户提现手续费
	String shouxu_money="0";

	TextView tipTextView;//提醒信息
	/**
	 * False until the first press of nextButton; the second press opens the password prompt.
	 */
	boolean sure_post=false;//判断让用户确定一次提现
	
	//初始化要操作的view
	private void initMyView(){
		
		tobackButton = (Button) findViewById(R.id.btn_go_back);
		tobackButton.setOnClickListener(this);		
		
		nextButton= (Button) findViewById(R.id.srue_add_btn);
		nextButton.setOnClickListener(this);	
		
		moneyEditText = (EditText) findViewById(R.id.tx_je_et);
		
		ke_use_moneyTextView = (TextView) findViewById(R.id.keyong_money_tv);
		realnameTextView = (TextView) findViewById(R.id.rzh_name_tv);
		shouxufeiTextView = (TextView) findViewById(R.id.tx_shxf_tv);
		choose_bankTextView = (TextView) findViewById(R.id.choose_bank_tv);
		tipTextView = (TextView) findViewById(R.id.tip_tv);
		
		moneyEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					//隐藏软键盘
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(
								v.getApplicationWindowToken(), 0);
					}
					// The unit suffix added below is stripped first, so running this again on the
					// same text does not append it twice; empty input leaves the fee unchanged.
					tiqu_money=moneyEditText.getText().toString().replace("元", "");
					if(!"".equals(tiqu_money)){
						moneyEditText.setText(tiqu_money+"元");
						
						//计算手续费
						int money = Integer.parseInt(tiqu_money)/50;
						if(money>25){
							money=25;
						}
						if(money<2){
							money=2;
						}
						shouxu_money=String.valueOf(money);
						shouxufeiTextView.setText(shouxu_money+"元");
					}
					return true;
				}
				
				return false;
			}
		});
	}
	//银行卡选择
	List<Item> list=new ArrayList<Item>();
	/**
	 * Maps each displayed card label to its card_id; two cards with the same bank and tail share
	 * one label, and the later card_id wins.
	 */
	Map<String, String> bankkh_idMap=new HashMap<String, String>();//保存银行卡显示名和银行卡的id
	private void initBankCareChoose(){
		bankcareEtv=(ExpandTabView) findViewById(R.id.choose_yhcare_tv);
		// list is filled by Def_info_JsonUncompile before onAfterTask calls this, so the picker
		// shows the fetched cards.
		bankcare=new ExpandView(this, list, "银行卡");
		bankcare.setOnSelectListener(new OnSelectListener() {
			@Override
			public void getValue(String text, Item... item) {
				bankcareEtv.setText(text, bankcare);
				bankcareEtv.onDismissPopup();
				
				// The displayed text is the key, so choose_bankid stays in step with the label
				// chosen.
				choose_bankid=bankkh_idMap.get(text);
				choose_bank=text;
			}
		});	
		bankcareEtv.addViewWithNoEffect(bankcare, bankcare.getText(), 2);
	}
	
	private void Def_info_JsonUncompile(String json)throws JSONException{
		// Missing keys throw JSONException, which onAfterTask catches and answers by disabling
		// nextButton; a non-zero errCode leaves the fields at their defaults with no message.
		JSONObject jsonObject=new JSONObject(json);
		int errCode=jsonObject.getInt("errCode");
		if(errCode==0){
			JSONObject info=jsonObject.getJSONObject("info");
			//获得真实姓名和可用金额
			real_name=info.getString("real_name");
			ky_money=info.getString("sum_amount");
			
			//获得银行卡列表
			JSONArray bank_list=info.getJSONArray("bank_list");
			for(int i=0;i<bank_list.length();i++){
				JSONObject object=bank_list.getJSONObject(i);
				String yh=object.getString("belong_bank");
				String yhk_wh=object.getString("card_num_afte");
				String careid=object.getString("card_id");
				// Items are numbered from 1, and the label joins bank name and card tail, the same
				// string used as the map key.
				Item item=new Item(i+1, yh+"（尾号"+yhk_wh+"）");
				list.add(item);
				bankkh_idMap.put(yh+"（尾号"+yhk_wh+"）", careid);
			}
		}
	}
	/**
	 * target picks the behaviour: 0 lets the positive button finish and the negative button
	 * dismiss, while POST_TX_REQ lets both buttons finish when errcode is 0. The dialog cannot be
	 * cancelled, so a button must be pressed.
	 */
	public void openDlgo(int title,int msg,String PBtnText,String NbtnText,final int target,final int errcode){
		CustomDialogBuilder builder=new CustomDialogBuilder(this);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton(PBtnText, new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (target) {
				case 0:
					TiquMoneyActivity.this.finish();
					break;
				case POST_TX_REQ:
					if(errcode==0){
						TiquMoneyActivity.this.finish();
					}
					break;
				default:
					break;
				}	
			}
		});
		builder.setNegativeButton(NbtnText, new android.content.DialogInterface.OnClickListener() {		
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (target) {
				case 0:
					dialog.dismiss();
					break;
				case POST_TX_REQ:
					if(errcode==0){
						TiquMoneyActivity.this.finish();
					}
					break;
				default:
					break;
				}				
			}
		});
		CustomDialog dialog=builder.create();
		dialog.setCancelable(false);
		dialog.show();
	}
	
	//用来区分同一个类中产生的异步任务
	private static final int GET_DEF_MSG=110;
	private static final int POST_TX_REQ=111;//提交提现
	private static final int POST_ZHF_PWD=112;//提交支付密码，验证是否有效
	private void PostZhfPwd(String pwd){
		EBetterNetAsyncTask task=new EBetterNetAsyncTask(this, this, POST_ZHF_PWD, R.string.posting);
		task.execute(pwd);
	}
	//输入支付弹出框
	private void showPayPasswordDialog(){
		final EditText payPasswordInput = new EditText(this);
		payPasswordInput.setFocusable(true);
		payPasswordInput.setHint("示例网支付密码");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请输入支付密码");
		builder.setView(payPasswordInput);
		// The total shown is fee plus amount: an amount of 600 with a fee of 12 shows 612.
		int money=Integer.parseInt(shouxu_money)+Integer.parseInt(tiqu_money);
		builder.setMessage("金额："+String.valueOf(money));
		// The negative-slot button submits the password; the positive-slot button has no listener
		// and only closes.
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String input=payPasswordInput.getText().toString();
				PostZhfPwd(input);
			}
		});
		builder.setPositiveButton("取消", null);
		builder.show();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initMyView();//初始化要操作的view
		
		// The first request loads the name, balance and card list that the rest of the screen
		// depends on.
		EBetterNetAsyncTask task=new EBetterNetAsyncTask(this, this, GET_DEF_MSG, R.string.sys_loading);
		task.execute();
	}

	@Override
	public Object onTask(Context context, int taskId, Object... object)
			throws Exception {
		String url=Constants.API_URL;
		HttpParam hp=new HttpParam();
		// Each case sets controller, action and fields; GET_DEF_MSG sets only the controller.
		switch(taskId){
		case GET_DEF_MSG:
			hp.setC("tixian");
			break;
		case POST_TX_REQ:
			hp.setC("tixian");
			hp.setA("addtixian");
			hp.putParam("card_id", choose_bankid);
			hp.putParam("order_amount", tiqu_money);
			hp.putParam("fee_amount", shouxu_money);
			break;
		case POST_ZHF_PWD:
			hp.setC("member_zfpass");
			hp.setA("check_zfpass");
			hp.putParam("zfpass", (String)object[0]);
			break;
		}
		// All three requests carry the session user's sid.
		hp.setSid(Application.getSessionUser().getSid());//得到sid
		hp.setUrl(url);
		HashMap<String, Object> pMap=hp.getParamsMap();
		String res=httpClient.post(url, pMap);
		Log.v("TiquMoneyActivity", "提交提现请求："+res);
		return res;
	}

	@Override
	public void onAfterTask(Context context, int taskId, Object ret) {
		String res=(String)ret;
		switch(taskId){
		case GET_DEF_MSG:
			try {
				// Even after a parse failure the labels are set and the picker is built from
				// whatever was parsed so far.
				Def_info_JsonUncompile(res);
			} catch (JSONException e) {
				e.printStackTrace();
				showToasMsg(R.string.sys_error);
				nextButton.setEnabled(false);
			}
			
			realnameTextView.setText(real_name);
			ke_use_moneyTextView.setText(ky_money+"元");			
			//银行卡列表选择界面初始化
			initBankCareChoose();
			break;
		case POST_TX_REQ:
			try {
				JSONObject jsonObject=new JSONObject(res);
				int errCode=jsonObject.getInt("errCode");
				if(errCode==0){
					
					// With target POST_TX_REQ and errCode 0, either dialog button finishes the
					// screen.
					openDlgo(R.string.tixian_shq_suc_til_tip, R.string.tixian_shq_ok_tip, "关闭","查看余额", POST_TX_REQ,errCode);
				}else{
					showToasMsg("数据提交失败");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				showToasMsg("数据提交失败");
			}
			break;
		case POST_ZHF_PWD:
			Log.v("TiquMoneyActivity", "验证支付密码结果："+res);
			try {
				JSONObject jsonObject=new JSONObject(res);
				int errCode=jsonObject.getInt("errCode");
				// errCode 4 means a wrong password, 0 moves on to the withdrawal post, and any
				// other code shows the server's errMessage.
				if(errCode==4){
					//弹出提示
					showToasMsg("支付密码错误");
				}else if(errCode==0){
					//发送数据到服务器端
					EBetterNetAsyncTask task=new EBetterNetAsyncTask(this, this, POST_TX_REQ, R.string.posting);
					task.execute();
				}else{
					showToasMsg(jsonObject.getString("errMessage"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				showToasMsg(R.string.sys_error);
			}
			
			break;
		}

	}

	@Override
	public void onAfterTaskError(Context context, int taskId, Exception exception) {
		
	}

	@Override
	public int setLayout() {
		return R.layout.activity_tiqu_money;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_go_back:
			openDlgo(R.string.sys_tip, R.string.fq_tixian_tips,"是","否", 0,0);
			break;
		case R.id.srue_add_btn:
			if(sure_post==false){
				//第一次确定
				if(moneyEditText.length()>0) moneyEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
				nextButton.setText("确定提现");
				choose_bankTextView.setVisibility(View.VISIBLE);
				choose_bankTextView.setText(choose_bank);
				// The picker is swapped for fixed text showing the chosen card, which locks the
				// selection before the password step.
				if(bankcareEtv!=null) bankcareEtv.setVisibility(View.GONE);
				tipTextView.setVisibility(View.INVISIBLE);
				sure_post=true;
				
			}else{
				//真实提交数据
				Log.v("TiquMoneyActivity", "弹出输入密码框");
				showPayPasswordDialog();//弹出密码输入框
			}
			break;
		}
	}

}
