/*
 * Lists the request targets; toString gives each constant a fixed lowercase name, so HOME becomes
 * "home" and MYPUBLISH becomes "mypublish".
 */
package com.pelneno.http;

public enum Controller {
	//会员接口
	MEMBER,
	//首页接口
	HOME,
	//配货订阅、钱包和短信
	SMS,
	// 配货短信(详情)
	PEIHUO,
	// 星星宝(详情)
	XXB,
	// 车源短信(详情)
	CAR,
	// 路线短信(详情)
	WAY,
	// 车方短信
	CARS,
	// 发单记录
	ORDER,
	// 配货信息(我发布的)
	MYPUBLISH,
	// 网络货点(线路添加、查询)
	NETWORK,
	//投诉
	COMPLAINT;
	/**
	 * Each case is spelled out, so renaming a constant keeps its string, while a constant added
	 * without a case returns the empty string.
	 */
	public String toString()
	{
		String name = "";
		switch(this)
		{
		case MEMBER : name = "member"; break;
		case HOME   : name = "home";   break;
		case SMS    : name = "sms";    break;
		case PEIHUO : name = "peihuo"; break;
		case XXB    : name = "xxb";    break;
		case CAR    : name = "car";    break;
		case WAY    : name = "way";    break;
		case CARS   : name = "cars";   break;
		case ORDER  : name = "order";  break;
		case MYPUBLISH : name = "mypublish";  break;
		case NETWORK : name = "network";  break;
		case COMPLAINT : name = "complaint";  break;
		}
		return name;
	}
}
