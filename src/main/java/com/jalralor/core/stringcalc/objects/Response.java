package com.jalralor.core.stringcalc.objects;

/** The outcome of solving an expression: the result, or the errors met. */
public class Response {

	public boolean success;
	public double result;
	/**
	 * Never null, so a success response reads as having no errors.
	 */
	public String[] errors = new String[0];

	public static Response getError(String... errors) {
		Response response = new Response();
		response.errors = errors;
		return response;
	}

	public static Response getSuccess(double result) {
		Response response = new Response();
		response.success = true;
		response.result = result;
		return response;
	}
}
