/*
 * Repository for Organ entities that adds a name-uniqueness check, built on BaseDao's count.
 */
package com.ep.commons.domain.dao;

import com.ep.commons.domain.model.Organ;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class OrganDao extends BaseDao<Organ, String> {

	/**
	 * 是否有其他未删除的机构同名
	 */
	public boolean exist(Organ organ) {
		DetachedCriteria criteria = DetachedCriteria.forClass(Organ.class);
		criteria.add(Restrictions.eq("name", organ.getName()));
		criteria.add(Restrictions.ne("status", -1));
		// On update the organ's own row is excluded, so keeping its current name is not a clash; a
		// new organ with a null id is checked against all rows.
		if (organ.getId() != null) {
			criteria.add(Restrictions.ne("id", organ.getId()));
		}
		return count(criteria) > 0;
	}
}
