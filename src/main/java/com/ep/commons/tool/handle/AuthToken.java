/*
 * Holds one user id fixed at construction; it has no setter.
 */
package com.ep.commons.tool.handle;

/**
 * 请求属性 authToken: 当前登录用户
 */
public class AuthToken {

	private String uid;

	public AuthToken(String uid) {
		this.uid = uid;
	}

	public String getUid() {
		return uid;
	}
}
