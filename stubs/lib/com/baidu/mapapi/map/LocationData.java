// Stand-in for the Baidu map SDK (not served by any registry): the data of the own-location marker.
package com.baidu.mapapi.map;

public class LocationData {
	public double latitude;
	public double longitude;
	public float accuracy;
	public float direction;
}
