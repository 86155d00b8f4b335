/*
 * Shows one complaint in detail. onCreate stores the complaint id from the "id" extra in the
 * static cp_id, binds the views, and starts a net task. onTask posts complaint/get through
 * getNetData and parses the reply into a map. onAfterTask passes the "detail" map found under
 * "info" to setDataToView. That method fills the text views and turns the coded way type, reason
 * list and status into display text.
 */
package com.pelneno.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pelneno.R;
import com.pelneno.app.Application;
import com.pelneno.app.Constants;
import com.pelneno.http.Controller;
import com.pelneno.http.HttpParam;
import com.pelneno.util.DateUtil;
import com.pelneno.util.UnicodeUtil;
import com.lorvavex.base.activities.EBetterActivity;
import com.lorvavex.base.task.EBetterNetAsyncTask;
import com.lorvavex.base.utils.JSONUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 类名称: ComplaintDetailActivity
 * 类描述: 投诉详情
 */
public class ComplaintDetailActivity extends EBetterActivity implements View.OnClickListener
{
    private Button btnBack;

    private ImageView img_cheng_yun_tong;
    private ImageView img_company_cer;
    private ImageView img_ensure_cer;

    private TextView tv_complaint_detail_line;
    private TextView tv_complaint_detail_way_type;
    private TextView tv_complaint_detail_order_code;
    private TextView tv_complaint_detail_by_name;
    private TextView tv_complaint_detail_type;
    private TextView tv_complaint_detail_content_info;
    private TextView tv_complaint_detail_status;
    private TextView tv_complaint_detail_result;     // 处理结果
    private TextView txtBianHao; // 投诉编号
    private TextView txtTouShuShiJian;
    private TextView txt_lian_xi_ren;
    private TextView txt_dian_hua;
    private TextView txt_shou_ji;


    private ImageView img_name_cer;
    private ImageView img_phone_cer;

    private SimpleDateFormat sdf;

