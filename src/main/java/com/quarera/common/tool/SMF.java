/*
 * Hands out pooled service proxies, one queue per APP. get takes an idle proxy from that app's
 * queue or builds a new one that wraps a ServiceFactory service in an SMFHandler. The handler
 * gives the proxy back through setFree when each call ends, so later get calls can reuse it.
 */
package com.quarera.common.tool;

import com.quarera.common.enums.APP;
import com.quarera.common.services.ServiceFactory;
import com.quarera.common.services.interfaces.Service;

import java.lang.reflect.Proxy;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SMF {

	private static final Map<APP, Queue<? extends Service>> queues = new ConcurrentHashMap<APP, Queue<? extends Service>>(); 
	
	@SuppressWarnings("unchecked")
	public static <T extends Service> T get(APP app, Class<T> interfaceClass) {
		Queue<T> queue = (Queue<T>)queues.get(app);
		if(queue == null) {
			queue = new ConcurrentLinkedQueue<T>();
			// putIfAbsent keeps a single queue per app when two threads race: the thread that
			// loses adopts the queue already stored.
			Queue<T> existing = (Queue<T>)queues.putIfAbsent(app, queue);
			if(existing != null)
				queue = existing;
		}
		
		// poll does not block. An empty queue returns null, and a fresh proxy is created instead
		// of waiting.
		T service = queue.poll();
		if(service == null)
			service =  createServiceProxy(app);
		
		return service;
	}

	@SuppressWarnings("unchecked")
    static <T extends Service> void setFree (T proxy, APP app) {
		// This queue exists because get created it before any proxy for the app could be handed
		// out.
		Queue<T> queue = (Queue<T>)queues.get(app);
		queue.add(proxy);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static <T extends Service> T createServiceProxy(APP app) {
		T service = ServiceFactory.createService(app);
		
		// The proxy implements only the interfaces the service class declares directly, since
		// getInterfaces leaves out those inherited from superclasses.
		return (T)Proxy.newProxyInstance(
				SMFHandler.class.getClassLoader(),
				service.getClass().getInterfaces(), 
				new SMFHandler(service));
	}


	
}
