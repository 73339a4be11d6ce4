// Stand-in for the android-spinnerwheel library's array adapter, which no registry here serves: one text
// view per list entry, the caller's item layout (in the app a lone TextView with the given id) or, for the
// layout id 0 the address picker passes, a plain TextView.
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
		TextView textView;
		if (itemResource == 0) {
			textView = new TextView(context);
			textView.setGravity(Gravity.CENTER);
			textView.setPadding(0, 12, 0, 12);
		} else {
			textView = (TextView) LayoutInflater.from(context).inflate(itemResource, parent, false).findViewById(itemTextResource);
		}
		textView.setText(index >= 0 && index < items.size() ? String.valueOf(items.get(index)) : "");
		return textView;
	}
}
