/*
 * Shows one PeiHuo record fetched by id, and switches which panels are visible according to the
 * record's mem_type. onCreate reads type and id from the intent, binds the views and starts an
 * EBetterNetAsyncTask. onTask posts the request built by getPeihuoDetail and parses the JSON into
 * Respon4Detail<PeiHuo>; onAfterTask casts its result to that same type, picks a visibility mode
 * and fills the text views. The same fetch runs again when txtChaKan is tapped (with view set to
 * 1) and after a successful return from LoginActivity. Fields p, title, content and url are set
 * only in onAfterTask, and the collect, share and btnDep handlers read them later.
 */
package com.pelneno.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.pelneno.model.PeiHuo;
import com.pelneno.util.Collection;
import com.pelneno.util.DateUtil;
import com.pelneno.util.LogUtil;
import com.pelneno.util.ShareUtil;
import com.pelneno.util.TelephoneUtil;
import com.pelneno.util.UnicodeUtil;
import com.lorvavex.base.activities.EBetterActivity;
import com.lorvavex.base.task.EBetterNetAsyncTask;
import com.lorvavex.base.utils.JSONUtil;
import com.lorvavex.customdialog.CustomDialog;
import com.lorvavex.customdialog.CustomDialogBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class PeiHuoDetailActivity extends EBetterActivity implements View.OnClickListener {
    // 启动登录 REQUEST CODE
    protected final int REQUEST_CODE_LOGIN = 100;
    // 配货广告详情
    private TextView txtTitle, txtPublishTime, txtContent,
            txtPeiTitle, txtCompany, txtLianXiRen, txtDianHua, txtTelphone, txtShouJi,
            txtChaKan, txtRemainNum, txtPublishNow, txtDiSanFangTel1, txtDiSanFangTel2;
    /**
     * Each of the five visibility methods sets all eleven of these layouts, so the one that ran
     * last fully defines which panels show, apart from the phone rows that onAfterTask may hide
     * afterwards.
     */
    private LinearLayout relativeLayoutCompany, relativeLayoutLianXiRen,
            relativeLayoutDianHua, relativeLayoutShouJi, linearLayoutLogin,
            linearLayoutRegist, linearLayoutLiJiFaBu,
            relativeLayoutRuWangReXian, relativeLayoutDes, linearLayoutDangTianNei, linearLayoutDiSanFang;
    private Button btnShouChang, btnFenXiang, btnShouJi, btnDianHua, btnBack, btnTelphone, btnDep;
    /**
     * Null until a fetch returns a detail; while it is null, taps on btnDep are ignored.
     */
    private PeiHuo p;
    private SimpleDateFormat format;
    private String id;
    private String title;
    private String content;
    /**
     * Taken from the intent, -1 if absent; 1 selects the huo_yuan title string and the 货源 suffix,
     * and any other value selects che_yuan and 车源.
     */
    private int type;
    /**
     * Sent as the "view" request parameter; it starts at 0 and becomes 1 once txtChaKan is tapped,
     * and it stays 1 for every later fetch, including the one after login.
     */
    private int view = 0;
    /**
     * Share link from the loaded detail; it stays empty until onAfterTask sets it.
     */
    private String url = "";

    @Override
    public int setLayout() {
        return R.layout.activity_peihuo_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field is named view, so onClick below uses this.view to reach it past its own
        // parameter.
        type = getIntent().getIntExtra("type", -1);
        id = getIntent().getStringExtra("id");
        initView();
        EBetterNetAsyncTask mAsyncTask = new EBetterNetAsyncTask(
                PeiHuoDetailActivity.this, PeiHuoDetailActivity.this,
                R.string.loading);
        // First load; the same three-line task start is repeated in onClick and onActivityResult.
        mAsyncTask.execute();
    }

    private void initView() {
        // Used only as a fallback that shows the current time when the record has no ctime.
        format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        linearLayoutLogin = findLinearLayoutById(R.id.lina_pei_huo_detail_login);
        linearLayoutRegist = findLinearLayoutById(R.id.lina_pei_huo_detail_regist);
        linearLayoutLiJiFaBu = findLinearLayoutById(R.id.lina_pei_huo_detail_li_ji_fa_bu);
        relativeLayoutCompany = findLinearLayoutById(R.id.rela_pei_huo_detail_company);
        relativeLayoutLianXiRen = findLinearLayoutById(R.id.rela_pei_huo_detail_lian_xi_ren);
        relativeLayoutDianHua = findLinearLayoutById(R.id.rela_pei_huo_detail_dian_hua);
        relativeLayoutShouJi = findLinearLayoutById(R.id.rela_pei_huo_detail_shou_ji);
        relativeLayoutRuWangReXian = findLinearLayoutById(R.id.rela_pei_huo_detail_ru_wang_re_xian);
        relativeLayoutDes = findLinearLayoutById(R.id.rela_pei_huo_detail_des);
        btnBack = findButtonById(R.id.btn_back);
        btnTelphone = findButtonById(R.id.btn_telphone);
        txtTitle = findTextViewById(R.id.txt_pei_huo_detail_place);
        txtPublishTime = findTextViewById(R.id.txt_pei_huo_detail_time);
        txtContent = findTextViewById(R.id.txt_pei_huo_detail_content);
        txtPeiTitle = findTextViewById(R.id.txt_pei_title);
        txtCompany = findTextViewById(R.id.txt_pei_huo_detail_company);
        txtLianXiRen = findTextViewById(R.id.txt_pei_huo_detail_lian_xi_ren);
        txtDianHua = findTextViewById(R.id.txt_pei_huo_detail_dian_hua);
        txtShouJi = findTextViewById(R.id.txt_pei_huo_detail_shou_ji);
        txtTelphone = findTextViewById(R.id.txt_telphone);
        btnShouChang = findButtonById(R.id.btn_top_shou_chang);
        btnFenXiang = findButtonById(R.id.btn_top_fen_xiang);
        btnShouJi = findButtonById(R.id.btn_shou_ji);
        btnDianHua = findButtonById(R.id.btn_dian_hua);
        btnDep = findButtonById(R.id.btn_dep);
        linearLayoutDiSanFang = findLinearLayoutById(R.id.ln_di_san_fang);
        linearLayoutDangTianNei = findLinearLayoutById(R.id.ln_dang_tian_nei);
        txtDiSanFangTel1 = findTextViewById(R.id.txt_di_shan_fang_tel1);
        txtDiSanFangTel2 = findTextViewById(R.id.txt_di_shan_fang_tel2);
        txtChaKan = findTextViewById(R.id.txt_cha_kan);
        txtRemainNum = findTextViewById(R.id.txt_remain_num);
        txtPublishNow = findTextViewById(R.id.txt_publish_now);
        txtPeiTitle.setText(type == 1 ? R.string.huo_yuan_xiang_qing : R.string.che_yuan_xiang_qing);

        btnShouChang.setOnClickListener(this);
        btnFenXiang.setOnClickListener(this);
        btnShouJi.setOnClickListener(this);
        btnDianHua.setOnClickListener(this);
        btnDep.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        linearLayoutLogin.setOnClickListener(this);
        linearLayoutRegist.setOnClickListener(this);
        linearLayoutLiJiFaBu.setOnClickListener(this);
        btnTelphone.setOnClickListener(this);
        txtChaKan.setOnClickListener(this);
        txtPublishNow.setOnClickListener(this);
    }

    /**
     * Shows the login, register and publish entries plus relativeLayoutRuWangReXian, and hides all
     * contact rows; onAfterTask uses it for mem_type 3.
     */
    private void notLoginVisible() {
        linearLayoutLogin.setVisibility(View.VISIBLE);
        linearLayoutRegist.setVisibility(View.VISIBLE);
        linearLayoutLiJiFaBu.setVisibility(View.VISIBLE);

        relativeLayoutCompany.setVisibility(View.GONE);
        relativeLayoutLianXiRen.setVisibility(View.GONE);
        relativeLayoutDianHua.setVisibility(View.GONE);
        relativeLayoutShouJi.setVisibility(View.GONE);

        relativeLayoutRuWangReXian.setVisibility(View.VISIBLE);
        relativeLayoutDes.setVisibility(View.GONE);
        linearLayoutDangTianNei.setVisibility(View.GONE);
        linearLayoutDiSanFang.setVisibility(View.GONE);
    }

    /**
     * 已经登录 点击可见
     */
    private void haveLoginVisible() {
        linearLayoutLogin.setVisibility(View.GONE);
        linearLayoutRegist.setVisibility(View.GONE);
        linearLayoutLiJiFaBu.setVisibility(View.GONE);

        relativeLayoutRuWangReXian.setVisibility(View.GONE);
        relativeLayoutCompany.setVisibility(View.VISIBLE);
        relativeLayoutLianXiRen.setVisibility(View.VISIBLE);
        relativeLayoutDianHua.setVisibility(View.VISIBLE);
        relativeLayoutShouJi.setVisibility(View.VISIBLE);
        relativeLayoutDes.setVisibility(View.VISIBLE);
        linearLayoutDangTianNei.setVisibility(View.GONE);
        linearLayoutDiSanFang.setVisibility(View.GONE);
    }

    /**
     * 第三方广告可见
     */

    private void diSanFangVisible() {
        linearLayoutLogin.setVisibility(View.GONE);
        linearLayoutRegist.setVisibility(View.GONE);
        linearLayoutLiJiFaBu.setVisibility(View.GONE);

        relativeLayoutCompany.setVisibility(View.GONE);
        relativeLayoutLianXiRen.setVisibility(View.GONE);
        relativeLayoutDianHua.setVisibility(View.GONE);
        relativeLayoutShouJi.setVisibility(View.GONE);
        relativeLayoutRuWangReXian.setVisibility(View.GONE);
        relativeLayoutDes.setVisibility(View.VISIBLE);
        linearLayoutDangTianNei.setVisibility(View.GONE);
        linearLayoutDiSanFang.setVisibility(View.VISIBLE);

    }

    /**
     * 禁止发布账号
     */
    private void notPermission() {
        linearLayoutLogin.setVisibility(View.GONE);
        linearLayoutRegist.setVisibility(View.GONE);
        linearLayoutLiJiFaBu.setVisibility(View.VISIBLE);
        relativeLayoutCompany.setVisibility(View.GONE);
        relativeLayoutLianXiRen.setVisibility(View.GONE);
        relativeLayoutDianHua.setVisibility(View.GONE);
        relativeLayoutShouJi.setVisibility(View.GONE);
        relativeLayoutRuWangReXian.setVisibility(View.VISIBLE);
        relativeLayoutDes.setVisibility(View.GONE);
        linearLayoutDangTianNei.setVisibility(View.GONE);
        linearLayoutDiSanFang.setVisibility(View.GONE);
    }

    /**
     * 当天内已经浏览
     */
    private void dangTianNei() {
        linearLayoutLogin.setVisibility(View.GONE);
        linearLayoutRegist.setVisibility(View.GONE);
        linearLayoutLiJiFaBu.setVisibility(View.GONE);
        relativeLayoutCompany.setVisibility(View.GONE);
        relativeLayoutLianXiRen.setVisibility(View.GONE);
        relativeLayoutDianHua.setVisibility(View.GONE);
        relativeLayoutShouJi.setVisibility(View.GONE);
        relativeLayoutRuWangReXian.setVisibility(View.VISIBLE);
        relativeLayoutDes.setVisibility(View.GONE);
        linearLayoutDangTianNei.setVisibility(View.VISIBLE);
        linearLayoutDiSanFang.setVisibility(View.GONE);
    }

    /**
     * Builds a PEIHUO "get" request for one id and returns the raw response body; any exception
     * from the post goes up to onTask.
     */
    public String getPeihuoDetail(String ids) throws Exception {
        HttpParam httpParam = new HttpParam();
        httpParam.setC(Controller.PEIHUO.toString());
        httpParam.setA("get");
        httpParam.putParam("id", ids);
        httpParam.putParam("view", Integer.valueOf(view));
        // Sends an empty sid when no user is logged in, so the server sees an anonymous request.
        httpParam
                .setSid(Application.isLogin() ? Application.getSessionUser()
                        .getSid() : "");
        HashMap<String, Object> params = httpParam.getParamsMap();
        String url = Constants.API_URL;
        return httpClient.post(url, params);

    }

    /**
     * Builds a call-confirmation dialog whose cancel button dismisses it.
     */
    protected CustomDialog cratePublishDlg() {
        CustomDialogBuilder builder = new CustomDialogBuilder(this);

        builder.setTitle("拨打电话确认提示！");
        builder.setMessage("确定要拨打电话吗？");

        builder.setPositiveButton(R.string.special_line_bo_da,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
        builder.setNegativeButton(R.string.sys_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
        return builder.create();
    }

    /**
     * Turns a space-separated number string into clickable TextViews inside linearLayoutDiSanFang;
     * null or empty input leaves the container as it is.
     */
    private void addMobileLink(String str) {
        if (str == null || str.equals("")) {
            return;
        }
        // For example "111 222" gives two links; two spaces in a row produce an empty entry and so
        // an empty TextView.
        String[] tmpArr = str.trim().split(" ");
        // Cleared first so that a refetch replaces the old links instead of appending duplicates.
        linearLayoutDiSanFang.removeAllViews();
        for (String tmp : tmpArr) {
            TextView tv = new TextView(this);
            tv.setText(tmp);
            tv.setTextColor(getResources().getColor(R.color.mobile_link));
            LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            ll_params.setMargins(10, 2, 10, 2);
            tv.setLayoutParams(ll_params);
            // The number travels on the view's tag, so the shared listener below needs no captured
            // variable.
            tv.setTag(tmp);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object obj = v.getTag();
                    if (obj != null) {
                        String mobile = String.valueOf(obj);

                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
                        startActivity(intent);
                    }
                }
            });
            linearLayoutDiSanFang.addView(tv);
        }
    }

    @Override
    public void onClick(View view) {
        // One handler for every registered view, dispatched on the view id.
        if (view.getId() == R.id.btn_back) {
            PeiHuoDetailActivity.this.finish();
        } else if (view.getId() == R.id.lina_pei_huo_detail_login) {
            // The result comes back through onActivityResult, which refetches when the login
            // succeeds.
            startActivityForResult(new Intent(PeiHuoDetailActivity.this,
                    LoginActivity.class).putExtra("type", 2), REQUEST_CODE_LOGIN);
        } else if (view.getId() == R.id.lina_pei_huo_detail_regist) {
            startActivity(new Intent(PeiHuoDetailActivity.this, RegNextActivity.class));
        } else if (view.getId() == R.id.lina_pei_huo_detail_li_ji_fa_bu) {
            startActivity(new Intent(PeiHuoDetailActivity.this, PublishOtherActivity.class));
        } else if (view.getId() == R.id.btn_telphone) {
            final String telnum = txtTelphone.getText().toString().trim();
            TelephoneUtil.createCallDlg(PeiHuoDetailActivity.this, telnum).show();
        } else if (view.getId() == R.id.btn_top_shou_chang) {
            // title and content are still null if this is tapped before the detail has loaded.
            Collection.addCollectionExt(PeiHuoDetailActivity.this,
                    view, id, String.valueOf(type), title, content);
        } else if (view.getId() == R.id.btn_top_fen_xiang) {
            ShareUtil.Share(PeiHuoDetailActivity.this, title, url);
        } else if (view.getId() == R.id.btn_shou_ji) {
            final String telnum = txtShouJi.getText().toString().trim();
            TelephoneUtil.createCallDlg(PeiHuoDetailActivity.this, telnum).show();
        } else if (view.getId() == R.id.btn_dian_hua) {
            final String telnum = txtDianHua.getText().toString().trim();
            TelephoneUtil.createCallDlg(PeiHuoDetailActivity.this, telnum).show();
        } else if (view.getId() == R.id.txt_cha_kan) {
            // Asks the server for the detail again with view set to 1 and re-renders it through
            // onAfterTask.
            this.view = 1;
            EBetterNetAsyncTask mAsyncTask = new EBetterNetAsyncTask(
                    PeiHuoDetailActivity.this, PeiHuoDetailActivity.this,
                    R.string.loading);
            mAsyncTask.execute();
        } else if (view.getId() == R.id.txt_publish_now) {
            startActivity(new Intent(PeiHuoDetailActivity.this, PublishOtherActivity.class));
        } else if (view.getId() == R.id.txt_di_shan_fang_tel1) {
            final String telnum = txtDiSanFangTel1.getText().toString().trim();
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telnum));
            startActivity(intent);
        } else if (view.getId() == R.id.txt_di_shan_fang_tel2) {
            final String telnum = txtDiSanFangTel2.getText().toString().trim();
            TelephoneUtil.createCallDlg(PeiHuoDetailActivity.this, telnum).show();
        } else if (view.getId() == R.id.btn_dep && p != null) {

            Intent intent = new Intent(PeiHuoDetailActivity.this, InformationDepDetailActivity.class);
            intent.putExtra("id", p.getUid());
            System.out.println("peihuo:" + p.getUid());
            startActivity(intent);
        }
    }

    @Override
    public Object onTask(Context context, int taskId, Object... params)
            throws Exception {
        // Runs the request for the id taken from the intent and parses the body into a
        // Respon4Detail<PeiHuo>.
        String res = getPeihuoDetail(id);
		LogUtil.mLog_v("PeiHuoDeatilActivity", "配货的信息："+UnicodeUtil.decodeUnicode(res));
        // The anonymous TypeToken subclass keeps the generic type Respon4Detail<PeiHuo> so the
        // parser can build the nested PeiHuo.
        return JSONUtil.fromJson(res, new TypeToken<Respon4Detail<PeiHuo>>() {
        });
    }

    @Override
    public void onAfterTask(Context context, int taskId, Object ret) {
        // A null result or a null detail leaves the screen as it was.
        if (ret != null) {
            Respon4Detail<PeiHuo> rp = (Respon4Detail<PeiHuo>) ret;
            p = rp.getDetail();
            if (p != null) {
                // mem_type picks the mode: 1 haveLoginVisible, 2 diSanFangVisible, 3
                // notLoginVisible, 4 notPermission, 5 dangTianNei; any other value keeps whatever
                // visibility was set before.
                if (Integer.valueOf(p.getMem_type()) == 1) {
                    haveLoginVisible();
                } else if (Integer.valueOf(p.getMem_type()) == 2) {
                    diSanFangVisible();
                } else if (Integer.valueOf(p.getMem_type()) == 3) {
                    notLoginVisible();
                } else if (Integer.valueOf(p.getMem_type()) == 4) {
                    notPermission();
                } else if (Integer.valueOf(p.getMem_type()) == 5) {
                    dangTianNei();
                }

                // Once hidden, the collect button is not made visible again by this activity.
                if (Integer.valueOf(p.getIs_collect()) == 1) {
                    btnShouChang.setVisibility(View.GONE);
                }
                // For example, a remain of 3 is shown as "3次".
                txtRemainNum.setText(new StringBuilder(String.valueOf(p.getRemain())).append("次").toString());
                if (type == 1) {
                    // With from "A" and to "B": an empty type_name gives "A到B货源", a type_name "X"
                    // gives "A到BX", and when type is not 1 the result is "A到BX车源".
                    if (p.getType_name().equals("")) {
                        txtTitle.setText(new StringBuilder(String.valueOf(p.getFrom_name())).append("到").append(p.getTo_name()).append(p.getType_name()).append("货源").toString());
                    } else {
                        txtTitle.setText(new StringBuilder(String.valueOf(p.getFrom_name())).append("到").append(p.getTo_name()).append(p.getType_name()).toString());
                    }
                } else {
                    txtTitle.setText(new StringBuilder(String.valueOf(p.getFrom_name())).append("到").append(p.getTo_name()).append(p.getType_name()).append("车源").toString());
                }
                // The same text without any suffix, used as the share and collect title.
                title = new StringBuilder(String.valueOf(p.getFrom_name())).append("到").append(p.getTo_name()).append(p.getType_name()).toString();
                url = p.getUrl();
                if (p.getCtime() != null) {
                    txtPublishTime.setText(DateUtil.convertFromString(p.getCtime()));
                } else {
                    txtPublishTime.setText(format.format(new Date()));
                }
                txtDiSanFangTel1.setText(p.getMobile());
                // May hold several numbers separated by spaces, each of which becomes its own
                // link.
                if (p.getMobile() != null) {
                    addMobileLink(p.getMobile());
                }
                txtContent.setText(p.getContent());
                content = p.getContent();
                txtCompany.setText(p.getCompany_name());
                txtLianXiRen.setText(p.getContact());
                // The three tel parts are joined with no separator, e.g. "0571", "8888" and ""
                // give "05718888".
                txtDianHua.setText(new StringBuilder(String.valueOf(p.getTel_1())).append(p.getTel_2()).append(p.getTel_3()).toString());
                txtShouJi.setText(p.getMobile());
                // These checks run after the visibility mode, so an empty tel_1 or mobile hides
                // its row even in haveLoginVisible.
                if (p.getTel_1().equals("")) {
                    relativeLayoutDianHua.setVisibility(View.GONE);
                }
                if (p.getMobile() == null || p.getMobile().equals("")) {
                    relativeLayoutShouJi.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refetches after a successful login so the response is requested with the new session
        // sid.
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == RESULT_OK) {
            EBetterNetAsyncTask mAsyncTask = new EBetterNetAsyncTask(
                    PeiHuoDetailActivity.this, PeiHuoDetailActivity.this,
                    R.string.loading);
            mAsyncTask.execute();
        }
    }
}
