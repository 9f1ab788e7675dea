/*
 * Lets the user pick a place near their position. The first location fix centres the map and
 * starts a reverse-geocode search that asks for POIs. The search callback stores the POI list and
 * posts message 1 to LocationHandler, which works on the list through the handler. Map touches
 * also pass through a GestureDetector driven by MapFlingListener. PoiAdapter draws the list and
 * marks one selected row, and it holds whatever list setData gives it. Location updates are
 * requested in onCreate and removed either on the first fix or in onDestroy, whichever comes
 * first.
 */
package com.privoro.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject.ReverseAddressResult.Poi;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.mapsdk.raster.map.MapView;
import com.tencent.mapsdk.raster.model.LatLng;
import com.privoro.R;
import com.privoro.common.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择报料位置：地图以当前位置为中心，列表显示中心附近的地点，拖动地图后重新搜索
 */
public class LocationActivity extends BaseActivity implements TencentLocationListener,
		HttpResponseListener, View.OnTouchListener {
	View loadingLayout;// 加载提示
	ListView nearbyList;// 附近地点列表
	PoiAdapter adapter;
	/**
	 * Each successful search replaces this list as a whole, so it holds only the latest results.
	 * It starts empty rather than null.
	 */
	List<Poi> searchResults = new ArrayList<Poi>();
	List<Poi> moreResults;
	String keyword;// 选中的地点名
	/**
	 * Becomes true when the first fix starts the first search.
	 */
	boolean autoRefresh = false;
	/**
	 * Messages posted from the search callback are handled by LocationHandler, which is given this
	 * activity.
	 */
	Handler handler = new LocationHandler(this);
	MapView map;
	/**
	 * These are set from the location fix, and searchNearbyPlaces reads them, so they must hold
	 * the centre before a search is started.
	 */
	double latitude, longitude;// 地图中心的纬度,经度

	private TencentLocationManager locationManager;
	private TencentSearch tencentSearch;
	private GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location);
		View.OnClickListener clickListener = new LocationClickListener(this);
		findViewById(R.id.btn_confirm).setOnClickListener(clickListener);
		findViewById(R.id.btn_cancel).setOnClickListener(clickListener);
		loadingLayout = findViewById(R.id.ll_location_loading);
		nearbyList = (ListView) findViewById(R.id.lv_location_nearby);
		adapter = new PoiAdapter(this);
		nearbyList.setAdapter(adapter);
		nearbyList.setOnItemClickListener(new LocationItemClickListener(this));

		MapView mapView = (MapView) findViewById(R.id.mv_location);
		map = mapView.getMap();
		gestureDetector = new GestureDetector(this, new MapFlingListener(this));
		mapView.setOnTouchListener(this);

		tencentSearch = new TencentSearch(this);
		locationManager = TencentLocationManager.getInstance(this);
		// Updates keep arriving until onLocationChanged or onDestroy removes this listener.
		locationManager.requestLocationUpdates(TencentLocationRequest.create(), this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This also covers leaving before any fix arrived, when onLocationChanged has not yet
		// removed the listener.
		locationManager.removeUpdates(this);
	}

	/**
	 * 只取一次定位：地图移到当前位置并搜索附近地点
	 */
	@Override
	public void onLocationChanged(TencentLocation location, int error, String reason) {
		// Removing the listener first means later fixes from this manager never move the map
		// again, for example after the user has dragged it.
		locationManager.removeUpdates(this);
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		map.setCenter(new LatLng(latitude, longitude));
		autoRefresh = true;
		searchNearbyPlaces();
	}

	@Override
	public void onStatusUpdate(String name, int status, String desc) {
	}

	/**
	 * 反查 latitude/longitude 附近的地点，结果交给 LocationHandler（what = 1）
	 */
	final void searchNearbyPlaces() {
		// The float casts round each coordinate to about seven significant digits, so 116.397128
		// becomes roughly 116.39713.
		Location location = new Location();
		location.lat = (float) latitude;
		location.lng = (float) longitude;
		// get_poi(true) asks for nearby POIs along with the address. This activity is the
		// listener, so onSuccess or onFailure receives the answer.
		tencentSearch.geo2address(new Geo2AddressParam().location(location).get_poi(true), this);
	}

	@Override
	public void onSuccess(int statusCode, BaseObject object) {
		// Casts the response to the reverse-address type requested in searchNearbyPlaces. The list
		// is handed on through the handler and is not shown here.
		searchResults = ((Geo2AddressResultObject) object).result.pois;
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onFailure(int statusCode, String responseString, Throwable throwable) {
		// A failed search leaves the previous results and the list as they were.
		AppUtils.showToast(this, getString(R.string.get_loc_error));
	}

	/**
	 * 地图的触摸交给手势检测（MapFlingListener），地图本身照常拖动
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every touch event reaches the detector before the map sees it.
		gestureDetector.onTouchEvent(event);
		return false;
	}

	/**
	 * 附近地点列表，选中的一行显示标记
	 */
	static class PoiAdapter extends BaseAdapter {
		private final Context context;
		private List<Poi> data = new ArrayList<Poi>();
		/**
		 * The value -1 means that no row shows the marker.
		 */
		private int selectedIndex = -1;

		PoiAdapter(Context context) {
			this.context = context;
		}

		/**
		 * Keeps the caller's list by reference and does not call notifyDataSetChanged, so the
		 * caller has to do that.
		 */
		void setData(List<Poi> data) {
			this.data = data;
		}

		void setSelectedIndex(int index) {
			selectedIndex = index;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_location, parent, false);
			}
			Poi poi = data.get(position);
			((TextView) convertView.findViewById(R.id.tv_location_title)).setText(poi.title);
			((TextView) convertView.findViewById(R.id.tv_location_address)).setText(poi.address);
			// Both states are set on every bind, so a recycled row never keeps an old marker.
			// INVISIBLE keeps the icon's space, so rows do not shift when the selection changes.
			convertView.findViewById(R.id.iv_location_selected)
					.setVisibility(position == selectedIndex ? View.VISIBLE : View.INVISIBLE);
			return convertView;
		}
	}
}
