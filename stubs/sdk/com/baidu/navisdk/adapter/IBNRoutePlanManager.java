/* Stand-in for the Baidu navigation SDK, which is not served as a jar that runs on the JVM: only what the app calls. */
package com.baidu.navisdk.adapter;

import android.os.Bundle;
import android.os.Handler;

import java.util.List;

public interface IBNRoutePlanManager {
    int MSG_NAVI_ROUTE_PLAN_START = 1000;
    int MSG_NAVI_ROUTE_PLAN_SUCCESS = 1002;
    int MSG_NAVI_ROUTE_PLAN_FAILED = 1003;

    boolean routeplan(List<BNRoutePlanNode> nodes, int preference, Bundle extras, Handler handler);
}
