/*
 * Posts two forms through Accounts.post to the local API server. Each reply is parsed both into
 * ResponA and into a plain map, and the success flag and error code are checked.
 */
package com.pelneno.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.lorvavex.base.utils.JSONUtil;
import com.pelneno.Accounts;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's request path: HttpParam form, EBetterHttpClient POST (through Accounts.post), JSONUtil parse. */
@RunWith(RobolectricTestRunner.class)
public class HttpParamTest {

	@Test
	public void replyParsesIntoResponAAndMap() throws Exception {
		ResponA free = JSONUtil.fromJson(Accounts.post("member", "mobilecheck", "mobile", "13811112222"), ResponA.class);
		assertTrue(free.isSuccess());

		String res = Accounts.post("member", "login", "username", "nobody");
		ResponA wrong = JSONUtil.fromJson(res, ResponA.class);
		assertFalse(wrong.isSuccess());
		assertEquals("-1", wrong.getErrCode());
		// By default Gson reads an untyped JSON number as a Double. Expecting Integer -1 here
		// checks that JSONUtil turns whole numbers into Integer.
		Map<String, Object> map = JSONUtil.fromJson(res, new TypeToken<Map<String, Object>>() {});
		assertEquals(Integer.valueOf(-1), map.get("errCode"));
	}
}
