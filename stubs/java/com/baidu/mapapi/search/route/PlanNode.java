// Stand-in for the Baidu map SDK's PlanNode (served by no registry): a route end given by place
// name. The stand-in finds places by name alone, so the city is not kept.
package com.baidu.mapapi.search.route;

public class PlanNode {

	final String mPlace;

	private PlanNode(String place) {
		mPlace = place;
	}

	public static PlanNode withCityNameAndPlaceName(String city, String place) {
		return new PlanNode(place);
	}
}
