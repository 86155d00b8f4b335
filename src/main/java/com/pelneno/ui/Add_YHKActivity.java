/*
 * Collects a bank card for the logged-in user. On creation a task (GET_DEFAULT_MSG) fetches the
 * verified owner name and ID number, which fill read-only views and a tip that the card owner must
 * match. The spinner listener stores the chosen bank in yh and the submit handler stores the card
 * number in yhk_zhh. Once both pass validation, a second task (POST_YHK_MSG) reads those fields in
 * onTask and posts them with the session sid. A successful reply closes the page, and the back
 * button asks for confirmation first.
 */
package com.pelneno.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelneno.R;
import com.pelneno.app.Application;
import com.pelneno.app.Constants;
import com.pelneno.http.HttpParam;
import com.lorvavex.base.activities.EBetterActivity;
import com.lorvavex.base.task.EBetterNetAsyncTask;
import com.lorvavex.customdialog.CustomDialog;
import com.lorvavex.customdialog.CustomDialogBuilder;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加银行卡页面
 */
public class Add_YHKActivity extends EBetterActivity implements View.OnClickListener {

	TextView truenameEditText;// 真实姓名
	TextView shfzh_idEditText;// 身份证号
	EditText yhk_zhhEditText;// 银行卡账户
	TextView tipsTextView;
	Button tijiao_Button;// 提交
	Button tobackButton;
	Spinner yh_chooseSpinner;
	/**
	 * Task ids passed to EBetterNetAsyncTask; onTask and onAfterTask both switch on them to pick
	 * the request to build and how to handle its response.
	 */
	private final static int GET_DEFAULT_MSG = 100;
	private final static int POST_YHK_MSG = 101;
	
