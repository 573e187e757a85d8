/*
 * Builds and stores one audit Log per call, stamped with the current time; it sits in the service
 * package, so the advisor runs each call in a transaction.
 */
package com.ep.commons.domain.service;

import com.ep.commons.domain.dao.LogDao;
import com.ep.commons.domain.model.Log;
import com.ep.commons.domain.model.Organ;
import com.ep.commons.domain.model.User;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LogService {

	@Autowired
	private LogDao logDao;

	public void save(String message, User user, Organ organ, String ip) {
		Log log = new Log();
		log.setMessage(message);
		log.setUser(user);
		log.setOrgan(organ);
		log.setIp(ip);
		log.setCreateTime(new Date());
		// user and organ must be persistent or null, since the many-to-one links have no cascade
		// and a transient reference fails at flush.
		logDao.save(log);
	}
}
