/*
 * Measures the wall-clock time between start and getTime and writes it out in Portuguese words,
 * printing each instant through the package's Date class. getTime subtracts the calendar fields of
 * the two instants and borrows between units. Before start is called, time stays 0, so the start
 * instant is the epoch.
 */
package br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.util;

import java.util.Calendar;

public class Timer {
	
	private long time = 0;
	
	public Timer() {
		
		this.time = 0;		
	}
	
	public void start() {
		
		this.time = System.currentTimeMillis();
		
		System.out.println(new Date(time).toStringDateAndHour());
	}
	
	public String getTime() {
		
		long currentTime = System.currentTimeMillis();
		
		System.out.println(new Date(currentTime).toStringDateAndHour());
		
		Calendar calInicio = Calendar.getInstance();
		Calendar calAtual = Calendar.getInstance();
		
		calInicio.setTime(new Date(this.time));
		calAtual.setTime(new Date(currentTime));
		
		// Each field is subtracted separately and a negative result borrows from the next larger
		// unit, from seconds up. Example: 10:50:40 to 11:05:20 gives seconds -20, so minutes -46,
		// seconds 40; minutes -46, so hours 0, minutes 14. Days borrow the start month's length.
		int days = calAtual.get(Calendar.DAY_OF_MONTH) - calInicio.get(Calendar.DAY_OF_MONTH);
		int hours = calAtual.get(Calendar.HOUR_OF_DAY) - calInicio.get(Calendar.HOUR_OF_DAY);
		int minutes = calAtual.get(Calendar.MINUTE) - calInicio.get(Calendar.MINUTE);
		int seconds = calAtual.get(Calendar.SECOND) - calInicio.get(Calendar.SECOND);
		if (seconds < 0) {
			
			minutes = minutes - 1;
			seconds += 60;
		}
		if (minutes < 0) {
			
			hours = hours - 1;
			minutes += 60;
		}
		if (hours < 0) {

			days = days - 1;
			hours += 24;
		}
		if (days < 0) {

			// A negative day count gets the length of the start instant's month added: from 30
			// March to 2 April, 2 - 30 = -28, and adding 31 gives 3.
			days += calInicio.getActualMaximum(Calendar.DAY_OF_MONTH);
		}

		return montaDataPorExtenso(days, hours, minutes, seconds);
	}
	
	private String montaDataPorExtenso(int days, int hours, int minutes, 
			int seconds) {
		
		String result = seconds + (seconds == 1 ? " segundo" : " segundos");
		
		// A unit is shown only when it or a larger unit is nonzero: 5 min 3 s gives "5 minutos e 3
		// segundos", while 1 day 3 s gives "1 dia e 0 horas e 0 minutos e 3 segundos".
		if (minutes + hours + days > 0) {
			result = minutes + (minutes == 1 ? " minuto e " : " minutos e ") + result;
		}
		if (hours + days > 0) {
			result = hours + (hours == 1 ? " hora e " : " horas e ") + result;
		}
		if (days > 0) {
			result = days + (days == 1 ? " dia e " : " dias e ") + result;
		}
		
		return result;
	}
}
