/*
 * Holds the fixed option sets for search filters, sort choices and type pickers as lists of Item
 * pairs, each pairing an int value with a Chinese label. Each public list is created empty by its
 * field initializer and then filled by the static block right after it. Both run once, in textual
 * order, when the class loads. A list's insertion order is its display order, so an item's index
 * and its value can differ. Values are only meaningful within their own list. Several lists put a
 * 0 "全部" (all) entry first, while the others offer no such entry.
 */
package com.pelneno.app;

import com.lorvavex.model.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * Each static block must stay below its own field declaration, because that field's initializer
 * creates the list the block adds to.
 */
public class SearchConstants {
	

	/**
	 * 订单列表 状态
	 */
	public static List<Item> ORDER_STATUS_LIST = new ArrayList<Item>();
	static {
		Item itemAll = new Item(0, "全部");
		ORDER_STATUS_LIST.add(itemAll);

		// Here the list order is not the value order: 待受理 is -1 and 已完成 is 1 yet sits after 已受理
		// (2). Index 3 therefore holds value 1, so a selection must be read through getting the
		// Item, not from its position.
		Item item0 = new Item(-1, "待受理");
		ORDER_STATUS_LIST.add(item0);

		Item item1 = new Item(2, "已受理");
		ORDER_STATUS_LIST.add(item1);

		Item item2 = new Item(1, "已完成");
		ORDER_STATUS_LIST.add(item2);

		Item item3 = new Item(3, "已失效");
		ORDER_STATUS_LIST.add(item3);

	}


	/**
	 * 运输方式：3/整车专线，4/特惠专线，5/零担专线
	 */
	public static List<Item> WAY_TYPE_LIST = new ArrayList<Item>();
	static {
		Item itemAll = new Item(0, "全部");
		WAY_TYPE_LIST.add(itemAll);

		// The values skip 1 and 2, so index 1 holds value 3. The numbering 3, 4 and 5 matches the
		// same three lines in MY_WAY_TYPE_LIST.
		Item item3 = new Item(3, "整车专线");
		WAY_TYPE_LIST.add(item3);

		Item item4 = new Item(4, "特惠专线");
		WAY_TYPE_LIST.add(item4);

		Item item5 = new Item(5, "零担专线");
		WAY_TYPE_LIST.add(item5);

	}

	// 时间排序
	public static List<Item> TIME_ORDER_LIST = new ArrayList<Item>();
	static {
		// There is no "all" entry: value 1 sorts nearest first and 2 farthest first.
		Item item0 = new Item(1, "由近到远↓");
		TIME_ORDER_LIST.add(item0);

		Item item1 = new Item(2, "由远到近↑");
		TIME_ORDER_LIST.add(item1);

	}

	// 保障筛选 列表
	public static List<Item> ENSURE_LIST = new ArrayList<Item>();
	static {
		// There is no "all" entry here, and values start at 2.
		Item item0 = new Item(2, "认证商家");
		ENSURE_LIST.add(item0);

		Item item1 = new Item(3, "诚信保障");
		ENSURE_LIST.add(item1);

	}

	public static List<Item> ENSURE_LIST2 = new ArrayList<Item>();
	static {
		// This is ENSURE_LIST with 认证车辆 added in front as value 1. Values 2 and 3 keep the same
		// labels in both lists.
		Item item0 = new Item(1, "认证车辆");
		ENSURE_LIST2.add(item0);

		Item item01 = new Item(2, "认证商家");
		ENSURE_LIST2.add(item01);

		Item item1 = new Item(3, "诚信保障");
		ENSURE_LIST2.add(item1);

	}

	/**
	 * 车型筛选 列表
	 */
	public static List<Item> MODEL_LIST = new ArrayList<Item>();

	static {
		// The values run from 0 to 10 in order, so each item's index equals its value.
		Item item01 = new Item(0, "全部");
		MODEL_LIST.add(item01);

		Item item1 = new Item(1, "平板车");
		MODEL_LIST.add(item1);

		Item item2 = new Item(2, "低栏车");
		MODEL_LIST.add(item2);

		Item item3 = new Item(3, "高栏车");
		MODEL_LIST.add(item3);

		Item item4 = new Item(4, "半封闭车");
		MODEL_LIST.add(item4);

		Item item5 = new Item(5, "厢式车");
		MODEL_LIST.add(item5);

		Item item6 = new Item(6, "集装箱车");
		MODEL_LIST.add(item6);

		Item item7 = new Item(7, "冷藏车");
		MODEL_LIST.add(item7);

		Item item8 = new Item(8, "危货车");
		MODEL_LIST.add(item8);

		Item item9 = new Item(9, "自卸车");
		MODEL_LIST.add(item9);

		Item item10 = new Item(10, "特种车");
		MODEL_LIST.add(item10);

	}

