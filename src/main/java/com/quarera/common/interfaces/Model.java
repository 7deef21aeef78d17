package com.quarera.common.interfaces;

public interface Model {

	public void copy(Model o);

	public String getFullAppId();

	public String getId();

	public boolean isPersisted();

	public void setId(String id);

}
