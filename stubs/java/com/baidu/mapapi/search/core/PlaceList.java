// Stand-in data for the Baidu map search stand-ins (PoiSearch, RoutePlanSearch), in place of
// Baidu's servers: a small fixed place list. Coordinates are approximate (bd09ll); phone numbers
// are the operators' public hotlines, or "" where none is kept.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PlaceList {

	// name, address, phone, latitude, longitude; cities first, so a route's place name finds the city
	private static final String[][] PLACES = {
			{ "上海", "上海市黄浦区人民广场", "", "31.2304", "121.4737" },
			{ "杭州", "杭州市上城区武林广场", "", "30.2741", "120.1551" },
			{ "北京", "北京市东城区天安门", "", "39.9042", "116.4074" },
			{ "南京", "南京市玄武区新街口", "", "32.0603", "118.7969" },
			{ "苏州", "苏州市姑苏区观前街", "", "31.2990", "120.5853" },
			{ "广州", "广州市越秀区北京路", "", "23.1291", "113.2644" },
			{ "中国石化西藏南路加油站", "上海市黄浦区西藏南路", "95105888", "31.2135", "121.4820" },
			{ "中国石油中山北路加油站", "上海市静安区中山北路", "95504", "31.2600", "121.4530" },
			{ "中国石化龙阳路加油站", "上海市浦东新区龙阳路", "95105888", "31.2040", "121.5570" },
			{ "中国石化虹桥路加油站", "上海市徐汇区虹桥路", "95105888", "31.1960", "121.4250" },
			{ "中国石化文一路加油站", "杭州市西湖区文一路", "95105888", "30.2890", "120.1300" },
			{ "中国石油秋涛北路加油站", "杭州市上城区秋涛北路", "95504", "30.2700", "120.1920" },
			{ "中国石化莫干山路加油站", "杭州市拱墅区莫干山路", "95105888", "30.3000", "120.1500" },
			{ "上海西北物流园区货运市场", "上海市普陀区真南路", "", "31.2750", "121.3750" },
			{ "上海铜川路货运市场", "上海市普陀区铜川路", "", "31.2490", "121.4000" },
			{ "上海外高桥货运市场", "上海市浦东新区外高桥", "", "31.3500", "121.5900" },
			{ "杭州传化公路港货运市场", "杭州市萧山区宁围街道", "", "30.1900", "120.3100" },
			{ "杭州下沙货运市场", "杭州市钱塘区下沙街道", "", "30.3000", "120.3500" },
			{ "杭州勾庄货运市场", "杭州市余杭区勾庄", "", "30.3600", "120.1300" } };

	// The places whose name contains name, in list order.
	public static List<PoiInfo> find(String name) {
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		for (String[] place : PLACES) {
			if (place[0].contains(name)) {
				PoiInfo poi = new PoiInfo();
				poi.name = place[0];
				poi.address = place[1];
				poi.phoneNum = place[2];
				poi.location = new LatLng(Double.parseDouble(place[3]), Double.parseDouble(place[4]));
				found.add(poi);
			}
		}
		return found;
	}
}