	/**
	 * 车长 列表
	 */
	public static List<Item> LEGHTH_LIST = new ArrayList<Item>();

	static {
		// Values 1 to 4 are length bands taken from the labels, under 6 m up to over 17.5 m, with
		// 0 for all.
		Item item01 = new Item(0, "全部");
		LEGHTH_LIST.add(item01);
		Item item1 = new Item(1, "6米以下");
		LEGHTH_LIST.add(item1);
		Item item2 = new Item(2, "6-10米");
		LEGHTH_LIST.add(item2);
		Item item3 = new Item(3, "11-17.5米");
		LEGHTH_LIST.add(item3);
		Item item4 = new Item(4, "17.5米以上");
		LEGHTH_LIST.add(item4);
	}

	/**
	 * 载重 列表
	 */
	public static List<Item> WEIGHT_LIST = new ArrayList<Item>();

	static {
		// Value 6 stands for above 30 tonnes. The labels leave gaps between whole bands, such as
		// 15 and 16.
		Item item01 = new Item(0, "全部");
		WEIGHT_LIST.add(item01);
		Item item1 = new Item(1, "10吨以下");
		WEIGHT_LIST.add(item1);
		Item item2 = new Item(2, "10-15吨");
		WEIGHT_LIST.add(item2);
		Item item3 = new Item(3, "16-20吨");
		WEIGHT_LIST.add(item3);
		Item item4 = new Item(4, "21-25吨");
		WEIGHT_LIST.add(item4);
		Item item5 = new Item(5, "26-30吨");
		WEIGHT_LIST.add(item5);
		Item item6 = new Item(6, "30吨以上");
		WEIGHT_LIST.add(item6);
	}

	/**
	 * 在途时间 列表
	 */
	public static List<Item> ZAITU_LIST = new ArrayList<Item>();

	static {
		// A value n from 1 to 8 means within n days, so 3 is 3天内. 0 applies no limit.
		Item item0 = new Item(0, "全部");
		ZAITU_LIST.add(item0);
		Item item1 = new Item(1, "1天内");
		ZAITU_LIST.add(item1);
		Item item2 = new Item(2, "2天内");
		ZAITU_LIST.add(item2);
		Item item3 = new Item(3, "3天内");
		ZAITU_LIST.add(item3);
		Item item4 = new Item(4, "4天内");
		ZAITU_LIST.add(item4);
		Item item5 = new Item(5, "5天内");
		ZAITU_LIST.add(item5);
		Item item6 = new Item(6, "6天内");
		ZAITU_LIST.add(item6);
		Item item7 = new Item(7, "7天内");
		ZAITU_LIST.add(item7);
		Item item8 = new Item(8, "8天内");
		ZAITU_LIST.add(item8);
	}

	/**
	 * 服务 列表
	 */
	public static List<Item> FUWU_LIST = new ArrayList<Item>();

	static {
		// There is no "all" entry: values start at 1, so an item's index is its value minus 1.
		Item item1 = new Item(1, "上门接货");
		FUWU_LIST.add(item1);
		Item item2 = new Item(2, "送货上门");
		FUWU_LIST.add(item2);
		Item item3 = new Item(3, "代收货款");
		FUWU_LIST.add(item3);
	}

	/**
	 * 货物 列表
	 */
	public static List<Item> HUOWU_LIST = new ArrayList<Item>();

	static {
		// This is the same 1-based layout as FUWU_LIST, from 1 for ordinary goods to 7 for moving
		// goods.
		Item item1 = new Item(1, "普通货物");
		HUOWU_LIST.add(item1);
		Item item2 = new Item(2, "大件货物");
		HUOWU_LIST.add(item2);
		Item item3 = new Item(3, "鲜活易腐");
		HUOWU_LIST.add(item3);
		Item item4 = new Item(4, "危险货物");
		HUOWU_LIST.add(item4);
		Item item5 = new Item(5, "贵重货物");
		HUOWU_LIST.add(item5);
		Item item6 = new Item(6, "保湿冷藏");
		HUOWU_LIST.add(item6);
		Item item7 = new Item(7, "搬家货物");
		HUOWU_LIST.add(item7);
	}

