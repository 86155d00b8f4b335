/*
 * Base response holding an error code and an error message; isSuccess counts only the exact string
 * "0" as success.
 */
package com.pelneno.http;

import java.io.Serializable;

/**
 * 接口返回基类：errCode 为 "0" 表示成功；info 由子类声明
 */
public class Respon implements Serializable {
	private static final long serialVersionUID = 1L;
	private String errCode;
	private String errMessage;

	public String getErrCode() {
		return errCode;
	}

	public String getErrMessage() {
		return errMessage;
	}

	public boolean isSuccess() {
		// Calling equals on the literal means a null errCode gives false instead of throwing.
		return "0".equals(errCode);
	}
}
