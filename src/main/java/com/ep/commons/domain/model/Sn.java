/*
 * Serial number counter entity, one row per key, organ, year and month, that formats itself as a
 * number string.
 */
package com.ep.commons.domain.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "commons_sns")
public class Sn extends BaseModel {

	@Column(name = "sn_key")
	private String key;

	private String organId;

	@Column(name = "sn_year")
	private Integer year;

	@Column(name = "sn_month")
	private Integer month;

	private Integer num;

	private Integer numSize;

	private String prefix;

	/**
	 * 编号: 前缀 + 年 + 两位月 + 补零到 numSize 位的序号
	 */
	@Override
	public String toString() {
		// numSize is the minimum width and must be positive; prefix DD, year 2000, month 1, num 1
		// and numSize 4 give DD2000010001, while num 12345 prints in full.
		return String.format("%s%04d%02d%0" + numSize + "d", prefix, year, month, num);
	}
}
