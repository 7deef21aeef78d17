/*
 * Pairs a title with a growable list of templates; getTemplates returns that same list, so any
 * change a caller makes to it also changes this object.
 */
package com.quarera.android.creations.cardprint.assetsloader.model;

import java.util.ArrayList;

public class AssetsCelebration {

	private String mTitle;
	private ArrayList<AssetsTemplate> mTemplates;

	public AssetsCelebration(String title){
		mTitle = title;
		mTemplates = new ArrayList<>();
	}

	public void addTemplate(AssetsTemplate element){
		mTemplates.add(element);
	}

	public ArrayList<AssetsTemplate> getTemplates(){
		return mTemplates;
	}

	public String getTitle() {
		return mTitle;
	}
}
