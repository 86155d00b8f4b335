/*
 * Joins a list of strings into one string, with ampersands between the items.
 */
package com.pelneno.util;

import java.util.List;

/**
 * 列表分拣数据处理
 *
 */
public class ListUtil {

	public String ListSortToString(List<String> list){
		String str = "";
		
		
		return str;
	}
	
	// 每两个元素之间插入一个"&"
	public static String listToString(List<String> stringList){
		if (stringList==null || stringList.size() == 0) {    
	        return null;    
	    }    
	    StringBuilder result=new StringBuilder();    
	    // flag turns true after the first element, so "&" goes only between items: ["a","b","c"]
	    // gives "a&b&c". A null or empty list returns null.
	    boolean flag=false;    
	    for (String string : stringList) {    
	        if (flag) {    
	            result.append("&");    
	        }else {    
	            flag=true;    
	        }    
	        result.append(string);    
	    }    
	    return result.toString();    
	}

	
	
}
