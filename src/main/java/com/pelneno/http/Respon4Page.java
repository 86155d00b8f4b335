/*
 * Response whose info carries a Page of T items; info stays null until setInfo runs.
 */
package com.pelneno.http;

/**
 * 返回对象为分页对象
 * @param <T>
 */
public class Respon4Page<T> extends Respon{

	private static final long serialVersionUID = 3768529657104736482L;
	private Page<T> info;

	public Page<T> getInfo() {
		return info;
	}

	public void setInfo(Page<T> info) {
		this.info = info;
	}
	
}
