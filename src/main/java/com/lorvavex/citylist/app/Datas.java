/*
 * Keeps one city list in a static field; setCities replaces the reference and getCities returns
 * it.
 */
package com.lorvavex.citylist.app;

import com.lorvavex.citylist.model.EWLCity;

import java.util.ArrayList;
import java.util.List;

public class Datas {
	private static List<EWLCity> cities = new ArrayList<EWLCity>();

	public static List<EWLCity> getCities() {
		return cities;
	}

	public static void setCities(List<EWLCity> cities) {
		Datas.cities = cities;
	}
}
