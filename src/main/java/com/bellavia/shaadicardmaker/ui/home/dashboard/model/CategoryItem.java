/*
 * Holds one category as read from JSON: id, name, image, a custom-card flag, and its image and
 * video template lists. Gson maps each snake_case key to its field through @SerializedName. The
 * constructor allows building it directly. The getters expose the lists without copying.
 */
package com.bellavia.shaadicardmaker.ui.home.dashboard.model;

import com.bellavia.shaadicardmaker.ui.model.TemplateDetails;
import com.bellavia.shaadicardmaker.ui.video.templates.model.VideoTemplate;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryItem {

	@SerializedName("id")
	int id;

	@SerializedName("category_name")
	String categoryName;

	@SerializedName("image")
	String image;

	/**
	 * Read from "is_custom_card". The getter drops the "get" prefix and matches the field name.
	 */
	@SerializedName("is_custom_card")
	boolean isCustomCard;

	@SerializedName("template_list")
	List<TemplateDetails> templateList;

	@SerializedName("video_template_list")
	List<VideoTemplate> videoTemplateList;

	/**
	 * Stores each argument as given. The lists are shared with the caller, and any of them may be
	 * null.
	 */
	public CategoryItem(int id, String categoryName, String image, boolean isCustomCard, List<TemplateDetails> templateList, List<VideoTemplate> videoTemplateList) {
		this.id = id;
		this.categoryName = categoryName;
		this.image = image;
		this.isCustomCard = isCustomCard;
		this.templateList = templateList;
		this.videoTemplateList = videoTemplateList;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public int getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public List<TemplateDetails> getTemplateList() {
		return templateList;
	}

	public List<VideoTemplate> getVideoTemplateList() {
		return videoTemplateList;
	}

	public boolean isCustomCard() {
		return isCustomCard;
	}

	@Override
	public String toString() {
		// Prints both template lists in full through their own toString, so the output grows with
		// the number of templates.
		return "CategoryItem{" + "id=" + id + ", categoryName='" + categoryName + '\'' + ", image='" + image + '\'' + ", isCustomCard=" + isCustomCard + ", templateList=" + templateList + ", videoTemplateList=" + videoTemplateList + '}';
	}
}
