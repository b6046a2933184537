/*
 * Holds the parsed reply map of a command. getErrorMessage gives the text "null" when desc is
 * missing, and it throws when no response has been set.
 */
package cn.alrovan.protocol;

import java.util.Map;

public class Cmd {
	private Map<String, Object> response;

	public String getErrorMessage() {
		return String.valueOf(response.get("desc"));
	}

	public Map<String, Object> getResponse() {
		return response;
	}

	public void setResponse(Map<String, Object> response) {
		this.response = response;
	}
}
