// Stand-in for droid-fu's BetterHttpResponse (the library is served by no registry).
package com.github.droidfu.http;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.util.EntityUtils;

public class BetterHttpResponse {

	private final HttpEntity mEntity;

	BetterHttpResponse(HttpResponse response) throws IOException {
		// 先把响应体读入内存，连接随后即可关闭
		HttpEntity entity = response.getEntity();
		mEntity = entity == null ? null : new BufferedHttpEntity(entity);
	}

	/** The body as text, UTF-8 unless the response names its charset; null with no body. */
	public String getResponseBodyAsString() throws IOException {
		return mEntity == null ? null : EntityUtils.toString(mEntity, "UTF-8");
	}
}
