/*
 * Loads and shows the base information of one InformationDep entry inside the detail tab host.
 * onCreate starts a network task, and onTask posts a "get" request to the "xxb" controller using
 * the host's static id, then parses the detail reply. onAfterTask either fills the views or shows
 * a toast. Buttons dial the shown landline or mobile number, and two arrows switch between the
 * short and full introduction.
 */
package com.pelneno.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pelneno.R;
import com.pelneno.app.Application;
import com.pelneno.app.Constants;
import com.pelneno.http.HttpParam;
import com.pelneno.http.Respon4Detail;
import com.pelneno.model.InformationDep;
import com.pelneno.util.TelephoneUtil;
import com.pelneno.util.UnicodeUtil;
import com.lorvavex.base.activities.EBetterActivity;
import com.lorvavex.base.task.EBetterNetAsyncTask;
import com.lorvavex.base.utils.JSONUtil;

import java.util.HashMap;

public class InformationDepDetailBaseInfoActivity extends EBetterActivity
		implements View.OnClickListener {

	private TextView mTxtCompany;
	private TextView mTxtSales;
	private TextView mTxtLine;
	private TextView mTxtIntro;
	private TextView mTxtAddress;
	private TextView mTxtContact;
	private TextView mTxtPhone;
	private TextView mTxtTel;
	private TextView mTxtSite;
	private ImageView imageViewShouQi;
	private ImageView imageViewZhanKai;
	/**
	 * Holds the same introduction as mTxtIntro; the arrow buttons show one of the two at a time.
	 */
	private TextView txtThree;
	private LinearLayout linaDianHua;
	private LinearLayout linaShouJi;
	private Button btnDianhua;
	private Button btnShouJi;
	private ImageView mImgRengzhang; //认证图片

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this,
				R.string.loading);
		task.execute();
	}

	@Override
	public int setLayout() {
		return R.layout.activity_information_dep_detail_baseinfo;
	}

	private void initView() {
		mTxtCompany = findTextViewById(R.id.txt_company);
		mTxtSales = findTextViewById(R.id.txt_business);
		mTxtLine = findTextViewById(R.id.txt_line);
		mTxtIntro = findTextViewById(R.id.txt_intro);
		mTxtAddress = findTextViewById(R.id.txt_address);
		mTxtContact = findTextViewById(R.id.txt_contact);
		mTxtPhone = findTextViewById(R.id.txt_phone);
		mTxtTel = findTextViewById(R.id.txt_tel);
		mTxtSite = findTextViewById(R.id.txt_site);
		imageViewShouQi = findImageViewById(R.id.img_shou_qi);
		imageViewZhanKai = findImageViewById(R.id.img_zhan_kai);
		txtThree = findTextViewById(R.id.txt_jian_jie_three);
		linaDianHua = findLinearLayoutById(R.id.lina_dian_hua);
		linaShouJi = findLinearLayoutById(R.id.lina_shou_ji);
		mImgRengzhang = findImageViewById(R.id.iv_cheng);
		btnDianhua = findButtonById(R.id.btn_call_dian_hua);
		btnShouJi = findButtonById(R.id.btn_call_shou_ji);

		btnDianhua.setOnClickListener(this);
		btnShouJi.setOnClickListener(this);
		imageViewShouQi.setOnClickListener(this);
		imageViewZhanKai.setOnClickListener(this);
	}

	@Override
	public Object onTask(Context context, int taskId, Object... object)
			throws Exception {
		// Reads the id that the host activity stored in its onCreate, so this tab relies on the
		// host having started first.
		String json = getInformationDepDetail(InformationDepDetailActivity.id);
		System.out.println("json == " + UnicodeUtil.decodeUnicode(json));
		return JSONUtil
				.fromJson(
						json,
						new TypeToken<Respon4Detail<InformationDep>>() {
						});
	}

	@Override
	public void onAfterTask(Context context, int taskId, Object ret) {
		// A null result shows the no-response toast, and a reply that is not successful shows its
		// own error message.
		if (ret == null) {
			super.showToasMsg(R.string.server_not_response_info);
		} else {
			@SuppressWarnings("unchecked")
			Respon4Detail<InformationDep> detail = (Respon4Detail<InformationDep>) ret;
			if (detail.isSuccess()) {
				InformationDep d = detail.getInfo().getDetail();
				showInformationDepDetail(d);
			} else {
				super.showToasMsg(detail.getErrMessage());
			}
		}
	}

	private void showInformationDepDetail(InformationDep d) {
		// A null detail leaves every view unchanged; otherwise the host's share title is set to
		// the company name first.
		if (d != null) {
			// 分享
			InformationDepDetailActivity.title = d.getCompany_name();

			// 是否收藏
			if (Integer.valueOf(d.getIs_collect()) == 1
					&& InformationDepDetailActivity.getBtnShouChang() != null) {

				// An is_collect value of 1 hides the host's collect button, when that button still
				// exists.
				InformationDepDetailActivity.getBtnShouChang().setVisibility(View.GONE);
			}

			mTxtCompany.setText(d.getCompany_name());
			mTxtSales.setText(d.getSales());
			mTxtLine.setText(d.getLine());
			// The intro is rendered as HTML, with null treated as empty.
			mTxtIntro
					.setText(Html.fromHtml(d.getCompany_intro() == null ? ""
							: d.getCompany_intro()));
			txtThree.setText(Html.fromHtml(d.getCompany_intro() == null ? ""
					: d.getCompany_intro()));
			mTxtAddress.setText(d.getAddress());
			mTxtContact.setText(d.getContact());
			// The three landline parts are joined without separators, and the landline call button
			// dials that joined text.
			mTxtPhone.setText(d.getTel_1() + d.getTel_2() + d.getTel_3());
			mTxtTel.setText(d.getMobile());
			mTxtSite.setText(d.getCompany_site());
			
			// An empty first landline part hides the landline row, and an empty mobile number
			// hides the mobile row.
			if(d.getTel_1().equals("")){
				linaDianHua.setVisibility(View.GONE);
			}
			
			if(d.getMobile().equals("")){
				linaShouJi.setVisibility(View.GONE);
			}
		}
	}

	public String getInformationDepDetail(String id) throws Exception {
		System.out.println("id ... " + id);
		HttpParam param = new HttpParam();
		param.setC("xxb");
		param.setA("get");
		// The session id is sent only when a user is logged in; otherwise an empty string is sent.
		param.setSid(Application.isLogin() ? Application.getSessionUser()
				.getSid() : "");
		// The entry id travels as the "user_id" parameter.
		param.putParam("user_id", id);
		HashMap<String, Object> params = param.getParamsMap();
		return httpClient.post(Constants.API_URL, params);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_call_dian_hua) {
			String telnum = mTxtPhone.getText().toString().trim();
			TelephoneUtil.createCallDlg(this, telnum).show();
		} else if (v.getId() == R.id.btn_call_shou_ji) {
			String telnum = mTxtTel.getText().toString().trim();
			TelephoneUtil.createCallDlg(this, telnum).show();
		} else if (v.getId() == R.id.img_shou_qi) {

			// The collapse arrow swaps to the expand arrow and shows the short intro in place of
			// the full one; the expand arrow reverses this.
			imageViewShouQi.setVisibility(View.GONE);
			imageViewZhanKai.setVisibility(View.VISIBLE);

			txtThree.setVisibility(View.VISIBLE);
			mTxtIntro.setVisibility(View.GONE);

		} else if (v.getId() == R.id.img_zhan_kai) {

			imageViewShouQi.setVisibility(View.VISIBLE);
			imageViewZhanKai.setVisibility(View.GONE);

			txtThree.setVisibility(View.GONE);
			mTxtIntro.setVisibility(View.VISIBLE);

		}
	}
}
