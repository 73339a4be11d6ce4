// Stand-in for the android-spinnerwheel library's change listener, which no registry here serves.
package antistatic.spinnerwheel;

public interface OnWheelChangedListener {
	void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
