package com.quarera.common.enums;

import com.quarera.common.datamodel.Album;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.common.datamodel.User;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A model class as named in criteria, actions and comments: the Java class, the enum of its
 * fields and the type of its id. The constants below and valueOf give one instance per class.
 */
public final class JCLASS implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final Map<Class<?>, JCLASS> byClass = new LinkedHashMap<Class<?>, JCLASS>();

	public static final JCLASS User = register(new JCLASS(User.class, User.FIELD.class, Long.class));
	public static final JCLASS Photo = register(new JCLASS(Photo.class, Photo.FIELD.class, Long.class));
	public static final JCLASS Album = register(new JCLASS(Album.class, Album.FIELD.class, Long.class));
	public static final JCLASS PrintOrderMulti = register(new JCLASS(PrintOrderMulti.class, PrintOrderMulti.FIELD.class, String.class));

	private final Class<?> javaClass;
	private final Class<? extends Enum> fieldClass;
	private final Class<?> idClass;

	public JCLASS(Class<?> javaClass, Class<? extends Enum> fieldClass, Class<?> idClass) {
		this.javaClass = javaClass;
		this.fieldClass = fieldClass;
		this.idClass = idClass;
	}

	private static JCLASS register(JCLASS jclass) {
		byClass.put(jclass.javaClass, jclass);
		return jclass;
	}

	/**
	 * The JCLASS of a model class. A class without a constant gets one made from its nested
	 * FIELD enum (if any) and a String id, kept for later calls.
	 */
	@SuppressWarnings("unchecked")
	public static synchronized JCLASS valueOf(Class<?> javaClass) {
		JCLASS jclass = byClass.get(javaClass);
		if (jclass == null) {
			Class<? extends Enum> fieldClass = null;
			for (Class<?> inner : javaClass.getDeclaredClasses()) {
				if (inner.isEnum() && "FIELD".equals(inner.getSimpleName())) {
					fieldClass = (Class<? extends Enum>) inner;
				}
			}
			jclass = register(new JCLASS(javaClass, fieldClass, String.class));
		}
		return jclass;
	}

	public Class<?> getJavaClass() {
		return javaClass;
	}

	public Class<? extends Enum> getFieldClass() {
		return fieldClass;
	}

	public Class<?> getIdClass() {
		return idClass;
	}

	/**
	 * The field constant of that name; throws IllegalArgumentException for an unknown name or
	 * a class without fields.
	 */
	@SuppressWarnings("unchecked")
	public Enum<?> fieldValueOf(String name) {
		if (fieldClass == null) {
			throw new IllegalArgumentException(javaClass.getSimpleName() + " has no fields");
		}
		return Enum.valueOf(fieldClass, name);
	}

	/** One instance stands for a class; a deserialized copy becomes the registered one. */
	private Object readResolve() {
		JCLASS registered = byClass.get(javaClass);
		return registered != null ? registered : this;
	}

	@Override
	public String toString() {
		return javaClass.getSimpleName();
	}
}
