package br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.util;

import java.text.SimpleDateFormat;

/**
 * java.util.Date with the formats and the minute arithmetic that the updater and the framework use.
 */
public class Date extends java.util.Date {

	private static final long serialVersionUID = 1L;

	public Date() {
		super();
	}

	public Date(long time) {
		super(time);
	}

	public String toStringDate() {
		return new SimpleDateFormat("dd/MM/yyyy").format(this);
	}

	public String toStringDateAndHour() {
		return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(this);
	}

	public void addMinutes(int minutes) {
		setTime(getTime() + minutes * 60000L);
	}

	public boolean isBiggerThan(java.util.Date other) {
		return after(other);
	}
}
