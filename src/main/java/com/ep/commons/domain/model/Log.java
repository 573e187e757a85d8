/*
 * Audit entry entity: a message, optional user and organ references, client ip and creation time,
 * as written by LogService.
 */
package com.ep.commons.domain.model;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "commons_logs")
public class Log extends BaseModel {

	private String message;

	@ManyToOne
	private User user;

	@ManyToOne
	private Organ organ;

	private String ip;

	private Date createTime;
}
