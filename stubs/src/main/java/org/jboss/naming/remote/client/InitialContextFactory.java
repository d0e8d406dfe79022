// Stand-in for the JBoss remote naming client that the RMESData plug-in names to reach the engine:
// hands the lookup to the OpenEJB client (ejbd), the engine's remote access here. Written from its
// callers.
package org.jboss.naming.remote.client;

import java.net.URI;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * The provider URL "http-remoting://host:port" becomes "ejbd://host:port". A JBoss name
 * "application/module/Bean!interface" is looked up under the name the engine's host gives the
 * bean's remote view, "BeanRemote". The principal and credentials, which JBoss checks against its
 * own application realm, stay behind: the engine's host has no such realm.
 */
public class InitialContextFactory implements javax.naming.spi.InitialContextFactory {

    @Override
    public Context getInitialContext(Hashtable<?, ?> environment) throws NamingException {
        Hashtable<Object, Object> env = new Hashtable<>(environment);
        env.remove(Context.SECURITY_PRINCIPAL);
        env.remove(Context.SECURITY_CREDENTIALS);
        env.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.client.RemoteInitialContextFactory");
        URI url = URI.create(String.valueOf(environment.get(Context.PROVIDER_URL)));
        env.put(Context.PROVIDER_URL, "ejbd://" + url.getHost() + ":" + url.getPort());
        return new InitialContext(env) {
            @Override
            public Object lookup(String name) throws NamingException {
                int bang = name.indexOf('!');
                return super.lookup(bang < 0 ? name : name.substring(name.lastIndexOf('/', bang) + 1, bang) + "Remote");
            }
        };
    }
}
