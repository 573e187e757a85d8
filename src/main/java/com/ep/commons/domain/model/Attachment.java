/*
 * Attachment entity stored in commons_attachments, holding a display name and a file path.
 */
package com.ep.commons.domain.model;

import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "commons_attachments")
public class Attachment extends BaseModel {

	private String name;

	private String path;
}
