/*
 * Reads and stores attachments through AttachmentDao; saving is annotated with SaveLog, so
 * LogAspect writes an upload log entry for the acting user after a successful save.
 */
package com.ep.commons.domain.service;

import com.ep.commons.domain.dao.AttachmentDao;
import com.ep.commons.domain.model.Attachment;
import com.ep.commons.tool.annotation.SaveLog;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AttachmentService {

	@Autowired
	private AttachmentDao attachmentDao;

	public Attachment get(String id) {
		return attachmentDao.get(id);
	}

	@SaveLog(message = "附件上传")
	public void save(Attachment attachment) {
		attachmentDao.save(attachment);
	}
}
