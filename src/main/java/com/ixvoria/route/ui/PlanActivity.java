/*
 * Plans a driving route from a stored start location to the current out case's destination, draws
 * it on a Baidu map and then hands off to turn-by-turn navigation. initView wires up the map, the
 * route search and the click listeners; initData then starts a driving search, whose result
 * arrives in onGetDrivingRouteResult. That callback draws the first route and, through mHandler,
 * zooms to it after one second and starts navigation planning one second later. routeplanToNavi
 * asks the navigation SDK for a route and opens GuideActivity on success; when GuideActivity
 * returns, this activity finishes. The start_route button starts navigation planning without
 * waiting.
 */
package com.ixvoria.route.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteLine;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNRoutePlanManager;
import com.ixvoria.route.AppContext;
import com.ixvoria.route.base.BaseActivity;
import com.ixvoria.route.bean.OutCase;
import com.midetix.route.R;

import java.util.ArrayList;
import java.util.List;

public class PlanActivity extends BaseActivity implements
        OnGetRoutePlanResultListener,BaiduMap.OnMapClickListener{

    private static final String TAG = PlanActivity.class.getName();
    /**
     * Bound by PlanActivity$$ViewInjector; onClick compares the tapped view against it.
     */
    @InjectView(R.id.start_route)
    View mStartRouteView;

    //标记布局
    private TextView popupText; // 泡泡view
    MapView mMapView = null;

    BaiduMap mBaidumap = null;
    // 路线
    RoutePlanSearch mSearch = null;
    /**
     * First route line of the latest driving result; initData sets it back to null before each new
     * search.
     */
    RouteLine route = null;
    MassTransitRouteLine massroute = null;
    /**
     * Overlay currently drawn for the route, also registered as the map's marker click listener.
     */
    OverlayManager routeOverlay = null;
    // 判断是否使用自定义图标，true表示使用自定义图标，false表示使用系统默认图标
    boolean useCustomIcon = false;

    WalkingRouteResult nowResultwalk = null;
    BikingRouteResult nowResultbike = null;
    TransitRouteResult nowResultransit = null;
    DrivingRouteResult nowResultdrive = null;
    MassTransitRouteResult nowResultmass = null;
    //路线规划类型
    int nowSearchType = -1;
    String startNodeStr = "西二旗地铁站";
    String endNodeStr = "百度科技园";
    // 记录起始点节点索引
    int nodeIndex = -1;

    boolean hasShownDialogue = false;

    //navi
    private BNRoutePlanNode mStartNode = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plan;
    }

    /**
     * Created in onCreate, so it runs on the main thread; it carries the delayed zoom and
     * navigation steps.
     */
    private Handler mHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
    }
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // Any error, including a missing result, shows a toast and stops here, so nothing is drawn
        // and navigation is not started.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(PlanActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //起终点或途经点地址有岐义
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            nodeIndex = -1;
            // Only the first route line is used; with an empty list the method logs and returns
            // without drawing or navigating.
            if (result.getRouteLines().size() >= 1) {
                route = result.getRouteLines().get(0);
                DrivingRouteOverlay overlay = new 	MyDrivingRouteOverlay(mBaidumap);
                routeOverlay = overlay;
                // Marker taps on the map are passed to this overlay.
                mBaidumap.setOnMarkerClickListener(overlay);
                overlay.setData(result.getRouteLines().get(0));
                // Data is set before addToMap so the overlay has a route line to draw.
                overlay.addToMap();
                // Timing example: a result arriving at time t zooms the map to the route at t+1000
                // ms and calls routeplanToNavi at t+2000 ms.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        overlay.zoomToSpan();
                        // Both steps are posted on mHandler, so onDestroy can remove them.
                        mHandler.postDelayed(mNaviRunnable,1000);
                    }
                }, 1000);
            } else {
                Log.d("route result", "结果数<0");
                return;
            }
        }
    }

    private void routeplanToNavi(){
        OutCase outCase =  AppContext.getInstance().getOutCase();
        // The start is the location stored in AppContext, not the map position; BNRoutePlanNode
        // takes longitude first while initData's LatLng takes latitude first, so the two calls
        // list the same values in opposite orders.
        double latitude = AppContext.get("KEY_LATITUDE", 0f);
        double longitude = AppContext.get("KEY_LONGITUDE", 0f);
        BNRoutePlanNode sNode = new BNRoutePlanNode(longitude, latitude, "起点", "起点", 3);
        BNRoutePlanNode eNode = new BNRoutePlanNode(outCase.getEndLongitude(), outCase.getEndLatitude(), outCase.getEndPosition(), outCase.getEndPosition(), 3);

        List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
        // Kept in a field so the success branch of the handler can pass it to GuideActivity.
        mStartNode = sNode;
        list.add(sNode);
        list.add(eNode);
        BaiduNaviManagerFactory.getRoutePlanManager().routeplan(list,
                1, null, new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                switch( msg.what){
                    case IBNRoutePlanManager.MSG_NAVI_ROUTE_PLAN_START:
                        Toast.makeText(PlanActivity.this, "算路开始", Toast.LENGTH_SHORT).show();
                        break;
                    // No break here: success falls through into the 8000 branch, so a successful
                    // plan shows both toasts and then opens GuideActivity.
                    case IBNRoutePlanManager.MSG_NAVI_ROUTE_PLAN_SUCCESS:
                        Toast.makeText(PlanActivity.this, "算路成功", Toast.LENGTH_SHORT).show();
                        // 算路成功后继续进入导航
                    case 8000:
                        Toast.makeText(PlanActivity.this, "算路成功准备进入导航", Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent(PlanActivity.this, GuideActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(GuideActivity.ROUTE_PLAN_NODE, mStartNode);
                        intent.putExtras(bundle);
                        // Request code 1026 is matched in onActivityResult, which closes this
                        // screen once guidance returns.
                        startActivityForResult(intent,1026);

                        break;
                    case IBNRoutePlanManager.MSG_NAVI_ROUTE_PLAN_FAILED:
                        Toast.makeText(PlanActivity.this, "算路失败", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        });

    }


    /**
     * Posted by the second delayed step in onGetDrivingRouteResult; onDestroy removes it if it is
     * still pending.
     */
    private Runnable mNaviRunnable = new Runnable() {
        @Override
        public void run() {
            routeplanToNavi();
        }
    };

    /**
     * useCustomIcon starts false. Returning null leaves the overlay's default start and end
     * markers, as the flag's comment describes.
     */
    private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

        public MyDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            if (useCustomIcon) {
                return BitmapDescriptorFactory.fromResource(R.drawable.startpoint);
            }
            return null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            if (useCustomIcon) {
                return BitmapDescriptorFactory.fromResource(R.drawable.destination);
            }
            return null;
        }
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Any tap on the map closes an open info window.
        mBaidumap.hideInfoWindow();
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // Returning false leaves POI taps unhandled here.
        return false;
    }

    @Override
    protected void onPause() {
        // MapView has to receive the activity's pause, resume and destroy events, as the Baidu map
        // SDK requires.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    /**
     * Removing the zoom step and mNaviRunnable keeps navigation planning from starting after the
     * map and search are destroyed.
     */
    @Override
    protected void onDestroy() {
        if (mSearch != null) {
            mSearch.destroy();
        }
        mMapView.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result from GuideActivity, whatever its resultCode, closes this screen; other
        // requests go to the base class.
        if(requestCode==1026){
            finish();
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onClick(View v) {
        // The button skips the timed wait and plans navigation right away.
        if(v ==mStartRouteView){
            routeplanToNavi();
        }else if(v==mBackBtn){
            finish();
        }else{
            super.onClick(v);
        }

    }

    @Override
    public void initView() {
        // initData uses mBaidumap and mSearch, so this setup has to run before it.
        mMapView = findViewById(R.id.map);
        mBaidumap = mMapView.getMap();
        mBaidumap.setOnMapClickListener(this);
        // 初始化搜索模块，注册事件监听
        mSearch = RoutePlanSearch.newInstance();
        // Registering this activity means drivingSearch results come back to
        // onGetDrivingRouteResult.
        mSearch.setOnGetRoutePlanResultListener(this);
        mStartRouteView.setOnClickListener(this);
        mBackBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        OutCase outCase =  AppContext.getInstance().getOutCase();
        // Without a current out case there is no destination, so the screen closes before any
        // search.
        if(outCase==null){
            finish();
            return;
        }
        route=null;
        // Clearing the map removes overlays from an earlier search before a new route is drawn.
        mBaidumap.clear();
        double latitude = AppContext.get("KEY_LATITUDE", 0f);
        double longitude = AppContext.get("KEY_LONGITUDE", 0f);
        PlanNode startPlanNode =  PlanNode.withLocation(new LatLng(latitude,longitude));
        PlanNode endNode = PlanNode.withLocation(new LatLng(outCase.getEndLatitude(),outCase.getEndLongitude()));
        // The result arrives later, in onGetDrivingRouteResult, not as a return value.
        mSearch.drivingSearch((new DrivingRoutePlanOption())
                .from(startPlanNode)
                .to(endNode));
        nowSearchType = 1;
    }
}
