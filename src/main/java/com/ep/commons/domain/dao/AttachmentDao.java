/*
 * Repository for Attachment entities keyed by String, with all behavior inherited from BaseDao.
 */
package com.ep.commons.domain.dao;

import com.ep.commons.domain.model.Attachment;

import org.springframework.stereotype.Repository;

@Repository
public class AttachmentDao extends BaseDao<Attachment, String> {
}
