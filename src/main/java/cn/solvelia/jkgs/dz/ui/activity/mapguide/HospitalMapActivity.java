/*
 * Shows hospitals as markers on a Baidu map, tracks the device location, and plans driving,
 * walking or transit routes from the current fix to a chosen hospital. onCreate parses the
 * "hospitals" intent extra into the hospitals list, draws one marker per entry, and wires the
 * search box, route buttons and nearby-POI buttons. Tapping a marker sets endPoint and
 * currtHospital and shows a three-part popup. The location listener refreshes startPoint about
 * once a second and can preset endPoint from the "orgcode" extra. Route buttons send MKSearch
 * requests, whose listener callbacks draw one route overlay and reset nodeIndex so nodeClick can
 * step through the route.
 */
package cn.solvelia.jkgs.dz.ui.activity.mapguide;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.model.TbHospital;
import cn.solvelia.jkgs.dz.test.Hospital;
import cn.solvelia.jkgs.dz.ui.activity.HomeActivity;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkgs.dz.util.solvelia.BMapUtil;
import cn.solvelia.jkgs.dz.util.solvelia.LogUtil;
import cn.solvelia.jkgs.dz.util.solvelia.MyApp;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapTouchListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PoiOverlay;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 医院地图定位界面
 */
public class HospitalMapActivity extends BaseActivity {

    private static final String TAG = LogUtil.makeLogTag(HospitalMapActivity.class);

    /**
     * The fixed entry with an empty id, then the hospitals that onCreate adds.
     */
    private final List<Hospital> hospitals = new ArrayList<Hospital>();
    {
        hospitals.add(new Hospital("","浙江省人民医院经纬度",30.290425, 120.174548));
    }
    /**
     * Each field from here to layout_zb is assigned in onCreate before the user can interact, so
     * click handlers read these fields without null checks.
     */
    MapView mMapView = null;
    locationOverlay myLocationOverlay = null;
    LocationData locData = null;
    MyLocationOverlay locationOverlay = null;
    public MyLocationListenner myListener = new MyLocationListenner();
    //保存所有标注
    private OverlayTest itemOverlay = null;
    //搜索用
    MKSearch mMKSearch = null;
    //记录搜索类型-1--没有 0--驾车 1--公交 2--步行
    int searchType = -1;
    //标示是否第一次定位
    boolean isFirstLoc = true;
    //路线点击时弹出泡泡
    PopupOverlay way_popo;
    /**
     * Step list of the last driving or walking result; nodeClick reads it only while searchType is
     * 0 or 2.
     */
    MKRoute route = null;
    /**
     * Index of the route step shown in way_info; -2 means no route has arrived yet, so nodeClick's
     * first guard returns until a route callback sets it to 0.
     */
    int nodeIndex = -2;
    //路线标注图层
    RouteOverlay routeOverlay;
    TransitOverlay transitOverlay;
    PoiOverlay poiOverlay;
    //记录路线节点信息
    TextView way_info;
    private EditText hospital_search;
    private View search_layout;
    private ImageButton btn_drive;
    private ImageButton btn_walk;
    private ImageButton btn_bus;
    private Button btn_medic;
    private Button btn_bank;
    private View node_detail;
    TextView btn_left;
    TextView btn_right;
    //医院标注的弹出泡泡
    PopupOverlay popo;
    /**
     * Route start, replaced on every location fix in MyLocationListenner; null until the first fix
     * arrives.
     */
    GeoPoint startPoint;
    /**
     * Route end, set either by tapping a hospital marker or, while still null, from the "orgcode"
     * extra on a location fix.
     */
    GeoPoint endPoint;
    private String flag = "1";
    /**
     * City name passed to transitSearch, which needs a city as well as the two points.
     */
    private final String area = "厦门";
    //坐标
    private View layout_zb;
    /**
     * Hospital behind the last tapped marker; popup index 0 reads its id, so that popup is
     * reachable only after a tap has set it.
     */
    private Hospital currtHospital;
    //搜索结果
    List<Hospital> search_hospitals;
    LocationClient mLocClient;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The shared BMapManager lives on the application object, so it is created and initialised
        // once and reused by later instances of this screen; it is set up before setContentView so
        // the map engine exists when the layout inflates the MapView.
        MyApp app = (MyApp) this.getApplication();
        if (app.mBMapManager == null) {
            app.mBMapManager = new BMapManager(getApplicationContext());
            app.mBMapManager.init("YOUR_BAIDU_MAP_KEY", new MyApp.MyGeneralListener());
        }
        setContentView(R.layout.activity_hospital_map);

