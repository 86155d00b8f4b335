/*
 * Value-added service entry of a line, holding a name and an introduction.
 */
package com.pelneno.model;

/**
 * 专线增值服务
 */
public class InService {
	private String name;
	private String intro;

	public String getName() {
		return name;
	}

	public String getIntro() {
		return intro;
	}
}
