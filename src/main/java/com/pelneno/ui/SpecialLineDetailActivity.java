/*
 * Shows the detail page for one freight line of three kinds, chosen by the int extra "type" (4, 5
 * or 3), and shows or hides rows of one shared layout to suit that kind. onCreate reads the type
 * and the serialized line object, init binds views and listeners, the matching initX sets row
 * visibility, and then a network task is started. onTask posts the request and parses the
 * response, and onAfterTask fills the views and stores the detail in sl, with title and url.
 * onClick dispatches on view id. Its batch-booking branch adds the line to a per-kind map held by
 * Application, capped at 5 entries, and the two dialog builders open PiLiangActivity when 2 to 5
 * lines are held.
 */
package com.pelneno.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.pelneno.R;
import com.pelneno.adapter.InserviceAdapter;
import com.pelneno.app.Application;
import com.pelneno.app.Constants;
import com.pelneno.http.Controller;
import com.pelneno.http.HttpParam;
import com.pelneno.http.Respon4Detail;
import com.pelneno.model.LingDanSpecialLine;
import com.pelneno.model.SpecialLineDetail;
import com.pelneno.model.TeHuiSpecialLine;
import com.pelneno.model.ZhengCheSpecialLine;
import com.pelneno.util.Collection;
import com.pelneno.util.DateUtil;
import com.pelneno.util.ListViewUtil;
import com.pelneno.util.ShareUtil;
import com.pelneno.util.SubStringUtil;
import com.pelneno.util.TelephoneUtil;
import com.pelneno.util.UnicodeUtil;
import com.lorvavex.base.activities.EBetterActivity;
import com.lorvavex.base.task.EBetterNetAsyncTask;
import com.lorvavex.base.utils.JSONUtil;
import com.lorvavex.customdialog.CustomDialog;
import com.lorvavex.customdialog.CustomDialogBuilder;

import java.text.SimpleDateFormat;
import java.util.HashMap;

/**
 * 专线详情页面（特惠、零担、整车）
 */
