/*
 * Collects and submits a new complaint against one order. onCreate reads the order's line, way
 * type, code and counterpart name from four intent extras, and reads the order id from "id". init
 * binds the views, shows those four strings, and registers the four reason checkboxes. Each
 * checkbox adds or removes a numeric reason code in arrayListTouSuType. The submit button starts a
 * net task only when the content text and at least one reason are present. onTask then posts
 * complaint/add through addComplaint and parses the reply into a ResponA, and onAfterTask finishes
 * the screen on errCode "0".
 */
package com.pelneno.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelneno.R;
import com.pelneno.app.Application;
import com.pelneno.app.Constants;
import com.pelneno.http.Controller;
import com.pelneno.http.HttpParam;
import com.pelneno.http.ResponA;
import com.pelneno.util.UnicodeUtil;
import com.lorvavex.base.activities.EBetterActivity;
import com.lorvavex.base.task.EBetterNetAsyncTask;
import com.lorvavex.base.utils.JSONUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 类名称: ComplaintAddActivity
 * 类描述: 添加投诉
 */
public class ComplaintAddActivity extends EBetterActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener
{
    private Button btnBack;
    private Button btnTouSu;

    private TextView txtComplaintLine;
    private TextView txtComplaintWayType;
    private TextView txtComplaintOrderCode;
    private TextView txtComplaintByName;

    private CheckBox ckbUntruthPrices;
    private CheckBox ckbUntruthFailToPromise;
    private CheckBox ckbUntruthDec;
    private CheckBox ckbOther;
    private EditText edtContent;
    private String order_id;

    private String strComplaintLine;
    private String strComplaintWayType;
    private String strComplaintOrderCode;
    private String strComplaintByName;

    /**
     * The intent extra keys a caller must use to pass the header texts. The order id travels
     * separately under "id".
     */
    public static final String COMPLAINTLINE = "line";
    public static final String COMPLAINTWAYTYPE = "type";
    public static final String COMPLAINTORDERCODE = "code";
    public static final String COMPLAINTBYNAME = "name";

