/*
 * Shows the user's account funds screen: a summary request fills in the available balance, the
 * frozen amount, the bound-card state and the payment-password state, and taps on the rows open
 * the related screens. onTask builds the request and parses the reply into a ResponA, and
 * onAfterTask copies the info values into fields and views. The withdraw, add-card and bank-card
 * handlers in onClick read user_bindcard and is_real_person, so which branch they take depends on
 * the last summary result and on the session user read in onCreate. onResume requests the summary
 * again, so the values change after returning from the recharge, card or password screens.
 */
package com.pelneno.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelneno.R;
import com.pelneno.app.Application;
import com.pelneno.app.Constants;
import com.pelneno.http.ResponA;
import com.pelneno.model.SessionUser;
import com.lorvavex.base.activities.EBetterActivity;
import com.lorvavex.base.task.EBetterNetAsyncTask;
import com.lorvavex.base.utils.JSONUtil;
import com.lorvavex.customdialog.CustomDialog;
import com.lorvavex.customdialog.CustomDialogBuilder;

import java.util.HashMap;

public class MyMoneyActivity extends EBetterActivity implements View.OnClickListener {
	private SessionUser sessionUser;//定义session对象
	LinearLayout my_money_view;
	
	Button goto_backButton;//返回按钮
	
	RelativeLayout keyong_y_e;//可用余额
	TextView keyong_y_e_TextView;
	RelativeLayout dongjie_j_e;//冻结金额
	TextView dongjie_j_eTextView;
	ImageView dongjie_j_e_helpImageView;//冻结金额帮助
	LinearLayout chongzhi;//充值
	LinearLayout shengqing_t_x;//申请提现
	RelativeLayout yinhang_k;//银行卡
	TextView yinhang_kTextView;
	Button add_y_h_cButton;//添加银行卡
	RelativeLayout zhifu_pwd;
	Button zhifu_pwd_sButton;
	
	private PopupWindow popupWindow;//对话框
	
	private String  freeze_amount;//冻结金额
	/**
	 * Request codes passed to TouchTips as target; the positive button switches on them to choose
	 * which screen to open.
	 */
	private final static int ADD_YHK=100;//添加银行卡
	private final static int CHK_RZHZHT=101;//认证状态
	
	/**
	 * Holds "0" when no card is bound, otherwise the text shown in yinhang_kTextView; the initial
	 * empty string gives the equals calls in onClick a value before the first summary arrives.
	 */
	private String  user_bindcard="";//用户是否绑定银行卡
	/**
	 * Starts as "0" and is replaced in onCreate from the session user; "0" sends withdraw and
	 * add-card taps to the authentication prompt.
	 */
	String is_real_person="0";//用户是否实名认证
	
	private String sum_amount;
	String is_pass;
	
	@Override
	public int setLayout() {
		return R.layout.activity_my_money;
	}

