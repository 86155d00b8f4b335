/*
 * Collects one API request's fields and turns them into the map that is sent. Callers set c, a, op
 * and sid, give the key with setApikey, and add request values with putParam. getParamsMap then
 * serializes those values to JSON, URL-encodes them into params, signs c, a, op and params with
 * the key, and returns the fields together with device data read from DeviceUtil. All setup has to
 * happen before getParamsMap, because params and sign are computed only there.
 */
package com.pelneno.http;

import com.pelneno.app.Constants;
import com.pelneno.util.DeviceUtil;
import com.pelneno.util.LogUtil;
import com.pelneno.util.Md5Util;
import com.lorvavex.base.utils.JSONUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 自定义Http参数封装类
 */
public class HttpParam {
	  
	private String c = "";//控制器名
	private String a = "";//动作名
	private String op= "";//操作名
	private String params= "";//动作参数(json)----url encode
	/**
	 * Holds the URL-encoded form made by setSid and is read only by getParamsMap.
	 */
	private String sid = "";//已登录用户ID，可为空----url encode
	private String charset = "UTF-8";//编码集
	private String format  = "json"; //结果返回格式
	private String url  = Constants.API_URL;//请求地址
	private String sign = "";
	/**
	 * Mixed only into the MD5 sign and never put into the returned map.
	 */
	private String apikey = "";//私有Key,不在参与参数传递
	private String deviceinfo = "";
	private String phone = "android";//设备手机
	private String channelid = "100";//渠道ID
	private String imei = "";//设备IMEI
	private String imsi = "";//设备IMSI
	private String device = "";//手机型号
	private String display = "";
	private String model = "";
	private String manufacturer = "";
	private String version = "";//版本
	//请求参数"params"(json参数转字符串)
	private HashMap<String, Object> paramsMap = new HashMap<String, Object>();
	
	public HttpParam()
	{
	}
	public String getC() {
		return c;
	}
	public void setC(String c) {
		this.c = c;
	}
	public String getA() {
		return a;
	}
	public void setA(String a) {
		this.a = a;
	}
	public String getOp() {
		return op;
	}
	public void setOp(String op) {
		this.op = op;
	}
	public String getParams() {
		return params;
	}
	private String getSid() {
		return sid;
	}
	/**
	 * Encodes with UTF-8 before storing, so "a b" is kept as "a+b"; if encoding throws, as it does
	 * for null, the trace is printed and the old sid stays.
	 */
	public void setSid(String sid) {
		try{
			this.sid = URLEncoder.encode(sid, "UTF-8");
		}catch(Exception e)
		{e.printStackTrace();}
	}
	public String getCharset() {
		return charset;
	}
	public void setCharset(String charset) {
		this.charset = charset;
	}
	public String getFormat() {
		return format;
	}
	public void setFormat(String format) {
		this.format = format;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	/** 生成接口签名
	 */
	private String makeSign() {
	    
        // Signs over the already encoded params, so toParams must run first, and the key is
        // appended without a name: with c "member", a "login", op "x", params "%7B%7D" and key
        // "k", the hashed text is "c=member&a=login&op=x&param=%7B%7D&k".
        String signTmp = "c="+getC()+"&a="+getA()+"&op="+getOp()+"&param="+getParams()+"&"+this.apikey;
        signTmp = Md5Util.md5s(signTmp);
        return signTmp;
	}
	
	public void putParam(String sKey, Object sValue)
	{
		// A later put with the same key replaces the earlier value.
		this.paramsMap.put(sKey, sValue);
	}
	public void putParam(HashMap<String, Object> map)
	{
		// Copies each entry in, so keys already present take the new value.
		for(Map.Entry<String, Object> entity : map.entrySet())
		{
			this.paramsMap.put(entity.getKey(), entity.getValue());
		}
	}
	
	/**
	 * 参数转字符串
	 */
	@SuppressWarnings("unchecked")
	private void toParams()
	{
		// If serializing or encoding throws, the trace is printed and params keeps its previous
		// value.
		try{
			String paramsJson =JSONUtil.toJson(paramsMap);
			String paramsEncoded =  URLEncoder.encode(paramsJson, "UTF-8");
			LogUtil.mLog_v("params", paramsJson);
			this.params = paramsEncoded;
		}catch(Exception e)
		{e.printStackTrace();}
	}
	
	
	/**
	 * 设备信息
	 */
	private void adddeviceinfo()
	{
		// Values added here become part of the JSON that is encoded and signed, not separate
		// entries.
		paramsMap.put("phone", DeviceUtil.phone);
		paramsMap.put("channelid", DeviceUtil.channelid);
		paramsMap.put("imei", DeviceUtil.imei);
		paramsMap.put("imsi", DeviceUtil.imsi);
		paramsMap.put("deviceinfo", DeviceUtil.deviceinfo);
	}
	
	
	public HashMap<String, Object> getParamsMap() {
		// Serializing first matters because makeSign reads params; swapping these calls would sign
		// stale or empty params.
		toParams();
		String rSign = makeSign();//MD5(数字指纹)
		// A new map is built on each call, so values put after one call show up in the next call's
		// result.
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("c", getC());
		res.put("a", getA());
		res.put("op", getOp());
		res.put("sid", getSid());
		res.put("charset", getCharset());
		res.put("format", getFormat());
		res.put("url", getUrl());
		res.put("sign", rSign);
		res.put("params", getParams());
		// Device values sit beside params as top-level entries, outside the signed text.
		res.put("phone", DeviceUtil.phone);
		res.put("channelid", DeviceUtil.channelid);
		res.put("imei", DeviceUtil.imei);
		res.put("imsi", DeviceUtil.imsi);
		res.put("deviceinfo", DeviceUtil.deviceinfo);
		res.put("version", DeviceUtil.version);
		return res;
	}
	public void setApikey(String apikey) {
		this.apikey = apikey;
	}
}
