/*
 * Repository for Log entities keyed by String, with all behavior inherited from BaseDao.
 */
package com.ep.commons.domain.dao;

import com.ep.commons.domain.model.Log;

import org.springframework.stereotype.Repository;

@Repository
public class LogDao extends BaseDao<Log, String> {
}
