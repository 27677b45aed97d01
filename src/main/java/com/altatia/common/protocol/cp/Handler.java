package com.altatia.common.protocol.cp;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Serves "cp" URLs as resources of this class's class loader.
 */
public class Handler extends URLStreamHandler {

  /**
   * Returns a {@link URLConnection} for the given URL. 
   * This implementation returns an URLConnection from the URL<code>classLoader.getResource(u.getFile().substring(1))</code>,
   * or null if the resource is not found. 
   */
  public synchronized URLConnection openConnection(URL u) {
  	try {
  		ClassLoader classLoaderLocal = getClass().getClassLoader();
  		if(null == u || null == u.getFile() || u.getFile().length()<1)
  		{
  		  throw new RuntimeException("Illegal URL");
  		}
  		URL tempURL = classLoaderLocal.getResource(u.getFile().substring(1));
  		if (null == tempURL) {
  			// A missing resource yields null rather than an exception.
  			return null;
  		} else {
  			return tempURL.openConnection();
  		}
  	} catch (IOException e) {
  		throw new RuntimeException("Coludn't open '"+u.toString()+"'",e);
  	}
  }
}
