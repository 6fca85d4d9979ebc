package com.valnoria.DifferentCommandCharacter;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class DifferentCommandCharacter extends JavaPlugin implements Listener
{
	private String commandCharacter = null;
	private boolean pause = false;
	private List<String> blacklist = null;
	private boolean whitelist = false;
	UpdateCheck update = new UpdateCheck();
	
	@Override
	public void onEnable()
	{
		blacklist = new ArrayList<String>();
		this.getServer().getPluginManager().registerEvents(this, this);
		reload();
		update.onStart(this);
		this.getServer().getPluginManager().registerEvents(update, this);
	}
	
	@Override
	public void onDisable()
	{
		update.onStop();
	}
	
	public void reload()
	{
		saveDefaultConfig();
		reloadConfig();
		commandCharacter = getConfig().getString("CommandCharacter");
		blacklist = getConfig().getStringList("BlacklistedCommands");
		whitelist = getConfig().getBoolean("UseAsWhitelist");
	}
	
	@EventHandler(priority = EventPriority.LOWEST)
	public void onCommandPreprocess(PlayerCommandPreprocessEvent event)
	{
		// A character containing "/" leaves normal commands alone, and pause is set while this
		// plugin fires its own preprocess event so that event is not turned into chat.
		if(commandCharacter.contains("/") || pause)
		{
			return;
		}
		boolean listed = false;
		for(String command : blacklist)
		{
			this.getLogger().info("Does " + event.getMessage().toLowerCase() + " start with " + "/" + command.toLowerCase() + "?");
			if(event.getMessage().toLowerCase().startsWith("/" + command.toLowerCase()))
			{
				listed = true;
			}
		}
		// With whitelist false, listed commands run normally and all others are sent as chat; with
		// whitelist true it is the reverse.
		if(listed != whitelist)
		{
			return;
		}
		event.setCancelled(true);
		// Player.chat treats a leading "/" as a command, so the reset-format prefix keeps the
		// message as plain chat.
		event.getPlayer().chat("\u00a7r" + event.getMessage());
		return;
	}
	
	@EventHandler(priority = EventPriority.LOWEST)
	public void onPlayerChat(AsyncPlayerChatEvent event)
	{
		if(event.getMessage().startsWith(commandCharacter))
		{
			String command = event.getMessage();
			boolean first = true;
			boolean found = true;
			// The first command character is stripped, every further one becomes a "/"
			while(found)
			{
				if(first)
				{
					command = command.substring(commandCharacter.length(), command.length());
				}
				else
				{
					command = "/" + command.substring(commandCharacter.length(), command.length());
				}
				first = false;
				found = command.startsWith(commandCharacter);
			}
			String target = command;
			// The chat event can run off the main thread, so the command is checked and dispatched
			// in a task on the next tick.
			getServer().getScheduler().scheduleSyncDelayedTask(this, () ->
			{
				pause = true;
				PlayerCommandPreprocessEvent e = new PlayerCommandPreprocessEvent(event.getPlayer(), "/" + target);
				getServer().getPluginManager().callEvent(e);
				if(e.isCancelled())
				{
					//Do nothing
				}
				else
				{
					this.getServer().dispatchCommand(event.getPlayer(), target);
				}
				pause = false;
			}, 0);
			event.setCancelled(true);
			return;
		}
	}
}
