/*
 * Link entity joining a user to an organ, with a flag for the primary link and a creation time.
 */
package com.ep.commons.domain.model;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "commons_user_organs")
public class UserOrgan extends BaseModel {

	@ManyToOne
	private User user;

	@ManyToOne
	private Organ organ;

	/**
	 * Primitive boolean, so it is never null and defaults to false on new links.
	 */
	@Column(name = "is_primary")
	private boolean primary;

	private Date createTime;
}
