package com.anli.AIDL;

/**
 * Stand-in for the OEM account service's user: "false" as auth state means logged out.
 */
public class User {

	private final String authState;

	public User(String authState) {
		this.authState = authState;
	}

	public String getAuthState() {
		return authState;
	}
}
