/*
 * Records one change (add, modify, remove or cancel) made to data, with an optional actor,
 * description, payload object and timestamp. Each change target is kept as one entry across three
 * lists (classes, fields, ids) that share an index: add appends to all three, and getCLASS,
 * getField(int), getId(int) and the class lookups read them back by position. The numeric id is
 * separate from those entries and exists only once setId has been called. clone builds an empty
 * instance through the protected constructor and fills it with copy.
 */
package com.quarera.common.datamodel;

import com.quarera.common.enums.APP;
import com.quarera.common.enums.JCLASS;
import com.quarera.common.interfaces.Model;
import com.quarera.common.tool.ToolString;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Action implements Serializable, Model {

	private static final long serialVersionUID = -2304278654735508781L;
	/**
	 * Own id of the record, distinct from the target ids list; null until setId is called.
	 */
	private Long id;
	private Long timestamp;
	private List<JCLASS> classes;
	private List<String> fields;
	/**
	 * Kept the same length as classes and fields so that one index refers to one target.
	 */
	private List<String> ids;
	private Serializable objects;

	private TYPE type;

	private String actorId;
	private String description;

	public enum TYPE {
		ADD, MODIFY, REMOVE, CANCEL
	}
	
	
	public enum FIELD {
		
	}
	
	/**
	 * Leaves the lists null, so isUpdated reports false until copy fills them.
	 */
	protected Action() {
		
	}

	public Action(String actorId,TYPE type, Object object, Class<?> CLASS, Enum<?> field, String id) {
		this(type, object, CLASS, field, id);
		this.actorId = actorId;
	}

	public Action(TYPE type, Object object, Class<?> CLASS, Enum<?> field, String id) {
		this.type = type;
		// Throws ClassCastException if the object is not Serializable.
		this.objects = (Serializable) object;
		fields = new ArrayList<String>();
		classes = new ArrayList<JCLASS>();
		ids = new ArrayList<String>();
		
		add(CLASS, field, id);
		
		// The timestamp is taken after the first target is added and can be replaced by
		// setTimestamp.
		timestamp = System.currentTimeMillis();
	}
	
	public Action(TYPE type, Object object, Class<?> CLASS, Enum<?> field, String id,String description) {
		this(type, object, CLASS, field, id);
		
		setDescription(description);
	}
	
	public TYPE getType() {
		return type;
	}

	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}
	
	public Long getTimestamp() {
		return timestamp;
	}

	public <T> T getObject() {
		return (T) objects;
	}

	public void setActorId(String actorId) {
		this.actorId = actorId;
	}
	
	public String getActorId() {
		return actorId;
	}

	/**
	 * Appends one target to all three parallel lists; field.toString() is stored rather than the
	 * enum, so getField(int) must turn it back through the matching class.
	 */
	public void add(Class<?> CLASS, Enum<?> field, String id) {
		classes.add(JCLASS.valueOf(CLASS));
		fields.add(field.toString());
		
		ids.add(id);
	}

	@Override
	public String getId() {
		return id != null ? id.toString() : null;
	}
	
	@Override
	public void setId(String id) {
		// The id must be numeric text: "42" becomes 42L, while non-numeric text throws
		// NumberFormatException.
		this.id = Long.valueOf(id);
	}
	
	public Class<?> getCLASS(int i) {
		return classes.size() > i ? classes.get(i).getJavaClass() : null;
	}

	public Enum<?> getField(int i) {
		Enum field = null;
		if(fields.size()>i) {
			String key = fields.get(i);
			// Uses the class at the same index to turn the stored field name back into an enum.
			field = classes.get(i).fieldValueOf(key);
		}
		return field;
	}

	public boolean containsField(Enum<?> field) {
		return fields.contains(field.toString());
	}

	@Override
	public String toString() {
		return type + "-" + classes + "-" + ids + "-" + fields + "-by:"+actorId+"-" + objects;
	}

	public String toString2() {
		return type + "-" + classes + "-" + ids + "-" + fields + "-by:"+actorId;
	}
	
	public int size() {
		return fields.size();
	}

	public Boolean containClass(Class<?> CLASS) {
		return classes.contains(JCLASS.valueOf(CLASS));
	}

	public String getClassId(Class<?> CLASS) {
		// Returns the id of the first entry for this class, even when the class was added more
		// than once.
		return classes.contains(JCLASS.valueOf(CLASS)) ? ids.get(classes.indexOf(JCLASS.valueOf(CLASS))) : null;
	}

	public void setClassId(Class<?> CLASS, String id) {
		if (classes.contains(JCLASS.valueOf(CLASS))) {
			int classIndex = classes.indexOf(JCLASS.valueOf(CLASS));
			ids.set(classIndex, id);
		}
	}

	@Override
	public List<String> getIds() {
		// Wraps this record's own id, not the target ids list.
		return getId() == null ? Arrays.asList() : Arrays.asList(getId());		
	}

	public String getId(int i) {
		return i < ids.size() ? ids.get(i) : null;
	}

	@Override
	public boolean isUpdated() {
		return classes != null ;
	}

	@Override
	public void copy(Model model) {
		// The id and description are not copied, so a clone has neither.
		Action action = (Action) model;
		this.actorId = action.actorId;
		this.classes = action.classes == null ? null : new ArrayList(action.classes);
		this.fields = action.fields == null ? null : new ArrayList(action.fields);
		this.ids = action.ids == null ? null : new ArrayList(action.ids);

		if (action.objects instanceof List) {
			// A list payload is copied into a new list; any other payload is shared with the
			// source.
			this.objects = new ArrayList((List) action.objects);
		} else {
			this.objects = action.objects;
		}

		this.timestamp = action.timestamp;

		this.type = action.type;
	}

	public Action clone() {
		Action action = new Action();
		action.copy(this);
		return action;
	}
	
	public boolean isPersisted() {
		return id != null;
	}

	public void setObject(Object objects) {
		this.objects = (Serializable) objects;
	}

	@Override
	public <T> T getField(Enum<?> field) {
		System.out.println("Action unmapped field : " + field);
		return null;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public boolean isTemporary() {
		return false;
	}

	@Override
	public String getFullAppId() {
		// The id must be set first, because id.toString() is called on it directly.
		return ToolString.getFullAppId(APP.QUARERA,id.toString());
	}
}
