/*
 * Manages organs and lists organs and their users. Saving checks existence and the parent, fills
 * the spell field and merges. Deleting refuses organs that still have live children or no parent.
 * Each listing builds one Hibernate criteria shared by the paged list and its count, with an
 * optional free-text match ORed across several columns.
 */
package com.ep.commons.domain.service;

import com.ep.commons.domain.dao.OrganDao;
import com.ep.commons.domain.dao.UserDao;
import com.ep.commons.domain.dao.UserOrganDao;
import com.ep.commons.domain.model.Organ;
import com.ep.commons.domain.model.User;
import com.ep.commons.domain.model.UserOrgan;
import com.ep.commons.tool.annotation.SaveLog;
import com.ep.commons.tool.util.PinYinUtil;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OrganService implements IOrganService {

	@Autowired
	private OrganDao organDao;

	@Autowired
	private UserOrganDao userOrganDao;

	@Autowired
	private UserDao userDao;

	/**
	 * 保存机构
	 */
	@SaveLog(message = "机构保存")
	public void saveOrUpdate(Organ organ) {
		// Any organ for which OrganDao.exist returns true is rejected before anything is written.
		boolean exist = organDao.exist(organ);
		if (exist) {
			throw new RuntimeException("机构名已经存在");
		}
		organ.setSpell(PinYinUtil.getFirstSpell(organ.getName()));
		// A null parentId leaves the parent unset and saves a top-level organ; a parentId that
		// matches no organ is rejected.
		if (organ.getParentId() != null) {
			Organ parent = organDao.get(organ.getParentId());
			if (parent == null) {
				throw new RuntimeException("上层机构不存在");
			}
			organ.setParent(parent);
		}
		organDao.merge(organ);
	}

	/**
	 * 删除机构
	 */
	@SaveLog(message = "机构删除")
	public void delete(String id) {
		// 判断是否有子机构存在，如果有，不能删除，同时要不能删除根机构
		String sql = "SELECT co.id FROM commons_organs co WHERE co.parent_id = ? AND co.status <> -1\n";
		List<Map<String, Object>> bySQL = organDao.findBySQL(sql, id);
		// Children with status -1 are ignored, so an organ whose children are all marked deleted
		// can be removed.
		if (bySQL != null && bySQL.size() > 0) {
			throw new RuntimeException("该机构下存在子机构");
		}

		Organ organ = organDao.get(id);
		// The id must exist: organ is used without a null check, and an organ with no parent
		// counts as top level.
		if(organ.getParent() == null) {
			throw new RuntimeException("顶级机构不允许删除");
		}
		sql = "UPDATE commons_organs SET status = -1 WHERE id = ?";
		// Both native statements run on the DAO's session; after the status update the row is
		// deleted outright.
		Session session = organDao.getSession();
		Query query = session.createSQLQuery(sql);
		query.setString(0, id);
		query.executeUpdate();
		sql = "DELETE FROM commons_organs WHERE id = ?";
		query = session.createSQLQuery(sql);
		query.setString(0, id);
		query.executeUpdate();
	}

	@Override
	public Organ get(String id) {
		return organDao.get(id);
	}

	@Override
	public List<Organ> list(String parentId, String param, Integer startIdx, Integer rows) {
		return organDao.findByCriteria(organCriteria(parentId, param), startIdx, rows);
	}

	@Override
	public int listSize(String parentId, String param, Integer startIdx, Integer rows) {
		// Counts with the same criteria as list but ignores startIdx and rows, giving the total
		// for paging.
		return organDao.count(organCriteria(parentId, param));
	}

	@Override
	public List<User> getUserlist(String id, String param, Integer startIdx, Integer rows) {
		return userDao.findByCriteria(userCriteria(id, param), startIdx, rows);
	}

	@Override
	public int getUserlistSize(String id, String param, Integer startIdx, Integer rows) {
		return userDao.count(userCriteria(id, param));
	}

	/**
	 * 上层机构下未删除的机构, param 匹配名称或拼音
	 */
	private DetachedCriteria organCriteria(String parentId, String param) {
		DetachedCriteria criteria = DetachedCriteria.forClass(Organ.class);
		criteria.add(Restrictions.eq("parentId", parentId));
		criteria.add(Restrictions.ne("status", -1));
		return search(criteria, param, "name", "spell");
	}

	/**
	 * 机构下的用户, param 匹配账号、姓名或拼音
	 */
	private DetachedCriteria userCriteria(String id, String param) {
		DetachedCriteria userIds = DetachedCriteria.forClass(UserOrgan.class);
		// The subquery selects ids of users linked to the organ through UserOrgan; users are then
		// filtered to those ids.
		userIds.add(Restrictions.eq("organ.id", id));
		userIds.setProjection(Projections.property("user.id"));
		DetachedCriteria criteria = DetachedCriteria.forClass(User.class);
		criteria.add(Subqueries.propertyIn("id", userIds));
		return search(criteria, param, "account", "name", "spell");
	}

	private DetachedCriteria search(DetachedCriteria criteria, String param, String... properties) {
		// A null or blank param adds no condition; otherwise each property gets a contains match,
		// e.g. param ab with name and spell gives name like %ab% or spell like %ab%.
		if (StringUtils.isNotBlank(param)) {
			Disjunction or = Restrictions.disjunction();
			for (String property : properties) {
				or.add(Restrictions.like(property, param, MatchMode.ANYWHERE));
			}
			criteria.add(or);
		}
		return criteria;
	}
}
