package cn.solvelia.jkgs.dz.test;

/**
 * A hospital as the map shows it: id (the orgcode), name and position in degrees.
 */
public class Hospital {
	private String id;
	private String name;
	private double lat;
	private double lon;

	public Hospital(String id, String name, double lat, double lon) {
		this.id = id;
		this.name = name;
		this.lat = lat;
		this.lon = lon;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}
}
