/*
 * Stores remembered login accounts as JSON in shared preferences under one key. The list is read
 * once in the constructor and rewritten after each change; accounts are matched by user name. A
 * current flag of "1" marks the logged-in account and "0" the others. It also serves a fixed
 * user-type table for spinners.
 */
package com.pelneno.util;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.pelneno.model.SpinerModel;
import com.pelneno.model.User;
import com.lorvavex.base.utils.JSONUtil;
import com.lorvavex.base.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: UserUtil 
 * @Description: 用户相关工具类
 */
public class UserUtil {
	/**
	 * Shared by all instances. The "-1" entry is the prompt row and ten real types follow; 9 is
	 * only the initial capacity.
	 */
	private static List<SpinerModel> userTypes = new ArrayList<SpinerModel>(9); //用户类型类表
	private Context context;
	private List<User> uList; //用户列表
	private String storedJson;
	
	static{
		userTypes.add(new SpinerModel("-1", "请选择用户类型"));
		userTypes.add(new SpinerModel("1", "国内物流公司"));
		userTypes.add(new SpinerModel("2", "车队/车主"));
		userTypes.add(new SpinerModel("3", "配货信息部"));
		userTypes.add(new SpinerModel("4", "国际物流公司"));
		userTypes.add(new SpinerModel("5", "国内快递公司"));
		userTypes.add(new SpinerModel("6", "搬家公司"));
		userTypes.add(new SpinerModel("7", "物流设备软件商"));
		userTypes.add(new SpinerModel("8", "物流相关商务服务商"));
		userTypes.add(new SpinerModel("9", "厂商货主"));
		userTypes.add(new SpinerModel("10", "个人货主"));
		
	}
	
	public UserUtil(Context context){
		this.context = context;
		storedJson = new SharePreferenceUtil(context).loadStringSharedPreference("user_login_data_sp", "");
		// An empty string means nothing is stored, and uList then stays null, which getUserList
		// returns as is.
		if(!storedJson.equals("")){
			uList = JSONUtil.fromJson(storedJson, new TypeToken<List<User>>(){});
		}
	}
	
	/**
	 * Returns the first user flagged "1", or null when no list is loaded or none is flagged.
	 */
	public User getDefaultUser(){
		User user = null;
		if(uList != null ){
			for(User u : uList){
				if(u.getCurrent().equals("1")){
					user = u;
					break;
				}
			}
		}
		return user;
	}
	
	public String getJsonData(){
		// This is the text read at construction; later saves do not update it.
		return storedJson;
	}
	
	public List<User> getUserList(){
		return uList;
	}
	
	/**
	 * 添加用户信息
	 * @param user
	 */
	public void addUser(User user){
		boolean isAdd = true;
		// An existing user name updates that entry's password rather than adding a duplicate. With
		// no list or an empty one, a new list holding only this user replaces whatever was stored.
		if(uList != null && uList.size() > 0){
			for(User u : uList){
				if(u.getUserName().equals(user.getUserName())){
					isAdd = false;
					break;
				}
			}
			if(!isAdd){
				for(User u : uList){ //更新密码
					if(u.getUserName().equals(user.getUserName())){
						u.setPassword(user.getPassword());
					}
				}
				// Here every entry is set to "0", and delAllLoginState's save also persists the
				// password just copied, which is why returning early skips the save below.
				if(!user.getCurrent().equals("1")){ //如果待更新user是非当前登录用户，则局部覆盖，否则全覆盖
					delAllLoginState(); //全部设置为非登陆状态
					return;
				}
				// Otherwise the matching entry becomes the only one flagged "1".
				for(User u : uList){
					if(u.getUserName().equals(user.getUserName())){
						u.setCurrent("1");
					}else{
						u.setCurrent("0");
					}
				}
				
			}else{
				// A new current user clears the flag on every existing entry first, so it ends up
				// the only one flagged.
				if(user.getCurrent().equals("1")){ 
					for(User u : uList){
						u.setCurrent("0");
					}
				}
				uList.add(user);
			}
			String toNJson = JSONUtil.toJson(uList);
			new SharePreferenceUtil(context).saveSharedPreferences("user_login_data_sp", toNJson);
			return;
		}else{
			uList = new ArrayList<User>();
			// On this path the user's flag is stored exactly as given.
			uList.add(user);
			String toNJson = JSONUtil.toJson(uList);
			new SharePreferenceUtil(context).saveSharedPreferences("user_login_data_sp", toNJson);
		}
	}
	
	/**
	 * 删除用户信息 
	 * @param user
	 * @return
	 */
	public int delUser(User user){
		// Removes the first entry with the same user name and saves. It returns 1 when an entry
		// was removed, and 0 when the list is null or empty or nothing matches.
		boolean isDelete = false;
		User uTmp = null;
		if(uList != null && uList.size() > 0){
			for(User u : uList){
				if(u.getUserName().equals(user.getUserName())){
					isDelete = true;
					uTmp = u;
					break;
				}
			}
			if(isDelete){
				uList.remove(uTmp);
				String toNJson = JSONUtil.toJson(uList);
				new SharePreferenceUtil(context).saveSharedPreferences("user_login_data_sp", toNJson);
				return 1;
			}else{
				return 0;
			}
		}else{
			return 0;
		}
		
	}
	
	/**
	 * 设置所有用户 为非当前登陆用户
	 */
	public void delAllLoginState(){
		// Nothing is saved when the list is null or empty.
		if(uList != null && uList.size() > 0){
			for(User u : uList){
				u.setCurrent("0");
			}
			String toNJson = JSONUtil.toJson(uList);
			new SharePreferenceUtil(context).saveSharedPreferences("user_login_data_sp", toNJson);
		}
		return;
	}

	/**
	 * 用户类型表
	 * @return
	 */
	public List<SpinerModel> getUserType(){
		return userTypes;
	}
}
