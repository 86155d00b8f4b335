/*
 * Asks the order API how many orders are waiting to be accepted for a session id. It returns 0
 * when there is no session id, when the reply lacks the expected fields, or when anything fails.
 */
package com.pelneno.service;

import com.google.gson.reflect.TypeToken;
import com.pelneno.app.Constants;
import com.pelneno.http.Controller;
import com.pelneno.http.HttpParam;
import com.pelneno.util.LogUtil;
import com.pelneno.util.UnicodeUtil;
import com.lorvavex.base.EBaseApplication;
import com.lorvavex.base.utils.JSONUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 新订单接口
 */

public class OrderCntServlet {
	
	public static Integer getOrderCnt(String sid){
		
		Integer orderCnt = 0;
		
		// A null or blank sid skips the request and yields 0.
		if(sid == null || sid.trim().equals("")){
			return orderCnt;
		}
		
		try {
			HttpParam param = new HttpParam();
			param.setC(Controller.ORDER.toString());
			param.setA("myorder");
			param.setSid(sid);
			HashMap<String, Object> params = param.getParamsMap();
			String json = EBaseApplication.getHttpClient().post(Constants.API_URL, params);
			LogUtil.mLog_v("OrderCntServlet", "新订单 ： " + UnicodeUtil.decodeUnicode(json));
			// Expected shape is errCode 0 with info.sell.wait as a string; for wait "3" the result
			// is 3. Any other errCode, or a missing info, sell or wait, leaves 0.
			Map<String, Object> rm = JSONUtil.fromJson(json, new TypeToken<Map<String, Object>>() {});
			if (rm != null) {
				int errCode = (Integer) rm.get("errCode");
				if (errCode == 0)
				{
					Object infoObj =  rm.get("info");
					if(infoObj != null && (infoObj instanceof Map)){
						@SuppressWarnings("unchecked")
						HashMap<String, Object> info = (HashMap<String, Object>) infoObj;
						@SuppressWarnings("unchecked")
						Map<String, Object> sell = (HashMap<String, Object>) info.get("sell");
						if(sell != null)
						{
							// wait 为待接单数
							String waitCount = (String) sell.get("wait");
							if(waitCount != null)
							{
								orderCnt += Integer.valueOf(waitCount);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception, whether from the network, a cast or number parsing, is only logged,
			// and 0 is returned.
			LogUtil.mLog_v("OrderCntServlet", "新订单获取失败 ： " + e);
		}
		return orderCnt;
	}
}
