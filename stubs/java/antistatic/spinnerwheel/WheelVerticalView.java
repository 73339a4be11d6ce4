// Stand-in for the android-spinnerwheel library's vertical wheel, which no registry here serves:
// the two constructors layouts (context, attrs) and the address picker (context) use; the wheel itself is AbstractWheel.
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;

public class WheelVerticalView extends AbstractWheel {

	public WheelVerticalView(Context context) {
		this(context, null);
	}

	public WheelVerticalView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}
}
