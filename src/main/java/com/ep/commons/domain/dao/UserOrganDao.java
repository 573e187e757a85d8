/*
 * Repository for UserOrgan links keyed by String, with all behavior inherited from BaseDao.
 */
package com.ep.commons.domain.dao;

import com.ep.commons.domain.model.UserOrgan;

import org.springframework.stereotype.Repository;

@Repository
public class UserOrganDao extends BaseDao<UserOrgan, String> {
}
