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
	 * Returns the lowercase name sent as the controller value. Each constant needs its own case
	 * here, or its name comes back as an empty string.
	 */
	public String toString()
	{
		String op = "";
		switch(this)
		{
		case MEMBER : op = "member"; break;
		case HOME   : op = "home";   break;
		case SMS    : op = "sms";    break;
		case PEIHUO : op = "peihuo"; break;
		case XXB    : op = "xxb";    break;
		case CAR    : op = "car";    break;
		case WAY    : op = "way";    break;
		case CARS   : op = "cars";   break;
		case ORDER  : op = "order";  break;
		case MYPUBLISH : op = "mypublish";  break;
		case NETWORK : op = "network";  break;
		case COMPLAINT : op = "complaint";  break;
		}
		return op;
	}
}
