/*
 * Adds this package to the JVM's URL handler search list and checks whether a URL can be opened
 * and read; registration must happen before a URL with one of these protocols is first built,
 * because handlers are looked up then and cached.
 */
package com.altatia.common.protocol;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ProtocolManager
{
  
  private static final String HANDLER_PROPERTY = "java.protocol.handler.pkgs";
  private static final String HANDLER_PROPERTY_VALUE = "com.altatia.common.protocol";
  
  public ProtocolManager()
  {
  }
  
  public static void registerProtocols()
  {
    String currentValue = System.getProperty(HANDLER_PROPERTY);
    // The substring test makes repeated calls harmless: "a.b" becomes
    // "a.b|com.altatia.common.protocol" once and then stays unchanged.
    if(null != currentValue && currentValue.indexOf(HANDLER_PROPERTY_VALUE)==-1)
    {
      // keep the handler packages that are already registered
      currentValue = currentValue + "|" + HANDLER_PROPERTY_VALUE;
      System.setProperty(HANDLER_PROPERTY,currentValue);
    }
    else if(null == currentValue)
    {
      System.setProperty(HANDLER_PROPERTY,HANDLER_PROPERTY_VALUE);
    }
  }
  
  public static boolean isAvaliable(String url)
  {
    try
    {
      URL u = new URL(url);
      URLConnection testConnection = u.openConnection();
      if(null == testConnection)
      {
        return false;
      }
      // The URL only counts as available once its stream is actually obtained.
      InputStream i = testConnection.getInputStream();
      if(null == i)
      {
        return false;
      }
      i.close();
    }
    catch(Exception e)
    {
      e.printStackTrace();
      // Any failure, including a malformed URL or an unknown protocol, is reported as unavailable
      // rather than thrown.
      return false;
    }
    return true;
  }
  
}
