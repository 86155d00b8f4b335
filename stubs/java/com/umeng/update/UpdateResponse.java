// Stand-in for Umeng update's UpdateResponse (served by no registry).
package com.umeng.update;

public class UpdateResponse {

	/** Address of the new apk. */
	public String path;
}
