// Stand-in for Umeng update's UmengDownloadListener (served by no registry).
package com.umeng.update;

public interface UmengDownloadListener {
	void OnDownloadEnd(int result);
}
