/*
 * Service tests for attachments and serial numbers. One stores an attachment and reads it back
 * while checking the audit log; the other defines a numbering rule and checks that generated
 * numbers count up separately per organ and per month, and that an unknown key is refused.
 */
package com.ep.commons.domain.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ep.commons.domain.dao.SNDao;
import com.ep.commons.domain.model.Attachment;
import com.ep.commons.domain.model.Sn;
import com.ep.commons.tool.handle.AuthToken;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.orm.hibernate5.HibernateTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

public class AttachmentAndSnTest extends ServiceTestBase {

	@Autowired
	private AttachmentService attachmentService;

	@Autowired
	private SnSerice snSerice;

	@Autowired
	private SNDao snDao;

	@Autowired
	private HibernateTransactionManager transactionManager;

	@Test
	public void uploadAndGet() {
		login(register("uploader", "pw").getAccount(), "pw");
		// Switches the acting user to uid system after login, so the log check below queries
		// entries under that uid.
		request.setAttribute("authToken", new AuthToken("system"));
		Attachment attachment = new Attachment();
		attachment.setPath("/files/a.txt");
		attachmentService.save(attachment);
		assertEquals("/files/a.txt", attachmentService.get(attachment.getId()).getPath());
		assertTrue(logs("system").contains("附件上传"));
	}

	@Test
	public void serialNumbers() {
		// SNDao lies outside the service-package advisor, so the rule insert and the direct gen
		// call each need a transaction of their own.
		TransactionTemplate transaction = new TransactionTemplate(transactionManager);
		Sn rule = new Sn();
		rule.setKey("DD");
		rule.setPrefix("DD");
		rule.setNumSize(4);
		transaction.executeWithoutResult(status -> snDao.save(rule));
		// Expected stem: prefix DD followed by the current year and two-digit month.
		String month = "DD" + new SimpleDateFormat("yyyyMM").format(new Date());
		// Each call for organ o1 raises the counter by one, padded to the rule's four digits:
		// 0001, 0002, 0003.
		assertEquals(month + "0001", snSerice.gen("DD", "o1"));
		assertEquals(month + "0002", snSerice.gen("DD", "o1"));
		assertEquals(month + "0003", snSerice.gen("DD", "o1"));
		// Organ o2 keeps its own counter, so it starts again at 0001.
		assertEquals(month + "0001", snSerice.gen("DD", "o2"));
		// An explicit year 2000 and month 1 give DD + 2000 + 01 + 0001, a fresh counter for that
		// month.
		assertEquals("DD2000010001", transaction.execute(status -> snDao.gen("DD", "o1", 2000, 1)));
		// A key with no rule is refused with this exact message.
		assertRefused(() -> snSerice.gen("XX", "o1"), "没有定义读取关键字为 XX 的编号规则");
	}
}
