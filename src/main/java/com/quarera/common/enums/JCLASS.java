package com.quarera.common.enums;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A model class as named in criteria, actions and comments: the Java class, the enum of its
 * fields and the type of its id. The constants below and valueOf give one instance per class. A
 * constant names its class, which is loaded on first use.
 */
public final class JCLASS implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final String MODEL_PACKAGE = "com.quarera.common.datamodel.";

	private static final Map<String, JCLASS> byName = new LinkedHashMap<String, JCLASS>();

	public static final JCLASS User = register(new JCLASS(MODEL_PACKAGE + "User", Long.class));
	public static final JCLASS Photo = register(new JCLASS(MODEL_PACKAGE + "Photo", Long.class));
	public static final JCLASS Album = register(new JCLASS(MODEL_PACKAGE + "Album", Long.class));
	public static final JCLASS PrintOrderMulti = register(new JCLASS(MODEL_PACKAGE + "PrintOrderMulti", String.class));

	private final String className;
	private final Class<?> idClass;
	private transient Class<?> javaClass;
	private transient Class<? extends Enum> fieldClass;
	private transient boolean resolved;

	public JCLASS(Class<?> javaClass, Class<? extends Enum> fieldClass, Class<?> idClass) {
		this.className = javaClass.getName();
		this.idClass = idClass;
		this.javaClass = javaClass;
		this.fieldClass = fieldClass;
		this.resolved = true;
	}

	private JCLASS(String className, Class<?> idClass) {
		this.className = className;
		this.idClass = idClass;
	}

	private static JCLASS register(JCLASS jclass) {
		byName.put(jclass.className, jclass);
		return jclass;
	}

	/**
	 * The JCLASS of a model class. A class without a constant gets one with a String id, kept for
	 * later calls.
	 */
	public static synchronized JCLASS valueOf(Class<?> javaClass) {
		JCLASS jclass = byName.get(javaClass.getName());
		if (jclass == null) {
			jclass = register(new JCLASS(javaClass.getName(), String.class));
		}
		return jclass;
	}

	/** Loads the class and finds its nested FIELD enum, once. */
	@SuppressWarnings("unchecked")
	private synchronized void resolve() {
		if (!resolved) {
			try {
				javaClass = Class.forName(className);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException("no model class " + className, e);
			}
			for (Class<?> inner : javaClass.getDeclaredClasses()) {
				if (inner.isEnum() && "FIELD".equals(inner.getSimpleName())) {
					fieldClass = (Class<? extends Enum>) inner;
				}
			}
			resolved = true;
		}
	}

	public Class<?> getJavaClass() {
		resolve();
		return javaClass;
	}

	public Class<? extends Enum> getFieldClass() {
		resolve();
		return fieldClass;
	}

	public Class<?> getIdClass() {
		return idClass;
	}

	/**
	 * The field constant of that name; throws IllegalArgumentException for an unknown name or a
	 * class without fields.
	 */
	@SuppressWarnings("unchecked")
	public Enum<?> fieldValueOf(String name) {
		Class<? extends Enum> fields = getFieldClass();
		if (fields == null) {
			throw new IllegalArgumentException(className + " has no fields");
		}
		return Enum.valueOf(fields, name);
	}

	/** One instance stands for a class; a deserialized copy becomes the registered one. */
	private Object readResolve() {
		JCLASS registered = byName.get(className);
		return registered != null ? registered : this;
	}

	@Override
	public String toString() {
		return className.substring(className.lastIndexOf('.') + 1);
	}
}
