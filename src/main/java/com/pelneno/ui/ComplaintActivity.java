/*
 * Shows the complaint center home screen, with counts for complaints received and complaints
 * filed, each split into a waiting figure and a completed figure. onCreate binds the views and
 * starts a net task with a loading message. onTask posts a complaint/mycomplaint request through
 * httpGet and parses the reply into a map. onAfterTask copies the "shou" and "fa" sub-maps of its
 * "info" object into toMe and fromMe, and showOrders then writes them to the screen. Tapping a
 * group or status row opens ComplaintListActivity with a type code and a status code chosen from
 * the tapped view.
 */
package com.pelneno.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.pelneno.R;
import com.pelneno.app.Application;
import com.pelneno.app.Constants;
import com.pelneno.http.Controller;
import com.pelneno.http.HttpParam;
import com.pelneno.util.UnicodeUtil;
import com.lorvavex.base.activities.EBetterActivity;
import com.lorvavex.base.task.EBetterNetAsyncTask;
import com.lorvavex.base.utils.JSONUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 类名称: ComplaintActivity
 * 类描述: 投诉中心首页
 */
public class ComplaintActivity extends EBetterActivity implements View.OnClickListener
{
    private Button mBtnBack;

    private LinearLayout ll_complaint_to_me;        //我收到的列表布局
    private RelativeLayout rl_complaint_to_me_wait;
    private RelativeLayout rl_complaint_to_me_completed;

    private LinearLayout ll_complaint_from_me;      //我发起列表布局
    private RelativeLayout rl_complaint_from_me_wait;
    private RelativeLayout rl_complaint_from_me_completed;

    private TextView txt_complaint_to_me_count;
    private TextView txt_complaint_to_me_wait;
    private TextView txt_complaint_to_me_completed;
    private TextView txt_complaint_from_me_count;
    private TextView txt_complaint_from_me_wait;
    private TextView txt_complaint_from_me_completed;

