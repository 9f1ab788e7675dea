/*
 * Turns a nearby-places JSON response into NearbyLocation objects. getNearbyLocation first cuts
 * the place array out of the raw text with getAddrList, then lets Gson fill each object's fields
 * by matching JSON keys to the private field names. The public getters and setters give plain
 * access to the parsed values.
 */
package com.privoro.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class NearbyLocation {
	private String addr;
	private String catalog;
	private String dist;
	private String dtype;
	private String name;
	private String pointx;
	private String pointy;
	private String uid;

	/**
	 * Gson can use this empty constructor when it builds each object before filling its fields.
	 */
	public NearbyLocation() {

	}

	public NearbyLocation(String addr, String catalog, String dist,
			String dtype, String name, String pointx, String pointy, String uid) {
		this.addr = addr;
		this.catalog = catalog;
		this.dist = dist;
		this.dtype = dtype;
		this.name = name;
		this.pointx = pointx;
		this.pointy = pointy;
		this.uid = uid;

	}

	// Cuts the JSON array that follows the "poilist" key out of the response; a response without
	// the key has no places
	private static String getAddrList(String s) {
		if (s.indexOf("\"poilist\"") < 0)
			return "[]";
		String s2 = s.substring(s.indexOf("\"poilist\""));
		// The cut runs from the first "[" after the key to the first "]" after it, so
		// {"poilist":[{"name":"A"}]} yields [{"name":"A"}].
		return s2.substring(s2.indexOf("["), s2.indexOf("]") + 1);
	}

	/**
	 * The result must not be null, because getAddrList calls indexOf on it. A response without the
	 * key gives "[]" and so an empty list. The anonymous TypeToken keeps the generic element type,
	 * so Gson builds NearbyLocation objects rather than maps.
	 */
	public static List<NearbyLocation> getNearbyLocation(String result) {
		String addrList = NearbyLocation.getAddrList(result);
		return new Gson().fromJson(addrList,
				new TypeToken<List<NearbyLocation>>() {
				}.getType());
	}

	public String getAddr() {
		return addr;
	}

	public String getCatalog() {
		return catalog;
	}

	public String getDist() {
		return dist;
	}

	public String getDtype() {
		return dtype;
	}

	public String getName() {
		return name;
	}

	public String getPointx() {
		return pointx;
	}

	public String getPointy() {
		return pointy;
	}

	public String getUid() {
		return uid;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}

	public void setDist(String dist) {
		this.dist = dist;
	}

	public void setDtype(String dtype) {
		this.dtype = dtype;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPointx(String pointx) {
		this.pointx = pointx;
	}

	public void setPointy(String pointy) {
		this.pointy = pointy;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
