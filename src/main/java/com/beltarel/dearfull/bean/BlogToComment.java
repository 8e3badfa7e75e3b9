package com.beltarel.dearfull.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Link row pairing a blogid with a commentid.
 */
@DatabaseTable(tableName = "blogcomment")
public class BlogToComment implements Serializable {

	/**
	 * Assigned by ORMLite on insert. It stays 0 until the row is saved.
	 */
	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField
	private String blogid;

	@DatabaseField
	private String commentid;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getBlogid() {
		return blogid;
	}

	public void setBlogid(String blogid) {
		this.blogid = blogid;
	}

	public String getCommentid() {
		return commentid;
	}

	public void setCommentid(String commentid) {
		this.commentid = commentid;
	}

}
