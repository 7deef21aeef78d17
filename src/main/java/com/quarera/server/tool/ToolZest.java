/*
 * Static playlist (Zest) operations for lookup, criteria search, saving, deleting and
 * favourite-playlist updates. Every method returns null without reading its arguments, so callers
 * must handle a null list, Zest or Result.
 */
package com.quarera.server.tool;

import com.quarera.common.Criteria;
import com.quarera.common.Result;
import com.quarera.common.datamodel.Action;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.User;
import com.quarera.common.datamodel.Zest;
import com.quarera.common.interfaces.Model;

import java.util.List;

public class ToolZest
{
	public static List<Action> updateFavoritePlaylist(String currentUserId)
	{
		return null;
	}

	public static List<Zest> getPersistedZests(List<String> playlistsId)
	{
		return null;
	}

	public static Result<? extends Model> getZestByCriteria(User caller, Criteria criteria)
	{
		return null;
	}

	public static List<Action> deleteZest(User caller, List<Action> actions)
	{
		return null;
	}

	public static List<Action> saveZest(User caller, List<Action> actions)
	{
		return null;
	}

	public static Zest getPersistedZest(String string)
	{
		return null;
	}

	/**
	 * Returns null for any owner, key and photo list, an empty photo list included.
	 */
	public static List<Action> createOrUpdatePlaylist(User owner, User.FIELD key, List<Photo> photos)
	{
		return null;
	}

}
