// Stand-in for the Baidu map SDK (not served by any registry): a layer of the map.
package com.baidu.mapapi.map;

public class Overlay {
}
