/*
 * Shows one order's details and lets the user process it or file a complaint about it. On
 * creation, a background task fetches the order by its id and fills the screen. A single dialog
 * with status and reason check boxes is shared by the edit and handle buttons. Choosing a status
 * clears noStatusChosen, which switches the next task from fetching the order to posting the
 * chosen status. A failed post starts a reload task that shows the order's saved state again.
 * Order type 2 hides edit and handle and shows the complaint button instead.
 */
package com.pelneno.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.pelneno.R;
import com.pelneno.app.Application;
import com.pelneno.app.Constants;
import com.pelneno.http.Controller;
import com.pelneno.http.HttpParam;
import com.pelneno.http.Respon4Detail;
import com.pelneno.http.ResponA;
import com.pelneno.model.OrderDetail;
import com.pelneno.util.DateUtil;
import com.pelneno.util.UnicodeUtil;
import com.lorvavex.base.activities.EBetterActivity;
import com.lorvavex.base.task.EBetterNetAsyncTask;
import com.lorvavex.base.utils.JSONUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;

/**
 * 特惠订单详情
 * 
 * */
public class SpecialOrdersDetailActivity extends EBetterActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Order id from the launching intent's "id" extra, or -1 if absent; both the fetch and the
	 * dispose requests send it as "order_id".
	 */
	public static long order_id;
	/**
	 * Order type from the "orderType" extra, or -1 if absent; value 2 hides the edit and handle
	 * buttons and shows the complaint button.
	 */
	private int oderType;

	private TextView txtDingDanBianHao, txtXiaDanShiJian, txtDingDanZhuangTai, txtChuLiShiJian,
			txtPingMing, txtZongJianShu, txtZhongLian, txtTiJi, txtShangMenJieHuo,
			txtDaiGouBaoXian, txtBeiZu, txtGongSiMingChen, txtLianXiRen, txtDianHua, txtShouJi;
	private TextView txtYuDingZhuanXian, txtZhuanXianLeiXing;
	private TextView txt_title;
	private TextView txtZengZhiFuWu;
	private Button buttonEdit, buttonHandle, buttonTousu;
	private Button btnBack, btnDianHua, btnShouJi;
	private LinearLayout llHandlerTime;
	private LinearLayout llZengZhiFuWu;
	/**
	 * Status picked in the dialog: 1, 2 or 3 for the three status boxes, and 0 after the checked
	 * box is cleared; sent as "status" by handleOrder.
	 */
	private int status;
	private SimpleDateFormat sdf;
	private Button btnQueDing, btnQuXiao;
	private Context context;
	private LayoutInflater inflater;

	private CheckBox cbYiShouLi, cbYiShiXiao, cbYiWanCheng, cbLianXiBuDao, cbBuXiangFaHuo,
			cbYiFaHuo, cbWeiWanCheng, cbOther;

	private LinearLayout linearLayoutShiXiao;
	/**
	 * Dialog content, inflated once and reused, so the check box state survives between openings
	 * of the edit and handle dialogs.
	 */
	private View laView;
	/**
	 * Text of the most recently checked reason box; clearing a reason box does not reset it, and
	 * it is sent only when status is 3.
	 */
	private String cause;
	private AlertDialog.Builder builder;
	private AlertDialog alertDialog;
	/**
	 * While true, onTask fetches the order; once a status box is checked it becomes false and the
	 * next task posts the status instead.
	 */
	private Boolean noStatusChosen = true;
	/**
	 * The complaint fields are filled from the fetched order and forwarded to the complaint
	 * screen; they stay null until the first fetch succeeds.
	 */
	private String strComplaintLine;
	private String strComplaintWayType;
	private String strComplaintOrderCode;
	private String strComplaintByName;
	public static final String COMPLAINTBYNAME = "name";
	public static final String COMPLAINTLINE = "line";
	public static final String COMPLAINTWAYTYPE = "type";
	public static final String COMPLAINTORDERCODE = "code";
	/**
	 * Order id as a string from the response, passed to the complaint screen under "id".
	 */
	private String orderid;
	/** 操作被拒后重新读取订单 */
	private static final int TASK_RELOAD = 1;
	/**
	 * The extras must be read before initView, because initView hides buttons by order type; the
	 * dialog must exist before any click can reach it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		order_id = getIntent().getLongExtra("id", -1);
		oderType = getIntent().getIntExtra("orderType", -1);
		initView();
		initDialog();
		EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this, R.string.loading);
		task.execute();
	}

	@Override
	public int setLayout() {
		return R.layout.activity_special_rders_detail;
	}

	/**
	 * Inflates the dialog layout and wires its buttons and check boxes to this activity; the
	 * AlertDialog itself is only built on the first edit or handle click.
	 */
	private void initDialog() {
		context = getApplicationContext();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 获取布局文件的View
		laView = inflater.inflate(R.layout.dialog_order_handle, null);

		btnQueDing = (Button) laView.findViewById(R.id.btn_que_ding);
		btnQuXiao = (Button) laView.findViewById(R.id.btn_qu_xiao);

		linearLayoutShiXiao = (LinearLayout) laView.findViewById(R.id.lina_yi_shi_xiao);
		cbYiShouLi = (CheckBox) laView.findViewById(R.id.cb_yi_shou_li);
		cbYiShiXiao = (CheckBox) laView.findViewById(R.id.cb_yi_shi_xiao);
		cbYiWanCheng = (CheckBox) laView.findViewById(R.id.cb_yi_wan_cheng);

		cbLianXiBuDao = (CheckBox) laView.findViewById(R.id.cb_lian_xi_bu_dao);
		cbBuXiangFaHuo = (CheckBox) laView.findViewById(R.id.cb_bu_xiang_fa_huo);
		cbYiFaHuo = (CheckBox) laView.findViewById(R.id.cb_yi_fa_huo);
		cbWeiWanCheng = (CheckBox) laView.findViewById(R.id.cb_wei_wan_cheng);
		cbOther = (CheckBox) laView.findViewById(R.id.cb_qi_ta_yuan_yin);

		txt_title = (TextView) laView.findViewById(R.id.txt_title);
		btnQueDing.setOnClickListener(this);
		btnQuXiao.setOnClickListener(this);

		cbYiShiXiao.setOnCheckedChangeListener(this);
		cbYiShouLi.setOnCheckedChangeListener(this);
		cbYiWanCheng.setOnCheckedChangeListener(this);
		cbLianXiBuDao.setOnCheckedChangeListener(this);
		cbBuXiangFaHuo.setOnCheckedChangeListener(this);
		cbYiFaHuo.setOnCheckedChangeListener(this);
		cbWeiWanCheng.setOnCheckedChangeListener(this);
		cbOther.setOnCheckedChangeListener(this);
	}

	private void initView() {

		txtDingDanBianHao = findTextViewById(R.id.order_number);// 订单编号
		txtXiaDanShiJian = findTextViewById(R.id.order_time);// 下单时间
		txtDingDanZhuangTai = findTextViewById(R.id.order_status);// 订单状态
		txtChuLiShiJian = findTextViewById(R.id.handle_time);// 处理时间
		txtYuDingZhuanXian = findTextViewById(R.id.reservation_special); // 预定专线
		txtZhuanXianLeiXing = findTextViewById(R.id.special_sort);// 专线类型
		txtPingMing = findTextViewById(R.id.goods_name);// 品名
		txtZongJianShu = findTextViewById(R.id.total_number);// 总件数
		txtZhongLian = findTextViewById(R.id.goods_weight);// 重量
		txtTiJi = findTextViewById(R.id.goods_volume);// 体积
		txtShangMenJieHuo = findTextViewById(R.id.txt_shang_men_jie_huo);// 上门接货
		txtDaiGouBaoXian = findTextViewById(R.id.txt_dai_gou_bao_xian);// 代购保险
		txtBeiZu = findTextViewById(R.id.txt_bei_zu);// 备注
		txtGongSiMingChen = findTextViewById(R.id.txt_company_name);// 公司名称
		txtLianXiRen = findTextViewById(R.id.txt_lian_xi_ren);// 联系人
		txtDianHua = findTextViewById(R.id.txt_dian_hua);// 电话
		txtShouJi = findTextViewById(R.id.txt_shou_ji);// 手机

		btnBack = findButtonById(R.id.btn_back);
		buttonEdit = findButtonById(R.id.btn_top_edit);
		buttonHandle = findButtonById(R.id.btn_top_handle);
		buttonTousu = findButtonById(R.id.btn_top_tousu);

		llHandlerTime = findLinearLayoutById(R.id.ll_order_detail_handle_time);
		btnDianHua = findButtonById(R.id.btn_dian_hua);
		btnShouJi = findButtonById(R.id.btn_shou_ji);
		
		txtZengZhiFuWu=findTextViewById(R.id.txt_zeng_zi_fu_wu);
		llZengZhiFuWu=findLinearLayoutById(R.id.lina_zeng_zi_fu_wu);
		btnShouJi.setOnClickListener(this);
		btnDianHua.setOnClickListener(this);
		buttonHandle.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		buttonEdit.setOnClickListener(this);
		buttonTousu.setOnClickListener(this);
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		// For type 2 orders the complaint button replaces edit and handle; onAfterTask hides edit
		// and handle again after applying the status.
		if (oderType == 2) {
			buttonEdit.setVisibility(View.GONE);
			buttonHandle.setVisibility(View.GONE);
			buttonTousu.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClick(View v) {
		// All buttons on the screen and in the dialog share this handler and are told apart by
		// view id.
		if (v.getId() == R.id.btn_back) {
			finish();
		} else if (v.getId() == R.id.btn_top_edit) {
			// The dialog is built on first use and reused afterward; edit and handle differ only
			// in the title text.
			if (alertDialog == null) {
				builder = new AlertDialog.Builder(this);
				alertDialog = builder.create();
				alertDialog.setView(laView, 0, 0, 0, 0);
				txt_title.setText("编辑订单");
				alertDialog.show();
			} else {
				txt_title.setText("编辑订单");
				alertDialog.show();
			}

		} else if (v.getId() == R.id.btn_que_ding) {
			// The status label is updated before the request is sent. If status is 0, the label is
			// left alone, and because noStatusChosen is then true, the task only refetches the
			// order.
			alertDialog.dismiss();

			if (status == 1) {
				txtDingDanZhuangTai.setText("已完成");
				buttonHandle.setVisibility(View.GONE);
				buttonEdit.setVisibility(View.VISIBLE);
			} else if (status == 2) {
				txtDingDanZhuangTai.setText("已受理");
				buttonHandle.setVisibility(View.GONE);
				buttonEdit.setVisibility(View.VISIBLE);
			} else if (status == 3) {
				txtDingDanZhuangTai.setText("已失效");
				buttonHandle.setVisibility(View.GONE);
				buttonEdit.setVisibility(View.VISIBLE);
			}
			// The task posts the chosen status because noStatusChosen is false at this point;
			// onAfterTask reports success, or reloads the order on failure.
			EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this, R.string.loading);
			task.execute();

		} else if (v.getId() == R.id.btn_qu_xiao) {
			alertDialog.dismiss();

		} else if (v.getId() == R.id.btn_top_handle) {
			if (alertDialog == null) {
				builder = new AlertDialog.Builder(this);
				alertDialog = builder.create();
				alertDialog.setView(laView, 0, 0, 0, 0);
				txt_title.setText("处理订单");
				alertDialog.show();
			} else {
				txt_title.setText("处理订单");
				alertDialog.show();
			}
		} else if (v.getId() == R.id.btn_top_tousu) {

			// Carries the line name, line type label, order number and seller company name into
			// the complaint screen under the public key constants.
			Intent intent = new Intent(this,ComplaintAddActivity.class);
			intent.putExtra(COMPLAINTLINE, strComplaintLine);
			intent.putExtra(COMPLAINTWAYTYPE, strComplaintWayType);
			intent.putExtra(COMPLAINTORDERCODE, strComplaintOrderCode);
			intent.putExtra(COMPLAINTBYNAME, strComplaintByName);
			intent.putExtra("id", orderid);
			startActivity(intent);
		} else if (v.getId() == R.id.btn_dian_hua) {

			// Dials the trimmed number shown in the phone field; the mobile button below does the
			// same with the mobile field.
			String telnum = txtDianHua.getText().toString().trim();
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telnum));
			startActivity(intent);
		} else if (v.getId() == R.id.btn_shou_ji) {
			String telnum = txtShouJi.getText().toString().trim();
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telnum));
			startActivity(intent);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object onTask(Context context, int taskId, Object... object) throws Exception {
		// Chooses the request with the same condition onAfterTask uses to cast its result: the
		// order detail when no status is chosen or on a reload, otherwise the dispose call.
		Object o = null;
		// A reload task always fetches, even while a status is still selected; without the id
		// check, a failed dispose would be posted again.
		if (noStatusChosen || taskId == TASK_RELOAD) {
			String json = getOrderDetail();
			System.out.println("json == " + UnicodeUtil.decodeUnicode(json));
			Respon4Detail<OrderDetail> rv = JSONUtil.fromJson(json,
					new TypeToken<Respon4Detail<OrderDetail>>() {
					});
			o = rv;
		} else {
			String json = handleOrder();
			System.out.println("json == " + UnicodeUtil.decodeUnicode(json));
			ResponA respon = JSONUtil.fromJson(json, ResponA.class);
			o = respon;
		}
		return o;
	}

	@Override
	public void onAfterTask(Context context, int taskId, Object ret) {
		// Same condition as onTask, so ret is cast to the type that branch produced.
		if (noStatusChosen || taskId == TASK_RELOAD) {
			if (null != ret) {
				@SuppressWarnings("unchecked")
				Respon4Detail<OrderDetail> rv = (Respon4Detail<OrderDetail>) ret;
				OrderDetail od = rv.getDetail();
				if (null != od) {

					orderid = od.getOrder_id();
					
					strComplaintLine = od.getWay_name();
					strComplaintOrderCode = od.getOrder_sn();
					strComplaintByName = od.getSeller_company_name();

					txtDingDanBianHao.setText(od.getOrder_sn());
					txtXiaDanShiJian.setText(DateUtil.convertFromString(od.getAdd_time()));

					// Maps the numeric status to its label: -1 pending (handle shown, handle time
					// hidden), 1 completed, 2 accepted, 3 invalid. Any other value leaves the
					// label and buttons unchanged.
					if (Integer.valueOf(od.getStatus()) == -1) {
						System.out.println(od.getStatus());
						txtDingDanZhuangTai.setText("待受理");
						buttonHandle.setVisibility(View.VISIBLE);
						buttonEdit.setVisibility(View.GONE);
						llHandlerTime.setVisibility(View.GONE);
					} else if (Integer.valueOf(od.getStatus()) == 1) {
						txtDingDanZhuangTai.setText("已完成");
						buttonHandle.setVisibility(View.GONE);
						buttonEdit.setVisibility(View.VISIBLE);
					} else if (Integer.valueOf(od.getStatus()) == 2) {
						txtDingDanZhuangTai.setText("已受理");
						buttonHandle.setVisibility(View.GONE);
						buttonEdit.setVisibility(View.VISIBLE);
					} else if (Integer.valueOf(od.getStatus()) == 3) {
						txtDingDanZhuangTai.setText("已失效");
						buttonHandle.setVisibility(View.GONE);
						buttonEdit.setVisibility(View.VISIBLE);
					}
					// Applied after the status branches, so type 2 orders never show edit or
					// handle, whatever their status.
					if (oderType == 2) {
						buttonHandle.setVisibility(View.GONE);
						buttonEdit.setVisibility(View.GONE);
					}

					txtChuLiShiJian.setText(DateUtil.convertFromString(od.getDispose_time()));
					txtYuDingZhuanXian.setText(od.getWay_name());
					// Line type 3 is full truckload, 4 special offer and 5 less-than-truckload;
					// the same label goes to the complaint screen, and other values leave both
					// unset.
					if (Integer.valueOf(od.getWay_type()) == 3) {
						txtZhuanXianLeiXing.setText("整车专线");
						strComplaintWayType = "整车专线";
					} else if (Integer.valueOf(od.getWay_type()) == 4) {
						txtZhuanXianLeiXing.setText("特惠专线");
						strComplaintWayType = "特惠专线";
					} else if (Integer.valueOf(od.getWay_type()) == 5) {
						txtZhuanXianLeiXing.setText("零担专线");
						strComplaintWayType = "零担专线";
					}
					txtPingMing.setText(od.getName());
					txtZongJianShu.setText(od.getNum());
					txtZhongLian.setText(od.getWeight());
					txtTiJi.setText(od.getVolume());
					txtShangMenJieHuo.setText(od.getService());
					txtDaiGouBaoXian.setText(od.getService());
					txtBeiZu.setText(od.getRemark());
					txtGongSiMingChen.setText(od.getBuyer_company_name());
					txtLianXiRen.setText(od.getBuyer_contact());
					txtDianHua.setText(od.getBuyer_tel());
					txtShouJi.setText(od.getBuyer_mobile());
					
					// The value-added services row is hidden only when both remark and service are
					// empty strings.
					if (od.getRemark().equals("")&&od.getService().equals("")) {
						txtZengZhiFuWu.setVisibility(View.GONE);
						llZengZhiFuWu.setVisibility(View.GONE);
					}
				}
			}

		} else {
			// A null result means no usable reply and shows the no-response message.
			if (ret==null) {
				showToasMsg(R.string.server_not_response_info);
			} else if(ret instanceof ResponA){
				ResponA respon=(ResponA) ret;
				// On a failed dispose, the reload task refetches the order so the screen shows the
				// saved status instead of the label set on confirm.
				if(!(respon.isSuccess())) {
					Toast.makeText(this, "操作失败！", Toast.LENGTH_SHORT).show();
					// 显示订单保存的状态
					new EBetterNetAsyncTask(this, this, TASK_RELOAD, R.string.loading).execute();
				} else {
					Toast.makeText(this, "操作已完成！", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * 获取订单详情
	 */
	private String getOrderDetail() throws Exception {
		// Builds the order controller "get" request with the order id and the session user's sid,
		// and posts it to the API URL.
		HttpParam param = new HttpParam();
		param.setC(Controller.ORDER.toString());
		param.setA("get");
		param.putParam("order_id", order_id);
		param.setSid(Application.getSessionUser().getSid());
		HashMap<String, Object> params = param.getParamsMap();
		return httpClient.post(Constants.API_URL, params);
	}

	/***
	 * 处理订单
	 */
	private String handleOrder() throws Exception {
		// Builds the order controller "dispose" request with the id and chosen status. For status
		// 3 it adds the reason, e.g. status 3 with the first reason checked sends that box's text
		// as "cause".
		HttpParam param = new HttpParam();
		param.setC(Controller.ORDER.toString());
		param.setA("dispose");
		param.setSid(Application.getSessionUser().getSid());
		param.putParam("order_id", order_id);
		param.putParam("status", status);
		if(status == 3) {
			param.putParam("cause", cause);
		}
		HashMap<String, Object> params = param.getParamsMap();
		return httpClient.post(Constants.API_URL, params);
	}

	

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The three status boxes behave like radio buttons. Unchecking another box fires its own
		// false branch (status 0, noStatusChosen true), so the assignments here must come after
		// those calls. Example: with 3 checked, tapping 2 runs 3's false branch first, leaving
		// status 2.
		if (buttonView.getId() == R.id.cb_yi_shi_xiao) {
			if (isChecked) {
				linearLayoutShiXiao.setVisibility(View.VISIBLE);
				cbYiShouLi.setChecked(false);
				cbYiWanCheng.setChecked(false);
				status = 3;
				noStatusChosen = false;
			} else {
				linearLayoutShiXiao.setVisibility(View.GONE);
				status = 0;
				noStatusChosen = true;
			}
		} else if (buttonView.getId() == R.id.cb_yi_shou_li) {
			if (isChecked) {
				cbYiShiXiao.setChecked(false);
				cbYiWanCheng.setChecked(false);
				status = 2;
				noStatusChosen = false;
				linearLayoutShiXiao.setVisibility(View.GONE);
			} else {
				status = 0;
				noStatusChosen = true;
			}
		} else if (buttonView.getId() == R.id.cb_yi_wan_cheng) {
			if (isChecked) {
				cbYiShouLi.setChecked(false);
				cbYiShiXiao.setChecked(false);
				status = 1;
				noStatusChosen = false;
				linearLayoutShiXiao.setVisibility(View.GONE);
			} else {
				status = 0;
				noStatusChosen = true;
			}
		} else if (buttonView.getId() == R.id.cb_lian_xi_bu_dao) {
			// Reason boxes are mutually exclusive in the same way; only checking sets cause, and
			// unchecking a box leaves the last text in place.
			if (isChecked) {
				cbBuXiangFaHuo.setChecked(false);
				cbYiFaHuo.setChecked(false);
				cbWeiWanCheng.setChecked(false);
				cbOther.setChecked(false);
				cause = cbLianXiBuDao.getText().toString();
			}
		} else if (buttonView.getId() == R.id.cb_bu_xiang_fa_huo) {
			if (isChecked) {
				cbLianXiBuDao.setChecked(false);
				cbYiFaHuo.setChecked(false);
				cbWeiWanCheng.setChecked(false);
				cbOther.setChecked(false);
				cause = cbBuXiangFaHuo.getText().toString();
			}
		} else if (buttonView.getId() == R.id.cb_yi_fa_huo) {
			if (isChecked) {
				cbLianXiBuDao.setChecked(false);
				cbBuXiangFaHuo.setChecked(false);
				cbWeiWanCheng.setChecked(false);
				cbOther.setChecked(false);
				cause = cbYiFaHuo.getText().toString();
			}
		} else if (buttonView.getId() == R.id.cb_wei_wan_cheng) {
			if (isChecked) {
				cbLianXiBuDao.setChecked(false);
				cbBuXiangFaHuo.setChecked(false);
				cbYiFaHuo.setChecked(false);
				cbOther.setChecked(false);
				cause = cbWeiWanCheng.getText().toString();
			}
		} else if (buttonView.getId() == R.id.cb_qi_ta_yuan_yin) {
			if (isChecked) {
				cbLianXiBuDao.setChecked(false);
				cbBuXiangFaHuo.setChecked(false);
				cbWeiWanCheng.setChecked(false);
				cbYiFaHuo.setChecked(false);
				cause = cbOther.getText().toString();
			}
		}
		
	}
}