    /**
     * Counter maps for the received group (toMe) and the filed group (fromMe). They stay null
     * until a reply with errCode 0 and a map-valued "info" arrives, and showOrders reads them
     * without a null check.
     */
    private HashMap<String, Object> toMe;
    private HashMap<String, Object> fromMe;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Views must be bound before the task starts, because onAfterTask writes the counts
        // straight into these TextViews.
        initView();
        // The activity passes itself as both context and callback, so the fetch result comes back
        // through onTask and onAfterTask below.
        EBetterNetAsyncTask task = new EBetterNetAsyncTask(this, this, R.string.loading);
        task.execute();
    }

    private void initView()
    {
        mBtnBack = findButtonById(R.id.btn_back);

        ll_complaint_to_me = (LinearLayout) findViewById(R.id.ll_complaint_to_me);
        rl_complaint_to_me_wait = (RelativeLayout) findViewById(R.id.rl_complaint_to_me_wait);
        rl_complaint_to_me_completed = (RelativeLayout) findViewById(R.id.rl_complaint_to_me_completed);
        ll_complaint_to_me.setOnClickListener(this);
        rl_complaint_to_me_wait.setOnClickListener(this);
        rl_complaint_to_me_completed.setOnClickListener(this);

        ll_complaint_from_me = (LinearLayout) findViewById(R.id.ll_complaint_from_me);
        rl_complaint_from_me_wait = (RelativeLayout) findViewById(R.id.rl_complaint_from_me_wait);
        rl_complaint_from_me_completed = (RelativeLayout) findViewById(R.id.rl_complaint_from_me_completed);
        ll_complaint_from_me.setOnClickListener(this);
        rl_complaint_from_me_wait.setOnClickListener(this);
        rl_complaint_from_me_completed.setOnClickListener(this);

        txt_complaint_to_me_count = findTextViewById(R.id.txt_complaint_to_me_count);
        txt_complaint_to_me_wait = findTextViewById(R.id.txt_complaint_to_me_wait);
        txt_complaint_to_me_completed = findTextViewById(R.id.txt_complaint_to_me_completed);
        txt_complaint_from_me_count = findTextViewById(R.id.txt_complaint_from_me_count);
        txt_complaint_from_me_wait = findTextViewById(R.id.txt_complaint_from_me_wait);
        txt_complaint_from_me_completed = findTextViewById(R.id.txt_complaint_from_me_completed);

        mBtnBack.setOnClickListener(this);

    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.btn_back)
        {
            finish();
        }
        else
        {
            int cpType = 0;      // 1:收到的，2：发出的
            int cpStatus = 0;     //0:全部，-1:待处理，1：已处理
            Intent intent = new Intent();
            intent.setClass(ComplaintActivity.this, ComplaintListActivity.class);
            // Rows that are not listed keep the defaults 0 and 0. For example,
            // rl_complaint_from_me_wait sends cpType 2 with cpStatus -1, and ll_complaint_to_me
            // sends cpType 1 with cpStatus 0.
            switch (v.getId())
            {
                case R.id.ll_complaint_to_me:
                    cpType = 1;
                    break;
                case R.id.rl_complaint_to_me_wait:
                    cpType = 1;
                    cpStatus = -1;
                    break;
                case R.id.rl_complaint_to_me_completed:
                    cpType = 1;
                    cpStatus = 1;
                    break;
                case R.id.ll_complaint_from_me:
                    cpType = 2;
                    break;
                case R.id.rl_complaint_from_me_wait:
                    cpType = 2;
                    cpStatus = -1;
                    break;
                case R.id.rl_complaint_from_me_completed:
                    cpType = 2;
                    cpStatus = 1;
                    break;
                default:
                    break;
            }
            // The two extras are the only data passed to the list screen. It must read them under
            // exactly these key names.
            intent.putExtra("cpType", cpType);
            intent.putExtra("cpStatus", cpStatus);
            startActivity(intent);
        }
    }

    @Override
    public int setLayout()
    {
        return R.layout.activity_complaint;
    }

    @Override
    public Object onTask(Context context, int taskId, Object... object) throws Exception
    {
        // httpGet returns null instead of throwing when the request fails, so a failed request
        // reaches the parser as a null string.
        String json = httpGet();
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
            // The reply must carry a numeric errCode. Code 0 shows the counts, code -1 shows the
            // server's message, and any other code shows nothing.
            int errCode = (Integer) res.get("errCode");
            if (errCode == 0)
            {
                Object infoObj = res.get("info");
                // An "info" value that is missing or is not a map gets a toast instead of a
                // refresh, which leaves the old counts on screen.
                if (infoObj != null && infoObj instanceof Map<?, ?>)
                {
                    HashMap<String, Object> info = (HashMap<String, Object>) infoObj;
                    // "shou" fills the received group and "fa" fills the filed group. showOrders
                    // needs both of them to be present.
                    toMe = (HashMap<String, Object>) info.get("shou");
                    fromMe = (HashMap<String, Object>) info.get("fa");
                    showOrders();
                }
                else
                {
                    Toast.makeText(this, "数据转换错误", Toast.LENGTH_SHORT).show();
                }
            }
            else if (errCode == -1)
            {
                String errMsg = (String) res.get("errMessage");
                Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            // A null result means nothing was parsed, so a generic no-response message is shown.
            showToasMsg(R.string.server_not_response_info);
        }


    }

    @Override
    public void onTaskError(Context context, int taskId, Exception exception)
    {
        exception.printStackTrace();

    }

    public String getNetData() throws Exception
    {
        HttpParam param = new HttpParam();
        param.setC(Controller.ORDER.toString());
        param.setA("myorder");
        param.setSid(Application.getSessionUser().getSid());

        HashMap<String, Object> params = param.getParamsMap();
        return httpClient.post(Constants.API_URL, params);
    }

    public void showOrders()
    {

        // The completed text for each group is read from the "pending" key, and the waiting text
        // from the "wait" key. A missing key shows "0" through format.
        txt_complaint_to_me_wait.setText(format(toMe.get("wait")));
        txt_complaint_to_me_completed.setText(format(toMe.get("pending")));
        txt_complaint_from_me_wait.setText(format(fromMe.get("wait")));
        txt_complaint_from_me_completed.setText(format(fromMe.get("pending")));

        // Each total sums every value in the group map, not only the two shown keys. For example,
        // {wait: 2, pending: 3} gives "(5)". Each value must parse as a whole integer through its
        // string form.
        int toMeCount = 0;
        for (Map.Entry<String, Object> t : toMe.entrySet())
        {
            toMeCount += Integer.parseInt(t.getValue().toString());
        }

        int fromMeCount = 0;
        for (Map.Entry<String, Object> t : fromMe.entrySet())
        {
            fromMeCount += Integer.parseInt(t.getValue().toString());
        }
        txt_complaint_to_me_count.setText("(" + toMeCount + ")");
        txt_complaint_from_me_count.setText("(" + fromMeCount + ")");
    }

    /**
     * Turns a map value into display text. null becomes "0", a Double is cut to its integer part
     * (3.0 becomes "3"), and any other value uses its toString.
     */
    private String format(Object obj)
    {
        String res = "0";

        if (obj != null)
        {
            if (obj instanceof Double)
            {
                res = String.valueOf(((Double) obj).intValue());
            }
            else
            {
                res = obj.toString();
            }
        }
        return res;
    }

    private String httpGet()
    {
        // Stays null when the post or the decoding throws, because the catch block is empty.
        String s = null;
        try
        {
            String url = Constants.API_URL;
            HttpParam hp = new HttpParam();
            hp.setC("complaint");
            hp.setA("mycomplaint");
            hp.setUrl(url);
            hp.setSid(Application.getSessionUser().getSid());
            HashMap<String, Object> pMap = hp.getParamsMap();
            // Posts the controller "complaint" and the action "mycomplaint" with the session id.
            // getSessionUser must return a user here, or the call throws and the method returns
            // null.
            String res = httpClient.post(url, pMap);
            System.out.println("mycomplaint --- res == " + UnicodeUtil.decodeUnicode(res));
            // The Unicode-decoded text is what gets parsed as JSON in onTask.
            s = UnicodeUtil.decodeUnicode(res);
        }
        catch (Exception e)
        {

        }
        return s;
    }

}
