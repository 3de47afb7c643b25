/*
 * Holds one home-screen entry with a numeric type and optional payloads: a category, a custom
 * card, a list of master categories and a notification. Gson fills the fields by their JSON keys.
 * The constructor allows building entries directly. The getters return the stored objects
 * unchanged.
 */
package com.bellavia.shaadicardmaker.ui.home.dashboard.model;

import com.bellavia.shaadicardmaker.ui.category.master.model.MasterCategory;
import com.bellavia.shaadicardmaker.ui.cards.customcard.model.CustomCardResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeItem {

	@SerializedName("type")
	int type;

	@SerializedName("category")
	CategoryItem categoryItem;

	@SerializedName("custom_card")
	CustomCardResponse customCardResponse;

	@SerializedName("category_list")
	List<MasterCategory> masterCategoryList;

	HomeNotification homeNotification;

	public HomeItem(int type, CategoryItem categoryItem, CustomCardResponse customCardResponse, List<MasterCategory> masterCategoryList, HomeNotification homeNotification) {
		this.type = type;
		this.categoryItem = categoryItem;
		this.customCardResponse = customCardResponse;
		this.masterCategoryList = masterCategoryList;
		this.homeNotification = homeNotification;
	}

	public CategoryItem getCategoryItem() {
		return categoryItem;
	}

	public CustomCardResponse getCustomCardResponse() {
		return customCardResponse;
	}

	public List<MasterCategory> getMasterCategoryList() {
		return masterCategoryList;
	}

	public int getType() {
		return type;
	}

	@Override
	public String toString() {
		return "HomeItem{" + "type=" + type + ", categoryItem=" + categoryItem + ", customCardResponse=" + customCardResponse + ", masterCategoryList=" + masterCategoryList + ", homeNotification=" + homeNotification + '}';
	}
}
