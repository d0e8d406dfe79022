/*
 * DAO of the online OEE indicators (OeeIndicatorOnline). Its one user injects it and calls
 * nothing on it: the indicators are reached through their OeeReportOnline.
 */
package cl.cgs.engine.jpa.controller.dao;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;

@Stateless
@LocalBean
public class OeeIndicatorOnlineDao {
}
