/*
 * Manages user accounts: saving with a computed spell field, soft deletion, password changes,
 * account existence checks, login and self-registration. Login, password change and registration
 * pass passwords through securePassword, a SHA-1 digest. Login and registration carry SaveLog
 * flags, so LogAspect takes their returned user as the acting user and treats a null login result
 * as failure.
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
import com.ep.commons.tool.util.SecureCoderUtil;

import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class UserService implements IUserService {

	@Autowired
	private UserDao userDao;

	@Autowired
	private OrganDao organDao;

	@Autowired
	private UserOrganDao userOrganDao;

	@Override
	public void saveOrUpdate(User user) {
		user.setSpell(PinYinUtil.getFirstSpell(user.getName()));
		userDao.merge(user);
	}

	@Override
	public void delete(String id) {
		User user = userDao.get(id);
		// Soft delete: status -1 excludes the user from login, which requires status >= 0, and
		// from exist, which requires status > 0.
		user.setStatus(-1);
		userDao.update(user);
	}

	@Override
	public User get(String uid) {
		return userDao.get(uid);
	}

	@Override
	@SaveLog(message = "用户登录", isLogin = true)
	public User getByAccountPswd(User user) {

		String account = StringUtils.trimToNull(user.getAccount());
		String password = StringUtils.trimToNull(user.getPassword());

		// 一个账户可能对应多条记录:
		// 1. 只有一条时，直接返回
		// 2. 多条时，只有一条已激活则返回该条，多条都激活则系统有问题

		// 对密码进行安全处理
		String securePwd = securePassword(password);

		DetachedCriteria criteria = DetachedCriteria.forClass(User.class);
		criteria.add(Restrictions.eq("account", account));
		criteria.add(Restrictions.eq("password", securePwd));
		// Status -1 rows are excluded; status 0 rows still match, so a frozen account gets a
		// frozen message instead of a null result.
		criteria.add(Restrictions.ge("status", 0));

		List<User> list = userDao.findByCriteria(criteria);

		if (list != null && list.size() >= 1) {
			if (list.size() == 1) {
				if (list.get(0).getStatus() == 0) {
					throw new RuntimeException("账户被冻结");
				} else {
					User u = list.get(0);
					if(u.getKindCode().equals("20")) {
						// 会员不能登陆
						throw new RuntimeException("会员账号不能登陆");						
					}
					return list.get(0);
				}
			} else {
				// With several matches only rows with status above 0 count: statuses 0, 1, 0
				// select the single active row, while 1, 1 is ambiguous and 0, 0 is frozen.
				User u = null;
				int i = 0;
				for (User _user : list) {
					if (_user.getStatus() > 0) {
						u = _user;
						++i;
					}
				}
				if (i > 1) {
					throw new RuntimeException("系统异常, 无法判定用户身份");
				} else if (i == 1) {
					if(u.getKindCode().equals("20")) {
						throw new RuntimeException("会员账号不能登陆");						
					}
					return u;
				} else {
					throw new RuntimeException("账户被冻结");
				}
			}
		} else {
			// No match returns null; because this method is marked isLogin, LogAspect then throws
			// the login failure.
			return null;
		}

	}

	@Override
	public void updatePswd(String id, String newpswd) {
		User user = userDao.get(id);
		user.setPassword(securePassword(newpswd));
		userDao.update(user);
	}

	@Override
	public boolean exist(String account, String id) {
		String sql = "SELECT id FROM commons_users WHERE account = ? AND status > 0";
		// Passing an id excludes that user, so an edited user's unchanged account does not count
		// as taken.
		List<Map<String, Object>> bySQL = id == null ? userDao.findBySQL(sql, account) : userDao.findBySQL(sql + " AND id <> ?", account, id);
		if(bySQL != null && bySQL.size() > 0) {
			return true;
		}
		return false;
	}

	@Transactional(propagation = Propagation.REQUIRED)
	@SaveLog(message = "用户注册", isRegister = true)
	@Override
	public User register(User u) {
		// New users are named after their account and given kind code 10, status 1 and a hashed
		// password before being saved.
		u.setName(u.getAccount());
		u.setSpell(PinYinUtil.getFirstSpell(u.getName()));
		u.setKindCode("10");
		u.setGender(User.Gender.secrecy);
		u.setStatus(1);
		u.setPassword(securePassword(u.getPassword()));
		userDao.save(u);
		// 分配企业
		Organ organ = new Organ();
		organ.setName("[" + u.getName() + "]");
		organ.setSpell(PinYinUtil.getFirstSpell(organ.getName()));
		organ.setStatus(1);
		// The organ is saved before its id is read into primaryOrganId, which LogAspect uses to
		// find the user's organ when logging.
		organDao.save(organ);
		u.setPrimaryOrganId(organ.getId());
		// 创建user与organ的关系, 自由用户默认创建主
		UserOrgan userOrgan = new UserOrgan();
		userOrgan.setOrgan(organ);
		userOrgan.setPrimary(true);
		userOrgan.setUser(u);
		userOrgan.setCreateTime(new Date());
		userOrganDao.save(userOrgan);

		return u;
	}

	private String securePassword(String password) {
		try {
			// The checked NoSuchAlgorithmException is wrapped so callers need no throws clause.
			return SecureCoderUtil.sha1(password);
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("密码无法解析");
		}
	}
}
