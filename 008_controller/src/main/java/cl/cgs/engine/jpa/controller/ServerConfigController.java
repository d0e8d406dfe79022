/*
 * Looks up one ServerConfig by name through the named query ServerConfig.findByName. When no row
 * matches it logs a boxed error naming the missing record and the server_config table, then
 * returns null, so callers must check for null.
 */
package cl.cgs.engine.jpa.controller;

import cl.cgs.engine.jpa.ServerConfig;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerProcessTracker;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

@Stateless
public class ServerConfigController {
   
	/**
	 * ANSI escape codes wrap the missing name in the log message so it shows on a red background
	 * in terminals that honor them.
	 */
	public static final String ANSI_RESET = "\u001B[0m";
    public static final String RED_BACKGROUND = "\u001B[41m";
    private final ILogger LOGTrack=new LoggerProcessTracker();
    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;   
    public ServerConfig findByName(String name){
        ServerConfig sc=null;
        try{
            TypedQuery<ServerConfig> query = em.createNamedQuery("ServerConfig.findByName", ServerConfig.class);
            query.setParameter("name",name);
            // Throws NoResultException when nothing matches; a NonUniqueResultException is not
            // caught and reaches the caller.
            sc=query.getSingleResult();
        }catch(NoResultException ex){
            String msg=
                "*************************************************************************\n"+
                "El registro "+RED_BACKGROUND+name+ANSI_RESET+" no existe!\n"+
                "En la base de datos revisar tabla : server_config\n"+
                "*************************************************************************";                
           LOGTrack.error(msg);                                
        }
        return sc;
    }
    
}
