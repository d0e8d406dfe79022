package cl.cgs.rmesdata.utilities;

import cl.cgs.rmes.historicCore.propagationRf.Interval;
import cl.cgs.rmes.main.core.time.TimeZoneFactory;
import cl.cgs.rmesdata.transform.core.manager.RMDPropertiesManager;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Métodos estaticos para manejar los turnos de la mina. Los turnos pueden ser obtenidos desde la persistencia en caso que estos existan o cargados directamente desde el archivo de propiedades.
 * Utilidad para obtener el turno actual, ventanas de tiempo de turno y otros.
 *
 */
public class ShiftUtilities {
	
	/** The Constant OUTPUT_DATE_FORMAT. */
	public static final String OUTPUT_DATE_FORMAT = "dd-MM-yyyy";
	
	/** The Constant OUTPUT_DATE_FORMAT_FULL. */
	public static final String OUTPUT_DATE_FORMAT_FULL = "dd-MM-yyyy HH:mm:ss";
	
	/** The Constant dateFormatter. */
	public static final SimpleDateFormat dateFormatter = new SimpleDateFormat(OUTPUT_DATE_FORMAT);
	
	/** The Constant dateFullFormatter. */
	public static final SimpleDateFormat dateFullFormatter = new SimpleDateFormat(OUTPUT_DATE_FORMAT_FULL);
	
	static {
		dateFormatter.setTimeZone(TimeZoneFactory.getTimeZone());
		dateFullFormatter.setTimeZone(TimeZoneFactory.getTimeZone());
	}
	
