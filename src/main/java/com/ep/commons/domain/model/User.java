/*
 * User account entity with credentials, display name and its initials, a kind code, gender, status
 * and a primary organ id.
 */
package com.ep.commons.domain.model;

import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "commons_users")
public class User extends BaseModel {

	private String account;

	private String password;

	private String name;

	private String spell;

	private String kindCode;

	private Gender gender;

	/** 1 激活, 0 冻结, -1 删除 */
	private Integer status;

	private String primaryOrganId;

	/**
	 * Stored in the gender column as its ordinal, the JPA default, so reordering the constants
	 * changes stored meaning.
	 */
	public enum Gender {
		male, female, secrecy
	}
}
