/*
 * Stand-in for the Tencent search SDK (com.tencent.lbssearch.TencentSearch): no server is asked;
 * geo2address answers on the main thread with the places below, nearest first.
 */
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject.ReverseAddressResult;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject.ReverseAddressResult.Poi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TencentSearch {
	/** title, address, latitude, longitude */
	private static final Object[][] PLACES = {
			{"天安门", "北京市东城区东长安街", 39.9087, 116.3975},
			{"故宫博物院", "北京市东城区景山前街4号", 39.9163, 116.3972},
			{"人民大会堂", "北京市西城区西长安街", 39.9033, 116.3874},
			{"中国国家博物馆", "北京市东城区东长安街16号", 39.9050, 116.4013},
			{"毛主席纪念堂", "北京市东城区前门东大街", 39.9008, 116.3976},
			{"劳动人民文化宫", "北京市东城区天安门东侧", 39.9104, 116.4006},
			{"中山公园", "北京市东城区中华路4号", 39.9100, 116.3920},
			{"前门大街", "北京市东城区前门大街", 39.8993, 116.3977},
			{"景山公园", "北京市西城区景山西街44号", 39.9257, 116.3967},
			{"北海公园", "北京市西城区文津街1号", 39.9254, 116.3892},
			{"王府井大街", "北京市东城区王府井大街", 39.9140, 116.4103},
	};

	private final Handler handler = new Handler(Looper.getMainLooper());

	public TencentSearch(Context context) {
	}

	public void geo2address(Geo2AddressParam param, final HttpResponseListener listener) {
		final Geo2AddressResultObject reply = new Geo2AddressResultObject();
		reply.result = new ReverseAddressResult();
		reply.result.pois = new ArrayList<Poi>();
		// All eleven places are listed however far away the queried point is, while the service
		// returns only places near it.
		for (int i = 0; param.poi && i < PLACES.length; i++) {
			Poi poi = new Poi();
			poi.title = (String) PLACES[i][0];
			poi.address = (String) PLACES[i][1];
			poi._distance = distance(param.loc.lat, param.loc.lng, (Double) PLACES[i][2], (Double) PLACES[i][3]);
			reply.result.pois.add(poi);
		}
		Collections.sort(reply.result.pois, new Comparator<Poi>() {
			public int compare(Poi a, Poi b) {
				return Float.compare(a._distance, b._distance);
			}
		});
		// This always reports success with code 0 on a later main-loop turn and never calls
		// onFailure, which the SDK uses for failed requests.
		handler.post(new Runnable() {
			public void run() {
				listener.onSuccess(0, reply);
			}
		});
	}

	/** Great-circle distance in metres. */
	private static float distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return (float) (6371000 * 2 * Math.asin(Math.sqrt(h)));
	}
}
