/*
 * A named request: the name becomes the URL path and is sent in the body together with the token
 * and the pay method. Token and pay method stay null unless they are set.
 */
package cn.alrovan.protocol;

public class RequestCommand extends Cmd {
	private final String name;
	private String token;
	private String payMethod;

	public RequestCommand(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getPayMethod() {
		return payMethod;
	}

	public void setPayMethod(String payMethod) {
		this.payMethod = payMethod;
	}
}
