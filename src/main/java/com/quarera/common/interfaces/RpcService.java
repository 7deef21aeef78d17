package com.quarera.common.interfaces;

import com.quarera.common.datamodel.AndroidDevice;

import java.util.Map;

public interface RpcService {

	public String echo(String input);

	public Map<String, Double> getABFeatures();

	public String persistImage(String imageAsString);

	public void registerDevice2(AndroidDevice device);

	public void reportAdjustTracking(Map<String, String> myMap);

}