	//定义下拉列表数据
	final String[] yh_arr = { "选择银行","中国工商银行", "中国建设银行",
			"中国银行", "中国农业银行", "中国民生银行", "中国光大银行", "中国邮政储蓄银行", "交通银行",
			"招商银行", "广发银行"};
	/**
	 * Filled by JsonUncompile from the verify-info response. They stay empty when errCode is not 0
	 * or parsing fails, so the tip then reads 本银行账号的开户人必须是，否则不能成功提现 with no name.
	 */
	String bankcard_owner = "";//银行卡拥有者
	String idcard_no = "";//身份证号
	/**
	 * Set by the spinner listener and read by onTask when posting. Position 0 puts the placeholder
	 * 选择银行 here, but onClick refuses to submit in that case.
	 */
	String yh = "";//已选的银行名称
	/**
	 * Copied from the card field in onClick before the post task starts, so onTask sends the value
	 * current at submit time.
	 */
	String yhk_zhh = "";//银行卡账户

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initMyView();
		EBetterNetAsyncTask task= new EBetterNetAsyncTask(this, this, GET_DEFAULT_MSG, R.string.sys_loading);
		task.execute();
	}
	
	@Override
	public Object onTask(Context context, int taskId, Object... object)
			throws Exception {
		String url = Constants.API_URL;
		HttpParam hp = new HttpParam();
		hp.setC("yhk");
		// Both requests share controller yhk and the session sid set below; only the action and,
		// for adding, the bank name and card number differ.
		switch (taskId) {
		case GET_DEFAULT_MSG:
			hp.setA("getverify_info");
			break;
		case POST_YHK_MSG:

			hp.setA("addyhk");
			// 传参数
			hp.putParam("belong_bank", yh);
			hp.putParam("card_no", yhk_zhh);
			break;
		}
		hp.setSid(Application.getSessionUser().getSid());
		hp.setUrl(url);
		HashMap<String, Object> pMap = hp.getParamsMap();
		// The raw response string is returned as is and cast back to String in onAfterTask.
		return httpClient.post(url, pMap);
	}
	
	@Override
	public void onAfterTask(Context context, int taskId, Object ret) {
		String res = (String) ret;
		switch (taskId) {
		case GET_DEFAULT_MSG:
			try {
				// A parse error is only printed. The fields keep their earlier values, which are
				// empty on first load, and the views below are still filled.
				JsonUncompile(res);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// 恢复页面关键信息
			truenameEditText.setText(bankcard_owner);
			shfzh_idEditText.setText(idcard_no);
			tipsTextView.setText("本银行账号的开户人必须是" + bankcard_owner
					+ "，否则不能成功提现");
			break;
		case POST_YHK_MSG:
			try {
				JSONObject jsonObject = new JSONObject(res);
				// errCode 0 closes the page. Any other code, or malformed JSON, shows the same
				// 上传失败 toast and leaves the form open for another try.
				int errCode = jsonObject.getInt("errCode");
				if (errCode == 0) {
					finish();
				} else {
					showToasMsg( "上传失败");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				showToasMsg( "上传失败");
			}
			break;
		}
	}

	// 解析器
	private void JsonUncompile(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		// 得到返回的状态码
		int errCode = jsonObject.getInt("errCode");
		if (errCode == 0) {
			JSONObject v_info = jsonObject.getJSONObject("info");
			// The owner name and ID number sit under info.id. A missing key throws JSONException,
			// which the caller catches and prints.
			JSONObject id = v_info.getJSONObject("id");
			bankcard_owner = id.getString("bankcard_owner");
			idcard_no = id.getString("idcard_no");
		}
	}

	// 此处做  下拉列表的查看
	private void initMyView() {
		truenameEditText = (TextView) findViewById(R.id.true_name_et);
		shfzh_idEditText = (TextView) findViewById(R.id.shf_id_et);
		yhk_zhhEditText = (EditText) findViewById(R.id.yh_zhh_et);
		tipsTextView = (TextView) findViewById(R.id.tips_tv);
		tijiao_Button = (Button) findViewById(R.id.srue_add_btn);
		tijiao_Button.setOnClickListener(this);
		tobackButton = (Button) findViewById(R.id.btn_go_back);
		tobackButton.setOnClickListener(this);
		yh_chooseSpinner = (Spinner) findViewById(R.id.choose_yh_sp);
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, yh_arr);
		//为Spinner绑定适配器
		yh_chooseSpinner.setAdapter(arrayAdapter);
		// Index 0 is the placeholder, so a fresh page starts with no real bank chosen.
		yh_chooseSpinner.setSelection(0);// 设置默认选择项，此处为默认选择第0个值
		yh_chooseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {  
		    public void onItemSelected(AdapterView<?> arg0, View arg1, 
	            int arg2, long arg3) {
		    	// Takes the label text of the selected row view, so yh holds exactly the yh_arr
		    	// string at that position, e.g. position 1 gives 中国工商银行.
		    	TextView tv = (TextView) arg1;
		    	yh = tv.getText().toString();
		    }  
		    public void onNothingSelected(AdapterView<?> arg0) {  
		    }
		});  
	}
	
	// 返回键监听
	public void openBackDlgo() {
		CustomDialogBuilder backDlBuilder = new CustomDialogBuilder(this);
		backDlBuilder.setTitle(R.string.sys_tip);
		backDlBuilder.setMessage(R.string.fq_add_yhk_pwd);
		backDlBuilder.setPositiveButton("是",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		backDlBuilder.setNegativeButton("否",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		CustomDialog backDialog = backDlBuilder.create();
		// Not cancelable, so the dialog closes only through 是, which finishes the page, or 否,
		// which just dismisses it.
		backDialog.setCancelable(false);
		backDialog.show();
	}

	@Override
	public int setLayout() {
		return R.layout.activity_add__yhk;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_go_back:
			openBackDlgo();
			break;
		case R.id.srue_add_btn:
			yhk_zhh = yhk_zhhEditText.getText().toString();
			// Checks run in order: an empty card number is reported before a missing bank, and the
			// task starts only when both pass.
			if (yhk_zhh.equals("")) {
				showToasMsg("请输入银行卡账号");
			} else if (yh_chooseSpinner.getSelectedItemPosition() == 0) {
				showToasMsg("请选择银行");
			} else {
				EBetterNetAsyncTask task= new EBetterNetAsyncTask(this, this, POST_YHK_MSG, R.string.posting);
				task.execute();				
			}
			break;
		}
	}

}