    /**
     * Reason codes in the order the boxes were checked: 1 for fail to promise, 2 for untrue
     * prices, 3 for untrue description, 4 for other. Each code is in the list at most once while
     * its box is checked.
     */
    private ArrayList<Integer> arrayListTouSuType = new ArrayList<Integer>();


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        strComplaintLine = getIntent().getStringExtra(COMPLAINTLINE);
        strComplaintWayType = getIntent().getStringExtra(COMPLAINTWAYTYPE);
        strComplaintOrderCode = getIntent().getStringExtra(COMPLAINTORDERCODE);
        strComplaintByName = getIntent().getStringExtra(COMPLAINTBYNAME);
        // Sent as order_id. The intent must supply it, or the request goes out with a null id.
        order_id = getIntent().getStringExtra("id");
        init();
    }

    private void init()
    {
        btnBack = findButtonById(R.id.btn_back);
        btnTouSu = findButtonById(R.id.btn_complaint_tou_su);

        txtComplaintLine = findTextViewById(R.id.txt_complaint_line);
        txtComplaintWayType = findTextViewById(R.id.complaint_way_type);
        txtComplaintOrderCode = findTextViewById(R.id.complaint_order_code);
        txtComplaintByName = findTextViewById(R.id.complaint_detail_by_name);

        ckbUntruthPrices = (CheckBox) findViewById(R.id.ckb_complaint_untruth_prices);
        ckbUntruthFailToPromise = (CheckBox) findViewById(R.id.cb_complaint_fail_to_promise);
        ckbUntruthDec = (CheckBox) findViewById(R.id.ckb_complaint_untruth_dec);
        ckbOther = (CheckBox) findViewById(R.id.cb_complaint_other);
        edtContent = findEditTextById(R.id.edt_complaint_content);

        btnBack.setOnClickListener(this);
        btnTouSu.setOnClickListener(this);

        ckbUntruthPrices.setOnCheckedChangeListener(this);
        ckbUntruthFailToPromise.setOnCheckedChangeListener(this);
        ckbUntruthDec.setOnCheckedChangeListener(this);
        ckbOther.setOnCheckedChangeListener(this);

        txtComplaintLine.setText(strComplaintLine);
        txtComplaintWayType.setText(strComplaintWayType);
        txtComplaintOrderCode.setText(strComplaintOrderCode);
        txtComplaintByName.setText(strComplaintByName);
    }

    @Override
    public Object onTask(Context context, int taskId, Object... object) throws Exception
    {
        // The raw reply is printed in decoded form, but the undecoded string is what gets parsed
        // into ResponA.
        String json = addComplaint();
        System.out.println("json == " + UnicodeUtil.decodeUnicode(json));
        return JSONUtil.fromJson(json, ResponA.class);
    }

    @Override
    public void onAfterTask(Context context, int taskId, Object ret)
    {
        if (ret != null)
        {
            ResponA ra = (ResponA) ret;
            String errCode = ra.getErrCode();
            // errCode arrives as a string and must hold an integer, or Integer.valueOf throws
            // here.
            int errType = Integer.valueOf(errCode);

            if (errType == 0)
            {
                // Only code 0 counts as success and closes the screen. Any other code keeps the
                // form open with the server's message.
                Toast.makeText(ComplaintAddActivity.this, "投诉成功！", Toast.LENGTH_SHORT).show();
                finish();

            }
            else
            {
                Toast.makeText(ComplaintAddActivity.this, ra.getErrMessage(), Toast.LENGTH_SHORT).show();

            }
        }

    }


    @Override
    public int setLayout()
    {
        return R.layout.activity_complaint_add;
    }

    private String addComplaint() throws Exception
    {
        HttpParam param = new HttpParam();
        param.setC(Controller.COMPLAINT.toString());
        param.setA("add");

        param.putParam("order_id", order_id);

        // The session id is attached only for a logged-in user. Otherwise the request goes without
        // a sid.
        if (Application.isLogin())
        {
            param.setSid(Application.getSessionUser().getSid());
        }
        // Reason codes go as a comma-joined string, for example "3,1," after checking untrue
        // description and then fail to promise.
        param.putParam("cp_type", getCpType(arrayListTouSuType));

        param.putParam("cp_content", edtContent.getText().toString());

        HashMap<String, Object> params = param.getParamsMap();
        return httpClient.post(Constants.API_URL, params);
    }

    /**
     * Each code is followed by a comma, so the result ends with one, as in [1, 3] giving "1,3,".
     * The detail screen splits on commas, and String.split drops the trailing empty piece.
     */
    private String getCpType(ArrayList<Integer> arrayList)
    {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < arrayList.size(); i++)
        {
            sb.append(arrayList.get(i)).append(",");
        }

        return sb.toString();
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.btn_back)
        {
            finish();
        }
        else if (v.getId() == R.id.btn_complaint_tou_su)
        {

            // Both checks guard the request: the content must not be empty, and at least one
            // reason box must be checked.
            if (edtContent != null && edtContent.getText().length() != 0 && arrayListTouSuType.size() != 0)
            {
                EBetterNetAsyncTask task = new EBetterNetAsyncTask(ComplaintAddActivity.this, ComplaintAddActivity.this, R.string.publishing);
                task.execute();
            }
            else
            {
                Toast.makeText(this, "投诉信息填写不完整！", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // The box ids map to codes 1 to 4, matching the text the detail screen shows for each
        // code.
        if (buttonView.getId() == R.id.cb_complaint_fail_to_promise)
        {
            if (isChecked)
            {
                arrayListTouSuType.add(1);
            }
            else
            {
                // Integer.valueOf makes this remove the value 1 itself. A plain int would be taken
                // as a list index and would remove the wrong element, or throw.
                arrayListTouSuType.remove(Integer.valueOf(1));
            }
        }
        else if (buttonView.getId() == R.id.ckb_complaint_untruth_prices)
        {
            if (isChecked)
            {
                arrayListTouSuType.add(2);
            }
            else
            {
                arrayListTouSuType.remove(Integer.valueOf(2));
            }

        }
        else if (buttonView.getId() == R.id.ckb_complaint_untruth_dec)
        {
            if (isChecked)
            {
                arrayListTouSuType.add(3);
            }
            else
            {
                arrayListTouSuType.remove(Integer.valueOf(3));
            }
        }
        else if (buttonView.getId() == R.id.cb_complaint_other)
        {
            if (isChecked)
            {
                arrayListTouSuType.add(4);
            }
            else
            {
                arrayListTouSuType.remove(Integer.valueOf(4));
            }
        }
    }


}