	/**
	 * Instantiates a new ShiftUtilities.
	 */
	private ShiftUtilities(){
		dateFormatter.setTimeZone(TimeZoneFactory.getTimeZone());
		dateFullFormatter.setTimeZone(TimeZoneFactory.getTimeZone());
	}

	
	/**
	 * Obtiene los turnos desde la persistencia de preferencias. En caso de no existir, los generará desde el archivo de propiedades.
	 *
	 * @return the shifts
	 */
	public static List<RMDShift> getShifts() {
		RMDDataManager rDataManager = RMDDataManager.getInstance();
		RMDPersistent preferences = rDataManager.getData();
		List<RMDShift> persistanceShifts = preferences.getShifts();
		if (persistanceShifts != null && !persistanceShifts.isEmpty()) {
			return persistanceShifts;
		} else {
			return getShiftsFromProperties();
		}
	}

	
	/**
	 * Obtiene la listas de turnos desde el archivo de propiedades.
	 *
	 * @return the shifts from properties
	 */
	public static List<RMDShift> getShiftsFromProperties() {
		List<RMDShift> returnShifts = new ArrayList<RMDShift>();
		String shiftChangesStr = RMDPropertiesManager.getValue(0, "SHIFT_CHANGES");
		String shiftNamesStr = RMDPropertiesManager.getValue(0, "SHIFT_NAMES");
		String[] shiftChanges = shiftChangesStr.split("\\|");
		String[] shiftNames = shiftNamesStr.split("\\|");
		
		for (int i = 0; i < shiftChanges.length; i++) {
			RMDShift shift = new RMDShift(shiftNames[i], Integer.parseInt(shiftChanges[i]));
			returnShifts.add(shift);
		}
		return returnShifts;
	}

	
	/**
	 * Obtiene la hora del cierre actual (inicio del último turno).
	 *
	 * @return the close hour
	 */
	public static int getCloseHour() {
		List<RMDShift> shifts = getShifts();
		Collections.sort(shifts);
		return shifts.get(shifts.size() - 1).getStart();
	}

	
	/**
	 * Obtiene el inicio del turno que contiene una fecha.
	 *
	 * @param date the date
	 * @return the closest shift start
	 */
	public static Date getClosestShiftStart(Date date) {
		Calendar calenShift = getCalendarDefault();
		calenShift.setTime(date);
		List<RMDShift> shifts = getShifts();
		Collections.sort(shifts);
		boolean found = false;

		if (date.before(shifts.get(0).getShiftOnDate(date))) {
			calenShift.set(Calendar.HOUR_OF_DAY, shifts.get(shifts.size() - 1).getStart());
			calenShift.set(Calendar.MINUTE, shifts.get(shifts.size() - 1).getStartMinutes());
			calenShift.set(Calendar.SECOND, 0);
			calenShift.add(Calendar.DAY_OF_YEAR, -1);
			found = true;
		}

		for (int i = 0; i < shifts.size() - 1; i++) {
			// compara si la fecha dada se encuentra en el rango del turno actual
			Date currentShift = shifts.get(i).getShiftOnDate(date);
			Date nextShift = shifts.get(i + 1).getShiftOnDate(date);
			if (!found) {
				if (date.compareTo(currentShift) >= 0 && date.compareTo(nextShift) < 0) {
					found = true;
					calenShift.set(Calendar.HOUR_OF_DAY, shifts.get(i).getStart());
					calenShift.set(Calendar.MINUTE, shifts.get(i).getStartMinutes());
					calenShift.set(Calendar.SECOND, 0);
				}
			}
		}
		if (!found) {
			calenShift.set(Calendar.HOUR_OF_DAY, shifts.get(shifts.size() - 1).getStart());
			calenShift.set(Calendar.MINUTE, shifts.get(shifts.size() - 1).getStartMinutes());
			calenShift.set(Calendar.SECOND, 0);
		}
		return setMilisToZero(calenShift.getTime());
	}

	
	/**
	 * Obtiene el fin del turno que contiene una fecha.
	 *
	 * @param date the date
	 * @return the shift end
	 */
	public static Date getShiftEnd(Date date) {
		Date startDate = getClosestShiftStart(date);
		Calendar shiftCalen = getCalendarDefault();
		shiftCalen.setTime(date);
		List<RMDShift> shifts = getShifts();
		Collections.sort(shifts);
		
		int indexNextEnd = 0;
		for (int i = 0; i < shifts.size(); i++) {
			Date dateI = shifts.get(i).getShiftOnDate(date);
			if (startDate.equals(dateI)) {
				indexNextEnd = i + 1;
				break;
			}
		}
		Date shiftEnd;
		if (indexNextEnd < shifts.size()) {
			shiftCalen.set(Calendar.HOUR_OF_DAY, shifts.get(indexNextEnd).getStart());
			shiftCalen.set(Calendar.MINUTE, shifts.get(indexNextEnd).getStartMinutes());
			shiftCalen.set(Calendar.SECOND, 0);
			shiftEnd = shiftCalen.getTime();
		} else {
			shiftCalen.set(Calendar.HOUR_OF_DAY, shifts.get(0).getStart());
			shiftCalen.set(Calendar.MINUTE, shifts.get(0).getStartMinutes());
			shiftCalen.set(Calendar.SECOND, 0);
			shiftCalen.add(Calendar.DAY_OF_YEAR, 1);
			shiftEnd = shiftCalen.getTime();
		}
		return setMilisToZero(shiftEnd);
	}
	
	
	/**
	 * Obtiene un turno completo desde una fecha.
	 *
	 * @param date the date
	 * @return the shift
	 */
	public static Interval getShift(Date date) {
		return new Interval(getClosestShiftStart(date), getShiftEnd(date));
	}
	
	
	/**
	 * Obtiene una lista de turnos, desde el turno que contiene el inicio del intervalo ingresado hasta su término (fecha final del intervalo).
	 *
	 * @param interval the interval
	 * @return the shifts on interval
	 */
	public static List<Interval> getShiftsOnInterval(Interval interval) {
		return getShiftsOnInterval(interval.getFromAsDate(), interval.getToAsDate());
	}

	
	/**
	 * Obtiene una lista de turnos, desde el turno que contiene el rango de fechas ingresado con el formato para historicCore hasta su término (fecha final del rango de fechas).
	 *
	 * @param start the start
	 * @param end the end
	 * @return the shifts on interval
	 */
	public static List<Interval> getShiftsOnInterval(Date start, Date end) {
		List<Interval> intervalShifts = new ArrayList<Interval>();
		List<RMDShift> shifts = getShifts();
		
		Date shiftStart = getClosestShiftStart(start);
		Calendar shiftCalen = getCalendarDefault();
		shiftCalen.setTime(shiftStart);
		
		// obtiene el indice del turno correspondiente al inicio
		int indexNextEnd = 0;
		for (int i = 0; i < shifts.size(); i++) {
			Date dateI = shifts.get(i).getShiftOnDate(shiftStart);
			if (shiftStart.equals(dateI)) {
				indexNextEnd = i;
				break;
			}
		}
		Date shiftEnd;
		indexNextEnd++;
		while (shiftStart.before(end)) {
			if (indexNextEnd < shifts.size()) {
				shiftCalen.set(Calendar.HOUR_OF_DAY, shifts.get(indexNextEnd).getStart());
				shiftCalen.set(Calendar.MINUTE, shifts.get(indexNextEnd).getStartMinutes());
				shiftCalen.set(Calendar.SECOND, 0);
				shiftEnd = shiftCalen.getTime();
				indexNextEnd++;
			} else {
				shiftCalen.set(Calendar.HOUR_OF_DAY, shifts.get(0).getStart());
				shiftCalen.set(Calendar.MINUTE, shifts.get(0).getStartMinutes());
				shiftCalen.set(Calendar.SECOND, 0);
				shiftCalen.add(Calendar.DAY_OF_YEAR, 1);
				shiftEnd = shiftCalen.getTime();
				indexNextEnd = 1;
			}
			Interval interval = new Interval(shiftStart, shiftEnd);
			intervalShifts.add(interval);
			shiftStart = shiftEnd;
		}
		return intervalShifts;
	}
	
