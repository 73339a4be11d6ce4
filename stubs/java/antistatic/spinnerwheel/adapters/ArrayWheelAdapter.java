// Stand-in for the android-spinnerwheel library's array adapter, which no registry here serves: one item
// view per list entry, from the caller's item layout and text view id (a plain TextView when the layout
// id is 0 or the layout lacks that text view).
package antistatic.spinnerwheel.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class ArrayWheelAdapter<T> {

	private Context context;
	private List<T> items;
	private int itemResource;
	private int itemTextResource;

	public ArrayWheelAdapter(Context context, List<T> items, int itemResource, int itemTextResource) {
		this.context = context;
		this.items = items;
		this.itemResource = itemResource;
		this.itemTextResource = itemTextResource;
	}

	public int getItemsCount() {
		return items.size();
	}

	/**
	 * 第 index 项的视图，越界时为空文字
	 */
	public View getItem(int index, ViewGroup parent) {
		View view = itemResource == 0 ? null : LayoutInflater.from(context).inflate(itemResource, parent, false);
		TextView textView = view == null ? null : (TextView) view.findViewById(itemTextResource);
		if (textView == null) {
			textView = new TextView(context);
			textView.setGravity(Gravity.CENTER);
			textView.setPadding(0, 12, 0, 12);
			view = textView;
		}
		textView.setText(index >= 0 && index < items.size() ? String.valueOf(items.get(index)) : "");
		return view;
	}
}