	/**
	 * 初始化各个组建
	 */
	private void initMyView(){
		my_money_view=(LinearLayout) findViewById(R.id.my_money_view);
		goto_backButton=(Button) findViewById(R.id.btn_go_back);
		goto_backButton.setOnClickListener(this);
		keyong_y_e=(RelativeLayout) findViewById(R.id.mymoney_keyong_money_layout);
		keyong_y_e.setOnClickListener(this);
		keyong_y_e_TextView=(TextView) findViewById(R.id.mymoney_keyong_money_tv);
		dongjie_j_e=(RelativeLayout) findViewById(R.id.mymoney_dongjie_money_layout);
		dongjie_j_e.setOnClickListener(this);
		dongjie_j_eTextView=(TextView) findViewById(R.id.mymoney_dongjie_money_tv);
		dongjie_j_e_helpImageView=(ImageView) findViewById(R.id.mymoney_dongjiejine_help_iv);
		chongzhi=(LinearLayout) findViewById(R.id.mymoney_chongzhi_money_layout);
		chongzhi.setOnClickListener(this);
		shengqing_t_x=(LinearLayout) findViewById(R.id.mymoney_shenqingti_money_layout);
		shengqing_t_x.setOnClickListener(this);
		yinhang_k=(RelativeLayout) findViewById(R.id.mymoney_yinhangka_layout);
		yinhang_k.setOnClickListener(this);
		yinhang_kTextView=(TextView) findViewById(R.id.mymoney_yh_care_munber_tv);
		add_y_h_cButton=(Button) findViewById(R.id.mymoney_add_care);
		add_y_h_cButton.setOnClickListener(this);
		zhifu_pwd=(RelativeLayout) findViewById(R.id.mymoney_zhifu_layout);
		zhifu_pwd.setOnClickListener(this);
		zhifu_pwd_sButton=(Button) findViewById(R.id.mymoney_zhifu_pwd);
		zhifu_pwd_sButton.setOnClickListener(this);
	}
	
	
	/**
	 * Cancelable notice without buttons that explains the frozen amount; onClick opens it for both
	 * the frozen row id and the help icon id.
	 */
	public void dj_money_TipsDog(){
    	CustomDialogBuilder builder=new CustomDialogBuilder(this);
    	builder.setTitle(R.string.sys_tip);
    	builder.setMessage(R.string.dongjiejine_help);
    	CustomDialog dialog=builder.create();
    	dialog.setCancelable(true);
    	dialog.show();
    }
	
