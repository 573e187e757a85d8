/*
 * Shared base for service tests that boots CommonsConfig once in a mock web context and injects
 * the services. It offers register and login helpers, a direct JDBC read of audit messages by user
 * id, and an assertion that a job fails with an exact message.
 */
package com.ep.commons.domain.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ep.commons.config.CommonsConfig;
import com.ep.commons.domain.model.User;

import java.util.List;

import javax.sql.DataSource;

import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.context.web.WebAppConfiguration;

/**
 * WebAppConfiguration makes the Spring test context create a mock request, bind it to the thread
 * for each test and make it injectable.
 */
@RunWith(SpringRunner.class)
@WebAppConfiguration
@ContextConfiguration(classes = CommonsConfig.class)
public abstract class ServiceTestBase {

	@Autowired
	protected MockHttpServletRequest request;

	@Autowired
	protected UserService userService;

	@Autowired
	protected OrganService organService;

	@Autowired
	private DataSource dataSource;

	/**
	 * Register and login both build a User holding only account and plain password.
	 */
	protected User register(String account, String password) {
		return userService.register(user(account, password));
	}

	protected User login(String account, String password) {
		return userService.getByAccountPswd(user(account, password));
	}

	private User user(String account, String password) {
		User user = new User();
		user.setAccount(account);
		user.setPassword(password);
		return user;
	}

	protected List<String> logs(String uid) {
		// Reads through plain JDBC outside Hibernate, so it sees only committed rows, which
		// service calls produce as each transaction ends on return.
		return new JdbcTemplate(dataSource).queryForList("SELECT message FROM commons_logs WHERE user_id = ?", String.class, uid);
	}

	protected void assertRefused(Runnable job, String message) {
		try {
			job.run();
			// fail throws AssertionError, which the RuntimeException catch does not swallow, so a
			// job that completes normally fails the test.
			fail();
		} catch (RuntimeException e) {
			// The thrown exception must carry exactly the expected message.
			assertEquals(message, e.getMessage());
		}
	}
}
