/*
 * Intercepts every call made through an SMF proxy. invoke binds the account from the first
 * argument, runs the real service, and post-processes results of ResultCheck methods. On failure
 * it mails admins for ReportErrors methods, then rethrows the service's own exception. In every
 * case the proxy goes back to SMF's pool. checkResult stamps app user ids and owner ids onto
 * returned models and drops photos, albums and comments that lack required data.
 */
package com.quarera.common.tool;

import com.quarera.common.Result;
import com.quarera.common.datamodel.Album;
import com.quarera.common.datamodel.Comment;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.SimpleUser;
import com.quarera.common.datamodel.UserAccount;
import com.quarera.common.interfaces.AppModel;
import com.quarera.common.services.interfaces.ReportErrors;
import com.quarera.common.services.interfaces.ResultCheck;
import com.quarera.common.services.interfaces.Service;
import com.quarera.server.tool.ToolMail;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SMFHandler<T extends Service> implements InvocationHandler {
    
    private static final Logger logger = LoggerFactory.getLogger(SMFHandler.class.getPackage().getName());

	/**
	 * The single wrapped service; its current-user state is overwritten at the start of every
	 * call.
	 */
	private Service service;
	
	SMFHandler(T service) {
		this.service = service;
	}

	@Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		
		try {
			UserAccount userAccount = null;
			try {
				// Only a method whose first declared parameter is exactly UserAccount gets a user.
				// Other methods run after setCurrentUser(null), which clears any user left from an
				// earlier call.
				if(method.getParameterTypes().length > 0 && method.getParameterTypes()[0] == UserAccount.class) {
					userAccount = (UserAccount)args[0];
					if(userAccount == null)
					    throw new RuntimeException("Cannot call " + method.getName() + " with null UserAccount");
				}
				
				/*
				 * invoke the service
				 */
				service.setCurrentUser(userAccount);
				// The reflective call wraps any service exception in InvocationTargetException.
				// For ResultCheck methods the result is then filtered and may shrink.
				Object result = method.invoke(service, args);
				
				/* look if result is checked */
				if(method.isAnnotationPresent(ResultCheck.class))
				    result = checkResult(userAccount, result);
				
				return result;
				
			} catch (InvocationTargetException e) {
			    // Unwrapping lets callers see the service's own exception type rather than the
			    // reflection wrapper.
			    Throwable targetException = e.getTargetException();
			    
			    /* notify admins */
			    if(method.isAnnotationPresent(ReportErrors.class) && (targetException.getMessage() == null || !targetException.getMessage().contains("Walgreens Error")) )
			        ToolMail.notifyAdmin(ToolMail.AdminNotifType.AppServerError, 
			                service.getApp().getSimpleName() + " - " + method.getName() + " - " + targetException.getClass().getSimpleName(),
			                "args : " + Arrays.toString(args) + "\n\n" + ToolException.stack2string(targetException));
			        
			    
				// Logged for every failure. Before this, an admin mail goes out only for
				// ReportErrors methods whose message is null or lacks the excluded error text.
				logger.warn("rethrowing exception " + targetException.getClass().getName() + " : " + targetException.getMessage() + " on " + method.getName() + "(" + Arrays.toString(args) + ")");
				throw targetException;
			}
		
		} finally {
			// Runs on success and on failure, so the proxy is queued again after each call under
			// the app reported by the wrapped service.
			SMF.setFree((Service)proxy, service.getApp());
		}
	}


    /**
     * A single AppModel only gets its app user id. A Collection, or a Result's contentList, is
     * walked with an iterator so failing items can be removed in place, which needs a modifiable
     * collection. Other types pass through unchanged, and null returns null.
     */
    private Object checkResult(UserAccount userAccount, Object object) {
        if(object != null) {
		   
		    if(object instanceof AppModel) {
		        ((AppModel) object).setAppUserId(userAccount.getAppId());
		    } else if((object instanceof Collection<?> || object instanceof Result<?>)) {
		        Collection<?> collection;
		        if(object instanceof Collection<?>)
		            collection = (Collection<?>) object;
		        else
		            collection = ((Result<?>)object).contentList;
		        
		        // Iterator.remove lets items be dropped during the walk without a
		        // ConcurrentModificationException.
		        Iterator<?> it = collection.iterator();
		        while (it.hasNext()) {
                    Object model = it.next();
                    // Every AppModel item gets the account's app id before the type-specific
                    // checks run.
                    if(model instanceof AppModel) {
                        ((AppModel) model).setAppUserId(userAccount.getAppId());
                    }

                    // For example, three photos where the second has an empty version set come
                    // back as a list of two.
                    if(model instanceof Photo) {
                        if(!checkPhoto(userAccount, (Photo)model))
                            it.remove();
                    } else if(model instanceof Album) {
                        if(!checkAlbum(userAccount, (Album)model))
                            it.remove();
                    } else if(model instanceof SimpleUser) {
                        checkSimpleUser(userAccount, (SimpleUser)model);
                    } else if(model instanceof Comment) {
                        if(!checkComment(userAccount, (Comment)model))
                            it.remove();
                    }
                } 
		    }
		}
        
        return object;
    }

    /**
     * Comments take the account owner's id and are kept only if appOwnerId is non-null.
     */
    private boolean checkComment(UserAccount userAccount, Comment comment) {
        comment.setOwnerId(userAccount.getOwner().getId());
        if(comment.getAppOwnerId() == null) {
            logger.error(userAccount + " returning a comment without appOwnerId! " + comment);
            return false;
        }
        return true;
    }

    /**
     * Photos take the account owner's id and are kept only if their version set has at least one
     * entry.
     */
    private boolean checkPhoto(UserAccount userAccount, Photo photo) {
        photo.setOwnerId(userAccount.getOwner().getId());
        if(photo.getVersionSet().isEmpty()) {
            logger.error(userAccount + " returning a photo without urls! " + photo);
            return false;
        }
        return true;
    }
    
    /**
     * Albums are stamped with the owner and the import time. They are then rejected if their size
     * is 0, if the cover is the shared default Photo (compared by reference), or if the cover has
     * no versions.
     */
    private boolean checkAlbum(UserAccount userAccount, Album album) {
        album.setOwnerId(userAccount.getOwner().getId());
        album.setDateImport(new Date());
        if(album.getSize() == 0) {
            logger.error(userAccount + " returning an album without photos! " + album);
            return false;
        } else if(album.getCover() == Photo.getDefaultPhoto() || album.getCover().getVersionSet().isEmpty()) {
            logger.error(userAccount + " returning an album without urls! " + album);
            return false;
        }
        return true;
    }

    private void checkSimpleUser(UserAccount userAccount, SimpleUser user) {
        user.setAppUserId(userAccount.getAppId());
    }
	
}
