/*
 * ORMLite row of table sickinfo with a generated id, an int buweiid and text columns, including
 * the guake and sick_name shown by SickAdapter. Sortletter is not a column; it is set in memory
 * and read by SickInfoPinyinComparator.
 */
package com.beltarel.dearfull.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "sickinfo")
public class SickInfo implements Serializable{


	/**
	 * 内部ID
	 */
	@DatabaseField(generatedId = true)
	private int id;              
	
	/**
	 * Not annotated, so ORMLite does not store it and loaded rows have it null; it must be set
	 * before sorting, because the comparator calls equals on it.
	 */
	private String Sortletter;
	
	/**
	 * An int here, while SickPart stores buweiid as a String, so matching the two needs a
	 * conversion.
	 */
	@DatabaseField
	private int buweiid;
	
	/**
	 * Shown in the guake view of each SickAdapter row.
	 */
	@DatabaseField
	private String guake;
	
	@DatabaseField
	private String bingyin;
	
	@DatabaseField
	private String jiancha;
	
	@DatabaseField
	private String bingfazheng;

	@DatabaseField
	private String jianbie;
	
	@DatabaseField
	private String yingfa;
	
	@DatabaseField
	private String zhiliao;
	
	@DatabaseField
	private String shoufei;
	
	@DatabaseField
	private String yufang;
	
	@DatabaseField
	private String yinshi;
	
	@DatabaseField
	private String haofa;
	
	@DatabaseField
	private String zhengzhuang;
	
	@DatabaseField
	private String chuanran;
	
	@DatabaseField
	private String bili;
	
	@DatabaseField
	private String zhiyulv;
	
	/**
	 * Shown in the sickname view of each SickAdapter row.
	 */
	@DatabaseField
	private String sick_name;
	
	@DatabaseField
	private String gaishu;

	public String getSortletter() {
		return Sortletter;
	}

	public void setSortletter(String sortletter) {
		Sortletter = sortletter;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSick_name() {
		return sick_name;
	}

	public void setSick_name(String sick_name) {
		this.sick_name = sick_name;
	}

	public String getGaishu() {
		return gaishu;
	}

	public void setGaishu(String gaishu) {
		this.gaishu = gaishu;
	}

	public String getBingyin() {
		return bingyin;
	}

	public void setBingyin(String bingyin) {
		this.bingyin = bingyin;
	}

	public String getJianbie() {
		return jianbie;
	}

	public void setJianbie(String jianbie) {
		this.jianbie = jianbie;
	}

	public String getBingfazheng() {
		return bingfazheng;
	}

	public void setBingfazheng(String bingfazheng) {
		this.bingfazheng = bingfazheng;
	}

	public String getYufang() {
		return yufang;
	}

	public void setYufang(String yufang) {
		this.yufang = yufang;
	}

	public String getYinshi() {
		return yinshi;
	}

	public void setYinshi(String yinshi) {
		this.yinshi = yinshi;
	}

	public String getGuake() {
		return guake;
	}

	public void setGuake(String guake) {
		this.guake = guake;
	}

	public String getZhengzhuang() {
		return zhengzhuang;
	}

	public void setZhengzhuang(String zhengzhuang) {
		this.zhengzhuang = zhengzhuang;
	}

	public String getHaofa() {
		return haofa;
	}

	public void setHaofa(String haofa) {
		this.haofa = haofa;
	}

	public String getYingfa() {
		return yingfa;
	}

	public void setYingfa(String yingfa) {
		this.yingfa = yingfa;
	}

	public String getZhiliao() {
		return zhiliao;
	}

	public void setZhiliao(String zhiliao) {
		this.zhiliao = zhiliao;
	}

	public String getShoufei() {
		return shoufei;
	}

	public void setShoufei(String shoufei) {
		this.shoufei = shoufei;
	}

	public String getChuanran() {
		return chuanran;
	}

	public void setChuanran(String chuanran) {
		this.chuanran = chuanran;
	}

	public String getBili() {
		return bili;
	}

	public void setBili(String bili) {
		this.bili = bili;
	}

	public String getZhiyulv() {
		return zhiyulv;
	}

	public void setZhiyulv(String zhiyulv) {
		this.zhiyulv = zhiyulv;
	}

	public String getJiancha() {
		return jiancha;
	}

	public void setJiancha(String jiancha) {
		this.jiancha = jiancha;
	}

	public int getBuweiid() {
		return buweiid;
	}

	public void setBuweiid(int buweiid) {
		this.buweiid = buweiid;
	}
	
}
