package com.quarera.common;

import com.quarera.common.enums.JCLASS;
import com.quarera.common.tool.ToolString;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Criteria implements Serializable {

	public static enum OPERATOR {
		EQUAL, NOT_EQUAL, CONTAIN, CONTAIN_ALL, CONTAIN_SOME, LESS, GREATER, IN, BETWEEN
	}

	private static final long serialVersionUID = 8181607422704309080L;

	private String cursor;

	private Map<Enum<?>, Serializable> fields = new HashMap<Enum<?>, Serializable>();

	private String id = null;

	private JCLASS objectClass;

	private Map<Enum<?>, OPERATOR> operators = new HashMap<Enum<?>, OPERATOR>();

	private int page = 0;

	private int perPage = 100;

	private boolean persistable = true;

	private String queryType;

	private boolean refresh = false;

	private int version = 0;

	/**
	 * The field initializer has already set id to null, so this check always passes and every
	 * Criteria built through here gets a freshly generated id.
	 */
	private Criteria() {
		if (null == id) {
			id = UUID.uuid(10);
		}
	}

	/**
	 * The copy keeps the source id, objectClass and every field with its operator. Page, perPage,
	 * version, refresh, persistable, cursor and queryType are not copied and start at their
	 * defaults.
	 */
	public Object clone() {
		Criteria crit = new Criteria(getId());
		crit.objectClass = this.objectClass;
		for (Enum<?> field : fields.keySet()) {
			crit.put(field, operators.get(field), fields.get(field));
		}
		return crit;
	}

	/**
	 * Both sides must share objectClass and hold the same keys with equal values and operators, as
	 * hashCode reads them; a shared id is not enough, since a clone keeps it while its fields change.
	 */
	public boolean equals(Object obj) {
		if (null != obj && obj instanceof Criteria) {
			Criteria other = (Criteria) obj;
			if (objectClass != other.objectClass) {
				return false;
			}
			if (this == other) {
				return true;
			}
			if (other.fields.size() != fields.size()) {
				return false;
			}
			for (Enum<?> field : other.fields.keySet()) {
				Serializable otherValue = other.fields.get(field);
				boolean sameValue = (null == otherValue) ? (null == fields.get(field)) : otherValue.equals(fields.get(field));
				if (!(sameValue && other.operators.get(field).equals(operators.get(field)))) {
					return false;
				}
			}
			return true;
		} else {
			return false;
		}
	}

	public <T> T get(Enum<?> key) {
		return (T) fields.get(key);
	}

	public String getId() {
		return id;
	}

	public int getPage() {
		return page;
	}

	public int getVersion() {
		return version;
	}

	/**
	 * Per-field terms are summed, so the result does not depend on map iteration order. The id
	 * hash is used only when the sum is zero, for example with no fields and a null objectClass.
	 */
	public int hashCode() {
		int hashCode = 0;

		hashCode += (null != this.objectClass) ? objectClass.hashCode() : 0;

		for (Enum<?> field : fields.keySet()) {
			Serializable value = fields.get(field);
			hashCode += field.hashCode() + ((null != value) ? value.hashCode() : 0) + operators.get(field).hashCode();
		}

		if (0 == hashCode) {
			hashCode += getId().hashCode();
		}
		return hashCode;
	}

	/**
	 * A key put without an operator is stored with EQUAL.
	 */
	public <T> void put(Enum<?> key, T value) {
		this.put(key, OPERATOR.EQUAL, value);
	}

	/**
	 * The value must be Serializable or the cast throws ClassCastException. Putting an existing
	 * key replaces both its value and its operator.
	 */
	public <T> void put(Enum<?> key, OPERATOR op, T value) {
		fields.put(key, (Serializable) value);
		operators.put(key, op);
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setPersistable(boolean persistable) {
		this.persistable = persistable;
	}

	public void setRefresh(boolean refresh) {
		this.refresh = refresh;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String toString() {
		List<String> entries = new ArrayList<String>();
		for (Enum<?> field : fields.keySet()) {
			entries.add(field + " " + operators.get(field) + " " + fields.get(field));
		}
		return objectClass + " : refresh:" + this.refresh + " : " + ToolString.join(entries, ", ");
	}

	/**
	 * Keys are prefixed with their enum class name and the entries are sorted, so the same content
	 * always yields the same text. Refresh is left out.
	 */
	public String toStringKeys() {
		List<String> entries = new ArrayList<String>();
		for (Enum<?> field : fields.keySet()) {
			entries.add(field.getClass().getName() + "." + field + " " + operators.get(field) + " " + fields.get(field));
		}
		Collections.sort(entries);
		return objectClass + " : " + ToolString.join(entries, ", ");
	}

	public Criteria(JCLASS objectClass) {
		this();
		this.objectClass = objectClass;
	}

	public Criteria(Class<?> objectClass) {
		this(JCLASS.valueOf(objectClass));
	}

	public String getCursor() {
		return cursor;
	}

	public int getPerPage() {
		return perPage;
	}

	public boolean isPersistable() {
		return persistable;
	}

	public boolean isRefresh() {
		return refresh;
	}

	/**
	 * Whether the model meets every EQUAL field of this criteria that it has a getter for (getX or
	 * isX); values are compared as text, so an enum matches its name. Fields of other operators,
	 * fields the model has no getter for and fields the model leaves null (services fill no
	 * appUserId on their albums: it names the account they were fetched with) are not checked.
	 */
	public boolean isValid(Object model) {
		for (Enum<?> field : fields.keySet()) {
			if (operators.get(field) != OPERATOR.EQUAL) {
				continue;
			}
			String name = field.name();
			String capitalized = Character.toUpperCase(name.charAt(0)) + name.substring(1);
			java.lang.reflect.Method getter = null;
			for (String prefix : new String[] { "get", "is" }) {
				try {
					getter = model.getClass().getMethod(prefix + capitalized);
					break;
				} catch (NoSuchMethodException e) {
					// try the next form
				}
			}
			if (getter == null) {
				continue;
			}
			Object actual;
			try {
				actual = getter.invoke(model);
			} catch (Exception e) {
				throw new IllegalStateException("cannot read " + name + " of " + model, e);
			}
			Serializable expected = fields.get(field);
			if (actual != null && (expected == null || !expected.toString().equals(actual.toString()))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * This constructor skips the no-arg one, so no new id is generated and clone keeps the source
	 * id.
	 */
	private Criteria(String id) {
		this.id = id;
	}

}
