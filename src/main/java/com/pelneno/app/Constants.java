/*
 * Gathers app-wide settings in one class: the database name and version, an update folder, share
 * text, server addresses and a refresh interval, plus three nested holders. Pref holds the string
 * keys for the app's SP config store, Map fills code-to-label tables in a static block when Map is
 * first used, and Array holds plain label lists. Labels recur between Map and Array. A list index
 * and a map code only match where a table's codes run 0, 1, 2… in list order, so each pairing has
 * to be checked.
 */
package com.pelneno.app;

import java.util.LinkedHashMap;

public class Constants {
	/** 数据库   **/
	public final static String DATA_BASE_NAME = "ewl_db";	//数据库名称
	public final static int DATA_BASE_VERSION = 1; 			//数据库版本
	/** 软件更新目录   **/
	public static final String DOWNLOAD_DIRECTORY = "ewl_update";
	/** 用户登录信息 **/
	public final static String USER_LOGIN_DATA_SP = "user_login_data_sp";
	/** 分享URL **/
	public final static String SHARE_URL = "http://d.app.example/share/";
	/** 分享主题 **/
	public final static String SHARE_SUBJECT = "推荐一个物流安卓应用";
	/** 分享内容 **/
	public final static String SHARE_CONTEXT = "最近在用易物流安卓客户端，随时随地配货、找信息部、调车、搜专线；发信息、接订单都很方便，下载一个吧";
	public final static String FROM_CITY = "from_city";
	public final static String TO_CITY = "to_city";
	public final static String BELONG_CITY = "belong_city";
	public final static String FROM_SEARCH = "from_search";
	/** 服务器 API 地址 **/
	public final static String API_URL = System.getProperty("api.url", "http://graph.app.example/index.php");
	/**
	 * Fixed to the built-in host, so setting api.url does not move this address. It is not final,
	 * so any code can reassign it for the whole app.
	 */
	public static String ZHFB_TONGZH_URL = "http://graph.app.example/index.php?c=payment&a=notify";
	/** 订单服务器 刷新服务器 **/
	public final static int ORDER_SERVER_INTERVER = 600000;//10分钟
	/** SP 配置文件常量 **/
	public final static class Pref{
		//城市
		public final static String CITY_CURRENT = "city_current";
		/**
		 * Every key in Pref has a distinct string value, and a new key must keep that rule, since
		 * two constants with the same text would read and write one stored entry.
		 */
		public final static String CITY_NAME = "city_name";
		public final static String CITY_SELECTED = "city";
		public final static String CITY_DB_COPY = "city_db_copy";
		public final static String CITY_FROM_FOR_LD = "city_from_ld";
		public final static String CITY_TO_FOR_LD = "city_to_ld";
		public final static String CITY_FROM_FOR_ZC = "city_from_zc";
		public final static String CITY_TO_FOR_ZC = "city_to_zc";
		public final static String CITY_PUBLISHTO_FOR_ZC = "city_publishto_zc";
		public final static String CITY_PUBLISHTO_FOR_LD = "city_publishto_ld";
		public final static String CITY_FROM_FOR_CY = "city_from_cy";
		public final static String CITY_TO_FOR_CY = "city_to_cy";
		public final static String CITY_PUBLISHTO_FOR_CY = "city_publishto_cy";
		/**
		 * This is a stored value, not a key. As a boxed Integer it is not a compile-time constant,
		 * and 904 lies outside the small-Integer cache, so compare it with equals, not ==.
		 */
		public final static Integer CITY_MOREN_ID = 904;
		//市政编
		public final static String COUNRTY_NAME = "country_name";
		public final static String DISTRICT_NAME = "district_name";
		//发布轮训
		public final static String WHEEL_TEXT_ARRAY = "textArray";
		public final static String WHEEL_TEXT_RESULT = "result";
		public final static String WHEELTEXT_NAME = "wheeltxt_name";
		//货源、车源查找
		public final static String CITY_AREA_FOR_HUOYUAN_SEARCH = "city_area_huoyuan_search";
		public final static String BAOZHANG_FOR_HUOYUAN_SEARCH = "baozhang_huoyuan_search";
		public final static String CITY_AREA_FOR_CHEYUAN_SEARCH = "city_area_cheyuan_search";
		public final static String BAOZHANG_FOR_CHEYUAN_SEARCH = "baozhang_cheyuan_search";
		/**新的信息部搜索 ***/
		public final static String CITY_AREA_FOR_INFO_DEP_SEARCH = "city_area_info_dep_search";
		public final static String BAOZHANG_FOR_INFO_DEP_SEARCH = "baozhang_info_dep_search";
		public final static String MAIN_BUSINESS_FOR_INFO_DEP_SEARCH = "main_business_info_dep_search";
		//订单列表
		public final static String XIA_DAN_SHI_JIAN_SEARCH = "xia_dan_shi_jian_search";
		public final static String DING_DAN_ZHUANG_TAI_SEARCH = "ding_dan_zhuang_tai_search";
		public final static String ZHUAN_XIAN_LEI_XING_SEARCH = "zhuan_xian_lei_xing_search";
		//检测更新查
		public static final String MSG_RECIVE = "msg_recive";
		public static final String MSG_NOTIFICATION_TYPE = "msg_notification_type";
		public static final String MSG_NOTIFICATION_TIME = "msg_notification_time";
		//发布类型
		public final static String PUBLISH_TYPE_SEARCH = "publish_type_search";
		public final static String PUBLISH_TIME_SEARCH = "publish_time_search";
		public final static String SEARCH = "search";
		//用户接口得到信息
		public final static String ID = "id";
		public final static String USER_NAME = "user_name";
		public final static String USER_SID = "user_sid";
		//用户订单总数
		public final static String USER_ORDER_COUNT = "user_order_count";
		public final static String USER_ORDER_COUNT_TIME = "user_order_count_time";
		//服务类型
		public final static String SERVICE_FOR_LD_LINE_SEARCH = "service_ld_line_search";
		public final static String SERVICE_FOR_TEHUI_LINE_SEARCH = "service_tehui_line_search";
		//货物类型
		public final static String HUOWU_FOR_LD_LINE_SEARCH = "huowu_ld_line_search";
		public final static String HUOWU_FOR_TEHUI_LINE_SEARCH = "huowu_tehui_line_search";
		public final static String HUOWU_FOR_ZC_LINE_SEARCH = "huowu_zc_line_search";
		//专线搜索的key
		public final static String BAOZHANG_FOR_LD_LINE_SEARCH = "baozhang_ld_line_search";
		public final static String ZAITU_FOR_LD_LINE_SEARCH = "zaitu_ld_line_search";
		public final static String BAOZHANG_FOR_TEHUI_LINE_SEARCH = "baozhang_tehui_line_search";
		public final static String ZAITU_FOR_TEHUI_LINE_SEARCH = "zaitu_tehui_line_search";
		public final static String ZAITU_FOR_ZC_LINE_SEARCH = "zaitu_zc_line_search";
		public final static String WEIGHT_FOR_LINE_SEARCH = "weight_line_search";
		public final static String CHEXING_FOR_LINE_SEARCH = "chexing_line_search";
		public final static String CHECHANG_FOR_LINE_SEARCH = "chechang_line_search";
		//投诉专线页状态/时间等信息保存
		public final static String COMPLAINT_STATUS_SEARCH = "complaint_status_search";
		public final static String COMPLAINT_WAY_TYPE_SEARCH = "complaint_way_type_search";
		public final static String COMPLAINT_TIME_SEARCH = "complaint_time_search";
		//手长相关
		public final static String SHOU_CHANG_TYPE = "shou_chang_type";
		public final static String SHOU_CHANG_TIME = "shou_chang_time";
	}
	/** 映射常量**/
	public static class Map{
		/**
		 * The tables are public, static and mutable: the static block below fills each one once,
		 * and a put or remove anywhere changes it for every reader. LinkedHashMap iterates in
		 * insertion order, not key order. Inside Constants, the plain name Map means this nested
		 * class rather than java.util.Map.
		 */
		public static LinkedHashMap<Integer, String> ORDER_STATUS_MAP = new LinkedHashMap<Integer, String>();	//订单状态
		public static LinkedHashMap<Integer, String> ORDER_WAY_TYPE_MAP = new LinkedHashMap<Integer, String>();	//订单方式
		public static LinkedHashMap<Integer, String> ORDER_ADD_TIME_MAP = new LinkedHashMap<Integer, String>();	//下单时间
		public static LinkedHashMap<Integer, String> COMPLAINT_STATUS_MAP = new LinkedHashMap<Integer, String>();	//投诉专线状态
		public static LinkedHashMap<Integer, String> COMPLAINT_WAY_TYPE_MAP = new LinkedHashMap<Integer, String>();	//投诉专线方式
		public static LinkedHashMap<Integer, String> COMPLAINT_TIME_MAP = new LinkedHashMap<Integer, String>();	//投诉专线时间
		public static LinkedHashMap<Integer, String> PUBLISH_TYPE_MAP = new LinkedHashMap<Integer, String>();	//发布类型
		public static LinkedHashMap<Integer, String> SERVER_TYPE_MAP = new LinkedHashMap<Integer, String>();	//服务类型
		public static LinkedHashMap<Integer, String> PRODUCTS_TYPE_MAP = new LinkedHashMap<Integer, String>();	//货物类型
		public static LinkedHashMap<Integer, String> CAR_TYPE_MAP = new LinkedHashMap<Integer, String>();	//车型
		public static LinkedHashMap<Integer, String> CAR_LENGTH_MAP = new LinkedHashMap<Integer, String>();	//车长
		public static LinkedHashMap<Integer, String> LOAD_WEIGHT_MAP = new LinkedHashMap<Integer, String>(); //载重量
		public static LinkedHashMap<Integer, String> WAI_TIME_MAP = new LinkedHashMap<Integer, String>(); //在途时间
		public static LinkedHashMap<Integer, String> SHOU_CHANG_TYPE_MAP = new LinkedHashMap<Integer, String>(); //手长方式
		public static LinkedHashMap<Integer, String> SHOU_CHANG_TIME_MAP = new LinkedHashMap<Integer, String>(); //收藏时间排序
		static{
			// Codes run 0, -1, 2, 1, 3, so iteration gives 全部, 待受理, 已受理, 已完成, 已失效, the same order
			// as DINGDANZHUANGTAI. The position is not the code, though: position 1 is code -1 and
			// position 3 is code 1.
			ORDER_STATUS_MAP.put(0, "全部");
			ORDER_STATUS_MAP.put(-1, "待受理");
			ORDER_STATUS_MAP.put(2, "已受理");
			ORDER_STATUS_MAP.put(1, "已完成");
			ORDER_STATUS_MAP.put(3, "已失效");
			
			// Apart from 0 for 全部, codes start at 3, so a list index can't be used as a key here.
			ORDER_WAY_TYPE_MAP.put(0, "全部");
			ORDER_WAY_TYPE_MAP.put(3, "整车专线");
			ORDER_WAY_TYPE_MAP.put(4, "特惠专线");
			ORDER_WAY_TYPE_MAP.put(5, "零担专线");
			
			// There is no 全部 entry, and codes start at 1. Index 0 of XIADANSHIJIAN (near to far)
			// pairs with code 1, so code = index + 1.
			ORDER_ADD_TIME_MAP.put(1, "由近到远");
			ORDER_ADD_TIME_MAP.put(2, "由远到近");
			
			COMPLAINT_STATUS_MAP.put(0, "全部");
			COMPLAINT_STATUS_MAP.put(-1, "待处理");
			COMPLAINT_STATUS_MAP.put(1, "已处理");
			
			// The codes and labels are the same as ORDER_WAY_TYPE_MAP, but this is a separate map,
			// so changing one leaves the other unchanged.
			COMPLAINT_WAY_TYPE_MAP.put(0, "全部");
			COMPLAINT_WAY_TYPE_MAP.put(3, "整车专线");
			COMPLAINT_WAY_TYPE_MAP.put(4, "特惠专线");
			COMPLAINT_WAY_TYPE_MAP.put(5, "零担专线");
			
			COMPLAINT_TIME_MAP.put(1, "由近到远");
			COMPLAINT_TIME_MAP.put(2, "由远到近");
			
			// The same label can have a different code in each table: 整车专线 is 7 here but 3 in
			// ORDER_WAY_TYPE_MAP, and 车辆 is 4 here but 6 in SHOU_CHANG_TYPE_MAP.
			PUBLISH_TYPE_MAP.put(0, "全部");
			PUBLISH_TYPE_MAP.put(1, "零担货源");
			PUBLISH_TYPE_MAP.put(2, "整车货源");
			PUBLISH_TYPE_MAP.put(3, "车源");
			PUBLISH_TYPE_MAP.put(4, "车辆");
			PUBLISH_TYPE_MAP.put(5, "特惠专线");
			PUBLISH_TYPE_MAP.put(6, "零担专线");
			PUBLISH_TYPE_MAP.put(7, "整车专线");
			
			SERVER_TYPE_MAP.put(0, "全部");
			SERVER_TYPE_MAP.put(1, "上门接货");
			SERVER_TYPE_MAP.put(2, "送货上门");
			SERVER_TYPE_MAP.put(3, "代收货款");
			
			PRODUCTS_TYPE_MAP.put(0, "全部");
			PRODUCTS_TYPE_MAP.put(1, "普通货物");
			PRODUCTS_TYPE_MAP.put(2, "大件货物");
			PRODUCTS_TYPE_MAP.put(3, "鲜活易腐");
			PRODUCTS_TYPE_MAP.put(4, "危险货物");
			PRODUCTS_TYPE_MAP.put(5, "贵重货物");
			PRODUCTS_TYPE_MAP.put(6, "保湿冷藏");
			PRODUCTS_TYPE_MAP.put(7, "搬家货物");
			
			// Codes run 0 to 10 in the same order as CHEXING, so CHEXING[3] (高栏车) is code 3.
			CAR_TYPE_MAP.put(0, "全部");
			CAR_TYPE_MAP.put(1, "平板车");
			CAR_TYPE_MAP.put(2, "低栏车");
			CAR_TYPE_MAP.put(3, "高栏车");
			CAR_TYPE_MAP.put(4, "半封闭车");
			CAR_TYPE_MAP.put(5, "厢式车");
			CAR_TYPE_MAP.put(6, "集装箱车");
			CAR_TYPE_MAP.put(7, "冷藏车");
			CAR_TYPE_MAP.put(8, "危货车");
			CAR_TYPE_MAP.put(9, "自卸车");
			CAR_TYPE_MAP.put(10, "特种车");
			
			CAR_LENGTH_MAP.put(0, "全部");
			CAR_LENGTH_MAP.put(1, "6米以下");
			CAR_LENGTH_MAP.put(2, "6-10米");
			CAR_LENGTH_MAP.put(3, "11-17.5");
			CAR_LENGTH_MAP.put(4, "17.5米以上");
			
			LOAD_WEIGHT_MAP.put(0, "全部");
			LOAD_WEIGHT_MAP.put(1, "10吨以下");
			LOAD_WEIGHT_MAP.put(2, "10-15吨");
			LOAD_WEIGHT_MAP.put(3, "16-20吨");
			LOAD_WEIGHT_MAP.put(4, "21-25吨");
			LOAD_WEIGHT_MAP.put(5, "26-30吨");
			LOAD_WEIGHT_MAP.put(6, "30吨以上");
			
			// Codes 0 to 8 match the 9 entries of ZAITU index for index.
			WAI_TIME_MAP.put(0, "全部");
			WAI_TIME_MAP.put(1, "1天内");
			WAI_TIME_MAP.put(2, "2天内");
			WAI_TIME_MAP.put(3, "3天内");
			WAI_TIME_MAP.put(4, "4天内");
			WAI_TIME_MAP.put(5, "5天内");
			WAI_TIME_MAP.put(6, "6天内");
			WAI_TIME_MAP.put(7, "7天内");
			WAI_TIME_MAP.put(8, "8天内");
			
			// Codes 3 to 5 match ORDER_WAY_TYPE_MAP's line labels, and 车辆 and 商家 take 6 and 7.
			SHOU_CHANG_TYPE_MAP.put(0, "全部");
			SHOU_CHANG_TYPE_MAP.put(1, "货源");
			SHOU_CHANG_TYPE_MAP.put(2, "车源");
			SHOU_CHANG_TYPE_MAP.put(3, "整车专线");
			SHOU_CHANG_TYPE_MAP.put(4, "特惠专线");
			SHOU_CHANG_TYPE_MAP.put(5, "零担专线");
			SHOU_CHANG_TYPE_MAP.put(6, "车辆");
			SHOU_CHANG_TYPE_MAP.put(7, "商家");
			
			// Like ORDER_ADD_TIME_MAP, this table has no 0 entry, and codes start at 1.
			SHOU_CHANG_TIME_MAP.put(1, "倒序");
			SHOU_CHANG_TIME_MAP.put(2, "顺序");
		}
	}
	/** 数组常量 **/
	public final static class Array{
		/**
		 * final fixes only the array reference. Any code can overwrite an element, such as
		 * SHOUZHI_TYPE[0], and the change shows for every reader.
		 */
		public static final String[] SHOUZHI_TYPE = new String[]{"收支明细","充值","提现","专线预定"};
		public static final String[] MAIN_BUSINESS = new String[]{"全部","货物配载","专业调车"};
		public static final String[] BAOZHANG = new String[]{"全部","认证商家", "诚信保障"};
		public static final String[] CHEXING = new String[]{"全部","平板车","低栏车","高栏车","半封闭车",
			"厢式车","集装箱车","冷藏车","危货车","自卸车","特种车"};
		public static final String[] CHECHANG = new String[]{"全部","6米以下","6-10米","11-17.5米","17.5米以上"};
		public static final String[] WEIGHT = new String[]{"全部","10吨以下","10-15吨","16-20吨",
			"21-25吨","26-30吨","30吨以上"};
		public static final String[] ZAITU = new String[]{"全部", "1天内", "2天内", "3天内", "4天内", "5天内", "6天内", "7天内", "8天内",};
		/**
		 * The trailing comma adds no element: the array has 8 entries, indices 0 to 7, which match
		 * the PRODUCTS_TYPE_MAP codes.
		 */
		public static final String[] HUOWU = new String[]{"全部",  "普通货物", "大件货物", "鲜活易腐",  "危险货物", "贵重货物", "保湿冷藏",  "搬家货物",};
		public static final String[] SERVICE = new String[]{"全部", "上门接货", "送货上门","代收货款"};
		public static final String[] DINGDANZHUANGTAI = new String[]{"全部", "待受理","已受理","已完成","已失效"};
		/**
		 * The order differs from ORDER_WAY_TYPE_MAP: index 1 (特惠专线) has code 4 there and index 3
		 * (整车专线) has code 3. Go through the label, not the index, to get the code.
		 */
		public static final String[] ZHUANXIANLEIXING = new String[]{"全部", "特惠专线","零担专线","整车专线"};
		public static final String[] XIADANSHIJIAN = new String[]{"由近及远","由远及近"};// 0近1远
		/**
		 * 16 entries. HUOWULEIXINGOTHER is the same list without the leading 零担, so
		 * HUOWULEIXINGOTHER[i] equals HUOWULEIXING[i + 1], for example 0 ↔ 1 for 普货.
		 */
		public final static String[] HUOWULEIXING = new String[]{
			"零担", "普货", "设备", "煤炭", "矿产",
			"钢材", "饲料", "建材", "木材", "粮食",
			"食品", "饮料", "蔬菜", "电器", "化工产品","畜产品",
		};
		public final static String[] HUOWULEIXINGOTHER = new String[]{
			"普货", "设备", "煤炭", "矿产", "钢材",
			"饲料", "建材", "木材", "粮食", "食品",
			"饮料", "蔬菜", "电器", "化工产品","畜产品",
		};
		/**
		 * The blank line and the trailing comma add no element, so the array holds 8 units.
		 */
		public final static String[] HUOWUDANWEI = new String[]{
			"吨", "千克", "方", "件", "车","个","部","台",

		};
		public final static String[] HUOWUSTR = new String[]{
			"有车速联系","急走","高价急走","随到随装","今天定明天装","运价好商量","货到付款","预付运费","货主跟车","货主在本站",
		};
		/**
		 * The lengths are strings, so a text sort puts "13" before "6.2". Parse them as numbers
		 * before comparing. The array has 11 entries.
		 */
		public final static String[] CARLENTH = new String[]{
			"6.2", "6.8", "7.2","7.6","9.6","13","14.5","16","17.5","18","21",
		};
		/**
		 * There is no 全部 entry, so CARTYPE[i] equals CHEXING[i + 1], and its code in CAR_TYPE_MAP
		 * is i + 1.
		 */
		public final static String[] CARTYPE = new String[]{
			"平板车", "低栏车", "高栏车", "半封闭车", "厢式车","集装箱车","冷藏车","危货车","自卸车","特种车",
		};
		/**
		 * This is a parallel list of 10 short names: CARTYPEOTHER[i] is the short form of
		 * CARTYPE[i], for example 0 ↔ 平板 and 平板车.
		 */
		public final static String[] CARTYPEOTHER = new String[]{
			"平板", "低栏", "高栏", "半封闭", "厢式","集装箱","冷藏","危货","自卸","特种",
		};
		public final static String[] CHEYUANSTR = new String[]{
			"有货速联系","急走","随时可装车","明天可装车","运价好商量","司机在本站",
		};
		/**
		 * The last entry, 多, is not a number, so parsing every entry as an int fails on index 4.
		 */
		public final static String[] CARTOTAL = new String[]{
			"1", "2", "3", "4", "多",
		};
	}
}
