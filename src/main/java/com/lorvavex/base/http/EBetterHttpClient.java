package com.lorvavex.base.http;

import android.net.Uri;

import com.github.droidfu.http.BetterHttp;
import com.github.droidfu.http.BetterHttpRequest;
import com.github.droidfu.http.BetterHttpResponse;
import com.lorvavex.base.utils.JSONUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * The constructor calls static BetterHttp setup, so its settings apply to the whole process, not
 * to one instance.
 */
public class EBetterHttpClient {
	

	/**
	 * Socket timeout in milliseconds: 15000 ms is 15 s.
	 */
	public static final int TIME_OUT = 15000;
	
	public static final int HTTP_GET = 0;
	public static final int HTTP_POST = 1;
	
	public EBetterHttpClient() {
		BetterHttp.setupHttpClient();
		BetterHttp.enableGZIPEncoding();
		BetterHttp.setSocketTimeout(TIME_OUT);
	}
	
	/**
	 * Do a GET request and return the response body.
	 * 
	 * @param url
	 * @param params query parameters, may be null
	 * @return the response body as a string
	 * @throws Exception 
	 */
	public String getAsString(String url,HashMap<String, Object> params) throws Exception{
		return get(url, params).getResponseBodyAsString();
	}
	
	/**
	 * Do a GET request, appending the parameters to the query string.
	 * 
	 * @param url
	 * @param params query parameters, may be null
	 * @return the response
	 * @throws Exception 
	 */
	public BetterHttpResponse get(String url,HashMap<String, Object> params) throws Exception{
		if(params != null && params.size() > 0){
			String paramsStr = parseRequestParamsForGet(params);
			// Uses & if the url already has a query, otherwise starts one with ?. For example,
			// "/a?x=1" with {y=2} becomes "/a?x=1&y=2".
			url +=( url.indexOf("?") > -1 ? "&" + paramsStr :  "?" + paramsStr);
		}
		return request(url, null, HTTP_GET);
	}
	
	/**
	 * Do a POST request without parameters.
	 * @param url	
	 * @return	the response body as a string
	 * @throws Exception 	
	 */
	public String post(String url) throws Exception {
		return post(url, new HashMap<String, Object>());
	}
	
	/**
	 * Do a POST request with form-encoded parameters.
	 * @param url	
	 * @param params	form parameters, may be null
	 * @return	the response body as a string
	 * @throws Exception 	
	 */
	public String post(String url,HashMap<String, Object> params) throws Exception {
		UrlEncodedFormEntity entity = null;
		// With null or empty params no entity is built and the POST has no body.
		if(params != null && params.size() > 0){
			entity = new UrlEncodedFormEntity(parseRequestParams(params), "UTF-8");
		}  
		return post(url,entity);
	}

	/**
	 * Do a POST request without parameters and parse the JSON response.
	 * @param url	
	 * @param clz	type of the parsed result
	 * @return	the parsed response
	 * @throws Exception 	
	 */
	public <T extends Object> T post(String url,Class<T> clz)
			throws Exception {
		return post(url, new HashMap<String, Object>(), clz);
	}
	
	
	/**
	 * Do a POST request and parse the JSON response.
	 * @param url		
	 * @param params	form parameters, may be null
	 * @param clz	type of the parsed result
	 * @return the parsed response
	 * @throws Exception
	 */
	public <T  extends Object> T post(String url, HashMap<String, Object> params, Class<T> clz) throws Exception{
		String result = post(url, params);
		// The response body is parsed as JSON into clz.
		return JSONUtil.fromJson(result, clz);
	}

	/**
	 * POST a http entity to the specified URL
	 *
	 * @param url
	 * @param entity
	 * @return the response body as a string
	 * @throws IOException
	 */
	public String post(String url, HttpEntity entity)
			throws IOException {
		return request(url, entity, HTTP_POST).getResponseBodyAsString();
	}

	/**
	 * Initiates a synchronous request.
	 *
	 * @return the result of the request
	 * @throws IOException
	 *             if the request could not be executed.
	 */
	public BetterHttpResponse request(String url, HttpEntity entity,
			int httpMothd) throws IOException {

		BetterHttpRequest request = null;

		// httpMothd must be HTTP_GET or HTTP_POST.
		switch (httpMothd) {
		case HTTP_GET:
			request = BetterHttp.get(url);

			break;
		case HTTP_POST:
			request = BetterHttp.post(url, entity);
			break;
		}
		// The request is synchronous and blocks the calling thread until the response arrives.
		return request.send();
	}

	/**
	 * Shutdown any HttpClient connections
	 */
	public void shutdownHttpClient() {
		/* additional shutdown code for HttpClient */
		HttpClient httpClient = BetterHttp.getHttpClient();

		// Either the client or its connection manager may be absent, so both are checked before
		// shutdown.
		if ((httpClient != null)
				&& (httpClient.getConnectionManager() != null)) {
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * 解析参数
	 * 
	 * @param params
	 * @return
	 */
	private List<NameValuePair> parseRequestParams(HashMap<String, Object> params) {

		List<NameValuePair> param = null;
		if (params != null && params.size() != 0) {
			param = new ArrayList<NameValuePair>(params.size());
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				// Values are turned into text by string concatenation, so a null value is sent as
				// "null".
				param.add(new BasicNameValuePair(entry.getKey(), ""
						+ entry.getValue()));
			}
		}
		return param;
	}
	
	/**
	 * 解析参数 for Get
	 * 
	 * @param params
	 * @return
	 */
	private String parseRequestParamsForGet(HashMap<String, Object> params) {

		String paramStr = "";
		if (params != null && params.size() != 0) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				// Pairs follow HashMap order, not insertion order. The trailing & is then cut, so
				// {a=1,b=2} gives "a=1&b=2", though the order may vary.
				paramStr+=entry.getKey()+"="+Uri.encode(""+entry.getValue())+"&";
			}
			if(paramStr.endsWith("&"))
				paramStr = paramStr.substring(0, paramStr.length() - 1);
		}
		
		return paramStr;
	}

}
