package com.pelneno.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.lorvavex.base.EBaseApplication;
import com.lorvavex.base.utils.JSONUtil;
import com.pelneno.app.Constants;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's request path: HttpParam form, EBetterHttpClient POST, JSONUtil parse. */
@RunWith(RobolectricTestRunner.class)
public class HttpParamTest {

	private String post(String c, String a, String key, Object value) throws Exception {
		HttpParam hp = new HttpParam();
		hp.setC(c);
		hp.setA(a);
		hp.putParam(key, value);
		return EBaseApplication.getHttpClient().post(Constants.API_URL, hp.getParamsMap());
	}

	@Test
	public void replyParsesIntoResponAAndMap() throws Exception {
		ResponA free = JSONUtil.fromJson(post("member", "mobilecheck", "mobile", "13811112222"), ResponA.class);
		assertTrue(free.isSuccess());

		String res = post("member", "login", "username", "nobody");
		ResponA wrong = JSONUtil.fromJson(res, ResponA.class);
		assertFalse(wrong.isSuccess());
		assertEquals("-1", wrong.getErrCode());
		Map<String, Object> map = JSONUtil.fromJson(res, new TypeToken<Map<String, Object>>() {});
		assertEquals(Integer.valueOf(-1), map.get("errCode"));
	}
}