        // Only entries with a non-empty latitude become hospitals; Double.parseDouble throws
        // NumberFormatException on a non-numeric latitude or longitude, which would abort
        // onCreate.
        List<TbHospital> tpHospitals = JSONObject.parseArray(getIntent().getStringExtra("hospitals"), TbHospital.class);
        for (TbHospital tbHospital : tpHospitals) {
            if (tbHospital.getLatitude() != null && !"".equals(tbHospital.getLatitude())) {
                hospitals
                        .add(new Hospital(tbHospital.getOrgcode(), tbHospital.getName(), Double.parseDouble(tbHospital.getLatitude()), Double.parseDouble(tbHospital.getLongitude())));
            }
        }
        // search_hospitals starts as the same list object as hospitals, so a marker index maps
        // straight to a hospital until the first text change builds a filtered list.
        search_hospitals = hospitals;

        View v = findViewById(R.id.btn_back);
        v.setOnClickListener(mOnClickListener);
        v = findViewById(R.id.btn_app);
        v.setOnClickListener(mOnClickListener);

        hospital_search = (EditText) findViewById(R.id.hospital_search);
        search_layout = findViewById(R.id.search_layout);
        btn_drive = (ImageButton) findViewById(R.id.btn_drive);
        btn_walk = (ImageButton) findViewById(R.id.btn_walk);
        btn_bus = (ImageButton) findViewById(R.id.btn_bus);
        btn_medic = (Button) findViewById(R.id.btn_medic);
        btn_bank = (Button) findViewById(R.id.btn_bank);
        btn_left = (TextView) findViewById(R.id.btn_left);
        btn_right = (TextView) findViewById(R.id.btn_right);
        way_info = (TextView) findViewById(R.id.way_info);
        node_detail = findViewById(R.id.node_detail);
        layout_zb = findViewById(R.id.layout_zb);
        // Shared by the previous and next buttons; nodeClick tells them apart by comparing the
        // clicked view.
        View.OnClickListener nodeClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                nodeClick(v);
            }
        };

        btn_medic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Searches pharmacies within 15000 around the last fix; degrees are turned into
                // the SDK's 1E6 integer units, e.g. 24.123456 becomes 24123456 after the cast
                // truncates.
                mMKSearch.poiSearchNearBy("药店",
                        new GeoPoint((int) (locData.latitude * 1E6),
                                (int) (locData.longitude * 1E6)), 15000);
            }
        });
        btn_bank.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mMKSearch.poiSearchNearBy("银行",
                        new GeoPoint((int) (locData.latitude * 1E6),
                                (int) (locData.longitude * 1E6)), 15000);
            }
        });
        btn_left.setOnClickListener(nodeClickListener);
        btn_right.setOnClickListener(nodeClickListener);
        // The three route buttons build start and end plan nodes from startPoint and endPoint as
        // they are at click time; results arrive later in the MKSearchListener callbacks.
        btn_drive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                MKPlanNode start = new MKPlanNode();
                start.pt = startPoint;
                MKPlanNode end = new MKPlanNode();
                end.pt = endPoint;
                mMKSearch.setDrivingPolicy(0);
                mMKSearch.drivingSearch(null, start, null, end);
            }
        });
        btn_walk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                MKPlanNode start = new MKPlanNode();
                start.pt = startPoint;
                MKPlanNode end = new MKPlanNode();
                end.pt = endPoint;
                mMKSearch.walkingSearch(null, start, null, end);
            }
        });
        btn_bus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                MKPlanNode start = new MKPlanNode();
                start.pt = startPoint;
                MKPlanNode end = new MKPlanNode();
                end.pt = endPoint;
                // Transit search takes the city name instead of the two null key arguments that
                // driving and walking searches pass.
                mMKSearch.transitSearch(area, start, end);
            }
        });

        //地图初始化
        mMapView = (MapView) findViewById(R.id.bmapsView);
        MapController mMapController = mMapView.getController();
        // The initial centre is in 1E6 units, i.e. 31.112855, 121.395338 degrees; the first
        // location fix recentres the map.
        GeoPoint point = new GeoPoint(31112855, 121395338);
        mMapController.setCenter(point);
        mMapController.setZoom(15);
        //气泡点击弹出
        way_popo = new PopupOverlay(mMapView, null);
        // A tap on empty map hides the route buttons and brings the search box back, reversing
        // what popup index 2 does.
        MKMapTouchListener mapTouchListener = new MKMapTouchListener() {

            @Override
            public void onMapClick(GeoPoint point) {
                search_layout.setVisibility(View.GONE);
                hospital_search.setVisibility(View.VISIBLE);
            }

            @Override
            public void onMapDoubleClick(GeoPoint arg0) {

            }

            @Override
            public void onMapLongClick(GeoPoint arg0) {

            }
        };
        mMapView.regMapTouchListner(mapTouchListener);
        //地图搜索类
        mMKSearch = new MKSearch();
        // Every search result lands in this listener on the map manager's callback; only transit,
        // walking, driving and POI results are handled.
        mMKSearch.init(app.mBMapManager, new MKSearchListener() {


            @Override
            public void onGetTransitRouteResult(MKTransitRouteResult arg0, int error) {
                // Error 4 returns with no toast and leaves any current route on screen.
                if (error == 4) {
                    //起始点有歧义
                    return;
                }
                if (error != 0 || arg0 == null) {
                    Toast.makeText(HospitalMapActivity.this, "抱歉，未找到结果",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both route overlays are removed first so only one route, of any type, is drawn
                // at a time; the POI overlay stays.
                if (routeOverlay != null)
                    mMapView.getOverlays().remove(routeOverlay);
                if (transitOverlay != null)
                    mMapView.getOverlays().remove(transitOverlay);
                searchType = 1;
                transitOverlay = new TransitOverlay(HospitalMapActivity.this, mMapView);
                // Only the first plan is drawn. Unlike driving and walking, route and way_info are
                // not set here: nodeClick reads transit nodes straight from transitOverlay items.
                transitOverlay.setData(arg0.getPlan(0));
                mMapView.getOverlays().add(transitOverlay);
                mMapView.refresh();
                //使用zoomToSpan()显示到整个路线图
                mMapView.getController().zoomToSpan(transitOverlay.getLatSpanE6(),
                        transitOverlay.getLonSpanE6());
                //移动到路线起始点
                mMapView.getController().animateTo(arg0.getStart().pt);
                popo.hidePop();
                // Starting at 0 lets the next button move to item 1 first; see nodeClick for the
                // transit bounds.
                nodeIndex = 0;
                node_detail.setVisibility(View.VISIBLE);
            }

            @Override
            public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1, int arg2) {

            }

            // Error 100 shows "not found", error 0 with a result replaces the previous POI
            // overlay, and any other outcome shows the generic error toast.
            @Override
            public void onGetPoiResult(MKPoiResult res, int type, int error) {
                //错误号可参考MKEvent中的定义
                if (error == 100) {
                    Toast.makeText(HospitalMapActivity.this, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
                } else if (error == 0 && res != null) {
                    if (poiOverlay != null)
                        mMapView.getOverlays().remove(poiOverlay);
                    poiOverlay = new PoiOverlay(HospitalMapActivity.this, mMapView);
                    poiOverlay.setData(res.getAllPoi());
                    mMapView.getOverlays().add(poiOverlay);
                    mMapView.refresh();
                } else {
                    //错误号可参考MKEvent中的定义
                    Toast.makeText(HospitalMapActivity.this, "搜索出错啦..", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
                //起点或终点有歧义，需要选择具体的城市列表或地址列表
                if (error == 4) {
                    return;
                }
                if (error != 0 || res == null) {
                    Toast.makeText(HospitalMapActivity.this, "抱歉，未找到结果",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // Same flow as driving apart from searchType 2; step 0's text is shown at once so
                // way_info matches nodeIndex.
                if (routeOverlay != null)
                    mMapView.getOverlays().remove(routeOverlay);
                if (transitOverlay != null)
                    mMapView.getOverlays().remove(transitOverlay);
                searchType = 2;
                routeOverlay = new RouteOverlay(HospitalMapActivity.this, mMapView);
                routeOverlay.setData(res.getPlan(0).getRoute(0));
                mMapView.getOverlays().add(routeOverlay);
                mMapView.refresh();
                //使用zoomToSpan()显示到整个路线图
                mMapView.getController().zoomToSpan(routeOverlay.getLatSpanE6(),
                        routeOverlay.getLonSpanE6());
                //移动到路线起始点
                mMapView.getController().animateTo(res.getStart().pt);
                popo.hidePop();
                // Kept for nodeClick; it is the same route object that was handed to the overlay.
                route = res.getPlan(0).getRoute(0);
                nodeIndex = 0;
                node_detail.setVisibility(View.VISIBLE);
                way_info.setText(route.getStep(nodeIndex).getContent());
            }

            @Override
            public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {

            }

            @Override
            public void onGetPoiDetailSearchResult(int arg0, int arg1) {

            }

            @Override
            public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
                //起点或终点有歧义，需要选择具体的城市列表或地址列表
                if (error == 4) {
                    return;
                }
                if (error != 0 || res == null) {
                    Toast.makeText(HospitalMapActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
                    return;
                }
                // searchType is set before the overlays change, but nothing reads it in between,
                // so the order here does not matter.
                searchType = 0;
                if (routeOverlay != null)
                    mMapView.getOverlays().remove(routeOverlay);
                if (transitOverlay != null)
                    mMapView.getOverlays().remove(transitOverlay);
                routeOverlay = new RouteOverlay(HospitalMapActivity.this, mMapView);
                routeOverlay.setData(res.getPlan(0).getRoute(0));
                mMapView.getOverlays().add(routeOverlay);
                mMapView.refresh();
                //使用zoomToSpan()显示到整个路线图
                mMapView.getController().zoomToSpan(routeOverlay.getLatSpanE6(),
                        routeOverlay.getLonSpanE6());
                //移动到路线起始点
                mMapView.getController().animateTo(res.getStart().pt);
                popo.hidePop();
                route = res.getPlan(0).getRoute(0);
                nodeIndex = 0;
                node_detail.setVisibility(View.VISIBLE);
                way_info.setText(route.getStep(nodeIndex).getContent());
            }

            @Override
            public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {

            }

            @Override
            public void onGetAddrResult(MKAddrInfo arg0, int arg1) {

            }
        });
        //定位初始化
        mLocClient = new LocationClient(this);
        locData = new LocationData();
        // The listener is registered before start() so no fix is missed; locData is created just
        // before it because the listener writes into it.
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);//打开gps
        // bd09ll gives degrees in the map's own coordinate system, so fixes can be scaled by 1E6
        // into GeoPoints without conversion.
        option.setCoorType("bd09ll");     //设置坐标类型


        // Scan span 1000 asks for a fix roughly every second, so startPoint keeps following the
        // device.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
        hospital_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A fresh list on each change keeps marker order and search_hospitals order
                // identical, which OverlayTest.onTap relies on when it indexes by tap position.
                search_hospitals = new ArrayList<Hospital>();
                for (Hospital hospital : hospitals) {
                    // Prefix match on the name; empty text matches every hospital because
                    // startsWith("") is true, so clearing the box restores all markers.
                    if (hospital.getName().startsWith(hospital_search.getText().toString())) {
                        search_hospitals.add(hospital);
                    }
                }

                // itemOverlay is assigned later in onCreate, but text can only change after
                // onCreate returns, so it is set by then.
                itemOverlay.removeAll();
                Drawable mark1 = getResources().getDrawable(R.drawable.ic_marka);
                for (Hospital h : search_hospitals) {
                    GeoPoint p = new GeoPoint(
                            (int) (h.getLat() * 1E6),
                            (int) (h.getLon() * 1E6));
                    OverlayItem item = new OverlayItem(p, h.getName(), h.getName());
                    item.setMarker(mark1);
                    itemOverlay.addItem(item);
                }
                mMapView.refresh();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The popup index is the position of the tapped piece in the bitmap array built in
        // OverlayTest.onTap: 0 is the left part, 1 the middle text, 2 the right part; the middle
        // is ignored.
        popo = new PopupOverlay(mMapView, new PopupClickListener() {
            @Override
            public void onClickedPopup(int index) {
                // Case 0 opens the hospital's home screen with currtHospital's id; case 2 swaps
                // the search box for the route and POI buttons and hides layout_zb.
                switch (index) {
                    case 0:
                        Intent intent = new Intent(HospitalMapActivity.this, HospitalHomeActivity.class);
                        intent.putExtra("hosId", currtHospital.getId());
                        startActivity(intent);
                        break;
                    case 2:
                        search_layout.setVisibility(View.VISIBLE);
                        hospital_search.setVisibility(View.GONE);
                        layout_zb.setVisibility(View.GONE);
                        break;
                }

            }
        });

        // Initial markers are built in hospitals order, matching search_hospitals, which is still
        // the same list here.
        Drawable mark = getResources().getDrawable(R.drawable.ic_marka);
        List<OverlayItem> items = new ArrayList<OverlayItem>();
        for (Hospital hospital : hospitals) {
            GeoPoint p = new GeoPoint(
                    (int) (hospital.getLat() * 1E6),
                    (int) (hospital.getLon() * 1E6));
            OverlayItem item = new OverlayItem(p, hospital.getName(), hospital.getId());
            item.setMarker(mark);
            items.add(item);
        }
        // The overlay is attached to the map before items are added; the refresh after the loop
        // draws them all at once.
        itemOverlay = new OverlayTest(mark, mMapView, popo);
        mMapView.getOverlays().add(itemOverlay);
        //一次性添加标注
        for (OverlayItem overlayItem : items) {
            itemOverlay.addItem(overlayItem);
        }

        mMapView.refresh();
        //显示定位
        myLocationOverlay = new locationOverlay(mMapView);
        myLocationOverlay.setData(locData);
        mMapView.getOverlays().add(myLocationOverlay);
        myLocationOverlay.enableCompass();
        mMapView.refresh();



    }

    //路线的查看
    public void nodeClick(View v) {
        // Driving and walking routes are stepped through route.getStep; transit uses the items of
        // transitOverlay instead.
        if (searchType == 0 || searchType == 2) {
            // With 4 steps, next moves 0→1→2→3 and stops because 3 < 3 fails; previous stops at 0.
            // The -2 start value fails the first test, so clicks do nothing before a route
            // arrives.
            if (nodeIndex < -1 || route == null
                    || nodeIndex >= route.getNumSteps())
                return;
            //上一个节点
            if (btn_left.equals(v) && nodeIndex > 0) {
                //索引减
                nodeIndex--;
                //移动到指定索引的坐标
                mMapView.getController().animateTo(route.getStep(nodeIndex).getPoint());
                //弹出泡泡
                way_info.setText(route.getStep(nodeIndex).getContent());
                // The popup bitmap is read again from assets on every step; an IOException is only
                // printed, and the map has already moved and the text already changed.
                try {
                    way_popo.showPopup(loadPopBitmap(), route.getStep(nodeIndex).getPoint(), 5);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            //下一个节点
            if (btn_right.equals(v) && nodeIndex < route.getNumSteps() - 1) {
                nodeIndex++;
                mMapView.getController().animateTo(route.getStep(nodeIndex).getPoint());
                way_info.setText(route.getStep(nodeIndex).getContent());
                try {
                    way_popo.showPopup(loadPopBitmap(), route.getStep(nodeIndex).getPoint(), 5);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Transit bounds are tighter: with 5 items, next moves 0→1→2→3 and stops at size - 2, and
        // previous stops at 1, so item 4 is never shown and item 0 only before the first move.
        if (searchType == 1) {
            if (nodeIndex < -1 || transitOverlay == null
                    || nodeIndex >= transitOverlay.getAllItem().size())
                return;
            //上一个节点
            if (btn_left.equals(v) && nodeIndex > 1) {
                nodeIndex--;
                //移动到指定索引的坐标
                mMapView.getController().animateTo(transitOverlay.getItem(nodeIndex).getPoint());

                way_info.setText(transitOverlay.getItem(nodeIndex).getTitle());
                try {
                    way_popo.showPopup(loadPopBitmap(), transitOverlay.getItem(nodeIndex).getPoint(), 5);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            //下一个节点
            if (btn_right.equals(v) && nodeIndex < transitOverlay.getAllItem().size() - 2) {
                nodeIndex++;
                mMapView.getController().animateTo(transitOverlay.getItem(nodeIndex).getPoint());
                way_info.setText(transitOverlay.getItem(nodeIndex).getTitle());
                try {
                    way_popo.showPopup(loadPopBitmap(), transitOverlay.getItem(nodeIndex).getPoint(), 5);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The stream is closed in finally whether decoding succeeds or throws; a missing popp.png
     * asset makes open throw IOException, which every caller catches.
     */
    private Bitmap loadPopBitmap() throws IOException {
        InputStream in = getAssets().open("popp.png");
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    @Override
    protected void onDestroy() {
        System.out.println("des");
        //退出时销毁定位
        mMapView.destroy();
        // mLocClient is stopped only if set; location callbacks that still arrive would touch a
        // destroyed map.
        if (mLocClient != null)
            mLocClient.stop();
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        // The MapView must get the activity's pause and resume calls so it stops and restarts its
        // own rendering.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    /**
     * Marker overlay whose tap opens the hospital popup; item order must match search_hospitals,
     * which both the initial build and the text filter keep.
     */
    class OverlayTest extends ItemizedOverlay<OverlayItem> {
        private PopupOverlay pop;

        public OverlayTest(Drawable mark, MapView mapView, PopupOverlay pop) {
            super(mark, mapView);
            this.pop = pop;
        }

        /**
         * Setting endPoint here means a later route search goes to this hospital, and the location
         * listener stops looking up the "orgcode" hospital because endPoint is no longer null.
         */
        protected boolean onTap(int index) {
            endPoint = getItem(index).getPoint();
            //在此处理item点击事件
            View overViewCache = getLayoutInflater().inflate(R.layout.item_route_node, null);
            View popupInfo = overViewCache.findViewById(R.id.popinfo);
            View popupLeft = overViewCache.findViewById(R.id.popleft);
            View popupRight = overViewCache.findViewById(R.id.popright);
            TextView overPopupText = (TextView) overViewCache.findViewById(R.id.textcache);

            // The tap index is looked up in search_hospitals, not hospitals, so after filtering it
            // still names the tapped marker.
            currtHospital = search_hospitals.get(index);
            overPopupText.setText(currtHospital.getName());

            // Left, middle and right views become three bitmaps that the popup shows side by side;
            // their order fixes the indexes handled in onClickedPopup. The popup is drawn 82 above
            // the marker point.
            Bitmap[] bitMaps = {
                    BMapUtil.getBitmapFromView(popupLeft),
                    BMapUtil.getBitmapFromView(popupInfo),
                    BMapUtil.getBitmapFromView(popupRight)
            };
            mMapView.getController().animateTo(getItem(index).getPoint());
            //左中右 合并成一个图片
            pop.showPopup(bitMaps, getItem(index).getPoint(), 82);
            return true;
        }

        /**
         * super.onTap still dispatches item hits to onTap(int); returning false does not report
         * the tap as consumed by this overlay.
         */
        public boolean onTap(GeoPoint pt, MapView mapView) {
            super.onTap(pt, mapView);
            return false;
        }


    }

    /**
     * Own-location overlay whose dispatchTap reports every tap on the location marker as handled
     * and does nothing else.
     */
    public class locationOverlay extends MyLocationOverlay {

        public locationOverlay(MapView mapView) {
            super(mapView);
        }

        @Override
        protected boolean dispatchTap() {
            return true;
        }

    }

    /**
     * Runs on each fix from mLocClient, about once a second; a null fix is ignored and leaves
     * every field as it was.
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null)
                return;

            // locData is the same object given to the location overlay, so setData and refresh
            // only redraw it in place.
            locData.latitude = location.getLatitude();
            locData.longitude = location.getLongitude();

            locData.accuracy = location.getRadius();
            locData.direction = location.getDerect();
            myLocationOverlay.setData(locData);
            mMapView.refresh();
            // startPoint always follows the newest fix, so a route button pressed later starts
            // from where the device is then.
            startPoint = new GeoPoint((int) (location.getLatitude() * 1e6), (int) (location.getLongitude() * 1e6));
            // Only the first fix moves the camera; afterwards the user's panning is left alone.
            if (isFirstLoc) {
                mMapView.getController().animateTo(new GeoPoint(
                        (int) (locData.latitude * 1e6),
                        (int) (locData.longitude * 1e6)));
            }
            isFirstLoc = false;
            // This runs only while no route end is set. Then a hospital whose id equals the
            // "orgcode" extra becomes the route end, so an endPoint set by tapping a marker stays.
            if (endPoint == null) {
                for (Hospital hospital : hospitals) {
                    if (getIntent().getStringExtra("orgcode") != null && getIntent().getStringExtra("orgcode").equals(hospital.getId())) {
                        endPoint = new GeoPoint(
                                (int) (hospital.getLat() * 1E6),
                                (int) (hospital.getLon() * 1E6)
                        );
                        // Runs for each hospital whose id matches, so a duplicate id leaves
                        // endPoint at the last match in list order.
                        btn_bus.setClickable(true);
                    }
                }
            }
        }

        /**
         * Never called by the code shown; it has an empty body.
         */
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * 绑定内容监听器.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        // btn_back closes this screen; btn_app returns to HomeActivity with tab_num 0, and
        // CLEAR_TOP lets an existing home instance on the back stack be reused with the activities
        // above it cleared.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    finish();
                    break;
                // Without a break this case falls through into default, which only breaks, so
                // nothing more happens.
                case R.id.btn_app:
                    Intent intent = new Intent(HospitalMapActivity.this, HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("tab_num", 0);
                    startActivity(intent);
                default:
                    break;
            }
        }
    };

}
