/*
 * Response whose info carries one Detail; getDetail unwraps it and throws NullPointerException if
 * info was never set.
 */
package com.pelneno.http;

/**
 * 返回对象为单个对象如注册：info
 * @param <T>
 */
public class Respon4Detail<T> extends Respon 
{
	private static final long serialVersionUID = -7423474235438215197L;
	private Detail<T> info;

	public Detail<T> getInfo() {
		return info;
	}

	public void setInfo(Detail<T> info) {
		this.info = info;
	}
	public T getDetail()
	{
		return info.getDetail();
	}
}
