/*
 * Repository for User entities keyed by String, with all behavior inherited from BaseDao.
 */
package com.ep.commons.domain.dao;

import com.ep.commons.domain.model.User;

import org.springframework.stereotype.Repository;

@Repository
public class UserDao extends BaseDao<User, String> {
}
