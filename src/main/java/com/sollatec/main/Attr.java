/*
 * Fixed indices into the sysopti_pref attribute array. obtainStyledAttributes returns values in
 * the array's order, so each constant must equal the position of its attribute. For example,
 * sysopti_pref_titleSize is 2 and R.attr.titleSize sits at index 2. Reordering the array without
 * renumbering would read the wrong attributes.
 */
package com.sollatec.main;

public final class Attr {
	public static final int sysopti_pref_icon = 0;
	public static final int sysopti_pref_title = 1;
	public static final int sysopti_pref_titleSize = 2;
	public static final int sysopti_pref_titleColor = 3;
	public static final int sysopti_pref_summary = 4;
	public static final int sysopti_pref_show_summary = 5;
	public static final int sysopti_pref_enable_checkbox = 6;
	public static final int sysopti_pref_checkbox_left = 7;
	public static final int sysopti_pref_button = 8;
	public static final int sysopti_pref_button_background = 9;
	public static final int sysopti_pref_img_right = 10;
	public static final int sysopti_pref_smallsize = 11;
	public static final int sysopti_pref_second = 12;
	/**
	 * Order must match the index constants above.
	 */
	public static final int[] sysopti_pref = new int[] {
		   R.attr.icon, R.attr.title, R.attr.titleSize, R.attr.titleColor, R.attr.summary, R.attr.show_summary,
		   R.attr.enable_checkbox, R.attr.checkbox_left, R.attr.button, R.attr.button_background,
		   R.attr.img_right, R.attr.smallsize, R.attr.second
	};
}
