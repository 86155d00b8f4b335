/*
 * Stores notification settings in shared preferences as positions in fixed option lists. The TIME
 * list has two choices and the TYPE list has four. Saving turns a display string into its index,
 * and reading turns a stored index back into the string. Stored values therefore depend on the
 * order of the static lists, and reordering them changes what saved indexes mean.
 */
package com.pelneno.util;

import android.content.Context;

import com.lorvavex.base.utils.SharePreferenceUtil;

import java.util.ArrayList;

/**
 * 用于获取提醒相关设置
 */
public class SettingUtil {
	
	public enum Type{
		TIME,TYPE
	};
	
	private SharePreferenceUtil spUtil;
	
	/**
	 * Initial capacity 2 only; the TYPE list grows to four entries in the static block.
	 */
	private static ArrayList<String> msgNotificationTime = new ArrayList<String>(2);
	private static ArrayList<String> msgNotificationType = new ArrayList<String>(2);
	static{
		msgNotificationTime.add("工作日8:00 - 23:00");
		msgNotificationTime.add("24小时通知");
		
		msgNotificationType.add("铃声 + 震动");
		msgNotificationType.add("铃声 ");
		msgNotificationType.add("震动");
		msgNotificationType.add("静音");
	}	
	
	
	public SettingUtil(Context ctx){
		spUtil = new SharePreferenceUtil(ctx);
	}
	
	
	/**
	 * 返回默认值的提醒数组
	 * @param type
	 * @return
	 */
	public String[] getStrings(Type type){
		String[] strings = null;
		switch (type) {
		case TIME:
			// Each call returns a new array holding the list's entries in list order.
			strings = msgNotificationTime.toArray(new String[]{});
			break;
		case TYPE:
			strings = msgNotificationType.toArray(new String[]{});
			break;
		default:break;
		}
		return strings;
	}
	
	/**
	 * 保存类型对应的默认值
	 * @param type
	 * @param val
	 * @return
	 */
	public boolean saveDefualtVal(Type type, String val){
		
		boolean isOk = true;
		int position;
		switch (type) {
			case TIME:
				//保存前先找到该值对应的位置
				position = getPosition(msgNotificationTime, val);
				
				spUtil.saveSharedPreferences("msg_notification_time",
						position);
	
				break;
			case TYPE:
				position = getPosition(msgNotificationType, val);
				
				spUtil.saveSharedPreferences("msg_notification_type",
						position);
				break;
			default :
				isOk = false;					
				break;
		}
		
		return isOk;
	}
	
	
	/**
	 * 获取类型对应的默认值的Position
	 * @param type
	 * @param defalut
	 * @return
	 */
	public int getDefuatlValPosition(Type type, int defalut){
		int position = 0;
		
		switch (type) {
		case TIME:
			// defalut is returned when no position has been saved for the key.
			position=spUtil.loadIntSharedPreference("msg_notification_time", defalut);
			break;
		case TYPE:
			position=spUtil.loadIntSharedPreference("msg_notification_type", defalut);
			break;
		default:break;
		}
				
		return position;
	}
	
	/**
	 * 获取类型在某个位置的值
	 * @param type
	 * @param position
	 * @return
	 */
	public String getVal4Position(Type type, int position){
		String string = null;
		switch (type) {
		case TIME:
			// Valid positions are 0–1 for TIME and 0–3 for TYPE; any other position makes get
			// throw IndexOutOfBoundsException.
			string = msgNotificationTime.get(position);
			break;
		case TYPE:
			string = msgNotificationType.get(position);
			break;
		default:break;
		}
		return string;
	}
	
	
	/**
	 * 获取类型对应的默认值
	 * @param type
	 * @return
	 */
	public String getDefuatlVal(Type type){
		String string = null;
		switch (type) {
		case TIME:
			// With nothing saved, TIME falls back to index 1, the second entry, and TYPE falls
			// back to index 0.
			int position = spUtil.loadIntSharedPreference("msg_notification_time", 1);
			string=msgNotificationTime.get(position);
			break;
		case TYPE:
			position = spUtil.loadIntSharedPreference("msg_notification_type", 0);
			string= msgNotificationType.get(position);
			break;
		default:break;
		}
		
		return string;
	}
	
	
	//保存是否接受推送消息
	public void saveMsgReciveSetting(int value){
		// Stored under msg_recive as a plain int; what each value means is left to the callers.
		spUtil.saveSharedPreferences("msg_recive", value);
	}
	
	//是否接受推送消息
	public int getMsgReciveSetting(int defalut){
		return spUtil.loadIntSharedPreference("msg_recive",defalut);
	}
	
	
	private int getPosition(ArrayList<String> array, String string){
		int position = 0;
		if(array != null){
			int len = array.size();
			for(int i=0; i<len; ++i){
				// Matching is exact through equals, and the first matching index is returned.
				if(array.get(i).equals(string)){
					position = i;
					break;
				}
			}
		}
		
		return position;
	}
	
}
