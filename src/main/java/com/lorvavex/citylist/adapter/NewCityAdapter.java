/*
 * Shows a list of EWLCity rows in a ListView: each row gets the city title, and the first row of
 * each section also gets a header. Where sections start is decided by a separate SectionIndexer
 * passed in through setIndexer, which must be set before getView runs. The adapter's own
 * SectionIndexer methods handle jumps by letter, mapping a section character to the first city
 * whose pinyin begins with it.
 */
package com.lorvavex.citylist.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lorvavex.citylist.R;
import com.lorvavex.citylist.model.EWLCity;
import com.lorvavex.citylist.util.ToolUtil;

import java.util.List;
import java.util.Locale;

public class NewCityAdapter extends BaseAdapter implements SectionIndexer {
	private List<EWLCity> cities;
	private LayoutInflater inflater;
	private SectionIndexer mIndexer;
	
	Drawable mBackground;

	public NewCityAdapter(Context context, List<EWLCity> cities) {
		this.inflater = LayoutInflater.from(context);
		this.cities = cities;
		mBackground = context.getResources().getDrawable(
				R.drawable.city_item_selector);
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.template_list_city_item,
					null);
			holder = new ViewHolder();
			holder.nameTextView = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.sort_keyLayout = (LinearLayout) convertView
				.findViewById(R.id.sort_key_layout);
		holder.sort_keyTextView = (TextView) convertView
				.findViewById(R.id.sort_key);

		String cityName = cities.get(position).getTitle();
		String key = cities.get(position).getPy();
		holder.nameTextView.setText(cityName);

		int section = mIndexer.getSectionForPosition(position);
		if (position == mIndexer.getPositionForSection(section)) {
			// The hot-city key is shown as it is, and any other key shows its pinyin head,
			// upper-cased.
			if (key.equals("热门城市")) {
				holder.sort_keyTextView.setText("热门城市");
			} else {
				holder.sort_keyTextView
						.setText(ToolUtil.GetPinyinHead(key).toUpperCase());
			}
			holder.sort_keyLayout.setVisibility(View.VISIBLE);
		} else {
			// Hiding is needed on every other row, since a recycled view may still show the header
			// from its earlier row.
			holder.sort_keyLayout.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public int getPositionForSection(int section) {
		if (section == '!') {
			return 0;
		} else {
			return search(section);
		}
	}

	@Override
	public int getSectionForPosition(int position) {

		// These return 0 and null; header placement in getView uses mIndexer instead.
		return 0;
	}

	@Override
	public Object[] getSections() {

		return null;
	}

	public void setIndexer(SectionIndexer mIndexer) {

		this.mIndexer = mIndexer;
	}

	final class ViewHolder {

		public TextView nameTextView;
		public TextView orderTextView;
		public TextView urlTextView;

		public TextView firstCharHintTextView;
		public LinearLayout sort_keyLayout;
		public TextView sort_keyTextView;

	}

	// 自定义搜索方法，搜索哪个字符开头的城市的位置（跳过热门城市）
	public int search(int s) {
		// Returns the index of the first city whose upper-cased py starts with s, or -1 if
		// none does.
		int len = cities.size();
		for (int i = 0; i < len; i++) {
			EWLCity c = cities.get(i);
			// Each py must be non-empty, because charAt(0) is read.
			char first = c.getPy().toUpperCase(Locale.getDefault()).charAt(0);
			if (first == s) {
				return i;
			}
		}
		return -1;

	}

}
