/*
 * Holds one page of results: the items, the Criteria that produced them and paging figures (total,
 * page, perPage), plus public cursor, queryType, more and lastModified fields that callers fill in
 * themselves.
 */
package com.quarera.common;

import com.quarera.common.tool.ToolString;

import java.io.Serializable;
import java.util.List;

public class Result<E> implements Serializable {

	private static final long serialVersionUID = -5260610711531655246L;

	public List<E> contentList;

	public Criteria queryCriteria;

	public boolean more = false;

	public long lastModified = 0;

	public int total;

	public int page;

	public int perPage;

	public String queryType;

	public String cursor;

	Result() {
	}

	public Result(Criteria queryCriteria, List<E> contentList) {
		this(contentList);
		this.queryCriteria = queryCriteria;
	}

	/**
	 * With three items this gives total 3, page 0 and perPage 3. A null list throws
	 * NullPointerException here.
	 */
	public Result(List<E> contentList) {
		this(contentList, contentList.size(), 0, contentList.size());
	}

	public Result(List<E> contentList, int total, int page, int perPage) {
		super();
		this.contentList = contentList;
		this.total = total;
		this.page = page;
		this.perPage = perPage;
	}

	/**
	 * With a list of two photos this reads "Result<Photo>:2:" followed by the criteria, which
	 * prints as "null" when unset. The type is taken from the first item only.
	 */
	public String toString() {
		if (null != contentList){
			return "Result<" + ((contentList.size() > 0) ? ToolString.toSimpleName(contentList.get(0).getClass()) : "") + ">:" + contentList.size() + ":" + queryCriteria;
		}
		return "Result null";
	}

}