	/**
	 * Obtiene el nombre de un turno según su fecha.
	 * @param interval the shift interval
	 * @return the shift name
	 */
	public static String getShiftName(Interval interval) {
		Date shiftStart = getClosestShiftStart(interval.getFromAsDate());
		Calendar shiftCalen = getCalendarDefault();
		shiftCalen.setTime(shiftStart);
		List<RMDShift> shifts = getShifts();
		RMDShift neededShift = null;
		for (RMDShift shift : shifts) {
			Date shiftDate = shift.getShiftOnDate(shiftStart);
			if (shiftStart.equals(shiftDate)) {
				neededShift = shift;
				break;
			}
		}
		if (neededShift != null) {
			String shiftName = dateFormatter.format(shiftStart) + " " + neededShift.getName();
			return shiftName;
		} else {
			Date shiftEnd = getShiftEnd(interval.getToAsDate());
			String shiftName = dateFormatter.format(shiftStart) + "-" + dateFormatter.format(shiftEnd);
			return shiftName;
		}
	}
	
	
	/**
	 * Ordena una lista de turnos.
	 * @param shifts list of shifts to be sorted
	 */
	public static void sortShiftList(List<Interval> shifts) {
		Collections.sort(shifts, new Comparator<Interval>() {
			@Override
			public int compare(Interval o1, Interval o2) {
				return o2.getFromAsDate().compareTo(o1.getFromAsDate());
			}
		});
	}
	
	
	/**
	 * Setea el calendario a una fecha "por defecto", generalmente la hora de inicio de día, la cual viene configurada en el archivo de propiedades.
	 *
	 * @param calendar the new calendar to default
	 */
	public static void setCalendarToDefault(Calendar calendar) {
		int DEFAULT_DATE_HOUR = 0;
		int DEFAULT_DATE_MINS = 0;
		int DEFAULT_DATE_SECS = 0;
		try {
			DEFAULT_DATE_HOUR = Integer.parseInt(RMDPropertiesManager.getValue(0, "DEFAULT_DATE_HOUR"));
			DEFAULT_DATE_MINS = Integer.parseInt(RMDPropertiesManager.getValue(0, "DEFAULT_DATE_MINS"));
			DEFAULT_DATE_SECS = Integer.parseInt(RMDPropertiesManager.getValue(0, "DEFAULT_DATE_SECS"));
		} catch (NumberFormatException e) {
			// nothing here, just correct it with default values
		}
		calendar.set(Calendar.HOUR_OF_DAY, DEFAULT_DATE_HOUR);
		calendar.set(Calendar.MINUTE, DEFAULT_DATE_MINS);
		calendar.set(Calendar.SECOND, DEFAULT_DATE_SECS);
		calendar.set(Calendar.MILLISECOND, 0);
	}

	
	/**
	 * Obtiene el cierre actual.
	 *
	 * @return the current shift end
	 */
	public static Date getCurrentShiftEnd() {
		int hourClose = getCloseHour();
		Calendar calendar = getCalendarDefault();
		calendar.set(Calendar.HOUR_OF_DAY, hourClose);
		return calendar.getTime();
	}
	
	
	/**
	 * Elimina los milisegundos de un valor Date y le retorna dicho valor, pero esta vez con milisegundos = 0.
	 *
	 * @param date the date
	 * @return the date
	 */
	public static Date setMilisToZero(Date date) {
		Calendar calen = getCalendarDefault();
		calen.setTime(date);
		calen.set(Calendar.MILLISECOND, 0);
		return calen.getTime();
	}
	
	
	/**
	 * Retorna el calendario con hora, minutos, segundos seteados con la hora por defecto (segun el archivo de propiedades) y milisegundos = 0.
	 *
	 * @return the calendar default
	 */
	public static Calendar getCalendarDefault() {
		Calendar calen = Calendar.getInstance();
		calen.setTimeZone(TimeZoneFactory.getTimeZone());
		int DEFAULT_DATE_HOUR = 0;
		int DEFAULT_DATE_MINS = 0;
		int DEFAULT_DATE_SECS = 0;
		try {
			DEFAULT_DATE_HOUR = Integer.parseInt(RMDPropertiesManager.getValue(0, "DEFAULT_DATE_HOUR"));
			DEFAULT_DATE_MINS = Integer.parseInt(RMDPropertiesManager.getValue(0, "DEFAULT_DATE_MINS"));
			DEFAULT_DATE_SECS = Integer.parseInt(RMDPropertiesManager.getValue(0, "DEFAULT_DATE_SECS"));
		} catch (Exception e) {
			// nothing here, just correct it with default values
		}
		calen.set(Calendar.HOUR_OF_DAY, DEFAULT_DATE_HOUR);
		calen.set(Calendar.MINUTE, DEFAULT_DATE_MINS);
		calen.set(Calendar.SECOND, DEFAULT_DATE_SECS);
		calen.set(Calendar.MILLISECOND, 0);
		return calen;
	}
	
}
