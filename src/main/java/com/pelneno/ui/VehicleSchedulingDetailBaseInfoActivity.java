/*
 * Loads one vehicle's detail from the server and fills the base-info tab with it. The activity is
 * passed as the task's callback. onTask posts the request built by getVehicleDetail and parses the
 * JSON into Respon4Detail<VehicleScheduling>. onAfterTask writes the fields and picks one of four
 * row-visibility states from mem_type. The same load runs again after a successful login and when
 * txt_cha_kan is tapped, and from then on it sends view=1. It also reaches into
 * VehicleSchedulingDetailActivity's static members to hide the favourite button and set the share
 * title.
 */
package com.pelneno.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pelneno.R;
import com.pelneno.app.Application;
import com.pelneno.app.Constants;
import com.pelneno.http.Controller;
import com.pelneno.http.HttpParam;
import com.pelneno.http.Respon4Detail;
import com.pelneno.model.VehicleScheduling;
import com.pelneno.util.DateUtil;
import com.pelneno.util.TelephoneUtil;
import com.pelneno.util.UnicodeUtil;
import com.lorvavex.base.activities.EBetterActivity;
import com.lorvavex.base.task.EBetterNetAsyncTask;
import com.lorvavex.base.utils.JSONUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;

public class VehicleSchedulingDetailBaseInfoActivity extends EBetterActivity implements View.OnClickListener {

    /**
     * Row containers that the four *Visible methods show or hide as groups.
     */
    private LinearLayout linearLayoutNoQuanXian,linearLayoutDangTianNei,linearLayoutGongSi,linearLayoutLianXiRen,linearLayoutDianHua,linearLayoutShouJi,linearLayoutDesc,linearLayoutDengLu,linearLayoutFaBu;
    private TextView textViewChaKan,txtTextViewRemainNum,textViewPublishNow;
    private TextView txtChePaiHao,txtWeiZhi,txtZhuangTai,txtGengXinShiJian,txtCheXing,txtCheChang,
    txtZaiZhong,txtChangPaoLuXian,txtCheLiangMiaoShu,txtHuoYunXuQiu,txtTelphone,txtGongSi,txtLianXiRen,txtDianHUa,txtShouJi;
    private Button btnTelphone,btnShouJi,btnDianHua;
    private LinearLayout linearLayoutReXian;
    /**
     * Reassigned from mem_type on every completed load.
     */
    private int menType;

    /**
     * Read from the intent's "id" extra and sent as the car_id request parameter.
     */
    public static String car_id;

    private SimpleDateFormat format;
    /**
     * Matched in onActivityResult to tell the login result apart from other results.
     */
    protected final int REQUEST_CODE_LOGIN = 100;
    
