/*
 * Shows the credit and verification details for the id passed in the "id" extra, in one of two
 * modes chosen by the "renzheng" extra. When renzheng is 1, it fetches vehicle verification data
 * for car_id and fills only the vehicle, ledger and contact fields, hiding the other sections.
 * Otherwise it fetches a full credit record and switches certification icons and authenticated or
 * unauthenticated panels for phone, email, company, person, vehicle and deposit. onCreate reads
 * the extras, binds the views and then starts an EBetterNetAsyncTask: onTask sends the request and
 * parses the JSON, and onAfterTask writes the parsed detail into the views. renzheng is read in
 * all three steps, so it must not change while the screen is open.
 */
package com.pelneno.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pelneno.R;
import com.pelneno.app.Constants;
import com.pelneno.http.Controller;
import com.pelneno.http.HttpParam;
import com.pelneno.http.Respon4Detail;
import com.pelneno.model.InformationCredit;
import com.pelneno.model.VehicleScheduling;
import com.pelneno.util.UnicodeUtil;
import com.lorvavex.base.activities.EBetterActivity;
import com.lorvavex.base.task.EBetterNetAsyncTask;
import com.lorvavex.base.utils.JSONUtil;

import java.util.HashMap;

/**
 * 信息部信用度
 */
public class InformationDepDetailCreditActivity extends EBetterActivity implements
        View.OnClickListener {
    // 互联网验证的汽车信息
    private TextView txtCarLength;
    private TextView txtCarType;
    private TextView txtCarWeight;
    private TextView txtCarNumber;
    // 账本式格式
    private TextView txtPingPaiXingHao;
    private TextView txtShiBieDaiHao;
    private TextView txtCheLiangSuoYouRen;
    private TextView txtCheLiangZhuZi;
    private TextView txtMinZu;
    // 联系方式
    private TextView txtSuiCheLianXiRen;
    private TextView txtShouJiHaoMa;
    private TextView txtShenFenZhenHao;
    private TextView txtShenFenZhenZhuZi;
    private LinearLayout linaLayoutHide;
    // 是否有其他车辆
    private LinearLayout linaLinearLayoutOther;

    private LinearLayout ll_info_phone;
    private LinearLayout ll_info_ensure;
    private TextView mTxtBaoZhangJin;
    private LinearLayout ll_info_bao_zhang_jin;
    private ImageView mIvPhoneCertification;
    private ImageView mIvEmailCertification;
    private LinearLayout ll_info_real_auth;
    private LinearLayout ll_info_real_auth_no;
    private LinearLayout ll_company_auth;
    private LinearLayout ll_company_auth_no;
    private ImageView mIvNameCertification;
    private ImageView mIvCompanyCertification;
    private LinearLayout ll_car_auth;
    private LinearLayout ll_car_auth_no;
    private ImageView mIvCarCertification;
    private TextView mTxtInfoCompanyName;
    private TextView mTxtInfoRegisterNum;
    private TextView mTxtInfoCompanyType;
    private TextView mTxtInfoRegisterAddress;
    private TextView mTxtInfoLegalPerson;
    private TextView mTxtInfoCapital;
    private TextView mTxtInfoScope;
    private TextView mTxtInfoSettupTime;
    private TextView mTxtInfoBusinessEnd;
    private TextView mTxtInfoRecordMechine;
    private TextView mTxtInfoCheckTime;
    private TextView mTxtInfoRealAuth;
    private TextView mTxtInfoWatchOther;
    private ImageView mIvEnsureCertification;

    /**
     * The id from the launching intent. It is sent as car_id or as user_id depending on the mode,
     * and passed on as "dep_id" when the other-vehicles list is opened.
     */
    public String car_id;

    /**
     * Mode flag from the "renzheng" extra, -1 when the extra is absent. Only the value 1 selects
     * vehicle-verification mode; any other value selects full credit mode.
     */
    private int renzheng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        car_id = getIntent().getStringExtra("id");
        renzheng  = getIntent().getIntExtra("renzheng",-1);
        System.out.println(car_id);
        // initeView reads renzheng, so the extras must be read first. The views are bound before
        // the task starts so that onAfterTask can write to them.
        initeView();
        // 网络请求处理
        EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this, R.string.loading);
        // car_id becomes the task argument, which onTask reads back as object[0] in credit mode.
        task.execute(car_id);
    }

    // 初始化相关的资源
    private void initeView() {
        // 互联网验证的汽车信息
        txtCarNumber = findTextViewById(R.id.txt_che_pai_hao_ma);
        txtCarType = findTextViewById(R.id.txt_che_xing);
        txtCarLength = findTextViewById(R.id.txt_che_chang);
        txtCarWeight = findTextViewById(R.id.txt_zai_zhong);
        // 账本式
        txtPingPaiXingHao = findTextViewById(R.id.txt_pin_pai_xing_hao);
        txtShiBieDaiHao = findTextViewById(R.id.txt_shi_bie_dai_hao);
        txtCheLiangSuoYouRen = findTextViewById(R.id.txt_che_liang_suo_you_ren);
        txtCheLiangZhuZi = findTextViewById(R.id.txt_che_liang_zu_zhi);
        // 联系方式
        txtSuiCheLianXiRen = findTextViewById(R.id.txt_sui_che_lian_xi_ren);
        txtShouJiHaoMa = findTextViewById(R.id.txt_shou_ji_hao_ma);
        txtMinZu = findTextViewById(R.id.txt_min_zu);
        txtShenFenZhenHao = findTextViewById(R.id.txt_shen_fen_zheng_hao);
        txtShenFenZhenZhuZi = findTextViewById(R.id.txt_shen_fen_zheng_zhu_zhi);

        // 是否隐藏车辆其他信息
        linaLayoutHide = findLinearLayoutById(R.id.lina_dep);
        linaLinearLayoutOther = findLinearLayoutById(R.id.ll_info_watch_other);
        mTxtBaoZhangJin = findTextViewById(R.id.txt_bao_zhang_jin);// 保障金

        // 认证图标的更改
        mIvPhoneCertification = findImageViewById(R.id.iv_phone_certification);
        mIvEmailCertification = findImageViewById(R.id.iv_email_certification);
        mIvCompanyCertification = findImageViewById(R.id.iv_company_certification);
        mIvCarCertification = findImageViewById(R.id.iv_car_certification);
        mIvEnsureCertification = findImageViewById(R.id.iv_ensure_certification);
        mIvNameCertification = findImageViewById(R.id.iv_name_certification);

        ll_info_phone = (LinearLayout) findViewById(R.id.ll_info_phone);
        ll_info_ensure = (LinearLayout) findViewById(R.id.ll_info_ensure);
        ll_info_bao_zhang_jin = (LinearLayout) findViewById(R.id.ll_info_bao_zhang_jin);
        ll_info_real_auth = (LinearLayout) findViewById(R.id.ll_info_real_auth);
        ll_info_real_auth_no = (LinearLayout) findViewById(R.id.ll_info_real_auth_no);
        ll_company_auth = (LinearLayout) findViewById(R.id.ll_company_auth);
        ll_company_auth_no = (LinearLayout) findViewById(R.id.ll_company_auth_no);
        ll_car_auth = (LinearLayout) findViewById(R.id.ll_car_auth);
        ll_car_auth_no = (LinearLayout) findViewById(R.id.ll_car_auth_no);
        mTxtInfoCompanyName =  findTextViewById(R.id.txt_info_company_name);
        mTxtInfoRegisterNum = findTextViewById(R.id.txt_info_register_num);
        mTxtInfoCompanyType = findTextViewById(R.id.txt_info_company_type);
        mTxtInfoRegisterAddress = findTextViewById(R.id.txt_info_register_address);
        mTxtInfoLegalPerson = findTextViewById(R.id.txt_info_legal_person);
        mTxtInfoCapital = findTextViewById(R.id.txt_info_capital);
        mTxtInfoScope = findTextViewById(R.id.txt_info_scope);
        mTxtInfoSettupTime = findTextViewById(R.id.txt_info_settup_time);
        mTxtInfoBusinessEnd = findTextViewById(R.id.txt_info_business_end);
        mTxtInfoRecordMechine =  findTextViewById(R.id.txt_info_record_mechine);
        mTxtInfoCheckTime = findTextViewById(R.id.txt_info_check_time);
        mTxtInfoRealAuth = findTextViewById(R.id.txt_info_real_auth);
        mTxtInfoWatchOther = findTextViewById(R.id.txt_info_watch_other);

        // In vehicle mode, the section wrapped by lina_dep and the other-vehicles row are hidden
        // at once. In credit mode, the other-vehicles row is only made visible later, and only if
        // the record reports a positive count.
        if (renzheng == 1 ){
            linaLayoutHide.setVisibility(View.GONE);
            linaLinearLayoutOther.setVisibility(View.GONE);
        }
        // The listener is set in both modes, but a GONE row receives no taps, so clicks only
        // arrive once the row has been shown.
        linaLinearLayoutOther.setOnClickListener(this);
    }

    /**
     * Sends the request for the current mode and parses the body into a Respon4Detail. The type
     * given to TypeToken must match the cast in onAfterTask: VehicleScheduling for mode 1,
     * InformationCredit otherwise.
     */
    @Override
    public Object onTask(Context context, int taskId, Object... object) throws Exception {
        Respon4Detail ret = null;
        if (renzheng == 1){
            String json = getVerify();
            System.out.println("json == " + UnicodeUtil.decodeUnicode(json));
            ret = JSONUtil.fromJson(json, new TypeToken<Respon4Detail<VehicleScheduling>>() {

            });
        }else {
            // In credit mode the id comes from the task argument rather than the field, but
            // onCreate passes car_id in both modes.
            String json = httpGet(object[0].toString());
            System.out.println("InformationCredit --- res == " + UnicodeUtil.decodeUnicode(json));
            ret = JSONUtil.fromJson(json,
                    new TypeToken<Respon4Detail<InformationCredit>>() {
                    });
        }

        return ret;
    }

    /**
     * A null result shows the server-not-responding toast. Otherwise the same renzheng test as in
     * onTask decides which detail type to cast to.
     */
    @Override
    public void onAfterTask(Context context, int taskId, Object ret) {
        if (ret != null) {
            if (renzheng == 1){
                Respon4Detail<VehicleScheduling> rv = (Respon4Detail<VehicleScheduling>) ret;
                VehicleScheduling veh = rv.getDetail();

                if (veh != null) {
                    // 互联网验证信息
                    txtCarNumber.setText(veh.getCar_no());
                    txtCarType.setText(veh.getCar_type());
                    txtCarLength.setText(veh.getCar_length());
                    txtCarWeight.setText(veh.getLoad_weight());
                    // 账本式格式
                    txtPingPaiXingHao.setText(veh.getBrand_type());
                    txtShiBieDaiHao.setText(veh.getMark());
                    txtCheLiangSuoYouRen.setText(veh.getOwners());
                    txtCheLiangZhuZi.setText(veh.getAddress());
                    // 联系方式
                    txtSuiCheLianXiRen.setText(veh.getContact());
                    txtShouJiHaoMa.setText(veh.getMobile());
                    txtMinZu.setText(veh.getNation());
                    txtShenFenZhenHao.setText(veh.getIdcard_no());
                    txtShenFenZhenZhuZi.setText(veh.getIdcard_address());
                } else {
                    // A missing vehicle detail replaces the whole screen with the no-vehicle
                    // layout, so the views bound earlier are no longer shown.
                    setContentView(R.layout.template_no_cart);
                }
            }else {
                Respon4Detail<InformationCredit> rv = (Respon4Detail<InformationCredit>) ret;
                InformationCredit credit = rv.getDetail();
                if (credit != null){
                    // Certification icons start in the state the layout gives them and are only
                    // switched to the "no" drawables here. Each flag is compared with the string
                    // "1", so any other value, such as "0", counts as not certified.
                    if (!credit.getIs_mobile().equals("1")){
                        mIvPhoneCertification.setImageResource(R.drawable.icon_phone_certification_no);
                    }
                    if (!credit.getIs_email().equals("1")){
                        mIvEmailCertification.setImageResource(R.drawable.icon_email_certification_no);
                    }

                    // Company fields are filled only when the company flag is "1". Otherwise the
                    // authenticated company panel is hidden and the unauthenticated one is shown.
                    if (credit.getIs_real_company().equals("1")){ // 已通过企业认证
                        mTxtInfoCompanyName.setText(credit.getCompany_name());
                        mTxtInfoRegisterNum.setText(credit.getReg_no());
                        mTxtInfoCompanyType.setText(credit.getCompany_type());
                        mTxtInfoRegisterAddress.setText(credit.getAddress());
                        mTxtInfoLegalPerson.setText(credit.getRepresen());
                        mTxtInfoCapital.setText(credit.getCapital());
                        mTxtInfoScope.setText(credit.getSales());
                        mTxtInfoSettupTime.setText(credit.getFound_time());
                        // Sales_ltime is parsed as an integer, and 1 shows the long-term label.
                        // Any other value shows "start到end" only when both dates are non-empty;
                        // for example, start S and end E give "S到E". If either date is empty, the
                        // field keeps its layout text.
                        if (Integer.valueOf(credit.getSales_ltime()) == 1) { // 业务结束时间
                            mTxtInfoBusinessEnd.setText("长期");
                        } else {
                            if(!(credit.getSales_stime()).equals("") && !(credit.getSales_etime()).equals("")) {
                                mTxtInfoBusinessEnd.setText(credit.getSales_stime() + "到" + credit.getSales_etime());
                            }
                        }
                        mTxtInfoRecordMechine.setText(credit.getReg_organ());
                        mTxtInfoCheckTime.setText(credit.getCheck_time());
                    }else {// 未通过企业认证
                        mIvCompanyCertification.setImageResource(R.drawable.icon_company_certification_no);
                        ll_company_auth.setVisibility(View.GONE);
                        ll_company_auth_no.setVisibility(View.VISIBLE);
                    }

                    // The real-name text depends on P_status. "-1" gives 待审核 and "0" gives 未生效.
                    // "1" builds the name, 已于, the time and 通过个人实名认证. Any other status leaves the
                    // text empty.
                    if (credit.getIs_real_person().equals("1")){
                        String ytip = "";
                        if (credit.getP_status().equals("-1")){
                            ytip = "待审核";
                        }else if (credit.getP_status().equals("0")){
                            ytip = "未生效";
                        }else if (credit.getP_status().equals("1")){
                            ytip = credit.getP_real_name()+"已于"+credit.getP_ptime()+"通过个人实名认证";
                        }
                        mTxtInfoRealAuth.setText(ytip);
                    }else {
                        mIvNameCertification.setImageResource(R.drawable.icon_name_certification_no);//未通过个人实名认证
                        ll_info_real_auth.setVisibility(View.GONE);
                        ll_info_real_auth_no.setVisibility(View.VISIBLE);
                    }
                    // Vehicle fields use the C_-prefixed getters and fill the same views that
                    // vehicle mode fills from VehicleScheduling.
                    if (credit.getIs_car_verify().equals("1")){
                        // 互联网验证信息
                        txtCarNumber.setText(credit.getC_car_no());
                        txtCarType.setText(credit.getC_car_type());
                        txtCarLength.setText(credit.getC_car_length());
                        txtCarWeight.setText(credit.getC_load_weight());
                        // 账本式格式
                        txtPingPaiXingHao.setText(credit.getC_brand_type());
                        txtShiBieDaiHao.setText(credit.getC_mark());
                        txtCheLiangSuoYouRen.setText(credit.getC_owners());
                        txtCheLiangZhuZi.setText(credit.getC_address());
                        // 联系方式
                        txtSuiCheLianXiRen.setText(credit.getC_contact());
                        txtShouJiHaoMa.setText(credit.getC_mobile());
                        txtMinZu.setText(credit.getC_nation());
                        txtShenFenZhenHao.setText(credit.getC_idcard_no());
                        txtShenFenZhenZhuZi.setText(credit.getC_idcard_address());
                    }else {
                        mIvCarCertification.setImageResource(R.drawable.icon_ren_zheng_che_liang_no);
                        ll_car_auth.setVisibility(View.GONE);
                        ll_car_auth_no.setVisibility(View.VISIBLE);
                    }
                    // When there is a deposit, the deposit row gets the selector background and a
                    // left padding copied from the phone row so the two rows line up; its top,
                    // right and bottom padding become 0. The amount row is shown only in this
                    // case.
                    if (credit.getIs_bail().equals("1")){
                        ll_info_ensure.setBackgroundResource(R.drawable.publish_middle_inner_selector);
                        System.out.println("padding left:" + ll_info_phone.getPaddingLeft());
                        ll_info_ensure.setPadding(ll_info_phone.getPaddingLeft(),0,0,0);
                        mTxtBaoZhangJin.setText(credit.getSum_amount());
                        ll_info_bao_zhang_jin.setVisibility(View.VISIBLE);
                    }else{
                        ll_info_bao_zhang_jin.setVisibility(View.GONE);
                        mIvEnsureCertification.setImageResource(R.drawable.icon_ensure_certification_no);
                    }
                    // A present count must be a numeric string. A count of "3" makes the row read
                    // 查看其他(3台)已认证车辆信息 and shows it. A count of 0 or less leaves the row as the
                    // layout set it.
                    if (credit.getCount() != null){
                        Integer cnt = Integer.parseInt(credit.getCount());
                        if(cnt != null && cnt > 0){
                            String xtip = "查看其他(" + credit.getCount() + "台)已认证车辆信息";
                            mTxtInfoWatchOther.setText(xtip);
                            linaLinearLayoutOther.setVisibility(View.VISIBLE);
                        }

                    }


                }
            }
        } else {
            showToasMsg(R.string.server_not_response_info);
        }
    }

    @Override
    public int setLayout() {
        return R.layout.activity_information_dep_detail_credit;
    }

    // 按 car_id 获取车辆互联网验证信息
    private String getVerify() throws Exception {
        // Builds a request for the CARS controller with the getverify action and car_id, then
        // posts it to API_URL. Any exception is thrown on to onTask's caller.
        HttpParam param = new HttpParam();
        param.setC(Controller.CARS.toString());
        param.setA("getverify");
        param.putParam("car_id", car_id);
        HashMap<String, Object> params = param.getParamsMap();
        return httpClient.post(Constants.API_URL, params);
    }

    /**
     * Posts the getverify action to the "xxb" controller with the given id as user_id. If building
     * or sending the request throws, the exception is dropped and null is returned.
     */
    private String httpGet(String uid) {
        String url = Constants.API_URL;
        String s = null;
        try {
            // 组装参数
            HttpParam hp = new HttpParam();
            hp.setC("xxb");
            hp.setA("getverify");
            hp.putParam("user_id", uid);
            hp.setUrl(url);
            HashMap<String, Object> pMap = hp.getParamsMap();
            s = httpClient.post(url, pMap);
        } catch (Exception e) {
        }
        return s;
    }

    /**
     * Only the other-vehicles row is handled. It opens InformationDepVehicleListActivity with
     * car_id under the "dep_id" key.
     */
    @Override
    public void onClick(View v){
        if (v.getId() == R.id.ll_info_watch_other){
            Intent intent = new Intent(InformationDepDetailCreditActivity.this,InformationDepVehicleListActivity.class);
            intent.putExtra("dep_id",car_id);
            startActivity(intent);
        }
    }
}
