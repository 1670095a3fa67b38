/*
 * Mutable pair of strings, an order number and a number, where "-1" fills any value the
 * constructor is not given.
 */
package com.jalralor.stadiumboard.app.ui.models;

public class Member {

	private String orderNumber;
	private String number;
	
	public Member() {
		orderNumber = "-1";
		number = "-1";
	}
	
	public Member(String orderNumber) {
		this(orderNumber, "-1");
	}
	
	public Member(String orderNumber, String number) {
		this.orderNumber = orderNumber;
		this.number = number;
	}

	public String getNumber() {
		return number;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}
	
	
	
}
