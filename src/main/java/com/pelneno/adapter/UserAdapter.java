/*
 * Lists saved logins in a popup under a login page, where each row maps "userName" and "password"
 * to values. Tapping a name fills both fields on the page and closes the popup. The delete button
 * removes that user from the JSON list saved in shared preferences under "user_login_data_sp",
 * saves the rest, reloads the page from it, and clears both fields.
 */
package com.pelneno.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pelneno.R;
import com.pelneno.model.User;
import com.lorvavex.base.utils.JSONUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 与登录框一起显示用户名的适配器
 *
 */
public class UserAdapter extends SimpleAdapter {

	private Context context;
	/**
	 * The same list given to the superclass; getCount and the row handlers read it directly.
	 */
	private List<HashMap<String, Object>> data;
	private PopupWindow popView;
	
	public UserAdapter(Context context, List<HashMap<String, Object>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		this.data = data;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return data.size();
	}
	
	/**
	 * Returns the position itself rather than the row's map, so callers must index data
	 * themselves.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.window_popup_line, null);
			holder.operateBtn = (ImageButton) convertView.findViewById(R.id.ib_option_delete);
			holder.selectTv = (TextView) convertView.findViewById(R.id.txt_option);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each row map needs a non-null "userName" value, because toString is called on it.
		holder.selectTv.setText(data.get(position).get("userName").toString());
		
		// context must be a LoginPage, and popView must be set through setPopView before a row
		// is tapped.
		holder.selectTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String userName = data.get(position).get("userName").toString();
				String password = data.get(position).get("password").toString();
				
				((LoginPage)context).setUserName(userName);
				((LoginPage)context).setPassword(password);
				popView.dismiss();
			}
		});
		
		holder.operateBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String removeUerName = data.get(position).get("userName").toString();
				// An empty string means nothing is saved, and then the delete button does nothing.
				String sharedDate = ((LoginPage)context).getStringSharedPreference("user_login_data_sp", "");
				if(!sharedDate.equals("")){
					List<User> list = JSONUtil.fromJson(sharedDate, new TypeToken<List<User>>(){});
					User rUser = null;
					// Only the first user with a matching name is removed, because the loop stops
					// there.
					for (User user : list) {
						if(user.getUserName().equals(removeUerName)){
							rUser = user;
							break;
						}
					}
					if(rUser != null)
						list.remove(rUser);		
					
					// The remaining list is written back under the same key and passed to
					// initData, so the page rebuilds its rows from what was saved.
					String remainingJson = JSONUtil.toJson(list);
					((LoginPage)context).saveSharedPreferences("user_login_data_sp", remainingJson);
					((LoginPage)context).initData(remainingJson);
					popView.showAsDropDown(((LoginPage)context).getUserNameEtxt());
					
					popView.dismiss();
					((LoginPage)context).setUserName("");
					((LoginPage)context).setPassword("");
				}
			}
		});
		
		return convertView;
	}
	
	
	/** 使用本适配器的登录页（LoginActivity、LoginYuDingActivity） */
	public interface LoginPage {
		void setUserName(String userName);
		void setPassword(String password);
		EditText getUserNameEtxt();
		void initData(String data);
		String getStringSharedPreference(String key, String defStr);
		boolean saveSharedPreferences(String key, String value);
	}

	class ViewHolder {
		private TextView selectTv;
		private ImageButton operateBtn;
	}

	public PopupWindow getPopView() {
		return popView;
	}

	public void setPopView(PopupWindow popView) {
		this.popView = popView;
	}

}
