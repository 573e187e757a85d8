/*
 * User service tests for registration with login and audit logs, each login refusal and its
 * message, and later upkeep of name, password and deletion.
 */
package com.ep.commons.domain.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ep.commons.domain.model.User;

import java.util.Arrays;

import org.junit.Test;

public class UserServiceTest extends ServiceTestBase {

	@Test
	public void registerAndLogin() {
		User user = register("王五", "secret");
		assertTrue(userService.exist("王五", null));
		User u = login("王五", "secret");
		assertEquals(user.getId(), u.getId());
		assertEquals("ww", userService.get(u.getId()).getSpell());
		// The organ created at registration is expected to carry the user's initials in brackets.
		assertEquals("[ww]", organService.get(u.getPrimaryOrganId()).getSpell());
		assertTrue(logs(u.getId()).containsAll(Arrays.asList("用户注册", "用户登录")));
	}

	@Test
	public void loginRefusals() {
		User frozen = register("frozen", "pw");
		frozen.setStatus(0);
		// Status 0 freezes the account, as the User status values define.
		userService.saveOrUpdate(frozen);
		// The request's account parameter is expected to prefix the refusal logged under uid
		// system.
		request.setParameter("account", "frozen");
		assertRefused(() -> login("frozen", "pw"), "账户被冻结");
		assertTrue(logs("system").contains("frozen,账户被冻结"));
		User member = register("member", "pw");
		// Kind code 20 is expected to block login with the member refusal.
		member.setKindCode("20");
		userService.saveOrUpdate(member);
		assertRefused(() -> login("member", "pw"), "会员账号不能登陆");
		register("twice", "pw");
		// Registering the same account twice is accepted, so the login below finds two matches and
		// is refused.
		register("twice", "pw");
		assertRefused(() -> login("twice", "pw"), "系统异常, 无法判定用户身份");
		// A wrong password gives the generic failure, even for an account that login would
		// otherwise refuse.
		assertRefused(() -> login("member", "wrong"), "用户登录失败");
	}

	@Test
	public void upkeep() {
		User user = register("upkeep", "old");
		user.setName("赵六");
		userService.saveOrUpdate(user);
		// Saving after a name change is expected to recompute the initials.
		assertEquals("zl", userService.get(user.getId()).getSpell());
		userService.updatePswd(user.getId(), "new");
		assertEquals(user.getId(), login("upkeep", "new").getId());
		assertRefused(() -> login("upkeep", "old"), "用户登录失败");
		userService.delete(user.getId());
		// After deletion the account no longer counts as existing and login fails.
		assertFalse(userService.exist("upkeep", null));
		assertRefused(() -> login("upkeep", "new"), "用户登录失败");
	}
}
