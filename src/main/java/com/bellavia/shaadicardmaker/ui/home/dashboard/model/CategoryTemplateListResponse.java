/*
 * Holds the paged home-screen response: total page count, home list, success flag and message.
 * Gson fills the private fields through their JSON keys.
 */
package com.bellavia.shaadicardmaker.ui.home.dashboard.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class CategoryTemplateListResponse {

	@SerializedName("total_pages")
	private int totalPages;

	@SerializedName("home_list")
	private List<HomeItem> homeList;

	@SerializedName("success")
	private boolean success;

	@SerializedName("message")
	private String message;

	public final List<HomeItem> getHomeList() {
		return homeList;
	}

	public final String getMessage() {
		return message;
	}

	public final int getTotalPages() {
		return totalPages;
	}

	public final boolean isSuccess() {
		return success;
	}

	@Override
	public String toString() {
		// Labels the list "homeItemList" here, while its JSON key is "home_list".
		return "CategoryTemplateListResponse(totalPages=" + totalPages + ", homeItemList=" + homeList + ", isSuccess=" + success + ", message='" + message + "')";
	}
}
