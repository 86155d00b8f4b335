/*
 * Holds a fixed static list of thirteen CityModel entries, all with py "热门". The first entry's
 * name is the same text NewCityAdapter shows as its hot-city header.
 */
package com.lorvavex.citylist.model;

import java.util.ArrayList;

public class HostCity extends CityModel {
	private static final long serialVersionUID = -7286077554061861238L;

	private static ArrayList<CityModel> hotCitys = new ArrayList<CityModel>();

	static {
		hotCitys.add(new CityModel("热门城市", "热门"));
		hotCitys.add(new CityModel("上海", "热门"));
		hotCitys.add(new CityModel("北京", "热门"));
		hotCitys.add(new CityModel("天津", "热门"));
		hotCitys.add(new CityModel("广州", "热门"));
		hotCitys.add(new CityModel("深圳", "热门"));
		hotCitys.add(new CityModel("杭州", "热门"));
		hotCitys.add(new CityModel("成都", "热门"));
		hotCitys.add(new CityModel("重庆", "热门"));
		hotCitys.add(new CityModel("苏州", "热门"));
		hotCitys.add(new CityModel("武汉", "热门"));
		hotCitys.add(new CityModel("南京", "热门"));
		hotCitys.add(new CityModel("西安", "热门"));
	}

	/**
	 * The static list itself is returned, so any change a caller makes is seen by every later
	 * caller.
	 */
	public static ArrayList<CityModel> getHotCitys() {
		return hotCitys;
	}
}
