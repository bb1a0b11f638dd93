// Stand-in for the Baidu map SDK (not served by any registry). The SDK reports the state of the
// network and of the key here; the stand-in has neither, so it reports nothing.
package com.baidu.mapapi;

public interface MKGeneralListener {
}
