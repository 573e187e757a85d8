/*
 * Contract for user upkeep: save or update, delete, lookup, login by account and password,
 * password change, account check and registration.
 */
package com.ep.commons.domain.service;

import com.ep.commons.domain.model.User;

public interface IUserService {

	void saveOrUpdate(User user);

	void delete(String id);

	User get(String uid);

	User getByAccountPswd(User user);

	void updatePswd(String id, String newpswd);

	boolean exist(String account, String id);

	User register(User u);
}
