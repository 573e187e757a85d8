/*
 * Organ entity forming a tree through a self-reference to its parent, with name initials and a
 * status defaulting to 1.
 */
package com.ep.commons.domain.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "commons_organs")
public class Organ extends BaseModel {

	private String name;

	private String spell;

	private Integer status = 1;

	/**
	 * Read-only mirror of the parent_id column; inserts and updates write that column only through
	 * the parent association below.
	 */
	@Column(name = "parent_id", insertable = false, updatable = false)
	private String parentId;

	@ManyToOne
	@JoinColumn(name = "parent_id")
	private Organ parent;
}
