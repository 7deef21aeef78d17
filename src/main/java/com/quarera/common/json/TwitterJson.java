/*
 * Declares AutoBean views of Twitter JSON for a status and an activity summary, passing the empty
 * factory to Decoder.
 */
package com.quarera.common.json;

import com.google.web.bindery.autobean.shared.AutoBeanFactory;
import com.google.web.bindery.autobean.shared.Splittable;

import java.util.List;

public class TwitterJson extends Decoder<TwitterJson.TwitterJsonFactory> {

	public interface TwitterJsonFactory extends AutoBeanFactory {
	}

	public interface Status {
		/**
		 * The numeric id is read as Double, with id_str as a separate string field.
		 */
		Double getId();
		String getId_str();
	}

	public interface ActivitySummary {
		Splittable getFavoriters_count();
		Splittable getRetweeters_count();
		Splittable getRepliers_count();
		java.util.List<Double> getFavoriters();
		java.util.List<java.lang.Double> getRetweeters();
		java.util.List<Double> getRepliers();
	}




	public TwitterJson(TwitterJsonFactory factory) {
		super(factory);
	}

}
