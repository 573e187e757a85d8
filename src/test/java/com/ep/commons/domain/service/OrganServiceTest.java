/*
 * Organ service tests covering save with name initials, duplicate and missing-parent refusals,
 * filtered and paged listing, guarded deletion, audit logging and listing an organ's users.
 */
package com.ep.commons.domain.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ep.commons.domain.model.Organ;
import com.ep.commons.domain.model.User;
import com.ep.commons.tool.handle.AuthToken;

import org.junit.Test;

public class OrganServiceTest extends ServiceTestBase {

	/**
	 * saveOrUpdate returns nothing, so the helper re-reads the saved organ as the first match for
	 * its parent and name.
	 */
	private Organ save(String name, String parentId) {
		Organ organ = new Organ();
		organ.setName(name);
		organ.setParentId(parentId);
		organService.saveOrUpdate(organ);
		return organService.list(parentId, name, 0, 1).get(0);
	}

	@Test
	public void saveListAndDelete() {
		request.setAttribute("authToken", new AuthToken("system"));
		// Uses system-organ as the parent id, which the test expects to exist already.
		Organ dept = save("研发部", "system-organ");
		assertEquals("yfb", dept.getSpell());
		Organ group = save("研发一组", dept.getId());
		save("研发二组", dept.getId());
		// A second organ with the same name is refused with this message.
		assertRefused(() -> save("研发部", "system-organ"), "机构名已经存在");
		assertRefused(() -> save("测试部", "none"), "上层机构不存在");
		// yf is expected to match the initials of both child groups, yfyz and yfez, giving 2.
		assertEquals(2, organService.listSize(dept.getId(), "yf", null, null));
		// The filter is also expected to match names, so 二 finds only the second group.
		assertEquals("研发二组", organService.list(dept.getId(), "二", 0, 10).get(0).getName());
		// Start index 1 with one row returns exactly one of the two children.
		assertEquals(1, organService.list(dept.getId(), null, 1, 1).size());
		// A parent that still has children cannot be deleted.
		assertRefused(() -> organService.delete(dept.getId()), "该机构下存在子机构");
		organService.delete(group.getId());
		assertNull(organService.get(group.getId()));
		// After the delete only the second group remains under the parent.
		assertEquals(1, organService.listSize(dept.getId(), null, null, null));
		assertTrue(logs("system").containsAll(java.util.Arrays.asList("机构保存", "机构删除")));
		User user = register("top", "pw");
		// A registered user's primary organ is expected to be top level and refused for deletion.
		assertRefused(() -> organService.delete(user.getPrimaryOrganId()), "顶级机构不允许删除");
	}

	@Test
	public void userList() {
		User user = register("孙七", "pw");
		String organId = user.getPrimaryOrganId();
		// The initials sq of the user's name find that user within the organ.
		assertEquals(user.getId(), organService.getUserlist(organId, "sq", 0, 10).get(0).getId());
		assertEquals(1, organService.getUserlistSize(organId, null, null, null));
		assertEquals(0, organService.getUserlistSize(organId, "nobody", null, null));
	}
}
