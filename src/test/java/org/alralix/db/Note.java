/*
 * Annotated entity that the db tests map to table "note". Each field's annotation picks its column
 * type, and field order gives column order.
 */
package org.alralix.db;

import java.io.Serializable;

import org.alralix.annomation.ColumnBinary;
import org.alralix.annomation.ColumnFloat;
import org.alralix.annomation.ColumnInt;
import org.alralix.annomation.ColumnPrimaryKey;
import org.alralix.annomation.ColumnString;
import org.alralix.annomation.ColumnText;
import org.alralix.annomation.Table;

/** The annotated example entity of the org.alralix.db tests. */
@SuppressWarnings("serial")
@Table(TableName = "note")
public class Note implements Serializable {
	/**
	 * Assigned by the database on insert; the constructor leaves it at 0.
	 */
	@ColumnPrimaryKey
	@ColumnInt
	private int id;
	@ColumnString(length = 20)
	private String title;
	@ColumnText
	private String body;
	@ColumnFloat
	private float score;
	/**
	 * Package-private, so tests set and read it directly.
	 */
	@ColumnBinary
	byte[] data;

	public Note() {
	}

	Note(String title, String body, float score) {
		this.title = title;
		this.body = body;
		this.score = score;
	}

	int getId() {
		return id;
	}

	String getTitle() {
		return title;
	}

	String getBody() {
		return body;
	}

	float getScore() {
		return score;
	}

	void setTitle(String title) {
		this.title = title;
	}
}
