// Stand-in for Bukkit's Player
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Server;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerEvent;

public class Player
{
	private final UUID uniqueId = UUID.randomUUID();
	private final Server server;
	private final String name;
	private final List<String> permissions;

	public Player(Server server, String name, List<String> permissions)
	{
		this.server = server;
		this.name = name;
		this.permissions = permissions;
	}

	public String getName()
	{
		return name;
	}

	public UUID getUniqueId()
	{
		return uniqueId;
	}

	public boolean isOp()
	{
		// Op status here is just the permission "op" in the list; in Bukkit it is separate from
		// permissions.
		return hasPermission("op");
	}

	public boolean hasPermission(String permission)
	{
		return permissions.contains(permission);
	}

	public void sendMessage(String message)
	{
		System.out.println("to " + name + ": " + message);
	}

	public void chat(String line)
	{
		boolean command = line.startsWith("/");
		PlayerEvent event = command ? new PlayerCommandPreprocessEvent(this, line) : new AsyncPlayerChatEvent(this, line);
		server.callEvent(event);
		if(event.isCancelled())
		{
			return;
		}
		if(command)
		{
			server.dispatchCommand(this, line.substring(1));
		}
		else
		{
			System.out.println("<" + name + "> " + line);
		}
	}
}
