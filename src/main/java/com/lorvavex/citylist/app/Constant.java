package com.lorvavex.citylist.app;

/**
 * 常量类
 */
public class Constant {
	/**
     * 文件名
     */
    public static final String FILE_NAME = "city";
	/**
	 * 定位城市
	 */
	public static final String CITY_LOCATION = "location_city";
    /**
     * 选择城市
     */
    public static final String CITY_SELECTED = "city_selected";
}
