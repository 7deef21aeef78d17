/*
 * getFeeds returns null whatever the debug flag, so callers get no feeds.
 */
package com.quarera.server.tool;

import com.quarera.common.datamodel.Feed;

import java.util.List;

public class ToolFeed
{
	public static List<Feed> getFeeds( boolean isDebugMode )
	{
		return null;
	}
}
