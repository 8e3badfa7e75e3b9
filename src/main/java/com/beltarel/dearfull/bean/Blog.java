package com.beltarel.dearfull.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * A blog post of userid as user/byfollowsblog sends it, with its photos under "photo".
 */
@DatabaseTable(tableName = "blog")
public class Blog implements Serializable {

	/**
	 * Assigned by ORMLite on insert. It stays 0 until the row is saved.
	 */
	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField
	private String userid;

	@DatabaseField
	private String content;

	/**
	 * Seconds since the epoch, kept as text.
	 */
	@DatabaseField
	private String created;

	/**
	 * Not persisted; BlogToPhoto links stored photos.
	 */
	private List<Photo> photo;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public List<Photo> getPhoto() {
		return photo;
	}

	public void setPhoto(List<Photo> photo) {
		this.photo = photo;
	}

}
