// Stand-in for android-wheel's OnWheelChangedListener (the library is served by no registry).
package kankan.wheel.widget;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
