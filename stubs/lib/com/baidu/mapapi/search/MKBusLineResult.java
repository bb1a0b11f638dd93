// Stand-in for the Baidu map SDK (not served by any registry): a result type this app never asks for.
package com.baidu.mapapi.search;

public class MKBusLineResult {
}
