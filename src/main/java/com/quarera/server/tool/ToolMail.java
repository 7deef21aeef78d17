/*
 * Every mail method has an empty body, so sending an email, a password reset, or an admin notice
 * of any priority or type has no effect.
 */
package com.quarera.server.tool;

import com.quarera.common.datamodel.User;

public class ToolMail
{

  /**
   * The notice types name kinds of admin alerts, and the overload that takes one ignores it.
   */
  public static enum AdminNotifType { 
    WalgreensError,   
    AppServerError
  }
  
  public static void sendEmail( String to, String subject, String html, String replyTo, String touser, String replyToName, Object attachment )
  {
    
  }

  public static void sendResetPassword( User existingUser )
  {
   
  }

  public static void notifyAdmin( String subject, String html )
  {
   
  }

  public static void notifyAdminHighPriority( String subject, String html )
  {
	  
  }
  
  public static void notifyAdmin( AdminNotifType type, String subject, String html )
  {
    
  }
  
}
