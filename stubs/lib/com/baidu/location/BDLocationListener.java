// Stand-in for the vendor location SDK's result callback; called on the main thread.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
