package com.nordalor.lmore.infos;

/**
 * A province, city or area row of the address database: its id and name, and for cities read
 * in initial order also the initial letter (the "capital" column).
 */
public class CityInfo {
	private String id;
	private String name;
	private String initial;

	public CityInfo(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public CityInfo(String id, String name, String initial) {
		this.id = id;
		this.name = name;
		this.initial = initial;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getInitial() {
		return initial;
	}
}
