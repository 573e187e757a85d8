/*
 * Read contract for organs: lookup by id, paged listing under a parent filtered by a text
 * parameter, and paged listing of an organ's users, each list paired with a count method.
 */
package com.ep.commons.domain.service;

import com.ep.commons.domain.model.Organ;
import com.ep.commons.domain.model.User;

import java.util.List;

public interface IOrganService {

	Organ get(String id);

	List<Organ> list(String parentId, String param, Integer startIdx, Integer rows);

	int listSize(String parentId, String param, Integer startIdx, Integer rows);

	List<User> getUserlist(String id, String param, Integer startIdx, Integer rows);

	int getUserlistSize(String id, String param, Integer startIdx, Integer rows);
}