    /**
     * Static, so it is shared by every instance of the screen and is overwritten by each onCreate.
     * A missing extra leaves -1.
     */
    public static long cp_id;//投诉的ID

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The id must come as a long extra. An int or string extra under "id" would read as the
        // default -1.
        cp_id = getIntent().getLongExtra("id", -1);
        initView();
        EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this, R.string.loading);
        task.execute();
    }

    @Override
    public int setLayout()
    {
        return R.layout.activity_complaint_detail;
    }

    private void initView()
    {
        btnBack = findButtonById(R.id.btn_back);
        btnBack.setOnClickListener(this);

        img_cheng_yun_tong = (ImageView) findViewById(R.id.img_cheng_yun_tong);
        img_company_cer = (ImageView) findViewById(R.id.img_company_cer);
        img_ensure_cer = (ImageView) findViewById(R.id.img_ensure_cer);

        tv_complaint_detail_line = findTextViewById(R.id.tv_complaint_detail_line);
        tv_complaint_detail_way_type = findTextViewById(R.id.tv_complaint_detail_way_type);
        tv_complaint_detail_order_code = findTextViewById(R.id.tv_complaint_detail_order_code);
        tv_complaint_detail_by_name = findTextViewById(R.id.tv_complaint_detail_by_name);
        tv_complaint_detail_type = findTextViewById(R.id.tv_complaint_detail_type);
        tv_complaint_detail_content_info = findTextViewById(R.id.tv_complaint_detail_content_info);
        tv_complaint_detail_status = findTextViewById(R.id.tv_complaint_detail_status);
        tv_complaint_detail_result = findTextViewById(R.id.tv_complaint_detail_result);
        txt_lian_xi_ren = findTextViewById(R.id.txt_lian_xi_ren);
        txt_dian_hua = findTextViewById(R.id.txt_dian_hua);
        txt_shou_ji = findTextViewById(R.id.txt_shou_ji);

        img_name_cer = (ImageView) findViewById(R.id.img_name_cer);
        img_phone_cer = (ImageView) findViewById(R.id.img_phone_cer);

        txtBianHao = findTextViewById(R.id.tv_complaint_bian_hao);
        txtTouShuShiJian = findTextViewById(R.id.tv_complaint_shi_jian);

        // Minute-precision pattern, for example "2000-01-01 08:30".
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    private void setDataToView(Map<String, Object> detail)
    {
        if (detail != null)
        {
            //投诉编号
            txtBianHao.setText((String) detail.get("cp_sn"));
            //投诉时间
            txtTouShuShiJian.setText(DateUtil.convertFromString((String) detail.get("cp_time")));

            tv_complaint_detail_line.setText((String) detail.get("cp_way"));
            String wayType = (String) detail.get("cp_waytype");
            // cp_waytype must be an integer in string form. The name comes from
            // COMPLAINT_WAY_TYPE_MAP, and a code missing from the map shows as null text.
            String wayTypeName = Constants.Map.COMPLAINT_WAY_TYPE_MAP.get(Integer.parseInt(wayType));
            tv_complaint_detail_way_type.setText(wayTypeName);
            tv_complaint_detail_order_code.setText((String) detail.get("order_sn"));
            tv_complaint_detail_by_name.setText((String) detail.get("by_cp_name"));

            String cpType = (String) detail.get("cp_type");
            String cpTypeVal = "";
            // An empty or missing cp_type leaves the type view unchanged.
            if (cpType != null && !cpType.equals(""))
            {
                // "1,3," splits into "1" and "3", because split drops trailing empty strings. Each
                // piece must parse as an integer.
                String[] cts = cpType.split(",");
                for (String ct : cts)
                {
                    int cti = Integer.parseInt(ct);
                    if (cti == 1)
                    {
                        cpTypeVal += ",未履行承诺";
                    }
                    else if (cti == 2)
                    {
                        cpTypeVal += ",虚假报价";
                    }
                    else if (cti == 3)
                    {
                        cpTypeVal += ",不真实描述";
                    }
                    else
                    {
                        // Any code other than 1, 2 or 3 is shown as the "other" reason.
                        cpTypeVal += ",其它";
                    }
                }
                // Every label is added with a leading comma, so dropping the first character
                // gives, for example, "未履行承诺,不真实描述" for "1,3,".
                tv_complaint_detail_type.setText(cpTypeVal.substring(1));
            }
            tv_complaint_detail_content_info.setText((String) detail.get("cp_content"));
            String status = (String) detail.get("status");

            // status must be an integer string. The display text comes from COMPLAINT_STATUS_MAP.
            String statusVal = Constants.Map.COMPLAINT_STATUS_MAP.get(Integer.parseInt(status));

            //处理进度
            tv_complaint_detail_status.setText(statusVal);
            tv_complaint_detail_result.setText((String) detail.get("result"));

        }
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.btn_back)
        {
            finish();
        }

    }

    @Override
    public Object onTask(Context context, int taskId, Object... object) throws Exception
    {
        String json = getNetData();
        System.out.println("json == " + UnicodeUtil.decodeUnicode(json));
        return JSONUtil.fromJson(json, new TypeToken<Map<String, Object>>()
        {
        });
    }

    @Override
    public void onAfterTask(Context context, int taskId, Object ret)
    {
        if (ret != null)
        {
            Map<String, Object> res = (Map<String, Object>) ret;

            // Only errCode 0 with a non-null "info" updates the screen. Any other reply leaves the
            // views empty and shows no message.
            int errCode = (Integer) res.get("errCode");
            if (errCode == 0)
            {
                HashMap<String, Object> info = (HashMap<String, Object>) res.get("info");
                if (info != null)
                {
                    HashMap<String, Object> detail = (HashMap<String, Object>) info.get("detail");
                    setDataToView(detail);
                }
            }
        }

    }

    private String getNetData() throws Exception
    {
        HttpParam param = new HttpParam();
        param.setC(Controller.COMPLAINT.toString());
        param.setA("get");

        param.putParam("id", Long.valueOf(cp_id));
        // Guests send an empty session id rather than leaving it out.
        param.setSid(Application.isLogin() ? Application.getSessionUser().getSid() : "");

        HashMap<String, Object> params = param.getParamsMap();
        return httpClient.post(Constants.API_URL, params);
    }

}
