package cl.cgs.rmesdata.utilities.calculator;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.imported.Tuple;

import java.util.Date;

/**
 * Un caso singular de un cálculo de Top X. Contiene al dueño, equivalencias y la ventana encontrada.
 *
 */
public class RMDCalculatorCase {

	/** The owner. */
	Subsystem owner;
	
	/** The dur eq. */
	Double durEq;
	
	/** The tuple. */
	Tuple tuple;
	
	
	/**
	 * Instantiates a new RMDCalculatorCase.
	 *
	 * @param owner the owner
	 * @param durEq the case dur eq
	 * @param tuple the case tuple
	 */
	public RMDCalculatorCase(Subsystem owner, Double durEq, Tuple tuple) {
		super();
		this.owner = owner;
		this.durEq = durEq;
		this.tuple = tuple;
	}
	
	
	/**
	 * Obtiene el dueño.
	 *
	 * @return the owner
	 */
	public Subsystem getOwner() {
		return owner;
	}
	
	
	/**
	 * Setea el dueño.
	 *
	 * @param owner the new owner
	 */
	public void setOwner(Subsystem owner) {
		this.owner = owner;
	}
	
	
	/**
	 * Obtiene las equivalencias.
	 *
	 * @return the dur eq
	 */
	public Double getDurEq() {
		return durEq;
	}
	
	
	/**
	 * Setea la equivalencia.
	 *
	 * @param durEq the new dur eq
	 */
	public void setDurEq(Double durEq) {
		this.durEq = durEq;
	}
	
	
	/**
	 * Obtiene la ventana de tiempo.
	 *
	 * @return the tuple
	 */
	public Tuple getTuple() {
		return tuple;
	}
	
	
	/**
	 * Setea la ventana de tiempo.
	 *
	 * @param tuple the new tuple
	 */
	public void setTuple(Tuple tuple) {
		this.tuple = tuple;
	}
	
	
	/**
	 * Checks if is contained.
	 *
	 * @param start the start
	 * @param end the end
	 * @return true, if is contained
	 */
	public boolean isContained(Date start, Date end) {
		Date targetStart = this.tuple.getFromAsDate();
		Date targetEnd = this.tuple.getToAsDate();
		return (targetStart.compareTo(start) >= 0 && targetEnd.compareTo(end) <= 0);
	}
	
}