	/**
	 * 我的发布 类型 列表
	 */
	public static List<Item> MYPUBLISH_TYPE_LIST = new ArrayList<Item>();

	static {
		Item itemAll = new Item(0, "全部");
		MYPUBLISH_TYPE_LIST.add(itemAll);

		// Values 4 and 5 are unused here, and 零担专线/整车专线 are 6 and 7. WAY_TYPE_LIST and
		// MY_WAY_TYPE_LIST have them as 5 and 3, so a value only means something within its own
		// list.
		Item item0 = new Item(1, "零担货源");
		MYPUBLISH_TYPE_LIST.add(item0);

		Item item1 = new Item(2, "整车货源");
		MYPUBLISH_TYPE_LIST.add(item1);

		Item item2 = new Item(3, "车源");
		MYPUBLISH_TYPE_LIST.add(item2);

		Item item7 = new Item(6, "零担专线");
		MYPUBLISH_TYPE_LIST.add(item7);

		Item item8 = new Item(7, "整车专线");
		MYPUBLISH_TYPE_LIST.add(item8);

	}

	/**
	 * 投诉状态 列表
	 */
	public static List<Item> COMPLAINT_STATUS_LIST = new ArrayList<Item>();

	static {
		Item itemAll = new Item(0, "全部");
		COMPLAINT_STATUS_LIST.add(itemAll);

		// This uses the same convention as ORDER_STATUS_LIST, with -1 for pending and 0 for all.
		Item item0 = new Item(-1, "待处理");
		COMPLAINT_STATUS_LIST.add(item0);

		Item item1 = new Item(1, "已处理");
		COMPLAINT_STATUS_LIST.add(item1);

	}

	/**
	 * 业务类型 列表
	 */
	public static List<Item> BUSINESS_LIST = new ArrayList<Item>();

	static {
		// Unlike the other lists, "全部" here is 302 rather than 0. It is listed first even though
		// it is the largest of 300, 301 and 302.
		Item itemAll = new Item(302, "全部");
		BUSINESS_LIST.add(itemAll);

		Item item0 = new Item(300, "货物配载");
		BUSINESS_LIST.add(item0);

		Item item1 = new Item(301, "专业调车");
		BUSINESS_LIST.add(item1);

	}

	/**
	 * 资源类型：1货源，2车源，3整车专线，4特惠专线，
	 * 5零担专线，6车辆，7商家
	 */
	public static List<Item> MY_WAY_TYPE_LIST = new ArrayList<Item>();

	static {
		// Values 0 to 7 follow the numbering in the field's doc comment, and each value equals its
		// index.
		Item item0 = new Item(0, "全部");
		MY_WAY_TYPE_LIST.add(item0);

		Item item1 = new Item(1, "货源");
		MY_WAY_TYPE_LIST.add(item1);

		Item item2 = new Item(2, "车源");
		MY_WAY_TYPE_LIST.add(item2);

		Item item3 = new Item(3, "整车专线");
		MY_WAY_TYPE_LIST.add(item3);

		Item item4 = new Item(4, "特惠专线");
		MY_WAY_TYPE_LIST.add(item4);

		Item item5 = new Item(5, "零担专线");
		MY_WAY_TYPE_LIST.add(item5);

		Item item6 = new Item(6, "车辆");
		MY_WAY_TYPE_LIST.add(item6);

		Item item7 = new Item(7, "商家");
		MY_WAY_TYPE_LIST.add(item7);

	}

	/**
	 * 账户收支类型：1为收支明细，2为充值，3为提现
	 */
	public static List<Item> SHOUZHI_TYPE_LIST = new ArrayList<Item>();

	static {

		// There is no "all" entry. Value 1, the full income and expense detail, is listed first.
		Item item0 = new Item(1, "收支明细");
		SHOUZHI_TYPE_LIST.add(item0);
		Item item1 = new Item(2, "充值");
		SHOUZHI_TYPE_LIST.add(item1);

		Item item2 = new Item(3, "提现");
		SHOUZHI_TYPE_LIST.add(item2);

	}

}