    /**
     * Sent as the "view" parameter. It is 0 on the first load and becomes 1 once txt_cha_kan is
     * tapped. It stays 1 for every later reload, including the one after login.
     */
    private int view = 0;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        car_id = getIntent().getStringExtra("id");
        // Views are looked up before the task starts, so onAfterTask can write to them.
        initView();
        EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this, R.string.loading);
        task.execute();

    }

    private void initView() {
        format = new SimpleDateFormat("yyyy-MM-dd hh:mm");
        linearLayoutGongSi = findLinearLayoutById(R.id.lina_company);
        linearLayoutLianXiRen = findLinearLayoutById(R.id.lina_lian_xi_ren);
        linearLayoutDianHua = findLinearLayoutById(R.id.lina_dian_hua);
        linearLayoutShouJi = findLinearLayoutById(R.id.lina_shou_ji);
        linearLayoutDesc = findLinearLayoutById(R.id.lina_des);
        linearLayoutDengLu = findLinearLayoutById(R.id.lina_deng_lu);
        linearLayoutFaBu = findLinearLayoutById(R.id.lina_fa_bu);
        linearLayoutReXian = findLinearLayoutById(R.id.lina_re_xian);
        txtChePaiHao = findTextViewById(R.id.txt_vehicle_num);
        txtWeiZhi = findTextViewById(R.id.txt_currlocation);
        txtZhuangTai = findTextViewById(R.id.txt_status);
        txtGengXinShiJian = findTextViewById(R.id.txt_update_time);
        txtCheXing = findTextViewById(R.id.txt_chexing);
        txtCheChang = findTextViewById(R.id.txt_chechang);
        txtZaiZhong = findTextViewById(R.id.txt_weight);
        txtChangPaoLuXian = findTextViewById(R.id.txt_often_line);
        txtCheLiangMiaoShu = findTextViewById(R.id.txt_vehicle_desc);
        txtHuoYunXuQiu = findTextViewById(R.id.txt_freight_requirement);
        txtTelphone = findTextViewById(R.id.txt_tel);
        btnTelphone = findButtonById(R.id.btn_telphone);
        txtGongSi = findTextViewById(R.id.txt_company);
        txtLianXiRen = findTextViewById(R.id.txt_lian_xi_ren);
        txtDianHUa = findTextViewById(R.id.txt_dian_hua);
        txtShouJi = findTextViewById(R.id.txt_shou_ji);
        btnShouJi = findButtonById(R.id.btn_shou_ji);
        btnDianHua = findButtonById(R.id.btn_dian_hua);
        linearLayoutNoQuanXian = findLinearLayoutById(R.id.lina_no_quan_xian);
        linearLayoutDangTianNei = findLinearLayoutById(R.id.ln_dang_tian_nei);
        textViewChaKan = findTextViewById(R.id.txt_cha_kan);
        txtTextViewRemainNum = findTextViewById(R.id.txt_remain_num);
        textViewPublishNow = findTextViewById(R.id.txt_publish_now);
        
        
        textViewPublishNow.setOnClickListener(this);
        textViewChaKan.setOnClickListener(this);
        linearLayoutDangTianNei.setOnClickListener(this);
        linearLayoutNoQuanXian.setOnClickListener(this);
        btnShouJi.setOnClickListener(this);
        btnDianHua.setOnClickListener(this);
        linearLayoutDengLu.setOnClickListener(this);
        linearLayoutFaBu.setOnClickListener(this);
        btnTelphone.setOnClickListener(this);
    }

    /**
     * Used for mem_type 2 and for any value outside 1–4. It hides the contact rows and shows the
     * login, publish and hotline rows. Each of the four *Visible methods sets the same ten rows,
     * so a reload fully replaces the previous state.
     */
    private void notLoginVisible() {
        linearLayoutGongSi.setVisibility(View.GONE);
        linearLayoutLianXiRen.setVisibility(View.GONE);
        linearLayoutDianHua.setVisibility(View.GONE);
        linearLayoutShouJi.setVisibility(View.GONE);
        linearLayoutDesc.setVisibility(View.GONE);
        linearLayoutDengLu.setVisibility(View.VISIBLE);
        linearLayoutFaBu.setVisibility(View.VISIBLE);
        linearLayoutReXian.setVisibility(View.VISIBLE);
        linearLayoutNoQuanXian.setVisibility(View.GONE);
        linearLayoutDangTianNei.setVisibility(View.GONE);
    }

    /**
     * Used only for mem_type 1. It is the one state that shows company, contact, phone, mobile and
     * description.
     */
    private void haveLoginVisible() {
        linearLayoutGongSi.setVisibility(View.VISIBLE);
        linearLayoutLianXiRen.setVisibility(View.VISIBLE);
        linearLayoutDianHua.setVisibility(View.VISIBLE);
        linearLayoutShouJi.setVisibility(View.VISIBLE);
        linearLayoutDesc.setVisibility(View.VISIBLE);
        linearLayoutDengLu.setVisibility(View.GONE);
        linearLayoutFaBu.setVisibility(View.GONE);
        linearLayoutReXian.setVisibility(View.GONE);
        linearLayoutNoQuanXian.setVisibility(View.GONE);
        linearLayoutDangTianNei.setVisibility(View.GONE);
    }
    
    /**
     * Used for mem_type 3. It shows only the no-permission row and the hotline row.
     */
    private void noQuanXianVisible() {
        linearLayoutGongSi.setVisibility(View.GONE);
        linearLayoutLianXiRen.setVisibility(View.GONE);
        linearLayoutDianHua.setVisibility(View.GONE);
        linearLayoutShouJi.setVisibility(View.GONE);
        linearLayoutDesc.setVisibility(View.GONE);
        linearLayoutDengLu.setVisibility(View.GONE);
        linearLayoutFaBu.setVisibility(View.GONE);
        linearLayoutNoQuanXian.setVisibility(View.VISIBLE);
        linearLayoutDangTianNei.setVisibility(View.GONE);
        linearLayoutReXian.setVisibility(View.VISIBLE);
    }
    
    /**
     * Used for mem_type 4. It shows only the ln_dang_tian_nei row and the hotline row.
     */
    private void dangTianNeiVisible() {
        linearLayoutGongSi.setVisibility(View.GONE);
        linearLayoutLianXiRen.setVisibility(View.GONE);
        linearLayoutDianHua.setVisibility(View.GONE);
        linearLayoutShouJi.setVisibility(View.GONE);
        linearLayoutDesc.setVisibility(View.GONE);
        linearLayoutDengLu.setVisibility(View.GONE);
        linearLayoutFaBu.setVisibility(View.GONE);
        linearLayoutNoQuanXian.setVisibility(View.GONE);
        linearLayoutDangTianNei.setVisibility(View.VISIBLE);
        linearLayoutReXian.setVisibility(View.VISIBLE);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_vehicelscheduling_detail_baseinfo;
    }

    @Override
    public Object onTask(Context context, int taskId, Object... object) throws Exception {
        String json = getVehicleDetail();
        System.out.println("json == " + UnicodeUtil.decodeUnicode(json));
        return JSONUtil.fromJson(json, new TypeToken<Respon4Detail<VehicleScheduling>>() {
        });
    }

    @Override
    public void onAfterTask(Context context, int taskId, Object ret) {
        // A null result or a null detail leaves the screen exactly as it was.
        if (ret != null) {
            @SuppressWarnings("unchecked")
            Respon4Detail<VehicleScheduling> rv = (Respon4Detail<VehicleScheduling>) ret;
            VehicleScheduling veh = rv.getDetail();
            if (veh != null) {
                // The numeric fields arrive as strings and are parsed with Integer.valueOf, so a
                // null or non-numeric value throws here. is_collect 1 hides the host's favourite
                // button, but only while the host's static reference is still set.
                if (Integer.valueOf(veh.getIs_collect()) == 1
                        && VehicleSchedulingDetailActivity.getBtnShouChang() != null) {
                    VehicleSchedulingDetailActivity.getBtnShouChang().setVisibility(View.GONE);
                }
                menType = Integer.valueOf(veh.getMem_type());
    
                // Example: mem_type "2" or "7" both end in notLoginVisible, and "1" shows the full
                // contact rows.
                if (Integer.valueOf(veh.getMem_type()) == 1) {
                    haveLoginVisible();
                } else if(Integer.valueOf(veh.getMem_type()) == 2) {
                    notLoginVisible();
                } else if(Integer.valueOf(veh.getMem_type()) == 3) {
                    noQuanXianVisible();
                } else if(Integer.valueOf(veh.getMem_type()) == 4) {
                    dangTianNeiVisible();
                }else {
                    notLoginVisible();
                }
                
                txtChePaiHao.setText(veh.getCar_no());
                VehicleSchedulingDetailActivity.title = veh.getCar_no();
                txtWeiZhi.setText(veh.getAddress());
                // Only statuses 1, 2 and 4 set the label and colour. Any other value leaves the
                // text and colour as the layout or the previous load left them.
                if (Integer.valueOf(veh.getCar_status()) == 1) {
                        txtZhuangTai.setText("急走车辆");
                        txtZhuangTai.setTextColor(getApplicationContext().getResources().getColor(R.color.order_item_ji_zou_che_liang));
                } else if (Integer.valueOf(veh.getCar_status()) == 2) {
                    txtZhuangTai.setText("待货中");
                    txtZhuangTai.setTextColor(getApplicationContext().getResources().getColor(R.color.order_item_dai_huo_zhong));
                } else if (Integer.valueOf(veh.getCar_status()) == 4) {
                    txtZhuangTai.setText("行驶中");
                    txtZhuangTai.setTextColor(getApplicationContext().getResources().getColor(R.color.order_item_xing_shi_zhong));
                }
                // The remaining count gets a unit suffix, so remain 3 shows as "3" followed by
                // that suffix.
                txtTextViewRemainNum.setText(veh.getRemain()+"次");
                txtGengXinShiJian.setText(DateUtil.convertFromString(veh.getUtime()));
                txtCheXing.setText(veh.getCar_type());
                txtCheChang.setText(veh.getCar_length() + "米");
                txtZaiZhong.setText(veh.getLoad_weight() + "吨");
                txtChangPaoLuXian.setText(veh.getLine());
                // A null intro is replaced with an empty string before it goes to Html.fromHtml.
                txtCheLiangMiaoShu.setText(Html.fromHtml((veh.getIntro() == null ? "" : veh.getIntro())));
                txtHuoYunXuQiu.setText(veh.getTrans_demand());
    
                txtGongSi.setText(veh.getCompany_name());
                txtLianXiRen.setText(veh.getContact());
                // The three phone parts are joined with no separator: "0571", "8888" and "1234"
                // give "057188881234". That joined text is what btn_dian_hua dials.
                txtDianHUa.setText(veh.getTel_1() + veh.getTel_2() + veh.getTel_3());
                txtShouJi.setText(veh.getMobile());
                
                // This runs after the visibility method, so it overrides haveLoginVisible. The
                // phone row hides when tel_1 is empty, whatever tel_2 and tel_3 hold.
                if (veh.getTel_1().equals("")) {
                    linearLayoutDianHua.setVisibility(View.GONE);
                }
                
                // Likewise hides the mobile row when the mobile value is empty, overriding the
                // earlier visibility state.
                if (veh.getMobile().equals("")){
                	linearLayoutShouJi.setVisibility(View.GONE);
                }
    
            }
        }
    }

    /**
     * Builds a CARS/"get" request with car_id and view. The session id is sent only when logged
     * in, and is empty otherwise. Returns the raw response body posted to API_URL.
     */
    private String getVehicleDetail() throws Exception {
        HttpParam param = new HttpParam();
        param.setC(Controller.CARS.toString());
        param.setA("get");
        param.setSid(Application.isLogin() ? Application.getSessionUser().getSid() : "");
        param.putParam("car_id", car_id);
        param.putParam("view", view);
        HashMap<String, Object> params = param.getParamsMap();
        return httpClient.post(Constants.API_URL, params);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.lina_deng_lu){
            // Started for a result so that a successful login triggers a reload in
            // onActivityResult.
            startActivityForResult(new Intent(this,LoginActivity.class).putExtra("type", 2),REQUEST_CODE_LOGIN);
        }else if (v.getId() == R.id.lina_fa_bu){
            startActivity(new Intent(this,PublishOtherActivity.class));
        }else if (v.getId() == R.id.btn_telphone){
            // Each call button reads its number from the matching text view, trimmed, and shows
            // TelephoneUtil's call dialog for it.
            String telnum = txtTelphone.getText().toString().trim();
            TelephoneUtil.createCallDlg(this, telnum).show();
        }else if (v.getId() == R.id.btn_shou_ji){
            String telnum = txtShouJi.getText().toString().trim();
            TelephoneUtil.createCallDlg(this, telnum).show();
        }else if (v.getId() == R.id.btn_dian_hua){
            String telnum = txtDianHUa.getText().toString().trim();
            TelephoneUtil.createCallDlg(this, telnum).show();
        }else if (v.getId() == R.id.lina_no_quan_xian){
            startActivity(new Intent(this,PublishOtherActivity.class));
        }else if (v.getId() == R.id.txt_publish_now){
            startActivity(new Intent(this,PublishOtherActivity.class));
        }else if (v.getId() == R.id.txt_cha_kan){
        	// Setting view before starting the task makes this reload, and every later one,
        	// request with view=1.
        	view = 1;
        	EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this, R.string.loading);
            task.execute();
        	
        }
    }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful login reloads. A cancelled login leaves the screen as it is.
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == RESULT_OK) {
            EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this, R.string.loading);
            task.execute();
        }
    }


}
