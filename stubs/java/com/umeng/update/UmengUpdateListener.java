// Stand-in for Umeng update's UmengUpdateListener (served by no registry).
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
