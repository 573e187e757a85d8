/*
 * Generic Hibernate DAO that each repository subclass binds to one entity type and key type. Every
 * method works through the session bound to the current transaction, so callers must run inside
 * one. Criteria queries support optional paging and a row count, and native SQL returns rows as
 * column-to-value maps.
 */
package com.ep.commons.domain.dao;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Projections;
import org.hibernate.query.NativeQuery;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;

@SuppressWarnings("unchecked")
public class BaseDao<T, K extends Serializable> {

	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * Reads T from the subclass's generic superclass, e.g. Attachment for AttachmentDao; a plain
	 * BaseDao instance or an unparameterized subclass throws ClassCastException here.
	 */
	private Class<T> entityClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

	public Session getSession() {
		// getCurrentSession needs a Spring-managed transaction; without one Hibernate throws
		// instead of opening a session.
		return sessionFactory.getCurrentSession();
	}

	public T get(K id) {
		return getSession().get(entityClass, id);
	}

	public void save(T t) {
		getSession().save(t);
	}

	public void update(T t) {
		getSession().update(t);
	}

	public T merge(T t) {
		return (T) getSession().merge(t);
	}

	public List<T> findByCriteria(DetachedCriteria criteria) {
		return findByCriteria(criteria, null, null);
	}

	/**
	 * A null startIdx or rows leaves that paging bound unset; startIdx 20 with rows 10 returns
	 * rows 21 to 30.
	 */
	public List<T> findByCriteria(DetachedCriteria criteria, Integer startIdx, Integer rows) {
		Criteria executable = criteria.getExecutableCriteria(getSession());
		if (startIdx != null) {
			executable.setFirstResult(startIdx);
		}
		if (rows != null) {
			executable.setMaxResults(rows);
		}
		return executable.list();
	}

	public int count(DetachedCriteria criteria) {
		// Overwrites any projection on the passed criteria, so reusing it with findByCriteria
		// afterwards yields counts, not entities.
		criteria.setProjection(Projections.rowCount());
		return ((Number) criteria.getExecutableCriteria(getSession()).uniqueResult()).intValue();
	}

	public List<Map<String, Object>> findBySQL(String sql, Object... params) {
		NativeQuery<?> query = getSession().createSQLQuery(sql);
		for (int i = 0; i < params.length; i++) {
			// Binds from position 0, relying on the zero-based setting in CommonsConfig; fewer
			// values than ? marks fails when the query runs.
			query.setParameter(i, params[i]);
		}
		return (List<Map<String, Object>>) query.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP).list();
	}
}
