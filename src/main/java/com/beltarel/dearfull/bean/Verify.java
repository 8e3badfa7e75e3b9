/*
 * Plain holder for a mobile number and its verification code, with no ORMLite mapping.
 */
package com.beltarel.dearfull.bean;

public class Verify {
	
	/**
	 * 手机验证码
	 */
	private int yzcode;
	
	/**
	 * 手机号
	 */
	private String mobile;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getYzcode() {
		return yzcode;
	}

	public void setYzcode(int yzcode) {
		this.yzcode = yzcode;
	}
	
	

}