public class SpecialLineDetailActivity extends EBetterActivity implements
		View.OnClickListener {

	/**
	 * Intent key for the line kind. onCreate handles only 4, 5 and 3, and any other value loads no
	 * line object.
	 */
	public static final String TYPE = "type";

	private TextView txtTitle;// 头标题
	private Button btnBack;// 返回键
	private Button btnShouChang;// 收藏
	private Button btnFenXiang;// 分享
	private ImageView imageViewZhanKai;// 展开
	private ImageView imageViewShouQi;// 收起
	private TextView txtThree;// 三行简洁
	private TextView txtMore;// 全文
	private TextView txtTeHuiZhongHuoYuan, txtTeHuiZhongHuoYou,
			txtTeHuiPaoHuoYuan, txtTeHuiPaoHuoYou, txtTeHuiYouHuiTiaoJian,
			txtTeHuiYouHuiShiJian, txtZaiTuShiJian, txtShiFouWangFan,
			txtYouWuZhongZhuan, txtBanCiLeiXing, txtZhengCheJiaGe, txtCarType,
			txtCarLength, txtCarWeight, txtChengYunHuoWu, txtZengZhiFuWu,
			txtFuKuanFangShi, txtPlace, txtStartnet, txtEndnet, txtPublishTime;// 各种属性
	private TextView txtCompanyName, txtLianXiRen, txtDianHua, txtShouJi;// 联系属性
	private LinearLayout lineTeHuiZhongHuoJiaGe, lineTeHuiPaoHuoJiaGe,
			lineTeHuiYouHuiTiaoJian, lineTeHuiYouHUiShiJJian,
			lineTeHuiZaiTuShiJian, lineTeHuiShiFouWangFan,
			lineTeHuiYouWuZhongZhuan, lineTeHuiBanCiLeiXing,
			lineZhengCheJiaGe, lineZhengCheCarType, lineZhengCheCarLength,
			lineZhengCheZaiZhong, lineChuFaWangDian, lineDaoDaWangDian,
			linearLayoutAddPiLiangYuDing;
	private Button btnDianHua, btnShouJi,btnLiJiYuDing;
	private LinearLayout lineDianHua, lineShouJi;
	private TextView txtInservice;// 特殊服务
	private ListView lsInservice;// 特殊服务（列表）
	/**
	 * Line kind read from the intent, or -1 when the extra is absent. It selects the rows, the
	 * title, the request handling and the batch map used.
	 */
	private int type;
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * Full detail from the server. It stays null until onAfterTask gets a non-null detail, which
	 * is why the booking and branch click branches check it.
	 */
	private SpecialLineDetail sl;// 专线实体
	/**
	 * Id of the line taken from the intent object. It is sent as way_id, used as the duplicate key
	 * in the batch maps and passed to the collection call.
	 */
	private Long wayid;
	/**
	 * Set only in onAfterTask from the start and end cities. It is used as the share title.
	 */
	private String title;
	/**
	 * Share link taken from the loaded detail.
	 */
	private String url;

	/**
	 * Only the field matching type is set in onCreate. That object is the one stored in the
	 * batch-booking map.
	 */
	private TeHuiSpecialLine teHuiSpecialLine;
	private LingDanSpecialLine lingDanSpecialLine;
	private ZhengCheSpecialLine zhengCheSpecialLine;

	private ImageView imgIsRealCompany;// 公司认证
	private ImageView imgIsRealCyt;// 诚运通
	private ImageView imgIsRealPht;
	private ImageView imgIsRealMobile;// 电话认证
	private ImageView imgIsPerson;// 实名认证

	/**
	 * 根据跳转的不同，改变当前页面内容
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// -1 when the caller passed no type, which matches no branch below.
		type = getIntent().getIntExtra(TYPE, -1);

		// init must run before the initX calls, because they change the visibility of layouts that
		// init looks up. type must be read first because init picks the header title from it.
		init();

		// For example, type 4 casts the "id" extra to TeHuiSpecialLine, keeps its id in wayid and
		// shows the discount rows.
		if (type == 4) {
			teHuiSpecialLine = (TeHuiSpecialLine) getIntent().getSerializableExtra(
					"id");
			wayid = teHuiSpecialLine.getId();
			initTeHui();

		} else if (type == 5) {
			lingDanSpecialLine = (LingDanSpecialLine) getIntent()
					.getSerializableExtra("id");
			wayid = lingDanSpecialLine.getId();
			initLingDan();
		} else if (type == 3) {
			zhengCheSpecialLine = (ZhengCheSpecialLine) getIntent()
					.getSerializableExtra("id");
			wayid = zhengCheSpecialLine.getId();
			initZhengChe();
		}

		// 开启网络请求
		EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this,
				R.string.loading);
		// The detail is not shown yet. The views are filled only when the task result reaches
		// onAfterTask.
		task.execute();

	}

	/**
	 * 初始化控件
	 */
	private void init() {
		// 容器
		lineTeHuiZhongHuoJiaGe = findLinearLayoutById(R.id.lina_te_hui_zhong_huo_jia_ge);
		// Row containers whose visibility initLingDan, initTeHui and initZhengChe switch for each
		// line kind.
		lineTeHuiPaoHuoJiaGe = findLinearLayoutById(R.id.lina_te_hui_pao_huo_jia_ge);
		lineTeHuiYouHuiTiaoJian = findLinearLayoutById(R.id.lina_te_hui_you_hui_tiao_jian);
		lineTeHuiYouHUiShiJJian = findLinearLayoutById(R.id.lina_te_hui_you_hui_shi_jian);
		lineTeHuiZaiTuShiJian = findLinearLayoutById(R.id.lina_te_hui_zai_tu_shi_jian);
		lineTeHuiShiFouWangFan = findLinearLayoutById(R.id.lina_te_hui_shi_fou_wang_fan);
		lineTeHuiYouWuZhongZhuan = findLinearLayoutById(R.id.lina_te_hui_you_wu_zhong_zhuan);
		lineTeHuiBanCiLeiXing = findLinearLayoutById(R.id.lina_te_hui_ban_ci_lei_xing);
		lineZhengCheJiaGe = findLinearLayoutById(R.id.lina_zheng_che_jia_ge);
		lineZhengCheCarType = findLinearLayoutById(R.id.lina_zheng_che_che_xing);
		lineZhengCheCarLength = findLinearLayoutById(R.id.lina_zheng_che_che_chang);
		lineZhengCheZaiZhong = findLinearLayoutById(R.id.lina_zheng_che_zai_zhong);
		lineChuFaWangDian = findLinearLayoutById(R.id.lina_chu_fa_wang_dian);
		lineDaoDaWangDian = findLinearLayoutById(R.id.lina_dao_da_wang_dian);
		linearLayoutAddPiLiangYuDing = findLinearLayoutById(R.id.lina_add_pi_liang_yu_ding);

		// 基本控件
		btnBack = findButtonById(R.id.btn_back);// 返回键
		txtTitle = findTextViewById(R.id.txt_title);// 头标题
		imageViewShouQi = findImageViewById(R.id.img_shou_qi);
		imageViewZhanKai = findImageViewById(R.id.img_zhan_kai);
		txtThree = findTextViewById(R.id.txt_jian_jie_three);
		txtMore = findTextViewById(R.id.txt_jian_jie_more);

		// 各种属性的初始化
		// 特惠
		txtTeHuiZhongHuoYuan = findTextViewById(R.id.txt_zhong_huo_yuan_jia);// 重货专线（原价）
		txtTeHuiZhongHuoYou = findTextViewById(R.id.txt_zhong_you_hui_jia);// 重货专线（优惠价）
		txtTeHuiPaoHuoYuan = findTextViewById(R.id.txt_pao_huo_yuan_jia);// 泡货专线（原价）
		txtTeHuiPaoHuoYou = findTextViewById(R.id.txt_pao_you_hui_jia);// 泡货专线（优惠价）
		txtTeHuiYouHuiTiaoJian = findTextViewById(R.id.txt_you_hui_tiao_jian);// 优惠条件
		txtTeHuiYouHuiShiJian = findTextViewById(R.id.txt_you_hui_shi_jian);// 优惠时间
		txtZaiTuShiJian = findTextViewById(R.id.txt_zai_tu_shi_jian);// 在途时间
		txtShiFouWangFan = findTextViewById(R.id.txt_shi_fou_wang_fan);// 是否往返
		txtYouWuZhongZhuan = findTextViewById(R.id.txt_you_wu_zhong_zhuan);// 有无中转
		txtBanCiLeiXing = findTextViewById(R.id.txt_ban_ci_lei_xing);// 班次类型
		// 整车
		txtZhengCheJiaGe = findTextViewById(R.id.txt_zheng_che_jia_ge);// 整车价格
		txtCarType = findTextViewById(R.id.txt_che_xing);// 车型
		txtCarLength = findTextViewById(R.id.txt_che_chang);// 车长
		txtCarWeight = findTextViewById(R.id.txt_zai_zhong);// 载重
		// 公共属性
		txtPlace = findTextViewById(R.id.txt_place_line);// 线路
		txtPublishTime = findTextViewById(R.id.txt_publish_time);// 发布时间
		txtChengYunHuoWu = findTextViewById(R.id.txt_cheng_yun_huo_wu);// 承运货物
		txtZengZhiFuWu = findTextViewById(R.id.txt_zeng_zhi_fu_wu);// 增值服务
		txtFuKuanFangShi = findTextViewById(R.id.txt_fu_kuan_fang_shi);// 付款方式
		txtStartnet = findTextViewById(R.id.txt_star_net);
		txtEndnet = findTextViewById(R.id.txt_end_net);
		// 联系人
		txtCompanyName = findTextViewById(R.id.txt_company_name);// 公司名称
		txtLianXiRen = findTextViewById(R.id.txt_lian_xi_ren);// 联系人
		txtDianHua = findTextViewById(R.id.txt_dian_hua);// 电话
		txtShouJi = findTextViewById(R.id.txt_shou_ji);// 手机
		txtInservice = findTextViewById(R.id.txt_inservice);// 特殊服务
		// 立即预订
		btnLiJiYuDing = findButtonById(R.id.btn_li_ji_yu_ding);
		btnShouChang = findButtonById(R.id.btn_top_shou_chang);// 收藏
		btnFenXiang = findButtonById(R.id.btn_top_fen_xiang);// 分享
		lsInservice = findListViewById(R.id.ls_inserivce);// 特殊服务（列表）
		// 拨号
		btnDianHua = findButtonById(R.id.btn_dian_hua);
		btnShouJi = findButtonById(R.id.btn_shou_ji);

		// 认证初始化

		imgIsRealCompany = findImageViewById(R.id.img_company_cer);
		imgIsRealCyt = findImageViewById(R.id.img_cheng_yun_tong);
		imgIsRealPht = findImageViewById(R.id.img_pht);
		imgIsRealMobile = findImageViewById(R.id.img_phone_cer);
		imgIsPerson = findImageViewById(R.id.img_name_cer);

		lineShouJi = findLinearLayoutById(R.id.lina_shou_ji);
		lineDianHua = findLinearLayoutById(R.id.lina_dian_hua);

		// 监听
		btnDianHua.setOnClickListener(this);
		btnShouJi.setOnClickListener(this);
		linearLayoutAddPiLiangYuDing.setOnClickListener(this);
		/**
		 * 网点
		 */
		lineChuFaWangDian.setOnClickListener(this);
		lineDaoDaWangDian.setOnClickListener(this);

		btnShouChang.setOnClickListener(this);
		btnFenXiang.setOnClickListener(this);
		btnLiJiYuDing.setOnClickListener(this);
		imageViewShouQi.setOnClickListener(this);
		imageViewZhanKai.setOnClickListener(this);

		// 4 picks the discount title and 5 the less-than-truckload title. Every other value,
		// including -1, falls through to the whole-truck title.
		txtTitle.setText(type == 4 ? R.string.te_hui_detail
				: (type == 5 ? R.string.ling_dan_detail
						: R.string.zheng_che_detail));// 头标题

		btnBack.setOnClickListener(this);

	}

	/**
	 * 分别针对三条专线初始化视图
	 */
	private void initLingDan() {

		// Less-than-truckload shows both price rows but hides their original-price texts, so each
		// row shows one price. It hides the promotion and vehicle rows and leaves the two branch
		// rows as the layout sets them.
		lineTeHuiZhongHuoJiaGe.setVisibility(View.VISIBLE);
		lineTeHuiPaoHuoJiaGe.setVisibility(View.VISIBLE);
		lineTeHuiYouHuiTiaoJian.setVisibility(View.GONE);
		lineTeHuiYouHUiShiJJian.setVisibility(View.GONE);
		lineTeHuiZaiTuShiJian.setVisibility(View.VISIBLE);
		lineTeHuiShiFouWangFan.setVisibility(View.VISIBLE);
		lineTeHuiYouWuZhongZhuan.setVisibility(View.VISIBLE);
		lineTeHuiBanCiLeiXing.setVisibility(View.VISIBLE);
		lineZhengCheJiaGe.setVisibility(View.GONE);
		lineZhengCheCarType.setVisibility(View.GONE);
		lineZhengCheCarLength.setVisibility(View.GONE);
		lineZhengCheZaiZhong.setVisibility(View.GONE);
		txtTeHuiZhongHuoYuan.setVisibility(View.GONE);
		txtTeHuiPaoHuoYuan.setVisibility(View.GONE);

	}

	private void initTeHui() {

		// The discount kind shows every promotion row, including original and discounted prices.
		// It hides the vehicle rows and both branch rows.
		lineTeHuiZhongHuoJiaGe.setVisibility(View.VISIBLE);
		lineTeHuiPaoHuoJiaGe.setVisibility(View.VISIBLE);
		lineTeHuiYouHuiTiaoJian.setVisibility(View.VISIBLE);
		lineTeHuiYouHUiShiJJian.setVisibility(View.VISIBLE);
		lineTeHuiZaiTuShiJian.setVisibility(View.VISIBLE);
		lineTeHuiShiFouWangFan.setVisibility(View.VISIBLE);
		lineTeHuiYouWuZhongZhuan.setVisibility(View.VISIBLE);
		lineTeHuiBanCiLeiXing.setVisibility(View.VISIBLE);
		lineZhengCheJiaGe.setVisibility(View.GONE);
		lineZhengCheCarType.setVisibility(View.GONE);
		lineZhengCheCarLength.setVisibility(View.GONE);
		lineZhengCheZaiZhong.setVisibility(View.GONE);
		lineChuFaWangDian.setVisibility(View.GONE);
		lineDaoDaWangDian.setVisibility(View.GONE);

	}

	private void initZhengChe() {
		// Whole-truck keeps only the transit-time row of the shared rows and shows the price,
		// vehicle type, length and load rows.
		lineTeHuiZhongHuoJiaGe.setVisibility(View.GONE);
		lineTeHuiPaoHuoJiaGe.setVisibility(View.GONE);
		lineTeHuiYouHuiTiaoJian.setVisibility(View.GONE);
		lineTeHuiYouHUiShiJJian.setVisibility(View.GONE);
		lineTeHuiZaiTuShiJian.setVisibility(View.VISIBLE);
		lineTeHuiShiFouWangFan.setVisibility(View.GONE);
		lineTeHuiYouWuZhongZhuan.setVisibility(View.GONE);
		lineTeHuiBanCiLeiXing.setVisibility(View.GONE);
		lineZhengCheJiaGe.setVisibility(View.VISIBLE);
		lineZhengCheCarType.setVisibility(View.VISIBLE);
		lineZhengCheCarLength.setVisibility(View.VISIBLE);
		lineZhengCheZaiZhong.setVisibility(View.VISIBLE);
		lineChuFaWangDian.setVisibility(View.GONE);
		lineDaoDaWangDian.setVisibility(View.GONE);
	}

	@Override
	public int setLayout() {
		// Layout handed to the base activity, whose views init looks up by id.
		return R.layout.activity_special_line_detail;
	}

	@Override
	public Object onTask(Context context, int taskId, Object... object)
			throws Exception {

		// Blocking POST. Any exception it throws leaves onTask unhandled.
		String json = getZhuanXianDetail();

		// The decoded copy is only logged. Parsing below uses the raw json.
		String temp = UnicodeUtil.decodeUnicode(json);
		System.out.println("json---" + temp);

		// The anonymous TypeToken subclass keeps the generic type, so Gson can build Respon4Detail
		// with a SpecialLineDetail inside.
		Respon4Detail<SpecialLineDetail> detail = JSONUtil.fromJson(json,
				new TypeToken<Respon4Detail<SpecialLineDetail>>() {
				});

		return detail;
	}

	/**
	 * 展示请求返回的专线详情
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onAfterTask(Context context, int taskId, Object ret) {
		// A null result leaves every view as init and initX left it, and sl stays null.
		if (ret != null) {

			Respon4Detail<SpecialLineDetail> rs = (Respon4Detail<SpecialLineDetail>) ret;

			sl = rs.getDetail();

			// Returns before any view changes when the response carries no detail.
			if (sl == null)
				return;

			// is_collect arrives as a string and is parsed. A value of 1 hides the collect button.
			if (Integer.valueOf(sl.getIs_collect()) == 1)
				btnShouChang.setVisibility(View.GONE);

			if (type == 4) {
				// For example, start "A" and end "B" give "A到B特惠专线". The same string is reused as
				// the share title.
				title = sl.getStart_from_city() + "到" + sl.getEnd_to_city()
						+ "特惠专线";

				txtPlace.setText(title);// 线路
				txtTeHuiZhongHuoYuan.setText(sl.getWeights_price());// 重货专线（原价）
				txtTeHuiZhongHuoYou.setText(sl.getWeights_p_price());// 重货专线（优惠价）
				txtTeHuiPaoHuoYuan.setText(sl.getFoam_price());// 泡货专线（原价）
				txtTeHuiPaoHuoYou.setText(sl.getFoam_p_price());// 泡货专线（优惠价）
			} else if (type == 5) {
				title = sl.getStart_from_city() + "到" + sl.getEnd_to_city()
						+ "零担专线";

				// 零担条件设置
				txtTeHuiZhongHuoYou.setText(sl.getWeights_price());// 重货价格
				txtTeHuiPaoHuoYou.setText(sl.getFoam_price());// 泡货价格

				txtPlace.setText(title);// 线路
			} else if (type == 3) {
				title = sl.getStart_from_city() + "到" + sl.getEnd_to_city()
						+ "整车专线";
				txtPlace.setText(title);// 线路
			}

			// Kept for the share button.
			url = sl.getUrl();

			// A non-empty service list fills the list view. A null or empty list hides both its
			// header and the list.
			if (sl.getServices() != null && sl.getServices().size() != 0) {
				lsInservice.setAdapter(new InserviceAdapter(this, sl
						.getServices()));
				// The list is sized from its children and made unfocusable after the adapter is
				// set, so the sizing sees the rows.
				ListViewUtil.setListViewHeightBasedOnChildren(lsInservice);
				lsInservice.setFocusable(false);
			} else {
				txtInservice.setVisibility(View.GONE);
				lsInservice.setVisibility(View.GONE);
			}

			// Each certification flag is a numeric string. "0" hides its badge and any other
			// number shows it.
			imgIsRealCompany
					.setVisibility(Integer.valueOf(sl.getIs_real_company()) == 0 ? View.GONE
							: View.VISIBLE);
			imgIsRealCyt
					.setVisibility(Integer.valueOf(sl.getIs_cyt()) == 0 ? View.GONE
							: View.VISIBLE);
			imgIsRealPht
					.setVisibility(Integer.valueOf(sl.getIs_pht()) == 0 ? View.GONE
							: View.VISIBLE);
			imgIsRealMobile
					.setVisibility(Integer.valueOf(sl.getIs_mobile()) == 0 ? View.GONE
							: View.VISIBLE);
			imgIsPerson
					.setVisibility(Integer.valueOf(sl.getIs_real_person()) == 0 ? View.GONE
							: View.VISIBLE);

			// Branch counts are put into the link labels, for example 3 gives "查看出发网点（3）".
			txtStartnet.setText("查看出发网点（" + sl.getNet_count1() + "）");
			txtEndnet.setText("查看到达网点（" + sl.getNet_count2() + "）");

			txtPublishTime.setText(DateUtil.convertFromString(sl.getUtime()));// 发布时间

			// These fields are set for every kind. Rows that initX hid keep their text but stay
			// invisible.
			txtTeHuiYouHuiTiaoJian.setText(sl.getP_condition());// 特惠优惠条件

			// Promotion time is split over two lines: the start, then "至" and a line break, then
			// the end followed by "止".
			txtTeHuiYouHuiShiJian.setText(DateUtil.convertHMFromString(sl
					.getP_start_time())
					+ " 至\n"
					+ DateUtil.convertHMFromString(sl.getP_end_time())
					+ " 止");// 优惠时间

			txtZaiTuShiJian.setText(sl.getRoad_time());// 在途时间

			txtShiFouWangFan.setText(sl.getTransport_type());// 往返

			txtYouWuZhongZhuan.setText(sl.getTransfer_type());// 中转

			txtBanCiLeiXing.setText(sl.getRegular_type());// 班次

			txtZhengCheJiaGe.setText(sl.getPrice());// 整车价格
			txtCarType.setText(sl.getCar_type());// 车型

			txtCarLength.setText(sl.getCar_length());// 车长
			txtCarWeight.setText(sl.getLoad_weight());// 载重

			txtChengYunHuoWu.setText(sl.getCarry_goods());// 承运货物
			txtZengZhiFuWu.setText(sl.getService());// 增值服务
			txtFuKuanFangShi.setText(sl.getPay_type());// 付款方式

			// Company name is passed through SubStringUtil before display.
			txtCompanyName
					.setText(SubStringUtil.getSubStringTen(sl.getCompany_name()));// 公司名称
			txtLianXiRen.setText(sl.getContact());// 联系人
			// The three phone parts are joined with no separator, so "0571" + "8888" + "" shows
			// "05718888". The dial button later uses this text.
			txtDianHua.setText(sl.getTel_1() + sl.getTel_2() + sl.getTel_3());// 电话
			txtShouJi.setText(sl.getMobile());// 手机
			// The landline row is hidden only when the first part is empty, whatever the other two
			// parts hold.
			if (sl.getTel_1().equals(""))
				lineDianHua.setVisibility(View.GONE);
			if (sl.getMobile().equals(""))
				lineShouJi.setVisibility(View.GONE);

			// 全文简介
			txtThree.setText(Html.fromHtml(sl.getIntro() == null ? "" : sl
					.getIntro()));
			txtMore.setText(Html.fromHtml(sl.getIntro() == null ? "" : sl
					.getIntro()));

		}
	}

	@Override
	public void onClick(View v) {

		// Returns RESULT_OK with an empty intent to the caller.
		if (v.getId() == R.id.btn_back) {
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
		} else if (v.getId() == R.id.img_shou_qi) {
			// Collapse: shows the short intro view and the expand icon, and hides the full view.
			imageViewShouQi.setVisibility(View.GONE);
			imageViewZhanKai.setVisibility(View.VISIBLE);
			txtThree.setVisibility(View.VISIBLE);
			txtMore.setVisibility(View.GONE);
		} else if (v.getId() == R.id.img_zhan_kai) {
			// Expand: the mirror of collapse.
			imageViewShouQi.setVisibility(View.VISIBLE);
			imageViewZhanKai.setVisibility(View.GONE);
			txtThree.setVisibility(View.GONE);
			txtMore.setVisibility(View.VISIBLE);
		} else if (v.getId() == R.id.btn_li_ji_yu_ding && sl != null) {

			// Both booking targets get the way id from the loaded detail, not wayid. This is why
			// the branch needs sl.
			if (Application.isLogin()) {
				Intent intent = new Intent(this, SpecialLineAddActivity.class);
				intent.putExtra("id", sl.getWay_id());
				startActivity(intent);
			} else {
				Intent intent = new Intent(this,
						FastoRLoginYuDingActivity.class);
				intent.putExtra("id", sl.getWay_id());
				startActivity(intent);
			}

		} else if (v.getId() == R.id.btn_top_shou_chang) {// 收藏

			// Collects with wayid narrowed to int and the kind number, both as strings.
			Collection.addCollection(this, v, String.valueOf(wayid.intValue()), String.valueOf(type));
		} else if (v.getId() == R.id.btn_top_fen_xiang) {// 分享
			// title and url come from onAfterTask, so before loading they are null.
			ShareUtil.Share(SpecialLineDetailActivity.this, title, url);
		} else if (v.getId() == R.id.lina_chu_fa_wang_dian && sl != null) {
			Intent intent = new Intent(SpecialLineDetailActivity.this,
					NetWorkActivity.class);
			// 1 asks for departure branches and 2 for arrival branches. Both pass the same five
			// ids, parsed from the detail's strings.
			intent.putExtra("type", 1);
			intent.putExtra("uid", Integer.valueOf(sl.getUid()));
			intent.putExtra("spid", Integer.valueOf(sl.getStart_branch_pid()));
			intent.putExtra("scid", Integer.valueOf(sl.getStart_branch_cid()));
			intent.putExtra("epid", Integer.valueOf(sl.getEnd_branch_pid()));
			intent.putExtra("ecid", Integer.valueOf(sl.getEnd_branch_cid()));
			startActivity(intent);
		} else if (v.getId() == R.id.lina_dao_da_wang_dian && sl != null) {
			Intent intent = new Intent(SpecialLineDetailActivity.this,
					NetWorkActivity.class);
			intent.putExtra("type", 2);
			intent.putExtra("uid", Integer.valueOf(sl.getUid()));
			intent.putExtra("spid", Integer.valueOf(sl.getStart_branch_pid()));
			intent.putExtra("scid", Integer.valueOf(sl.getStart_branch_cid()));
			intent.putExtra("epid", Integer.valueOf(sl.getEnd_branch_pid()));
			intent.putExtra("ecid", Integer.valueOf(sl.getEnd_branch_cid()));
			startActivity(intent);
		} else if (v.getId() == R.id.lina_add_pi_liang_yu_ding) {

			// Batch booking per kind: an id already in the map gives a toast, 5 held gives the
			// limit dialog, and otherwise the line is added to the map and its id to the
			// checked-position list. For example, with 1 held, adding makes 2 and opens the
			// publish dialog showing "已加入批量预订专线2条".
			if (type == 4) {
				if (Application.getTehuihasmap().get(
						Integer.valueOf(this.wayid.toString())) != null) {
					Toast.makeText(SpecialLineDetailActivity.this, "已经加入过了哦！",
							Toast.LENGTH_SHORT).show();
				} else if (Application.getTehuihasmap().size() >= 5) {
					crateDia().show();
				} else {
					Application.getTehuihasmap().put(
							Integer.valueOf(this.teHuiSpecialLine.getId()
									.toString()), this.teHuiSpecialLine);

					Application
							.getCheckPositionTeHui()
							.add(Integer.valueOf(this.teHuiSpecialLine.getId()
									.toString()));

					// After a successful add, a size of 1 means this is the first line, so only a
					// toast is shown.
					if (Application.getTehuihasmap().size() < 2) {
						Toast.makeText(SpecialLineDetailActivity.this,
								"成功加入批量预订专线1条", Toast.LENGTH_SHORT).show();
					} else {
						// 跳转
						cratePublishDlg().show();
					}
				}

			} else if (type == 3) {
				// Same flow for whole-truck lines, using the whole-truck map and list.
				if (Application.getZhengchehasmap().get(
						Integer.valueOf(this.wayid.toString())) != null) {
					Toast.makeText(SpecialLineDetailActivity.this, "已经加入过了哦！",
							Toast.LENGTH_SHORT).show();
				} else if (Application.getZhengchehasmap().size() >= 5) {
					crateDia().show();
				} else {
					Application.getZhengchehasmap().put(
							Integer.valueOf(this.zhengCheSpecialLine.getId()
									.toString()), this.zhengCheSpecialLine);

					Application
							.getCheckPositionZhengChe()
							.add(Integer.valueOf(this.zhengCheSpecialLine
									.getId().toString()));
					if (Application.getZhengchehasmap().size() < 2) {
						Toast.makeText(SpecialLineDetailActivity.this,
								"成功加入批量预订专线1条", Toast.LENGTH_SHORT).show();
					} else {
						// 跳转
						cratePublishDlg().show();
					}

				}
			} else if (type == 5) {

				// Same flow for less-than-truckload lines.
				if (Application.getLindanhasmap().get(
						Integer.valueOf(this.wayid.toString())) != null) {
					Toast.makeText(SpecialLineDetailActivity.this, "已经加入过了哦！",
							Toast.LENGTH_SHORT).show();
				} else if (Application.getLindanhasmap().size() >= 5) {
					crateDia().show();
				} else {

					Application.getLindanhasmap().put(
							Integer.valueOf(this.lingDanSpecialLine.getId()
									.toString()), this.lingDanSpecialLine);

					Application
							.getCheckPositionLingDan()
							.add(Integer.valueOf(this.lingDanSpecialLine
									.getId().toString()));

					if (Application.getLindanhasmap().size() < 2) {
						Toast.makeText(SpecialLineDetailActivity.this,
								"成功加入批量预订专线1条", Toast.LENGTH_SHORT).show();
					} else {
						// 跳转
						cratePublishDlg().show();
					}

				}
			}
		} else if (v.getId() == R.id.btn_shou_ji) {
			// Dials the trimmed mobile text through a confirmation dialog from TelephoneUtil.
			String telnum = txtShouJi.getText().toString().trim();
			TelephoneUtil.createCallDlg(this, telnum).show();
		} else if (v.getId() == R.id.btn_dian_hua) {
			// Dials the joined landline text set in onAfterTask.
			String telnum = txtDianHua.getText().toString().trim();
			TelephoneUtil.createCallDlg(this, telnum).show();
		}
	}

	public String getZhuanXianDetail() throws Exception {

		// Request for one line: controller WAY, action "get", the session id or an empty string
		// when logged out, and way_id.
		HttpParam param = new HttpParam();
		param.setC(Controller.WAY.toString());
		param.setA("get");

		param.setSid(Application.isLogin() ? Application.getSessionUser()
				.getSid() : "");

		System.out.println("wayid:" + wayid);
		param.putParam("way_id", wayid);

		HashMap<String, Object> params = param.getParamsMap();

		// httpClient is inherited from the base activity. The raw response body is returned for
		// onTask to parse.
		return httpClient.post(Constants.API_URL, params);
	}

	/**
	 * @Title: crateDia
	 * @Description: 弹出添加超过的对话框
	 * @return
	 */
	protected CustomDialog crateDia() {

		// Limit dialog shown when 5 lines of this kind are held. The message text is the same for
		// all three kinds.
		CustomDialogBuilder builder = new CustomDialogBuilder(
				SpecialLineDetailActivity.this);
		builder.setTitle(R.string.detail_diaolog_title);

		if (type == 3) {
			builder.setMessage("最多可批量预订5条专线，已添加了5条");
		} else if (type == 4) {
			builder.setMessage("最多可批量预订5条专线，已添加了5条");
		} else if (type == 5) {
			builder.setMessage("最多可批量预订5条专线，已添加了5条");
		}

		// Confirm checks the current map size. 0 or 1 gives a toast asking for at least 2, 2 to 5
		// dismisses and opens PiLiangActivity with type, and above 5 gives an out-of-range toast.
		builder.setPositiveButton(R.string.publish_module_ld_success_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						// Reached from the add branch only with 5 held, so that path opens
						// PiLiangActivity.
						if (type == 3) {
							if (Application.getZhengchehasmap().size() <= 1) {
								Toast.makeText(
										SpecialLineDetailActivity.this,
										"进入查看，批量预订应至少2条以上", Toast.LENGTH_SHORT)
										.show();
							} else if (Application.getZhengchehasmap().size() > 1
									&& Application.getZhengchehasmap().size() <= 5) {
								dialog.dismiss();
								startActivity(new Intent(
										SpecialLineDetailActivity.this,
										PiLiangActivity.class).putExtra("type",
										type));
							} else {
								Toast.makeText(
										SpecialLineDetailActivity.this,
										"批量预订在2-5条之间，你已经超出范围",
										Toast.LENGTH_SHORT).show();
							}

						} else if (type == 4) {

							if (Application.getTehuihasmap().size() <= 1) {
								Toast.makeText(
										SpecialLineDetailActivity.this,
										"进入查看，批量预订应至少2条以上", Toast.LENGTH_SHORT)
										.show();
							} else if (Application.getTehuihasmap().size() > 1
									&& Application.getTehuihasmap().size() <= 5) {
								dialog.dismiss();
								startActivity(new Intent(
										SpecialLineDetailActivity.this,
										PiLiangActivity.class).putExtra("type",
										type));
							} else {
								Toast.makeText(
										SpecialLineDetailActivity.this,
										"批量预订在2-5条之间，你已经超出范围",
										Toast.LENGTH_SHORT).show();
							}

						} else if (type == 5) {
							if (Application.getLindanhasmap().size() <= 1) {
								Toast.makeText(
										SpecialLineDetailActivity.this,
										"进入查看，批量预订应至少2条以上", Toast.LENGTH_SHORT)
										.show();
							} else if (Application.getLindanhasmap().size() > 1
									&& Application.getLindanhasmap().size() <= 5) {
								dialog.dismiss();
								startActivity(new Intent(
										SpecialLineDetailActivity.this,
										PiLiangActivity.class).putExtra("type",
										type));
							} else {
								Toast.makeText(
										SpecialLineDetailActivity.this,
										"批量预订在2-5条之间，你已经超出范围",
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				});

		// Close only dismisses, and the batch map is left as it is.
		builder.setNegativeButton(R.string.publish_module_ld_success_close,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
					}
				});

		return builder.create();
	}

	/**
	 * 弹出对话框并跳转相应界面
	 * 
	 * @Title: cratePublishDlg
	 * @return
	 */
	protected CustomDialog cratePublishDlg() {
		// Shown after an add that leaves 2 or more lines held. The message reports the current
		// count of that kind's map.
		CustomDialogBuilder builder = new CustomDialogBuilder(
				SpecialLineDetailActivity.this);
		builder.setTitle(R.string.detail_diaolog_title);
		if (type == 3) {
			builder.setMessage("已加入批量预订专线"
					+ Application.getZhengchehasmap().size() + "条");
		} else if (type == 4) {
			builder.setMessage("已加入批量预订专线"
					+ Application.getTehuihasmap().size() + "条");
		} else if (type == 5) {
			builder.setMessage("已加入批量预订专线"
					+ Application.getLindanhasmap().size() + "条");
		}

		builder.setPositiveButton(R.string.publish_module_ld_success_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						// Same size rule as in crateDia: 2 to 5 held opens PiLiangActivity for
						// this kind, and other sizes give a toast.
						if (type == 3) {
							if (Application.getZhengchehasmap().size() <= 1) {
								Toast.makeText(
										SpecialLineDetailActivity.this,
										"进入查看，批量预订应至少2条以上", Toast.LENGTH_SHORT)
										.show();
							} else if (Application.getZhengchehasmap().size() > 1
									&& Application.getZhengchehasmap().size() <= 5) {
								dialog.dismiss();
								startActivity(new Intent(
										SpecialLineDetailActivity.this,
										PiLiangActivity.class).putExtra("type",
										type));
							} else {
								Toast.makeText(
										SpecialLineDetailActivity.this,
										"批量预订在2-5条之间，你已经超出范围",
										Toast.LENGTH_SHORT).show();
							}

						} else if (type == 4) {

							if (Application.getTehuihasmap().size() <= 1) {
								Toast.makeText(
										SpecialLineDetailActivity.this,
										"进入查看，批量预订应至少2条以上", Toast.LENGTH_SHORT)
										.show();
							} else if (Application.getTehuihasmap().size() > 1
									&& Application.getTehuihasmap().size() <= 5) {
								dialog.dismiss();
								startActivity(new Intent(
										SpecialLineDetailActivity.this,
										PiLiangActivity.class).putExtra("type",
										type));
							} else {
								Toast.makeText(
										SpecialLineDetailActivity.this,
										"批量预订在2-5条之间，你已经超出范围",
										Toast.LENGTH_SHORT).show();
							}

						} else if (type == 5) {
							if (Application.getLindanhasmap().size() <= 1) {
								Toast.makeText(
										SpecialLineDetailActivity.this,
										"进入查看，批量预订应至少2条以上", Toast.LENGTH_SHORT)
										.show();
							} else if (Application.getLindanhasmap().size() > 1
									&& Application.getLindanhasmap().size() <= 5) {
								dialog.dismiss();
								startActivity(new Intent(
										SpecialLineDetailActivity.this,
										PiLiangActivity.class).putExtra("type",
										type));
							} else {
								Toast.makeText(
										SpecialLineDetailActivity.this,
										"批量预订在2-5条之间，你已经超出范围",
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				});

		// Close keeps the page open so the user can keep browsing and adding lines.
		builder.setNegativeButton(R.string.publish_module_ld_success_close,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		return builder.create();
	}
}
