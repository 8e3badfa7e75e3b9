package com.beltarel.dearfull.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A game entry posted by userid (motion/listgame).
 */
@DatabaseTable(tableName = "game")
public class Game implements Serializable {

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
}
