// Stand-in for android-wheel's AbstractWheelTextAdapter (the library is served by no registry):
// builds one item view per index, from a layout or as a plain TextView, and puts getItemText in it.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter {

	/** No resource: the item is a plain TextView, or the item layout itself is the TextView. */
	public static final int NO_RESOURCE = 0;

	private static final int DEFAULT_TEXT_SIZE = 18;

	protected Context context;

	private int itemResourceId;

	private int itemTextResourceId;

	private int textSize;

	protected AbstractWheelTextAdapter(Context context) {
		this(context, NO_RESOURCE, NO_RESOURCE);
	}

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		itemResourceId = itemResource;
		itemTextResourceId = itemTextResource;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		View view = convertView;
		if (view == null) {
			if (itemResourceId == NO_RESOURCE) {
				TextView text = new TextView(context);
				text.setGravity(Gravity.CENTER);
				text.setPadding(0, 8, 0, 8);
				text.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE);
				view = text;
			} else {
				view = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
			}
		}
		TextView textView = (TextView) (itemTextResourceId == NO_RESOURCE ? view
				: view.findViewById(itemTextResourceId));
		textView.setText(getItemText(index));
		if (textSize > 0) {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		}
		return view;
	}
}