    /**
     * Shows a non-cancelable two-button prompt: the positive button, labelled right_btntext, opens
     * Add_YHKActivity for ADD_YHK or RealNameAuthenticationActivity for CHK_RZHZHT and then
     * dismisses, while lift_btntext only dismisses.
     */
    public void TouchTips(final  int target,int tips_msg,String right_btntext,String lift_btntext){
    	CustomDialogBuilder builder=new CustomDialogBuilder(this);
    	builder.setTitle(R.string.sys_tip);
    	builder.setMessage(tips_msg);
    	builder.setPositiveButton(right_btntext, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (target) {
				case ADD_YHK:
					startActivity(new Intent(MyMoneyActivity.this,Add_YHKActivity.class));
					  dialog.dismiss();
					break;
				case CHK_RZHZHT:
					startActivity(new Intent(MyMoneyActivity.this,RealNameAuthenticationActivity.class));
					  dialog.dismiss();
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
		initMyView();
		sessionUser=Application.getSessionUser();
		// is_real_person is read only here, so a change to the session user is not seen by this
		// screen until it is created again.
		is_real_person=sessionUser.getIs_real_person();
		// Task id 0 is the only id used by this activity, so onTask and onAfterTask don't switch
		// on it.
		EBetterNetAsyncTask task=new EBetterNetAsyncTask(this, this,0);
		task.execute();
	}

	@Override
	public Object onTask(Context context, int taskId, Object... object)
			throws Exception {
		
		// Sends c=summary with the session sid and sign to Constants.API_URL and parses the body
		// into a ResponA.
		HashMap<String, Object> paramsMap = new HashMap<String,Object>();
		paramsMap.put("c", "summary");
		paramsMap.put("sid",Application.getSessionUser().getSid());
		paramsMap.put("sign",Application.getSessionUser().getSign());
		String res = httpClient.getAsString(Constants.API_URL,paramsMap);
		return JSONUtil.fromJson(res,ResponA.class);

	}

	@Override
	public void onAfterTask(Context context, int taskId, Object ret) {
		// A null result shows the generic no-response toast; an errCode other than "0" shows the
		// server message and leaves the previous values on screen.
		if(ret==null){
			showToasMsg(R.string.server_not_response_info);
		}else{
			ResponA ra=(ResponA)ret;
			if(!"0".equals(ra.getErrCode())){
				showToasMsg(ra.getErrMessage());
				return;
			}
			// Values are stored in their toString form, so every later check compares strings.
			sum_amount=ra.getInfo().get("sum_amount").toString();
			freeze_amount=ra.getInfo().get("freeze_amount").toString();
			user_bindcard=ra.getInfo().get("user_bindcard").toString();
			is_pass=ra.getInfo().get("is_pass").toString();
			keyong_y_e_TextView.setText(sum_amount);
			dongjie_j_eTextView.setText(freeze_amount);
			// user_bindcard "0" means no card: the add-card button is shown and the card row is
			// disabled; otherwise the value itself is shown as the card text.
			if("0".equals(user_bindcard)){
				add_y_h_cButton.setVisibility(View.VISIBLE);
				yinhang_k.setEnabled(false);
			}else{
				yinhang_k.setEnabled(true);
				yinhang_kTextView.setVisibility(View.VISIBLE);
				yinhang_kTextView.setText(user_bindcard);
			}
			
			// The string form "0.0" means no payment password, which shows the set-password button
			// and disables the password row; any other value hides the button and enables the row.
			if("0.0".equals(is_pass)){
				zhifu_pwd_sButton.setVisibility(View.VISIBLE);
				zhifu_pwd.setEnabled(false);
			}else{
				zhifu_pwd.setEnabled(true);
				zhifu_pwd_sButton.setVisibility(View.GONE);
			}
			
		}
	}

	@Override
	public void onAfterTaskError(Context context, int taskId, Exception exception) {
		super.onAfterTaskError(context, taskId, exception);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_go_back:
			finish();//返回我
			break;
			/**
			 * 可用余额
			 */
		case R.id.mymoney_keyong_money_layout:
			startActivity(new Intent(this,ShouzhiActivity.class));
			break;
		case  R.id.mymoney_dongjie_money_layout:
			dj_money_TipsDog();//冻结金额提示
			break;
		case R.id.mymoney_dongjiejine_help_iv:
			dj_money_TipsDog();//冻结金额提示
			break;
		case  R.id.mymoney_chongzhi_money_layout:
			startActivity(new Intent(this,RechargeActivity.class));//充值界面
			break;
		case R.id.mymoney_shenqingti_money_layout:
			// Withdrawal is gated in order: first real-name authentication, then a bound card, and
			// TiquMoneyActivity opens only when both pass. Example: is_real_person "1" with
			// user_bindcard "0" gives the add-card prompt.
			if("0".equals(is_real_person)){
				TouchTips(CHK_RZHZHT, R.string.tixian_tips, "查看认证状态","取消");
			}else{
				if(user_bindcard.equals("0")){
					TouchTips(ADD_YHK, R.string.add_yinhangka_tips, "添加银行卡", "取消");
				}else{
					startActivity(new Intent(this,TiquMoneyActivity.class));//申请提现
				}
				
			}
			break;
		case R.id.mymoney_yinhangka_layout:
			// Both branches open My_YHKActivity; the yhk_numbers extra "1" or "0" tells it whether
			// a card is bound, and "0" makes it show its empty tip at once.
			if(!user_bindcard.equals("0")){
				Intent intent=new Intent(this,My_YHKActivity.class);
				intent.putExtra("yhk_numbers", "1");
				startActivity(intent);//我的银行卡
			}else{
			   Intent intent=new Intent(this,My_YHKActivity.class);
			   intent.putExtra("yhk_numbers", "0");
			   startActivity(intent);//打开界面提示没有银行卡
			}
			break;
		case R.id.mymoney_add_care:
			// Adding a card first needs real-name authentication; without it, the prompt leads to
			// the authentication screen.
			if("0".equals(is_real_person)){
				TouchTips(CHK_RZHZHT, R.string.add_yinhangka_norzh_tips, "查看认证状态","取消");
			}else{
				startActivity(new Intent(this,Add_YHKActivity.class));// 添加银行卡
			}
			break;
		case R.id.mymoney_zhifu_layout:
			startActivity(new Intent(this,ZhiFu_passwordActivity.class));//支付密码
			break;
		case R.id.mymoney_zhifu_pwd:
			startActivity(new Intent(this,SetZhiFuPwdActivity.class));//设置支付密码
			break;

		default:
			break;
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the summary each time the screen comes back to the front, so balances and card
		// or password state reflect changes made on the screens opened from here.
		EBetterNetAsyncTask task=new EBetterNetAsyncTask(this, this,0);
		task.execute();
	}
}
