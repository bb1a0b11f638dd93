// Stand-in for the Baidu map SDK (not served by any registry): one plan of a transit search; its route holds the start, the stop where it boards, the
// stop where it alights and the end.
package com.baidu.mapapi.search;

public class MKTransitRoutePlan extends MKRoutePlan {

	MKTransitRoutePlan(MKRoute nodes) {
		super(nodes);
	}
}
