package com.beltarel.dearfull.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A task of userid. Times are seconds since the epoch, kept as text.
 */
@DatabaseTable(tableName = "task")
public class Task implements Serializable {

	/**
	 * Local row key. task/add answers with the server's id here; TaskAddActivity moves it to taskid.
	 */
	@DatabaseField(generatedId = true)
	private int id;

	/**
	 * The server's task id.
	 */
	@DatabaseField
	private String taskid;

	/**
	 * The local id sent with task/add.
	 */
	@DatabaseField
	private int localid;

	@DatabaseField
	private String userid;

	@DatabaseField
	private String content;

	@DatabaseField
	private String start;

	@DatabaseField
	private String end;

	@DatabaseField
	private String created;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTaskid() {
		return taskid;
	}

	public void setTaskid(String taskid) {
		this.taskid = taskid;
	}

	public int getLocalid() {
		return localid;
	}

	public void setLocalid(int localid) {
		this.localid = localid;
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

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

}
