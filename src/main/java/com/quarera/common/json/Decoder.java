/*
 * Converts between JSON text and AutoBean interface objects built by the factory given at
 * construction, which subclasses fix through the type parameter. Typed decoding can start from raw
 * text or from a Splittable first parsed with decode(String). Both typed paths log a failure and
 * rethrow it unchecked. The static helpers read numeric or string JSON values loosely.
 */
package com.quarera.common.json;

import com.google.web.bindery.autobean.shared.AutoBean;
import com.google.web.bindery.autobean.shared.AutoBeanCodex;
import com.google.web.bindery.autobean.shared.AutoBeanFactory;
import com.google.web.bindery.autobean.shared.AutoBeanUtils;
import com.google.web.bindery.autobean.shared.Splittable;
import com.google.web.bindery.autobean.shared.impl.StringQuoter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * JSON decoder and encoder 
 * 
 *
 */
public abstract class Decoder<E extends AutoBeanFactory> {
	
	private static final Logger LOG = LoggerFactory.getLogger(Decoder.class);
	protected final E factory;

	protected Decoder(E factory) {
		this.factory = factory;
	}
	
	public E getFactory() {
		return factory;
	}
	
	/**
	 * Any decoding failure is logged with the offending JSON and rethrown wrapped in a
	 * RuntimeException, so callers never have to handle a checked exception.
	 */
	public <T> T decode(String json, Class<T> objectClass) {		
		try {
			AutoBean<T> bean = AutoBeanCodex.decode(factory, objectClass, json);
			return bean.as();
		}
		catch(Exception e) {
			LOG.error(e.getClass().getSimpleName() + " : " + e.getMessage() + ", parse error on : " + json);
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
	public Splittable decode(String json) {
		return StringQuoter.split(json);
	}
	
	public <T> T decode(Splittable splittable, Class<T> objectClass) {		
		try {
			AutoBean<T> bean = AutoBeanCodex.decode(factory, objectClass, splittable);
			return bean.as();
		}
		catch(Exception e) {
			LOG.error(e.getClass().getSimpleName() + " : " + e.getMessage() + ", parse error on : " + splittable);
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	public <T> String encode(T object) {
		AutoBean<T> bean = AutoBeanUtils.getAutoBean(object);
		return AutoBeanCodex.encode(bean).getPayload();
	}

	public <T> String encode(AutoBean<T> bean) {
		return AutoBeanCodex.encode(bean).getPayload();
	}
	
	/**
	 * Accepts either a number or a numeric string: a number such as 3.7 is truncated to 3, while
	 * the string "3.7" makes Integer.valueOf throw NumberFormatException.
	 */
	public static int toInt(Splittable spl) {
		return spl.isNumber() ? (int)spl.asNumber() : Integer.valueOf(spl.asString());
	}
	
	public static long toLong(Splittable spl) {
		return spl.isNumber() ? (long)spl.asNumber() : Long.valueOf(spl.asString());
	}	
	
	public static String toString(Splittable spl) {
		return spl.isNumber() ? Long.valueOf((long)spl.asNumber()).toString() : spl.isString() ? spl.asString() : spl.toString();
	}	
}
