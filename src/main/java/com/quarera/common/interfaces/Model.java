package com.quarera.common.interfaces;

import java.util.Collections;
import java.util.List;

public interface Model {

	public void copy(Model o);

	public String getFullAppId();

	public String getId();

	public boolean isPersisted();

	public void setId(String id);

	/**
	 * Every id the model is known by; by default its id alone (none when it has no id).
	 */
	default List<String> getIds() {
		return getId() == null ? Collections.<String>emptyList() : Collections.singletonList(getId());
	}

	/**
	 * Whether the model was changed since it was read; by default never.
	 */
	default boolean isUpdated() {
		return false;
	}

	/**
	 * The value of one of the model's fields; by default the model exposes none (null).
	 */
	default <T> T getField(Enum<?> field) {
		return null;
	}

	/**
	 * Whether the model only lives on the client and is never stored; by default not.
	 */
	default boolean isTemporary() {
		return false;
	}

}
