// Stand-in for the Baidu map SDK's DrivingRoutePlanOption (served by no registry): the two ends of a
// driving route.
package com.baidu.mapapi.search.route;

public class DrivingRoutePlanOption {

	PlanNode mFrom;

	PlanNode mTo;

	public DrivingRoutePlanOption from(PlanNode from) {
		mFrom = from;
		return this;
	}

	public DrivingRoutePlanOption to(PlanNode to) {
		mTo = to;
		return this;
	}
}
