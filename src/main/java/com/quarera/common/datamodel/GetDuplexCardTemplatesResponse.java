/*
 * Bundles template categories with a list of default card backs for a response.
 */
package com.quarera.common.datamodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetDuplexCardTemplatesResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	List<CardTemplateCategory> templates;

	/**
	 * Gson uses the JSON key default_card_backs for this field instead of its Java name.
	 */
	@SerializedName("default_card_backs")
	List<CardTemplate> defaultBack;

	public GetDuplexCardTemplatesResponse(List<CardTemplateCategory> templates, List<CardTemplate> defaultBack) {
		super();
		this.templates = templates;
		this.defaultBack = defaultBack;
	}

	public List<CardTemplate> getDefaultBack() {
		return defaultBack;
	}

	public List<CardTemplateCategory> getTemplates() {
		return templates;
	}

}
