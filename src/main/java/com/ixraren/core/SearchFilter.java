/*
 * Holds search filter fields and converts them to and from a comma-separated "key:value" string.
 * toFilterString writes each non-empty field in a fixed order. parse splits the input on commas
 * and assigns each piece by its prefix.
 */
package com.ixraren.core;

import android.text.TextUtils;
import android.util.Log;

public class SearchFilter {
	private static final String TAG = "h";

	private String title;

	private String subtitle;

	private String order;

	private String area;

	private String catelog;

	private String year;

	public SearchFilter(String area, String catelog, String order, String subtitle, String title, String year) {
		super();
		this.area = area;
		this.catelog = catelog;
		this.order = order;
		this.subtitle = subtitle;
		this.title = title;
		this.year = year;
	}

	public SearchFilter() {
		super();
	}
	
	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getCatelog() {
		return catelog;
	}

	public void setCatelog(String catelog) {
		this.catelog = catelog;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	/**
	 * Null or empty fields are left out. Example: title "A" and year "2000" give
	 * "title:A,year:2000". If title is empty the result starts with a comma, as in ",order:hot".
	 */
	public String toFilterString() {
		StringBuilder builder = new StringBuilder();
		if (!TextUtils.isEmpty(title)) {
			builder.append("title:" + title);
		}
		if (!TextUtils.isEmpty(subtitle)) {
			builder.append(",subtitle:" + subtitle);
		}
		if (!TextUtils.isEmpty(order)) {
			builder.append(",order:" + order);
		}
		if (!TextUtils.isEmpty(area)) {
			builder.append(",area:" + area);
		}
		if (!TextUtils.isEmpty(catelog)) {
			builder.append(",catelog:" + catelog);
		}
		if (!TextUtils.isEmpty(year)) {
			builder.append(",year:" + year);
		}
		return builder.toString();
	}
	
	/**
	 * Returns null for null input. Unknown pieces are ignored, and fields absent from the string
	 * stay null. A value that contains a comma is cut at the comma, and a later duplicate key
	 * overwrites an earlier one.
	 */
	public static SearchFilter parse(String param) {
		if (null == param) {
			Log.e(TAG, "parse err: param == null!");
			return null;
		}
		SearchFilter filter = new SearchFilter();
		
		String[] rcvArr = param.split(",");
		for (String temp : rcvArr) {
			// Each prefix is checked on its own; "subtitle:" does not start with "title:", so the
			// two keys never collide.
			if (temp.startsWith("title:"))
				filter.setTitle(temp.substring("title:".length()));
			if (temp.startsWith("subtitle:"))
				filter.setSubtitle(temp.substring("subtitle:".length()));
			if (temp.startsWith("order:"))
				filter.setOrder(temp.substring("order:".length()));
			if (temp.startsWith("area:"))
				filter.setArea(temp.substring("area:".length()));
			if (temp.startsWith("catelog:"))
				filter.setCatelog(temp.substring("catelog:".length()));
			if (temp.startsWith("year:"))
				filter.setYear(temp.substring("year:".length()));
		}
		return filter;
	}
}
