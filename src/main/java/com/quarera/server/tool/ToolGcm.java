/*
 * Both methods have empty bodies: sending a message to a device id and registering a device with
 * its request perform no action.
 */
package com.quarera.server.tool;

import com.quarera.common.datamodel.AndroidDevice;

import javax.servlet.http.HttpServletRequest;

public class ToolGcm
{
  public static void sendGcm( String gcmId, String messageType )
  {

  }


  public static void registerDevice( String appName, AndroidDevice androidDevice, HttpServletRequest req, boolean useXForwardedFor )
  {
   
  }
}
