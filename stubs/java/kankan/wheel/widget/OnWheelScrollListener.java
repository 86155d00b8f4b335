// Stand-in for android-wheel's OnWheelScrollListener (the library is served by no registry).
package kankan.wheel.widget;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
